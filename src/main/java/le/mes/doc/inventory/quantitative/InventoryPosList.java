/*
 * Activity that shows the inventory position list fragment. When the user goes back, it carries
 * the username and requestResult extras to the main menu.
 */
package le.mes.doc.inventory.quantitative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.inventory.quantitative.ui.main.InventoryPosListFragment;
import le.mes.mainmenu.MainMenu;

public class InventoryPosList extends AppCompatActivity {

    public String username;
    public String requestResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.positions_list_activity);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager already restores it and replacing again would create a second instance.
        // commitNow adds it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, InventoryPosListFragment.newInstance())
                    .commitNow();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            requestResult = bundle.getString("requestResult");
        }

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainMenu.class);
        // This flag is needed because the menu is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username",username);
        intent.putExtra("requestResult",requestResult);
        context.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inventory_sheet_positons_list_menu, menu);
        return true;
    }

}
