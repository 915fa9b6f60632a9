/*
 * Robolectric tests of the content check screen and its serial numbers screen, opened through the
 * badge login and the simplified menu. Scans go through the broadcast helper, and answers through
 * dialogs and popups. Checks read list rows, action bar menu items and the documents, checks,
 * serials and sessions the test server stores. Both screens are built with ActivityController
 * fields, so a test can pause, resume or recreate the instance on screen. The fault runs cover
 * refused or empty answers, unknown codes and rotation.
 */
package le.mes.doc.warehouse.checkcontent;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;

import le.mes.JobBase;
import le.mes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CodesComplianceTest extends JobBase {
    /**
     * Barcodes of products P001, P002 and P003 in the demo data.
     */
    private static final String P001 = "5901234123457", P002 = "5901234123464", P003 = "5901234123471";

    @Test
    public void checkDocument() {
        // The state is changed before the screen opens, so the screen loads the changed third
        // position of the first document.
        JsonObject p003 = stored("mgDocuments").get(0).getAsJsonObject().getAsJsonArray("mzSuperNavigations").get(2).getAsJsonObject();
        p003.add("kodPaskowy", JsonNull.INSTANCE);            // a position to check whose product has no barcode
        p003.addProperty("metoda", 1);
        CodesCompliance cc = open();
        // A JSON scan with an id opens document 7001; row 0 lists P001 with its document quantity
        // of 3.
        scan("{\"id\":7001}");
        assertTrue(screen(cc).contains("WZ 14/2024"));
        assertEquals("5901234123457 P001 Płyta gipsowa 12,5 mm - 3 szt", row(cc, 0));

        controller.pause().resume();                          // another screen covered it a while
        scan(P001);                                           // method 1: one unit per scan
        assertEquals("1", qty(cc, 0));
        // The submit item is visible once a unit is confirmed.
        assertTrue(menuShows(cc, R.id.submit));
        scan(P002);                                           // method 2: the whole quantity at once
        assertEquals("Czy ilość jest zgodna z dokumentem?", message());
        // Confirming takes P002's whole quantity of 2 at once; the row and the +2.0 toast both
        // show it.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", qty(cc, 1));
        assertEquals("+2.0", toast());
        // Another scan of a fully confirmed product gives a popup instead of more quantity.
        scan(P002);
        assertEquals("Towar \"P002\" został potwierdzony w całości.", popup());
        scan(P001);                                           // not taken while the popup is open
        assertEquals("1", qty(cc, 0));
        // Touching the popup closes it, so scans are taken again; the code 0000 then brings the
        // inactive-product popup.
        touchPopup();
        scan("0000");
        assertTrue(popup().startsWith("Towar \"0000\"jest nieaktywny"));

        // Swiping row 0 and confirming resets P001 to the dash.
        swipe(cc.findViewById(R.id.positions_list), 0, ItemTouchHelper.RIGHT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("-", qty(cc, 0));

        // The stored check names document 7001 and user id 1 from the login. Its 2.0 checked is
        // P002 alone, since P001 was reset. The screen then returns to the new-document start.
        submit(cc);
        assertEquals("Dokument został przesłany poprawnie.", popup());
        JsonObject check = stored("codesComps").get(0).getAsJsonObject();
        assertEquals(7001, check.get("idMg").getAsInt());
        assertEquals(1, check.get("createdBy").getAsInt());
        assertEquals(2.0, check.get("quantityOfChecked").getAsDouble(), 0);
        assertTrue(screen(current()).contains("Nowy dokument"));
    }

    @Test
    public void newDocument() {
        CodesCompliance cc = open();
        // The new-document button switches to building a document, with add_position in the menu.
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        assertTrue(menuShows(cc, R.id.add_position));
        // Two P001 scans merge into one row of 2; P003 and P002 follow in scan order.
        scan(P001);
        scan(P001);
        scan(P003);
        scan(P002);
        assertTrue(row(cc, 0).startsWith("5901234123457 P001 Płyta gipsowa 12,5 mm 2"));
        assertTrue(row(cc, 1).contains("P003") && row(cc, 2).contains("P002"));

        item(cc, R.id.positions_list, 2).performClick();     // edit the quantity of P002
        idle();
        // The first EditText in the dialog's decor view is the quantity field.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("4");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", qty(cc, 2));
        swipe(cc.findViewById(R.id.positions_list), 1, ItemTouchHelper.RIGHT);   // delete P003
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(row(cc, 1).contains("P002"));

        // The saved document has typDk WZ from the default setting. It holds only P001 at 2.0 and
        // P002 at 4.0, since P003 was deleted.
        submit(cc);
        assertEquals("Dokument został przesłany poprawnie.", popup());
        JsonArray docs = stored("mgDocuments");
        JsonObject doc = docs.get(docs.size() - 1).getAsJsonObject();
        JsonArray positions = doc.getAsJsonArray("mzSuperNavigations");
        assertEquals("WZ", doc.get("typDk").getAsString());
        assertEquals(2, positions.size());
        assertEquals("P001", positions.get(0).getAsJsonObject().get("kod").getAsString());
        assertEquals(2.0, positions.get(0).getAsJsonObject().get("ilosc").getAsDouble(), 0);
        assertEquals("P002", positions.get(1).getAsJsonObject().get("kod").getAsString());
        assertEquals(4.0, positions.get(1).getAsJsonObject().get("ilosc").getAsDouble(), 0);
        // the ids from the web API went on to the warehouse service; the session was closed again
        JsonObject check = stored("codesComps").get(0).getAsJsonObject();
        assertEquals(doc.get("id"), check.get("idMg"));
        assertEquals(positions.get(0).getAsJsonObject().get("id"), check.getAsJsonArray("mg_CodesComps").get(0).getAsJsonObject().get("idMz"));
        assertEquals(0, stored("sessions").size());
    }

    @Test
    public void serialNumbers() {
        SerialNumbers sn = openSerialNumbers();
        // The counter shows 0 of 3 serials before any scan.
        assertTrue(screen(sn).contains("  0 /   3"));
        scan("SN1");
        serials.pause().resume();                             // another screen covered it a while
        scan("SN2");
        assertTrue(screen(sn).contains("  2 /   3"));
        // sn1 is refused as a duplicate of SN1 despite the different case.
        scan("sn1");
        assertEquals("Sumer seryjny \"sn1\n został już eskanowany.", popup());
        touchPopup();
        // With the popup closed, deleting row 0 and confirming leaves SN2 first.
        swipe(sn.findViewById(R.id.serials_positions_list), 0, ItemTouchHelper.RIGHT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("SN2", row(sn, 0));

        // Submitting the serial screen returns to the check screen with P001 still at 1.
        CodesCompliance cc = back(sn);
        assertTrue(screen(cc).contains("WZ 14/2024"));
        assertEquals("1", qty(cc, 0));
        submit(cc);
        assertEquals("Dokument został przesłany poprawnie.", popup());
        // Only SN2 is stored, and its IdMg is the id of the stored check.
        JsonObject serial = stored("serials").get(0).getAsJsonObject();
        assertEquals(1, stored("serials").size());
        assertEquals("SN2", serial.get("SerialNumber").getAsString());
        assertEquals(stored("codesComps").get(0).getAsJsonObject().get("id"), serial.get("IdMg"));
    }

    @Test
    public void cleanRemovesScannedData() {
        CodesCompliance cc = open();
        scan("{\"id\":7001}");
        scan(P001);
        // Clean after a confirmed unit asks first, then resets to the start screen.
        shadowOf(cc).clickMenuItem(R.id.clean);
        answer(DialogInterface.BUTTON_POSITIVE);
        // current() is the controller's instance; reopening 7001 shows P001 unconfirmed, so the
        // scans were dropped.
        cc = current();
        assertTrue(screen(cc).contains("Nowy dokument"));
        scan("{\"id\":7001}");
        assertEquals("-", qty(cc, 0));
    }

    // ---- faults ----

    @Test
    public void refusedSerialNumbersAreAFailure() throws IOException {
        SerialNumbers sn = openSerialNumbers();
        scan("SN1");
        CodesCompliance cc = back(sn);
        // An empty 200 answer makes the check submit fail. The address then goes back to the test
        // server.
        setting("service_address", bareServer(200));            // the check gets an empty answer
        submit(cc);
        assertEquals("Wystąpił problem z przesłaniem dokumentu.", popup());
        touchPopup();
        setting("service_address", server.getBaseUrl());
        server.getState().addProperty("serials", "refused");  // the stand-in now answers the serials POST with an error
        submit(cc);
        assertEquals("Wystąpił problem z przesłaniem dokumentu.", popup());
        // After both failures, the confirmed unit is still on screen.
        assertEquals("1", qty(cc, 0));
    }

    @Test
    public void newDocumentSurvivesSerialNumbers() {
        CodesCompliance cc = open();
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        scan(P001);
        item(cc, R.id.positions_list, 0).performClick();     // edit its quantity
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        // A trip to serial numbers and back must keep the edited quantity 3 on the unsaved
        // document.
        shadowOf(cc).clickMenuItem(R.id.serial_numbers);
        cc = back((SerialNumbers) follow(cc));
        assertTrue(row(cc, 0).startsWith("5901234123457 P001 Płyta gipsowa 12,5 mm 3"));
    }

    /** Issue 15: a barcode that no product has is reported and adds no row. */
    @Test
    public void newDocumentReportsUnknownBarcode() {
        CodesCompliance cc = open();
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        scan(P001);
        // An unknown barcode brings its popup, and the list keeps its one row.
        scan("0000000000000");
        assertEquals("Nie odnaleziono kartoteki o wskazanym kodzie kreskowym: \"0000000000000\"", popup());
        assertEquals(1, ((RecyclerView) cc.findViewById(R.id.positions_list)).getAdapter().getItemCount());
        scan(P001);                                           // not taken while the popup is open
        // The trailing space after 1 shows the quantity stayed exactly 1.
        assertTrue(row(cc, 0).startsWith("5901234123457 P001 Płyta gipsowa 12,5 mm 1 "));
    }

    @Test
    public void rotatedScreensKeepTheirLists() {
        CodesCompliance cc = open();
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        cc = controller.recreate().get();                     // the device turned
        idle();
        // The recreated instance taken from the controller still builds the new document.
        scan(P001);
        assertTrue(row(cc, 0).contains("P001"));
        shadowOf(cc).clickMenuItem(R.id.serial_numbers);
        // The serial screen is launched with its own controller, so it can be recreated below.
        serialNumbers(cc);
        scan("SN1");
        SerialNumbers sn = serials.recreate().get();           // the device turned
        idle();
        // Repeating SN1 on the recreated instance brings the duplicate popup, so the list
        // survived.
        scan("SN1");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();   // as the back key does
        scan("SN2");
        // After the popup is dismissed, SN2 is taken as the second row.
        assertEquals("SN1", row(sn, 0));
        assertEquals("SN2", row(sn, 1));
    }

    @Test
    public void refusedCheckOfANewDocumentIsAFailure() {
        CodesCompliance cc = open();
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        scan(P001);
        server.getState().addProperty("codesComps", "refused");   // the warehouse service now refuses the check
        submit(cc);
        assertEquals("Wystąpił problem z przesłaniem dokumentu.", popup());
        // The failure keeps the row and leaves no session open.
        assertTrue(row(cc, 0).contains("P001"));
        assertEquals(0, stored("sessions").size());
        touchPopup();
        // An empty codesComps array makes the server accept checks again.
        server.getState().add("codesComps", new JsonArray());
        submit(cc);                                           // again: only the check, the document exists already
        assertEquals("Dokument został przesłany poprawnie.", popup());
        // Two documents, the demo one and this one, plus one check, show the document was not
        // created twice.
        assertEquals(2, stored("mgDocuments").size());
        assertEquals(1, stored("codesComps").size());
    }

    @Test
    public void refusedNewDocumentShowsTheWebApiMessage() throws IOException {
        // A warehouse the web API does not know makes document creation fail, and its message is
        // shown as a toast.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_wz_default_warehouse), "NIEMA").commit();
        CodesCompliance cc = open();
        cc.findViewById(R.id.insert_new_document).performClick();
        idle();
        scan(P001);
        submit(cc);
        assertEquals("Nieznany magazyn: NIEMA", toast());
        assertEquals("Wystąpił problem z przesłaniem dokumentu.", popup());
        // Only the demo document exists, and the row stays for another try.
        assertEquals(1, stored("mgDocuments").size());
        assertTrue(row(cc, 0).contains("P001"));

        touchPopup();
        // The socket only reserves a free port and closes at once, so nothing listens at that
        // address.
        try (ServerSocket closed = new ServerSocket(0)) {      // the web API unreachable
            setting("symfonia_webapi_service_address", "http://127.0.0.1:" + closed.getLocalPort());
        }
        submit(cc);
        assertEquals("Wystąpił problem z przesłaniem dokumentu.", popup());
        assertTrue(row(cc, 0).contains("P001"));
    }

    // ---- helpers ----

    private ActivityController<CodesCompliance> controller;
    /**
     * Controllers of the screens launched last; current() and the pause and recreate steps go
     * through them.
     */
    private ActivityController<SerialNumbers> serials;

    /** Badge login, then the content check button of the simplified menu. */
    private CodesCompliance open() {
        // The badge is JSON with user name and password; the login leads to the simplified menu.
        Activity menu = loginSimplified("{\"username\":\"jan\",\"password\":\"jan123\"}");
        menu.findViewById(R.id.go_to_mg_checkcontent_button).performClick();
        return launch(menu);
    }

    /** Launched with a controller, so that the screen it becomes after recreate() can be seen. */
    private CodesCompliance launch(Activity from) {
        // The started intent is taken from the shadow and built here instead of by follow, so the
        // controller owns the new screen.
        controller = Robolectric.buildActivity(CodesCompliance.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller.get();
    }

    /**
     * The instance the controller holds now; after recreate() it differs from the one open()
     * returned.
     */
    private CodesCompliance current() {
        return controller.get();
    }

    /** A checked document with one unit of P001 confirmed, then its serial numbers screen. */
    private SerialNumbers openSerialNumbers() {
        CodesCompliance cc = open();
        scan("{\"id\":7001}");
        scan(P001);
        // Serial numbers appear in the menu only in this state, and the helper checks that before
        // clicking.
        assertTrue(menuShows(cc, R.id.serial_numbers));
        shadowOf(cc).clickMenuItem(R.id.serial_numbers);
        return serialNumbers(cc);
    }

    /** Launched with a controller, so that it can be paused and recreated. */
    private SerialNumbers serialNumbers(CodesCompliance cc) {
        serials = Robolectric.buildActivity(SerialNumbers.class, shadowOf(cc).getNextStartedActivity()).setup();
        idle();
        return serials.get();
    }

    private CodesCompliance back(SerialNumbers sn) {
        // Submitting the serial screen starts the check screen, which launch builds under a new
        // controller.
        shadowOf(sn).clickMenuItem(R.id.submit);
        return launch(sn);
    }

    private static void submit(Activity cc) {
        // Each submit first asks for confirmation; the message is checked, then accepted.
        shadowOf(cc).clickMenuItem(R.id.submit);
        assertEquals("Czy zapisać dane?", message());
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void touchPopup() {
        // A touch-down at the origin goes to the popup content; the tests rely on it to close the
        // popup.
        popupView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    private static View item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // The list is laid out at 480 by 1600, so a holder exists for the position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a list row, in layout order. */
    private static String row(Activity a, int position) {
        // The positions list is used when the screen has one, otherwise the serials list; every
        // child of a row is read as a TextView.
        ViewGroup item = (ViewGroup) item(a, a.findViewById(R.id.positions_list) != null ? R.id.positions_list : R.id.serials_positions_list, position);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < item.getChildCount(); i++) sb.append(i > 0 ? " " : "").append(((TextView) item.getChildAt(i)).getText());
        return sb.toString();
    }

    private static String qty(Activity a, int position) {
        return ((TextView) item(a, R.id.positions_list, position).findViewById(R.id.tvPositionQuantity)).getText().toString();
    }

    /** Whether the action bar's menu offers the item. */
    private static boolean menuShows(Activity a, int id) {
        // The Toolbar is found in the decor view and the item's visibility is read; the item must
        // exist in that menu.
        return find(a.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(id).isVisible();
    }
}
