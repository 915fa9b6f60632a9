package le.mes;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupWindow;

import le.mes.localization.change.Localization;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.login.Login;
import le.mes.login.MesPreferences;
import le.mes.loginsimplified.LoginSimplified;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TmpLoginScratchTest extends JobBase {
    @Test public void login() {
        Login l = start(Login.class, new Intent());
        System.out.println("LOGIN: " + screen(l));
        shadowOf(l).clickMenuItem(R.id.settings);
        Activity p = follow(l);
        assertTrue(p instanceof MesPreferences);
        System.out.println("PREFS: " + screen(p));
        ((TextView) l.findViewById(R.id.username)).setText("jan");
        ((TextView) l.findViewById(R.id.password)).setText("jan123");
        l.findViewById(R.id.login).performClick();
        idle(); try { Thread.sleep(1500);} catch (Exception e) {} idle();
        Activity m = follow(l);
        System.out.println("MENU: " + screen(m));
    }
    @Test public void simplified() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("simplified_method_checkbox", true).commit();
        Login l = start(Login.class, new Intent());
        Activity ls = follow(l);
        assertTrue(ls instanceof LoginSimplified);
        System.out.println("LS: " + screen(ls));
        scan("{\"username\":\"jan\",\"password\":\"jan123\"}");
        Activity m = follow(ls);
        System.out.println("MMS: " + screen(m));
        scan("anna");
        System.out.println("next after plain: " + shadowOf(ls).getNextStartedActivity());
    }
    @Test public void loc() {
        LocalizationSimplified a = start(LocalizationSimplified.class, new Intent().putExtra("username", "anna"));
        System.out.println("LOC0: " + screen(a));
        scan("222333.1");
        System.out.println("LOC1: " + screen(a));
        scan("123457.1");
        System.out.println("LOC2: " + screen(a) + " popup=" + ShadowPopupWindow.class);
        Localization o = start(Localization.class, new Intent().putExtra("username", "anna"));
        System.out.println("OLD0: " + screen(o));
        scan("222333.1");
        System.out.println("OLD1: " + screen(o));
    }
}
