/*
 * Robolectric tests that walk through login: the password screen and its settings, the classic
 * module menu, and the badge-scanning login with its own menu. Each test starts activities through
 * the JobBase helpers, follows the intent each screen fires, and checks the next activity and its
 * extras. Two preference stores carry state between screens. The default preferences hold the
 * service address and the simplified-login checkbox, and the app-named preferences hold the
 * logged-in user's id and login name. Tests also edit the server's stored data or point the
 * address elsewhere before they act, so a response can be traced to its source.
 */
package le.mes.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.Map;

import le.mes.JobBase;
import le.mes.R;
import le.mes.doc.inventory.quantitative.InventoryPosList;
import le.mes.doc.warehouse.checkcontent.CodesCompliance;
import le.mes.doc.warehouse.collection.multipleproducts.Collection;
import le.mes.doc.warehouse.collection.singlebatch.Batch;
import le.mes.doc.warehouse.collection.supply.Supply;
import le.mes.doc.warehouse.release.external.DocumentsList;
import le.mes.doc.warehouse.release.internal.PositionsList;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.loginsimplified.LoginSimplified;
import le.mes.loginsimplified.MainMenuSimplified;
import le.mes.mainmenu.MainMenu;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-6: start, settings, classic login and menu, simplified login and menu. */
public class LoginTest extends JobBase {
    /**
     * JSON badge content with a username and a password, scanned on the badge screen; the tests
     * that reuse it all log in the same user.
     */
    private static final String JAN = "{\"username\":\"jan\",\"password\":\"jan123\"}";

    @Test
    public void loginScreen() {
        // The expected dump gives the activity title and class, then each widget's class with its
        // text or hint in brackets, then the menu entries, so any change to the login layout must
        // be mirrored here.
        assertEquals("== MES (le.mes.login.Login)\n[AppCompatEditText] (Użytkownik)\n[AppCompatEditText] (Hasło)\n"
                + "[MaterialButton] Zaloguj\n[MaterialTextView] 2605.002\n[AppCompatTextView] MES\n[menu] Ustawienia\n",
                screen(start(Login.class, new Intent())));
    }

    @Test
    public void settingsAreWhatTheAppReads() {
        // Removing the stored address means the later badge screen can only reach a service list
        // through the address typed in the settings dialog below.
        prefs().edit().remove("service_address").commit();
        Login login = start(Login.class, new Intent());
        shadowOf(login).clickMenuItem(R.id.settings);
        MesPreferences settings = (MesPreferences) follow(login);
        ListView list = settings.getListView();
        // List positions follow the order of preferences on the settings screen; position 0 opens
        // the address dialog, and reordering the preferences breaks these clicks.
        list.performItemClick(null, 0, 0);                       // "Adres usługi MES"
        EditTextPreference address = (EditTextPreference) settings.findPreference("service_address");
        address.getEditText().setText(server.getBaseUrl());
        // Pressing the positive button commits the typed text into the service_address preference.
        answer(DialogInterface.BUTTON_POSITIVE);
        list.performItemClick(null, 4, 0);                       // the simplified login checkbox
        idle();

        // A fresh Login reads the checkbox ticked above and forwards to LoginSimplified, whose
        // connection label can only come from the service list at the entered address.
        Activity next = follow(start(Login.class, new Intent()));
        assertTrue(next instanceof LoginSimplified);             // its service list came from the address entered
        assertEquals("DEMO", ((Button) next.findViewById(R.id.select_connection)).getText().toString());
    }

