package le.mes.doc.warehouse.release.internal;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.internal.ui.main.PositionsListFragment;

/**
 * Hosts the internal release position list; the fragment reads username as the document user and
 * handles the submit item of the menu.
 */
public class PositionsList extends AppCompatActivity {

    public String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.positions_list_activity);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PositionsListFragment.newInstance())
                    .commitNow();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.positions_list_menu, menu);
        return true;
    }
}
