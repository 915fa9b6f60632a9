/*
 * Screen host that places the detailed supplies list fragment into its container and sets a fixed
 * title string.
 */
package le.mes.doc.warehouse.release.external;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.external.ui.main.PositionSuppliesListDetailedFragment;

public class PositionSuppliesListDetailed  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_supplies_list_activity);
        // After recreation the fragment manager restores the fragment itself, so this runs only on
        // first creation to avoid adding a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PositionSuppliesListDetailedFragment.newInstance())
                    .commitNow();
        }
        setTitle("2950-4672190");

    }
}
