/*
 * Hosts the documents list fragment and keeps the username and request result passed in by its
 * launcher. When the user presses Back, it hands both values on to a newly started main menu.
 */
package le.mes.doc.warehouse.release.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.external.ui.main.DocumentsListFragment;
import le.mes.mainmenu.MainMenu;

public class DocumentsList extends AppCompatActivity {

    String username;
    String requestResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_list_activity);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DocumentsListFragment.newInstance())
                    .commitNow();
        }
        // Extras are read on every creation, since the launching intent survives recreation. If
        // they are absent, both fields stay null and are forwarded as null.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            username = extras.getString("username");
            requestResult = extras.getString("requestResult");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainMenu.class);
        // The flag is required because the start goes through the application context, which is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", username);
        intent.putExtra("requestResult", requestResult);
        context.startActivity(intent);
    }
}
