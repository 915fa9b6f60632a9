package le.mes.localization;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import le.mes.JobBase;
import le.mes.R;
import le.mes.doc.warehouse.release.external.DocumentsList;
import le.mes.localization.change.Localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: carton location (LocalizationSimplified); the old location screen (Localization). */
public class LocalizationTest extends JobBase {

    @Test
    public void locateCartonsAndPallets() {
        Activity lo = openModule(R.id.go_to_localization_button);
        scan("123456.1");
        assertEquals("123456.1 A1.07 Płyta gipsowa 12,5 mm", shownCarton(lo));

        scan("999999.9");
        assertEquals("Karton \"999999.9\"\nNie odnaleziono w baze Symfonii.", popup());
        popupView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        scan("555001.1");                                   // no location, none remembered: the picker
        assertEquals("555001.1 - Klej montażowy 300 ml", shownCarton(lo));
        assertEquals("Strefa", text(popupView(), R.id.localization_popup_desc));
        pick(popupView(), "B1.", "03");
        assertEquals("B1.03", location("555001.1"));
        assertEquals("jan", carton("555001.1").get("LocalizationBy").getAsString());
        assertEquals("B1.03", server.getState().getAsJsonObject("sharedPreferences").get("Localization555001").getAsString());

        scan("555001.2");                                   // the same order: the remembered location is offered
        View offer = popupView();
        assertEquals("B1.03", text(offer, R.id.save));
        offer.findViewById(R.id.save).performClick();
        idle();
        assertEquals("B1.03", location("555001.2"));

        scan("123457.1");                                   // on a pallet with 123457.2: both get it
        pick(popupView(), "A1.", "07");
        assertEquals("A1.07", location("123457.1"));
        assertEquals("A1.07", location("123457.2"));
        scan("123457.2");
        assertEquals("123457.2 A1.07 Płyta gipsowa 12,5 mm", shownCarton(lo));
    }

    @Test
    public void changeClearAndWzList() {
        Activity lo = openModule(R.id.go_to_localization_button);
        scan("222333.1");
        lo.findViewById(R.id.deliveryOperation).performClick();        // "Zmień"
        View choice = popupView();
        assertFalse(choice.findViewById(R.id.save).isShown());          // nothing remembered for the order
        choice.findViewById(R.id.change).performClick();
        pick(popupView(), "B2.", "05");
        assertEquals("B2.05", location("222333.1"));

        scan("222333.1");
        assertEquals("222333.1 B2.05 Wkręty 3,5x25 op. 100 szt", shownCarton(lo));
        lo.findViewById(R.id.clsButton).performClick();
        idle();
        assertEquals("", shownCarton(lo));

        lo.findViewById(R.id.wzButton).performClick();
        assertTrue(follow(lo) instanceof DocumentsList);
        lo.onBackPressed();                                             // to the menu, closing this screen
        assertTrue(lo.isFinishing());
    }

    /** Mend: a carton whose pallet call returns nothing gets the location itself, not the previous carton's pallet. */
    @Test
    public void cartonWithoutPalletListGetsItsOwnLocation() {
        openModule(R.id.go_to_localization_button);
        scan("123457.1");
        pick(popupView(), "A1.", "07");
        scan("555001.1");
        pick(popupView(), "B1.", "03");
        assertEquals("B1.03", location("555001.1"));
        assertEquals("A1.07", location("123457.2"));
    }

    /** Mend: a carton code shorter than six characters is located like any other. */
    @Test
    public void shortCartonCodeGetsLocation() {
        JsonObject shortCode = carton("555001.1").deepCopy();
        shortCode.addProperty("Code", "5550");
        stored("deliveries").add(shortCode);
        Activity lo = openModule(R.id.go_to_localization_button);
        scan("5550");
        assertEquals("5550 - Klej montażowy 300 ml", shownCarton(lo));
        pick(popupView(), "C1.", "02");
        assertEquals("C1.02", location("5550"));
    }

    /** Mend: a location that does not reach the server is reported, not passed over as saved. */
    @Test
    public void unsavedLocationIsReported() {
        openModule(R.id.go_to_localization_button);
        scan("555001.1");
        setting("service_address", "http://127.0.0.1:1");   // the server drops out
        pick(popupView(), "B1.", "03");
        assertEquals("Karton \"555001.1\"\nNie zapisano lokalizacji.", popup());
    }