    @Test
    public void classicLoginShowsGrantedModules() {
        MainMenu menu = (MainMenu) login("jan", "jan123");
        assertEquals("== MES (le.mes.mainmenu.MainMenu)\n[MaterialButton] Wydanie zewnętrzne (WZ)\n"
                + "[MaterialButton] Rozchód wewnętrzny (RW)\n[MaterialButton] Inwentaryzacja (IN)\n"
                + "[MaterialButton] Lokalizacja kartonów (LO)\n[MaterialButton] Przychód wewnętrzny wielu produktów (PW)\n"
                + "[MaterialButton] Przychód wewnętrzny z paczek (PW)\n[MaterialButton] Przyjęcie zewnętrzne (PZ)\n[AppCompatTextView] MES\n", screen(menu));
        // Map.of rejects duplicate keys, so each button id appears once, paired with the activity
        // its click must start.
        Map<Integer, Class<?>> modules = Map.of(R.id.go_to_external_release_button, DocumentsList.class,
                R.id.go_to_internal_release_button, PositionsList.class, R.id.go_to_inventory_button, InventoryPosList.class,
                R.id.go_to_localization_button, LocalizationSimplified.class, R.id.go_to_multipleproducts_button, Collection.class,
                R.id.go_to_singlebatch_button, Batch.class, R.id.go_to_singlesupply_button, Supply.class);
        modules.forEach((button, module) -> {
            menu.findViewById(button).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent from its own click, whatever order the map yields.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(module.getName(), started.getComponent().getClassName());
            assertEquals("jan", started.getStringExtra("username"));
        });
    }

