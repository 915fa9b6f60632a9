package le.mes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import le.mes.login.Login;
import stubs.Start;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers with the demo data and points the settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    protected StandInServer server;
    protected Context context;
    private HttpServer bare;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(Paths.get("stubs/demo-data.json"), 0);
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("service_address", server.getBaseUrl())
                .putString("symfonia_webapi_service_address", server.getBaseUrl())
                .putString("symfonia_webapi_key", "demo-webapi-key")
                .putString(context.getString(R.string.key_rw_default_typdk), "RW")
                .putString(context.getString(R.string.key_rw_default_warehouse), "MAGAZYN")
                .putString(context.getString(R.string.key_wz_default_typdk), "WZ")
                .putString(context.getString(R.string.key_wz_default_warehouse), "MAGAZYN")
                .commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);   // the app's tasks run at once on the calling thread
    }

    @After
    public void stopServer() {
        server.stop();
        if (bare != null) bare.stop(0);
    }

    /** Points a setting, such as a service address, at another value. */
    protected void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** A server that answers every call with the status and no body; it stops with the test. */
    protected String bareServer(int status) throws IOException {
        bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> { exchange.getRequestBody().readAllBytes(); exchange.sendResponseHeaders(status, -1); exchange.close(); });
        bare.start();
        return "http://127.0.0.1:" + bare.getAddress().getPort();
    }

    /** Sends a scan as the DataWedge broadcast. */
    protected void scan(String data) {
        Intent intent = new Intent(context.getString(R.string.activity_intent_filter_action));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(context.getString(R.string.datawedge_intent_key_source), "scanner");
        intent.putExtra(context.getString(R.string.datawedge_intent_key_data), data);
        context.sendBroadcast(intent);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity)).setup().get();
        idle();
        return started;
    }

    /** The next activity the given one started, launched as the app would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        for (int i = 0; next == null && i < 100; i++) {   // a task on a pool thread may start it
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the Login screen as the launcher opens it; returns the screen it leads to. */
    protected static Activity login(String username, String password) {
        Activity login = start(Login.class, new Intent());
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
        return follow(login);
    }

    /** The simplified login: Login forwards to the badge screen; returns the screen the badge scan opens. */
    protected Activity loginSimplified(String badge) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.simplified_method_checkbox), true).commit();
        Activity badgeScreen = follow(start(Login.class, new Intent()));
        scan(badge);
        return follow(badgeScreen);
    }

    /** Opens a module as a worker granted all modules does: login, then the menu button. */
    protected static Activity openModule(int button) {
        Activity menu = login("jan", "jan123");
        menu.findViewById(button).performClick();
        return follow(menu);
    }

    protected static String screen(Activity activity) {
        idle();
        return Start.describe(activity);
    }

    /** The texts on the screen, without the view types. */
    protected static String shown(Activity activity) {
        return screen(activity).replaceAll("\\[\\w+\\] ", "");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected JsonArray stored(String collection) {
        return server.getState().getAsJsonArray(collection);
    }

    /** The text of the view with the id in the tree. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks a button of the latest dialog. */
    protected static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }

    /** The content of the latest popup window. */
    protected static View popupView() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The message of the latest popup window. */
    protected static String popup() {
        return text(popupView(), R.id.party_ack_popup_text);
    }

    /** Swipes a row, laid out first, as the list's ItemTouchHelper reports it. */
    protected static void swipe(RecyclerView list, int position, int direction) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper)
                ReflectionHelpers.<ItemTouchHelper.Callback>getField(list.getItemDecorationAt(i), "mCallback")
                        .onSwiped(list.findViewHolderForAdapterPosition(position), direction);
        idle();
    }
}
