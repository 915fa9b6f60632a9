/*
 * Drives the warehouse receiving screens under Robolectric: single batch, single supply,
 * label-based supply, the multi-product collection and the list of package codes. Each test clicks
 * and types into the real views, then checks the screen text, popups and toasts. Finally it checks
 * what the app posted or what the server stored, read through document(). enter() types a code,
 * presses Enter and idles, so a check after it sees the scan's effect. Failure paths point the
 * service_address setting at a closed local port and then restore server.getBaseUrl(), so a screen
 * is shown to keep its data through a failed request.
 */
package le.mes.doc.warehouse.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import le.mes.JobBase;
import le.mes.R;
import le.mes.doc.warehouse.collection.multipleproducts.Collection;
import le.mes.doc.warehouse.collection.singlebatch.Batch;
import le.mes.doc.warehouse.collection.singlesupply.SingleSupply;
import le.mes.doc.warehouse.collection.singlesupply.SupplyesList;
import le.mes.doc.warehouse.collection.supply.Supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WarehouseCollectionTest extends JobBase {
    @Test
    public void batchCountsPackagesAndPostsPw() throws IOException {
        Batch batch = (Batch) openModule(R.id.go_to_singlebatch_button);
        // The first package of order 654321 loads the order: the screen shows the order number,
        // the product, the count 1 / 3 and the code P002.
        enter(batch, R.id.deliveryCode, "654321.1");
        assertTrue(shown(batch).contains("ZAM/654321/2024\nProdukt\n1 / 3\nP002"));
        // Rescanning a package already counted is refused with a popup instead of being counted
        // twice.
        enter(batch, R.id.deliveryCode, "654321.1");
        assertEquals("Zdublowany numer opakowania: \"654321.1\"", popup());
        // A code whose part before the dot differs from the loaded order is refused, and the popup
        // quotes that part.
        enter(batch, R.id.deliveryCode, "123456.9");
        assertEquals("Niezgodny numer zamówienia: \"123456\"", popup());
        // Package 1 of order 123456 meets a different check than package 9 did, so its popup
        // differs from the order mismatch one.
        enter(batch, R.id.deliveryCode, "123456.1");
        assertEquals("Opakowanie \"123456.1\"jest już przyjęte.", popup());
        // A second distinct package of the loaded order raises the count to 2 / 3.
        enter(batch, R.id.deliveryCode, "654321.2");
        assertTrue(shown(batch).contains("2 / 3"));

        // The list menu item opens another screen, followed here, which must list both package
        // codes scanned so far.
        shadowOf(batch).clickMenuItem(R.id.batch_list);
        String list = shown(follow(batch));
        assertTrue(list.contains("654321.1") && list.contains("654321.2"));

        strict(posted("/MG/AddPWL", () -> enter(batch, R.id.deliveryCode, "654321.3")));   // the count reaches the order: posted at once
        assertEquals("SUKCES", toast());
        assertTrue(batch.isFinishing());
        JsonObject pw = document("PWL");
        assertEquals("ZAM/654321/2024", pw.get("OrderNumber").getAsString());
        JsonObject item = pw.getAsJsonArray("Items").get(0).getAsJsonObject();
        // Three packages give Amount 3 and three Deliveries entries, one for each package.
        assertEquals(3, item.get("Amount").getAsInt());
        assertEquals(3, item.getAsJsonArray("Deliveries").size());
        assertEquals("P002", item.get("ProductCode").getAsString());
    }

    /** Issue 15: nothing to accept before the first package is scanned. */
    @Test
    public void batchAcceptIsOffBeforeAnyScan() {
        Batch batch = (Batch) openModule(R.id.go_to_singlebatch_button);
        assertFalse(batch.findViewById(R.id.accept_document).isEnabled());
    }

    @Test
    public void batchCleanedThenAcceptedIncompleteSendsProductCode() {
        Batch batch = (Batch) openModule(R.id.go_to_singlebatch_button);
        enter(batch, R.id.deliveryCode, "654321.1");
        // The clean menu item rebuilds the screen, so the old reference is stale and resumed()
        // fetches the new instance before any further check.
        shadowOf(batch).clickMenuItem(R.id.clean);
        batch = resumed(Batch.class);
        assertFalse(shown(batch).contains("654321"));

        // After cleaning, one package of three leaves accept disabled; clicking
        // accept_incomplete_document is what lets accept_document post the partial count.
        enter(batch, R.id.deliveryCode, "654321.2");
        assertFalse(batch.findViewById(R.id.accept_document).isEnabled());
        batch.findViewById(R.id.accept_incomplete_document).performClick();
        acceptWhileServiceDownThenUp(batch, R.id.accept_document);
        JsonObject item = document("PWL").getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("P002", item.get("ProductCode").getAsString());   // the code, not the product name
        // Only the package scanned after cleaning counts, so Amount is 1, not 2.
        assertEquals(1, item.get("Amount").getAsInt());
    }

    @Test
    public void singleSupplyCountsByUnitAndPostsPz() {
        // This user has a single module, so login leads straight into SingleSupply.
        SingleSupply supply = (SingleSupply) follow(login("piotr", "piotr123"));   // the only module opens at once
        // The first scan of an order code only loads the order, showing 0 / 36 with the unit pal.
        enter(supply, R.id.singlesupply_barcode, "777001");
        assertTrue(shown(supply).contains("ZAM/777001/2024\nProdukt\n0 / 36\nP003\npal"));
        // Each further scan adds one of the current unit; one pal comes to 36 here, so the count
        // reaches 36 / 36.
        enter(supply, R.id.singlesupply_barcode, "777001");
        assertTrue(shown(supply).contains("36 / 36"));
        // After switching the unit to kart, the next scan adds 6 (36 + 6 = 42), so the count may
        // exceed the ordered 36.
        supply.findViewById(R.id.singlesupply_unit).performClick();
        enter(supply, R.id.singlesupply_barcode, "777001");
        assertTrue(shown(supply).contains("42 / 36\nP003\nkart"));

        // Accepting first fails and then succeeds; the PZ must carry the logged-in user,
        // contractor KH2 and the whole 42.
        acceptWhileServiceDownThenUp(supply, R.id.singlesupply_accept_document);
        assertTrue(supply.isFinishing());
        JsonObject pz = document("PZ");
        assertEquals("piotr", pz.get("User").getAsString());
        assertEquals("KH2", pz.get("ContractorCode").getAsString());
        JsonObject item = pz.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("P003", item.get("ProductCode").getAsString());
        assertEquals(42, item.get("Amount").getAsInt());
    }

    @Test
    public void singleSupplyGoesOnAfterUnknownOrder() {
        SingleSupply supply = (SingleSupply) follow(login("piotr", "piotr123"));
        // Before any order is loaded, both the unit switch and accept are disabled.
        assertFalse(supply.findViewById(R.id.singlesupply_unit).isEnabled() || supply.findViewById(R.id.singlesupply_accept_document).isEnabled());
        // An unknown order is reported by toast and leaves the screen ready for the next scan.
        enter(supply, R.id.singlesupply_barcode, "999999");
        assertEquals("Nie odnaleziono zamówienia.", toast());
        assertFalse(supply.findViewById(R.id.singlesupply_accept_document).isEnabled());   // issue 15: nothing loaded
        // The same two-scan sequence then works as in the test above: the first scan loads the
        // order, the second adds a pal to give 36 / 36.
        enter(supply, R.id.singlesupply_barcode, "777001");
        enter(supply, R.id.singlesupply_barcode, "777001");
        assertTrue(shown(supply).contains("ZAM/777001/2024\nProdukt\n36 / 36"));
    }

    @Test
    public void supplyBuildsPzFromLabels() {
        Supply supply = (Supply) openModule(R.id.go_to_singlesupply_button);
        // label() returns the product name that the dialog showed for P001.
        assertEquals("Płyta gipsowa 12,5 mm", label(supply, "P001", "ZAM/123456/2024", "5", "A1.07"));
        // A second label of P001 at another location adds a second delivery to the same row
        // instead of a new row.
        label(supply, "P001", "ZAM/123456/2024", "2", "B2.03");
        label(supply, "P002", "ZAM/654321/2024", "3", "A2.01");
        label(supply, "P003", "ZAM/777001/2024", "", "B1.02");    // no quantity: nothing is saved
        ListView rows = supply.findViewById(R.id.supply_product_list);
        // idle lets the list lay out its rows before they are counted and read.
        idle();
        assertEquals(2, rows.getCount());
        // The P001 row sums its two deliveries, 5 + 2 = 7.0; P002 shows its single delivery of 3.
        assertTrue(shows(rows.getChildAt(0), "P001") && shows(rows.getChildAt(0), "Płyta gipsowa 12,5 mm") && shows(rows.getChildAt(0), "suma: 7.0"));
        assertTrue(shows(rows.getChildAt(1), "P002") && shows(rows.getChildAt(1), "suma: 3.0"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);   // the deliveries of P001
        View details = popupView();
        // The details count P001's two deliveries and their total of 7.0.
        assertEquals("pal: 2, szt: 7.0", text(details, R.id.supply_pos_detail_quantity));
        ListView deliveries = details.findViewById(R.id.supply_product_deliveries_list);
        longClick(deliveries, 1);                              // delete the delivery at B2.03
        answer(DialogInterface.BUTTON_POSITIVE);
        // Removing the 2 at B2.03 leaves 7 - 2 = 5.0 on the row.
        assertTrue(shown(supply).contains("suma: 5.0"));

        longClick(rows, 1);                                    // delete the row of P002
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(shown(supply).contains("P002"));

        // Submit sends what remains: one item, P001, with its single delivery of 5 at A1.07.
        shadowOf(supply).clickMenuItem(R.id.submit);
        assertEquals("Sukces", toast());
        assertTrue(supply.isFinishing());
        JsonObject pzl = document("PZL");
        assertEquals(1, pzl.getAsJsonArray("Items").size());
        JsonObject delivery = pzl.getAsJsonArray("Items").get(0).getAsJsonObject().getAsJsonArray("Deliveries").get(0).getAsJsonObject();
        assertEquals("A1.07", delivery.get("Localization").getAsString());
        assertEquals(5, delivery.get("BatchQuantity").getAsInt());
    }

    /** Issue 15: the batch of the label goes out as the document's description; a label may lack the order number. */
    @Test
    public void supplyTakesBatchFromLabel() {
        // The first label has neither orderno nor batch; the second carries an orderno without the
        // ZAM prefix, a batch and a qty. Each label opens the quantity dialog, which is filled and
        // confirmed.
        Supply supply = (Supply) openModule(R.id.go_to_singlesupply_button);
        ((EditText) supply.findViewById(R.id.supply_qrcode)).setText("{\"itemref\":\"P001\"}");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.supply_quantity)).setText("2");
        answer(DialogInterface.BUTTON_POSITIVE);
        ((EditText) supply.findViewById(R.id.supply_qrcode)).setText("{\"itemref\":\"P002\",\"orderno\":\"654321\",\"batch\":\"PARTIA-0917\",\"qty\":6}");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.supply_quantity)).setText("6");
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(supply).clickMenuItem(R.id.submit);
        assertEquals("Sukces", toast());
        // The batch of the only label that has one becomes Description, and the two products go
        // out as two items.
        assertEquals("PARTIA-0917", document("PZL").get("Description").getAsString());
        assertEquals(2, document("PZL").getAsJsonArray("Items").size());
    }

    @Test
    public void supplyRowsFollowDocumentAfterLastDeliveryDeleted() {
        Supply supply = (Supply) openModule(R.id.go_to_singlesupply_button);
        label(supply, "P001", "ZAM/123456/2024", "5", "A1.07");
        label(supply, "P002", "ZAM/654321/2024", "3", "A2.01");
        label(supply, "P003", "ZAM/777001/2024", "6", "B1.02");
        ListView rows = supply.findViewById(R.id.supply_product_list);
        // Row 0 is P001; its details list its single delivery at index 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        longClick(popupView().findViewById(R.id.supply_product_deliveries_list), 0);   // the only delivery of P001
        answer(DialogInterface.BUTTON_POSITIVE);
        idle();
        // Deleting the last delivery of P001 drops its row too, so two rows remain.
        assertEquals(2, rows.getCount());

        // Indexing by getCount() - 1 picks P003 however many rows went before it.
        longClick(rows, rows.getCount() - 1);                                          // the row of P003
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(supply).clickMenuItem(R.id.submit);
        assertEquals("Sukces", toast());
        // The PZL holds only P002: P001 lost its last delivery and P003 was deleted.
        assertEquals(1, document("PZL").getAsJsonArray("Items").size());
        assertEquals("P002", document("PZL").getAsJsonArray("Items").get(0).getAsJsonObject().get("ProductCode").getAsString());
    }

    @Test
    public void collectionOfManyProductsPostsPw() throws IOException {
        Collection collection = (Collection) openModule(R.id.go_to_multipleproducts_button);
        // Two packages of order 123456 and one of 222333 give the sums P001 24 and P002 10 checked
        // below.
        enter(collection, R.id.deliveryCode, "123456.1");
        enter(collection, R.id.deliveryCode, "123456.2");
        enter(collection, R.id.deliveryCode, "222333.1");
        enter(collection, R.id.deliveryCode, "999999.1");          // no such delivery
        // A code with no delivery is reported as the code, a dash and 0, and nothing is added.
        assertEquals("999999.1\n-\n0", toast());
        ExpandableListView positions = collection.findViewById(R.id.collection_doc_activity_pos_list);
        // The groups start collapsed; expanding both lays out the batch rows that row() searches.
        for (int g = 0; g < 2; g++) positions.expandGroup(g);
        idle();
        String screen = shown(collection);
        assertTrue(screen, screen.contains("P001\n24\n") && screen.contains("P002\n10\n"));

        View batch = row(positions, "123456.1");                // no number: the quantity stays
        positions.performItemClick(batch, positions.getPositionForView(batch), 0);
        // The quantity dialog's only EditText is cleared; confirming an empty number leaves the
        // sum at 24.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(collection).contains("P001\n24\n"));
        positions.performItemClick(batch, positions.getPositionForView(batch), 0);   // set its quantity to 5
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("5");
        answer(DialogInterface.BUTTON_POSITIVE);
        // 123456.1 held 12 of the 24, so 24 - 12 + 5 = 17, while 123456.2 keeps its 12.
        assertTrue(shown(collection).contains("P001\n17\n"));

        View product = row(positions, "P002");                  // delete the row of P002
        // The listener is called directly, with the flat position that getPositionForView gives
        // for the P002 group row.
        positions.getOnItemLongClickListener().onItemLongClick(positions, product, positions.getPositionForView(product), 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(shown(collection).contains("P002"));

        shadowOf(collection).clickMenuItem(R.id.log_list);
        // The log marks a deletion with -, a changed quantity with = and an addition with +, each
        // followed by code, product and quantity.
        assertTrue(shown(collection).contains("- P002\n=123456.1 P001 5\n+222333.1 P002 10.0\n"));

        setting("service_address", "http://127.0.0.1:1");   // the service is down: the screen stays
        shadowOf(collection).clickMenuItem(R.id.submit);
        idle();
        assertFalse(collection.isFinishing());
        // With the address restored, the second submit reaches the server; posted() captures the
        // /MG/AddPZ body and strict() parses it.
        setting("service_address", server.getBaseUrl());
        strict(posted("/MG/AddPZ", () -> { shadowOf(collection).clickMenuItem(R.id.submit); idle(); }));
        assertEquals("SUKCES", toast());
        assertTrue(collection.isFinishing());
        JsonObject pw = document("PZ");
        assertEquals("PPW", pw.get("DocType").getAsString());
        // Items keep only P001, with 123456.1 at the edited 5 and 123456.2 at 12; the deleted P002
        // is absent.
        assertEquals("[{\"ProductCode\":\"P001\",\"Deliveries\":[{\"BatchName\":\"123456.1\",\"BatchQuantity\":5},{\"BatchName\":\"123456.2\",\"BatchQuantity\":12}]}]",
                pw.get("Items").toString());
    }

    @Test
    public void supplyesListShowsGivenCodes() {
        // SupplyesList is started directly with a map of package code to count under partyList,
        // and it must show every key.
        HashMap<String, Integer> codes = new HashMap<>();
        codes.put("777001.1", 1);
        codes.put("777001.2", 1);
        String screen = shown(start(SupplyesList.class, new Intent().putExtra("partyList", codes)));
        assertTrue(screen.contains("777001.1") && screen.contains("777001.2"));
    }

    /**
     * Types into a field and sends an Enter key-down, the event these screens react to, then idles
     * so the work the scan posts has run before the caller checks.
     */
    private static void enter(Activity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Scans a QR label into Supply, saves the quantity and location in its dialog; returns the product name it showed. */
    private static String label(Supply supply, String itemref, String orderno, String quantity, String location) {
        ((EditText) supply.findViewById(R.id.supply_qrcode)).setText("{\"itemref\":\"" + itemref + "\",\"orderno\":\"" + orderno + "\"}");
        // Setting the text alone opens the dialog; the newest alert dialog is taken to be the one
        // for this label.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must show the scanned itemref, which ties it to this label.
        assertEquals(itemref, ((TextView) dialog.findViewById(R.id.supply_pos_code)).getText().toString());
        String name = ((TextView) dialog.findViewById(R.id.supply_pos_name)).getText().toString();
        ((EditText) dialog.findViewById(R.id.supply_quantity)).setText(quantity);
        ((EditText) dialog.findViewById(R.id.supply_localization)).setText(location);
        // Confirming with an empty quantity saves nothing, which supplyBuildsPzFromLabels relies
        // on.
        answer(DialogInterface.BUTTON_POSITIVE);
        return name;
    }

    /**
     * Idles first so the rows are laid out, then calls the long-click listener with the visible
     * child at position, passing position as the id too. getChildAt counts visible children, so
     * this matches the adapter position only while the list shows its first row at the top. The
     * final idle lets the confirmation dialog appear.
     */
    private static void longClick(ListView list, int position) {
        idle();
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        listener.onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
    }

    /** The visible row of a list that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Searches only the children laid out now; a row that is scrolled away or inside a
        // collapsed group fails the assertion.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; a partial match does not
     * count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Accepts with the service down, which keeps the screen and what it holds, then again once it is back. */
    private void acceptWhileServiceDownThenUp(Activity screen, int accept) {
        // Nothing accepts connections on port 1 of the local host, so the request fails and the
        // screen reports the IOException by toast.
        setting("service_address", "http://127.0.0.1:1");
        screen.findViewById(accept).performClick();
        idle();
        assertEquals("IOException", toast());
        // After the failure the screen must stay open with accept enabled, so the same data can be
        // sent again.
        assertTrue(!screen.isFinishing() && screen.findViewById(accept).isEnabled());
        setting("service_address", server.getBaseUrl());
        screen.findViewById(accept).performClick();
        idle();
        assertEquals("SUKCES", toast());
    }

    /** Runs the action and returns the body the app posted to the call, as the stand-in logged it. */
    private static String posted(String call, Runnable action) {
        // System.out is swapped for a buffer so the server's request log can be read back; finally
        // restores it even if the action throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try { action.run(); } finally { System.setOut(out); }
        // DOTALL lets the lazy group span lines, so a body is taken up to the first newline
        // followed by the bracketed log tag; only the first POST to call is returned.
        Matcher body = Pattern.compile("POST " + call + " body: (.*?)\n\\[stand-in\\]", Pattern.DOTALL).matcher(log.toString());
        assertTrue("no POST " + call, body.find());
        return body.group(1);
    }

    /** Parses as a strict server does: no trailing commas. */
    private static JsonElement strict(String json) throws IOException {
        // fromJson throws on a body that is not well-formed JSON, which fails the calling test.
        return new Gson().getAdapter(JsonElement.class).fromJson(json);
    }

    /** The document of the kind that the stand-in stored last. */
    private JsonObject document(String kind) {
        // Walks all stored documents and keeps the last one whose Kind matches; it returns null
        // when none matches, so the caller's next get throws.
        JsonObject last = null;
        for (int i = 0; i < stored("documents").size(); i++)
            if (stored("documents").get(i).getAsJsonObject().get("Kind").getAsString().equals(kind)) last = stored("documents").get(i).getAsJsonObject();
        return last;
    }

    /** The running instance of a screen, e.g. the one recreate() built. */
    private static <T extends Activity> T resumed(Class<T> screen) {
        // Idles first so that a pending rebuild has finished and the new instance has reached
        // RESUMED; the first resumed activity of the class is returned, and finding none fails.
        idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (screen.isInstance(a)) return screen.cast(a);
        throw new AssertionError("no " + screen);
    }
}