    @Test
    public void wrongPasswordShowsToastAndStays() {
        Login login = start(Login.class, new Intent());
        EditText user = login.findViewById(R.id.username);
        user.setText("jan");
        ((EditText) login.findViewById(R.id.password)).setText("zle");
        // The form is submitted with Enter in the username field, and the still-enabled login
        // button shows the failed attempt left the form usable.
        user.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("Nieprawidłowe dane logowania.", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void singleModuleOpensDirectly() {
        // This user is granted one module, so the menu finishes itself and opens that module
        // directly.
        Activity menu = login("anna", "anna123");
        assertTrue(menu.isFinishing());
        assertTrue(follow(menu) instanceof LocalizationSimplified);
    }

    @Test
    public void menuWithoutReadableModulesGoesBackToLogin() {
        // no extras at all; the module list of the simplified login, which a module's Back hands to MainMenu
        for (Intent intent : new Intent[]{new Intent(), new Intent().putExtra("requestResult", "[{\"name\":\"kolektory.lo\"}]")}) {
            // Neither intent gives MainMenu a module list it can use, so the menu finishes and
            // returns to Login.
            MainMenu menu = start(MainMenu.class, intent);
            assertTrue(menu.isFinishing());
            assertTrue(follow(menu) instanceof Login);
        }
    }

    @Test
    public void badgeLoginThroughChosenConnection() throws Exception {
        // The second server loads the same data file on port 0, any free port, and its first user
        // gets id 7 so the id saved later shows which server answered.
        StandInServer other = new StandInServer(Paths.get("stubs/demo-data.json"), 0);
        try {
            other.getState().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("id", 7);
            // Adding this entry to the first server's service list gives the connection picker a
            // second row pointing at the other server.
            stored("services").add(JsonParser.parseString(
                    "{\"shortcut\":\"MAG2\",\"title\":\"Magazyn 2\",\"address\":\"" + other.getBaseUrl() + "\"}"));
            prefs().edit().putBoolean(context.getString(R.string.simplified_method_checkbox), true).commit();
            Activity badgeScreen = follow(start(Login.class, new Intent()));
            Button connection = badgeScreen.findViewById(R.id.select_connection);
            assertEquals("DEMO", connection.getText().toString());

            // The connection button opens its picker on a touch-up event, so a touch is dispatched
            // rather than a click.
            connection.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            idle();
            ListView services = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectConnectionListView);
            // row() ends every text with a space, so the two rows join into address, title and
            // shortcut for each service in turn.
            assertEquals(server.getBaseUrl() + " Magazyn demo (stand-in) DEMO " + other.getBaseUrl() + " Magazyn 2 MAG2 ",
                    row(services, 0) + row(services, 1));
            // Choosing row 1 must both store the other server's address and relabel the button
            // with its shortcut.
            services.performItemClick(null, 1, 1);
            idle();
            assertEquals(other.getBaseUrl(), prefs().getString("service_address", null));
            assertEquals("MAG2", connection.getText().toString());

            scan(JAN);
            assertTrue(follow(badgeScreen) instanceof MainMenuSimplified);
            assertEquals("7", userInfo().getString(context.getString(R.string.user_info_id), null));   // jan as the chosen service knows him
            assertEquals("jan", userInfo().getString(context.getString(R.string.user_info_login_name), null));
        } finally {
            // Stopping in finally frees the second server's port even when an assertion above
            // fails.
            other.stop();
        }
    }

    /** Mend: a plain-text badge after a JSON badge that opened nothing is sent as its own user. */
    @Test
    public void plainBadgeAfterJsonBadgeIsItsOwnUser() {
        prefs().edit().putBoolean(context.getString(R.string.simplified_method_checkbox), true).commit();
        Activity badgeScreen = follow(start(Login.class, new Intent()));
        // With a wrong password no menu opens, yet the username from the badge is already saved.
        scan("{\"username\":\"jan\",\"password\":\"zle\"}");     // no modules: the badge screen stays
        assertEquals("jan", userInfo().getString(context.getString(R.string.user_info_login_name), null));
        scan("anna");
        assertEquals("anna", userInfo().getString(context.getString(R.string.user_info_login_name), null));
        // The plain text is taken as the username itself, and the saved id is the one the server
        // holds for that user, not the earlier badge's.
        assertEquals("2", userInfo().getString(context.getString(R.string.user_info_id), null));
        assertNull(shadowOf(badgeScreen).getNextStartedActivity());
    }

    /** Mend: the badge screen hears no scans while hidden, and after a pause and resume a badge opens one menu. */
    @Test
    public void badgeScreenListensOnlyWhileShown() {
        ActivityController<LoginSimplified> controller = Robolectric.buildActivity(LoginSimplified.class).setup();
        Activity badgeScreen = controller.get();
        // Scanning while paused must start nothing. After resume one scan starts the menu, and the
        // null check below shows exactly one activity was started.
        controller.pause();
        scan(JAN);
        assertNull(shadowOf(badgeScreen).getNextStartedActivity());
        controller.resume();
        scan(JAN);
        assertTrue(follow(badgeScreen) instanceof MainMenuSimplified);
        assertNull(shadowOf(badgeScreen).getNextStartedActivity());
    }

    /** Mend: a badge scan that the server answers with an error object, or with an error and no body, leaves the badge screen up. */
    @Test
    public void badgeScanOnServerErrorStays() throws Exception {
        prefs().edit().putBoolean(context.getString(R.string.simplified_method_checkbox), true).commit();
        Activity badgeScreen = follow(start(Login.class, new Intent()));
        // A string in place of the module list makes the modules call answer with an error object,
        // which must not open a menu.
        stored("users").get(0).getAsJsonObject().addProperty("modules", "brak");   // the modules call fails: {"Message": ...}
        scan(JAN);
        assertNull(shadowOf(badgeScreen).getNextStartedActivity());

        // bareServer gives an address that answers 503 with no body, the second error path.
        setting("service_address", bareServer(503));          // an error and no body
        scan(JAN);
        assertNull(shadowOf(badgeScreen).getNextStartedActivity());
    }

    @Test
    public void simplifiedMenuShowsModulesByName() {
        Activity menu = loginSimplified("{\"username\":\"ewa\",\"password\":\"ewa123\"}");
        assertEquals("== MES (le.mes.loginsimplified.MainMenuSimplified)\n[MaterialButton] Wydanie zewnętrzne (WZ)\n"
                + "[MaterialButton] Kontrola zawartości\n[MaterialButton] Przyjęcie zewnętrzne (PZ)\n[AppCompatTextView] MES\n", screen(menu));
        menu.findViewById(R.id.go_to_mg_checkcontent_button).performClick();
        assertTrue(follow(menu) instanceof CodesCompliance);
    }

    @Test
    public void simplifiedSingleModuleOpensDirectly() {
        Activity menu = loginSimplified("{\"username\":\"anna\",\"password\":\"anna123\"}");
        assertTrue(menu.isFinishing());
        assertTrue(follow(menu) instanceof LocalizationSimplified);
    }

    private SharedPreferences prefs() {
        // Default preferences hold service_address and the simplified-login checkbox that Login
        // reads.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences userInfo() {
        // Preferences named after the app hold the id and login name saved at badge login.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private static String row(ListView list, int i) {
        // Each row view is built through the adapter, and every child must be a TextView or the
        // cast fails.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) sb.append(((TextView) row.getChildAt(c)).getText()).append(' ');
        return sb.toString();
    }
}
