package le.mes.login;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import le.mes.R;

/**
 * Settings screen; edits the default SharedPreferences read by the app.
 */
public class MesPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
