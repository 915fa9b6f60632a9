package le.mes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import stubs.Start;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers with the demo data and points the settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    protected StandInServer server;
    protected Context context;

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
    }

    @After
    public void stopServer() {
        server.stop();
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
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String screen(Activity activity) {
        idle();
        return Start.describe(activity);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected JsonArray stored(String collection) {
        return server.getState().getAsJsonArray(collection);
    }
}
