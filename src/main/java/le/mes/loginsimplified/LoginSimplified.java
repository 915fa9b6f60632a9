/*
 * Activity shell that sets the simplified login layout and, on a fresh start only, places a new
 * login fragment in its container. After a restore, the fragment manager brings back the existing
 * fragment instead.
 */
package le.mes.loginsimplified;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.loginsimplified.ui.main.LoginSimplifiedFragment;

/**
 * Hosts the simplified (badge scan) login fragment.
 */
public class LoginSimplified extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_simplified_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginSimplifiedFragment.newInstance())
                    .commitNow();
        }
    }
}
