/*
 * Hosts LocalizationSimplifiedFragment and carries the username and requestResult extras it
 * received back to the main menu. The public fields onBackPressedSkip, popupWindow and lsFragment
 * are shared with other code, so that Back can close an open popup instead of leaving the screen.
 */
package le.mes.localization.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.localization.change.ui.main.LocalizationSimplifiedFragment;
import le.mes.mainmenu.MainMenu;

public class LocalizationSimplified extends AppCompatActivity {

    public String requestResult;
    public String username;
    public boolean onBackPressedSkip = false;
    public PopupWindow popupWindow = null;
    public LocalizationSimplifiedFragment lsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localization_simplified_activity);
        // The fragment is added only on a fresh start, so after recreation the restored fragment
        // is not replaced by a new one. commitNow attaches the fragment before onCreate goes on.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LocalizationSimplifiedFragment.newInstance())
                    .commitNow();
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras, both fields stay null and are passed on to the main menu as null.
        if (bundle != null) {
            username = bundle.getString("username");
            requestResult = bundle.getString("requestResult");
        }
    }

    @Override
    public void onBackPressed(){
        if (!onBackPressedSkip) {
            Context context = getApplicationContext();
            // Back always opens the main menu, passing on the user data, and closes this screen.
            Intent iMainMenu = new Intent(context, MainMenu.class);
            iMainMenu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iMainMenu.putExtra("username", username);
            iMainMenu.putExtra("requestResult", requestResult);
            context.startActivity(iMainMenu);
            finish();
        } else {
            // The skip flag works once: it is cleared here, so the next Back press leaves the
            // screen.
            onBackPressedSkip = false;
            if (popupWindow != null){
                popupWindow.dismiss();
            }
            if (lsFragment != null){
                // Tells the fragment to resume scanning after the popup is closed.
                lsFragment.keepScanning = true;
            }
        }
    }
}
