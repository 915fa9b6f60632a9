package le.mes.doc.warehouse.checkcontent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.ui.main.SerialNumbersFragment;

/**
 * Hosts the serial number list; iok is the expected number of codes, shown by the fragment in the
 * title.
 */
public class SerialNumbers extends AppCompatActivity {

    public double iok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codes_compliance_activity);

        iok = getIntent().getDoubleExtra("iok", 0);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SerialNumbersFragment.newInstance())
                    .commitNow();
        }
    }
}