    @Test
    public void oldScreenSetsLocationFromDictionaries() {
        Localization old = start(Localization.class, new Intent().putExtra("username", "anna").putExtra("requestResult", "[\"kolektory.lo\"]"));
        scan("123457.1");
        View screen = old.getWindow().getDecorView();
        assertEquals("123457.1 Płyta gipsowa 12,5 mm", text(screen, R.id.productName) + " " + text(screen, R.id.product_desc));
        old.findViewById(R.id.accept_document).performClick();          // "Zmień"
        ShadowDialog.getLatestDialog().findViewById(R.id.change).performClick();
        pick(dictionary("lokalizacja.strefa"), "A1.");
        pick(dictionary("lokalizacja.rzad"), "07");
        assertEquals("A1.07", text(screen, R.id.localization_desc));
        old.findViewById(R.id.accept_document).performClick();          // "Zapisz"
        idle();
        assertEquals("A1.07", location("123457.1"));
        assertEquals("A1.07", location("123457.2"));
        assertEquals("anna", carton("123457.2").get("LocalizationBy").getAsString());
        assertEquals("A1.07", server.getState().getAsJsonObject("sharedPreferences").get("Localization123457").getAsString());
    }

    /** Mends: the old screen lists the cartons on the scanned carton's pallet, and a failed dictionary request opens no picker. */
    @Test
    public void oldScreenPalletListAndFailedDictionary() {
        Localization old = start(Localization.class, new Intent());
        scan("123457.1");
        shadowOf(old).clickMenuItem(R.id.batch_list);
        GridView codes = popupView().findViewById(R.id.localization_popup_list);
        assertEquals("123457.1 123457.2", codes.getItemAtPosition(0) + " " + codes.getItemAtPosition(1));

        setting("service_address", "http://127.0.0.1:1");   // the server drops out
        old.findViewById(R.id.accept_document).performClick();          // "Zmień"
        ShadowDialog.getLatestDialog().findViewById(R.id.change).performClick();
        assertEquals("123457.1", text(old.getWindow().getDecorView(), R.id.productName));
    }

    /** Mends: the old screen hears no scans while hidden, and Back on an empty screen closes it. */
    @Test
    public void oldScreenListensWhileShownAndBackCloses() {
        ActivityController<Localization> controller = Robolectric.buildActivity(Localization.class, new Intent(context, Localization.class)).setup();
        Localization old = controller.get();
        controller.pause();
        scan("123457.1");
        assertEquals("", text(old.getWindow().getDecorView(), R.id.productName));
        controller.resume();
        old.onBackPressed();
        assertTrue(old.isFinishing());
    }

    /** The shown picker popup of a location dictionary (the old screen opens one per dictionary at once). */
    private static View dictionary(String name) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View w : windows) {
            View header = w.findViewById(R.id.localization_popup_desc);
            if (header != null && ((TextView) header).getText().toString().equals(name)) return w;
        }
        throw new AssertionError("no popup " + name);
    }

    /** Taps the given values in the picker's grid, one after another. */
    private static void pick(View popup, String... values) {
        GridView grid = popup.findViewById(R.id.localization_popup_list);
        for (String value : values)
            for (int i = 0; i < grid.getCount(); i++)
                if (value.equals(grid.getItemAtPosition(i))) {
                    grid.performItemClick(null, i, i);
                    break;
                }
        idle();
    }

    /** The scanned carton as the screen shows it: code, location, product. */
    private static String shownCarton(Activity lo) {
        View v = lo.getWindow().getDecorView();
        idle();
        return (text(v, R.id.deliveryCode) + " " + text(v, R.id.deliveryLocalization) + " " + text(v, R.id.productDescription)).trim();
    }

    private com.google.gson.JsonObject carton(String code) {
        for (JsonElement d : stored("deliveries"))
            if (d.getAsJsonObject().get("Code").getAsString().equals(code)) return d.getAsJsonObject();
        throw new AssertionError(code);
    }

    /** The location the stand-in keeps for the carton. */
    private String location(String code) {
        return carton(code).get("Localization").getAsString();
    }
}
