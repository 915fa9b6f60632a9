/*
 * Sets the content-check layout, adds its fragment on first creation only, and inflates the
 * options menu whose items the fragment handles.
 */
package le.mes.doc.warehouse.checkcontent;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.ui.main.CodesComplianceFragment;

/**
 * Hosts the content check; the fragment looks up and handles the items of the menu inflated here.
 */
public class CodesCompliance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codes_compliance_activity);

        // After a configuration change the fragment manager has already restored the fragment, so
        // adding it again would stack a second copy; commitNow attaches it before onCreate
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CodesComplianceFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.codes_compliance_menu, menu);
        return true;
    }
}
