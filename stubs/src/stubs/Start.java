/*
 * Host for a run on this machine, where no device can be had: starts the stand-in servers with a
 * data file, points the app's settings at them, launches the MAIN/LAUNCHER activity that the
 * manifest names under Robolectric and prints what its screen shows.
 * Start: see README.md (args: data file, port; port 0 = free).
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static String baseUrl;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Paths.get(args.length > 0 ? args[0] : "stubs/demo-data.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        baseUrl = server.getBaseUrl();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("service_address", baseUrl)
                .putString("symfonia_webapi_service_address", baseUrl)
                .commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(describe(activity));
    }

    /** The title, the visible texts and controls of the activity's screen, and its menu. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getTitle() + " (" + activity.getClass().getName() + ")\n");
        describe(activity.getWindow().getDecorView(), sb);
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++)
            if (menu.getItem(i).isVisible()) sb.append("[menu] ").append(menu.getItem(i).getTitle()).append('\n');
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) text = "(" + tv.getHint() + ")";
            if (!text.isEmpty() || tv instanceof EditText)
                sb.append('[').append(view.getClass().getSimpleName()).append("] ").append(text).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), sb);
    }
}
