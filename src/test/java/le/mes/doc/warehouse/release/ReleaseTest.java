/*
 * Drives the release screens under Robolectric. External release goes from the documents list to
 * positions, supplies and locations; internal release works by scanning product barcodes and
 * machine labels. Lists are read as text through rows(), which forces a tall layout so that every
 * item becomes a child view. Snackbars are caught by a hierarchy listener that is set before the
 * action. Reservations and documents stored by the server are checked afterwards through stored().
 * The failure cases point service_address at a closed local port.
 */
package le.mes.doc.warehouse.release;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import le.mes.JobBase;
import le.mes.R;
import le.mes.doc.warehouse.release.external.PositionSuppliesListDetailed;
import le.mes.doc.warehouse.release.internal.PositionsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseTest extends JobBase {

    @Test
    public void documentsListShowsDocumentsAndPositions() {
        Activity documents = openModule(R.id.go_to_external_release_button);
        // Each row is compared as the visible texts of its views joined with " | ".
        assertEquals(Arrays.asList("KH1 | 2024-05-10 | Dostawa na budowę | WZ 12/2024", "KH2 | 2024-05-11 | Odbiór własny | WZ 13/2024"),
                rows(documents, R.id.documents_list));
        Activity positions = open(documents, R.id.documents_list, 0);
        // The positions screen takes the document number as its title.
        assertEquals("WZ 12/2024", positions.getTitle().toString());
        assertEquals(Arrays.asList("P001 | Płyta gipsowa 12,5 mm | zam: 123456 | kart: 4, ilość/kart: 12, pal: 1",
                "P002 | Wkręty 3,5x25 op. 100 szt | zam: 222333 | kart: 1, ilość/kart: 10, pal: 1"), rows(positions, R.id.document_positions_list));
        // Nothing has been picked yet, so the first position lacks the complete colour.
        assertFalse(complete(positions, 0));
    }

    @Test
    public void picksSuppliesForPosition() {
        Activity documents = openModule(R.id.go_to_external_release_button);
        // The supplies screen of the first position of the first document is titled with its
        // product code.
        Activity supplies = open(open(documents, R.id.documents_list, 0), R.id.document_positions_list, 0);
        assertEquals("P001", supplies.getTitle().toString());
        List<String> snackbars = snackbars(supplies);

        // add_onebyone is pressed before the first scan, so 123456.1 adds that single carton as 1x
        // of 12 pieces.
        supplies.findViewById(R.id.position_supplies_add_onebyone).performClick();
        scan("123456.1");
        assertEquals(Arrays.asList("123456.1-56.1 | 1x (kart) | 12 szt"), rows(supplies, R.id.position_supplies_list));
        supplies.findViewById(R.id.position_supplies_add_onebyone).performClick();
        scan("123456.1");
        // Pressing it again and rescanning the same code adds the rest, giving one grouped row of
        // 4 cartons, 4 x 12 = 48.
        assertEquals(Arrays.asList("123456.1-56.4 | 4x (kart) | 48 szt"), rows(supplies, R.id.position_supplies_list));
        assertEquals("01", ((TextView) supplies.findViewById(R.id.position_supplies_add_button_text)).getText().toString());
        assertTrue(snackbars.contains("Zapisano"));
        // Supplies 101 to 104 are reserved for document 501, position 5011, each with a positive
        // quantity.
        assertEquals(Arrays.asList(101, 102, 103, 104), reserved(501, 5011));

        // Reopening the document shows position 0 in the complete colour and position 1 without
        // it.
        Activity document = open(documents, R.id.documents_list, 0);
        assertTrue(complete(document, 0));
        assertFalse(complete(document, 1));
        RecyclerView positionsList = document.findViewById(R.id.document_positions_list);
        positionsList.getAdapter().bindViewHolder(positionsList.findViewHolderForAdapterPosition(0), 1);   // the row's view recycled for the other position
        // Rebinding the first holder to position 1 must clear the background it had for position
        // 0, so a recycled row never keeps another row's colour.
        assertNull(positionsList.getChildAt(0).getBackground());

        // Swiping the grouped row left splits it into its four cartons of 12.
        swipe(supplies.findViewById(R.id.position_supplies_list), 0, ItemTouchHelper.LEFT);
        assertEquals(Arrays.asList("123456.1 | 1x (kart) | 12 szt", "123456.2 | 1x (kart) | 12 szt", "123456.3 | 1x (kart) | 12 szt",
                "123456.4 | 1x (kart) | 12 szt"), rows(supplies, R.id.position_supplies_list));
        // Swiping the last carton right asks for confirmation; confirming deletes it and leaves
        // three.
        swipe(supplies.findViewById(R.id.position_supplies_list), 3, ItemTouchHelper.RIGHT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows(supplies, R.id.position_supplies_list).size());
        // Saving rewrites the reservation to the three remaining ids.
        supplies.findViewById(R.id.supplies_localization_list_go_save).performClick();
        idle();
        assertEquals(Arrays.asList(101, 102, 103), reserved(501, 5011));

        shadowOf(supplies).clickMenuItem(R.id.supplies_list_group_by_pallete);   // one pallet shown ungrouped > grouped again
        // Three cartons of 12 give 36.
        assertEquals(Arrays.asList("123456.1-56.3 | 3x (kart) | 36 szt"), rows(supplies, R.id.position_supplies_list));

        // The locations screen is titled P001 and lists A1.07 and A1.08 with 48.0 and 12.0 pieces.
        shadowOf(supplies).clickMenuItem(R.id.go_to_supplies_localization_list);
        Activity localizations = follow(supplies);
        assertEquals("P001", localizations.getTitle().toString());
        assertEquals(Arrays.asList("A1.07 | 123456 | palety: 1 szt. | 48.0 szt", "A1.08 | 123456 | palety: 1 szt. | 12.0 szt"),
                rows(localizations, R.id.supplies_localization_list));
    }

    @Test
    public void wrongCodesAndWarnings() {
        Activity supplies = openPosition();
        List<String> snackbars = snackbars(supplies);
        // A commodity label with the unknown itemref P999.
        scan("{\"itemref\":\"P999\",\"qty\":12,\"orderno\":\"123456\"}");
        assertTrue(snackbars.contains("Brak towaru"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // each snackbar goes before the next comes
        // 222333.1 and then 123457.1 are each rejected with their own snackbar.
        scan("222333.1");
        assertTrue(snackbars.contains("Błędny towar"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        scan("123457.1");
        assertTrue(snackbars.contains("Błędny numer zamówienia"));
        // The wrong-order scan also raises a dialog with KWARANTANNA and a date; confirming it
        // brings a second dialog with NIEPEŁNA PALETA, and declining that leaves the list empty.
        assertTrue(dialogText(), dialogText().contains("KWARANTANNA") && dialogText().contains("2099-12-31 12:00"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText().contains("NIEPEŁNA PALETA"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows(supplies, R.id.position_supplies_list).size());
    }

    @Test
    public void internalReleaseByScanning() {
        // commit() writes the default contractor synchronously before the screen opens, and KH1
        // ends up as ContractorCode.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_rw_default_contractor), "KH1").commit();
        Activity rw = openModule(R.id.go_to_internal_release_button);
        List<String> snackbars = snackbars(rw);
        // The same EAN scanned twice counts 2 on one row, the all-zero code adds nothing, and the
        // second EAN starts its own row with the unit op.
        scan("5901234123457");
        scan("5901234123457");
        scan("0000000000000");
        scan("5901234123464");
        assertEquals(Arrays.asList("5901234123457 | Płyta gipsowa 12,5 mm | 2 szt", "5901234123464 | Wkręty 3,5x25 op. 100 szt | 1 op"),
                rows(rw, R.id.positions_list));

        scan("{\"assetType\":\"machine\",\"assetCode\":\"M-01\"}");
        // The machine lookup finishes later, so pause() polls up to 100 times, about five seconds,
        // until the title gains the machine marker.
        for (int i = 0; i < 100 && !rw.getTitle().toString().contains("M:"); i++) pause();
        assertTrue(rw.getTitle().toString().endsWith("(M:M-01)"));
        assertTrue(snackbars.contains("Przypisano do maszyny: Prasa krawędziowa"));

        ((RecyclerView) rw.findViewById(R.id.positions_list)).getChildAt(0).performClick();
        idle();
        // Clicking the first row opens a quantity dialog, and 3 replaces the scanned 2.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Swiping the second row right and confirming deletes it.
        swipe(rw.findViewById(R.id.positions_list), 1, ItemTouchHelper.RIGHT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("5901234123457 | Płyta gipsowa 12,5 mm | 3 szt"), rows(rw, R.id.positions_list));

        shadowOf(rw).clickMenuItem(R.id.submit);
        idle();
        assertTrue(rw.isFinishing());
        JsonObject doc = stored("documents").get(0).getAsJsonObject();
        // The first stored document is one RW carrying the contractor, the machine as description
        // and the user jan, with the single item P001 at 3.0.
        assertEquals("RW|MAGAZYN|KH1|M:M-01|jan", String.join("|", doc.get("DocType").getAsString(), doc.get("WarehouseCode").getAsString(),
                doc.get("ContractorCode").getAsString(), doc.get("Description").getAsString(), doc.get("User").getAsString()));
        JsonObject item = doc.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(1, doc.getAsJsonArray("Items").size());
        assertEquals("P001", item.get("ProductCode").getAsString());
        assertEquals(3.0, item.get("Amount").getAsDouble(), 0);
    }

    /** Issue 23: once the screen is recreated (as on rotation) a scan is still counted once. */
    @Test
    public void internalReleaseScanCountedOnceAfterRecreation() {
        // The activity is built directly so that recreate() can rebuild it; the second scan
        // reaches the new instance, and counting each scan once gives 2.
        ActivityController<PositionsList> rw = Robolectric.buildActivity(PositionsList.class, new Intent()).setup();
        scan("5901234123457");
        rw.recreate();
        scan("5901234123457");
        assertEquals(Arrays.asList("5901234123457 | Płyta gipsowa 12,5 mm | 2 szt"), rows(rw.get(), R.id.positions_list));
    }

    @Test
    public void detailedSuppliesListShowsItsRows() {
        Activity detailed = start(PositionSuppliesListDetailed.class, new Intent());
        RecyclerView list = detailed.findViewById(R.id.position_supplies_list);
        // Started with an empty Intent, the detailed list still holds 24 rows.
        assertEquals(24, list.getAdapter().getItemCount());
        assertTrue(rows(detailed, R.id.position_supplies_list).get(0).startsWith("101111.0001 | "));
    }

    /** Mend: a commodity label fills the position up to its amount and adds no zero lines after it. */
    @Test
    public void commodityLabelAddsSuppliesOnlyUpToTheAmount() {
        Activity supplies = openPosition();
        // One label fills the position: four supplies are reserved and one row of 48 pieces is
        // added.
        scan("{\"itemref\":\"P001\",\"qty\":12,\"orderno\":\"123456\"}");
        assertEquals(Arrays.asList(101, 102, 103, 104), reserved(501, 5011));
        assertEquals(Arrays.asList("123456.1-56.4 | 48 szt"), rows(supplies, R.id.position_supplies_list));
    }

    /**
     * Issue 23: a label after a carton adds only what the position still lacks, without the carton
     * again, and a row shows no package of the row its view showed before.
     */
    @Test
    public void commodityLabelAfterACartonAddsTheRest() {
        Activity supplies = openPosition();
        supplies.findViewById(R.id.position_supplies_add_onebyone).performClick();
        scan("123456.1");
        scan("{\"itemref\":\"P001\",\"qty\":12,\"orderno\":\"123456\"}");
        assertEquals(Arrays.asList(101, 102, 103, 104), reserved(501, 5011));
        // After one carton, 12 of 48, the label adds only the other 36 as a separate row listed
        // above it, while 101 to 104 stay the whole reservation.
        assertEquals(Arrays.asList("123456.2-56.4 | 36 szt", "123456.1-56.1 | 1x (kart) | 12 szt"), rows(supplies, R.id.position_supplies_list));
        RecyclerView list = supplies.findViewById(R.id.position_supplies_list);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 0);   // the carton row's view recycled for the label's row
        // The label's row has no package amount, so the recycled view must show that field empty
        // and not the carton's value.
        assertEquals("", text(list.getChildAt(1), R.id.tvPosSupPackageAmount));
    }

    /** Issue 23: a request that fails leaves the positions and the locations empty, and the app open. */
    @Test
    public void failedRequestLeavesListsEmpty() {
        Activity documents = openModule(R.id.go_to_external_release_button);
        Activity supplies = open(open(documents, R.id.documents_list, 0), R.id.document_positions_list, 0);
        // With the service unreachable, the locations list and a reopened document's positions
        // must come up empty, with the screens still open.
        setting("service_address", "http://127.0.0.1:1");
        shadowOf(supplies).clickMenuItem(R.id.go_to_supplies_localization_list);
        assertEquals(0, rows(follow(supplies), R.id.supplies_localization_list).size());
        assertEquals(0, rows(open(documents, R.id.documents_list, 0), R.id.document_positions_list).size());
    }

    /** Mend: a carton that is on no pallet is reported and the next scan still works. */
    @Test
    public void cartonOnNoPalletIsReported() {
        Activity supplies = openPosition();
        List<String> snackbars = snackbars(supplies);
        // 123456.5 is a carton on no pallet: it is reported and nothing is added, and the
        // following valid scan adds the usual 48.
        scan("123456.5");
        assertTrue(snackbars.contains("Brak kartonów na palecie"));
        assertEquals(0, rows(supplies, R.id.position_supplies_list).size());
        scan("123456.1");
        assertEquals(Arrays.asList("123456.1-56.4 | 4x (kart) | 48 szt"), rows(supplies, R.id.position_supplies_list));
    }

    /** Issue 15: the grouping menu item switches grouping off too. */
    @Test
    public void groupingSwitchesOff() {
        Activity supplies = openPosition();
        // Without add_onebyone the scan adds the whole 48 as one grouped row; switching grouping
        // off shows its four cartons.
        scan("123456.1");
        shadowOf(supplies).clickMenuItem(R.id.supplies_list_group_by_pallete);
        assertEquals(4, rows(supplies, R.id.position_supplies_list).size());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Activity openPosition() {
        // Opens the supplies of the first position of the first document, the P001 screen into
        // which the tests scan codes of order 123456.
        return open(open(openModule(R.id.go_to_external_release_button), R.id.documents_list, 0), R.id.document_positions_list, 0);
    }

    /** Taps a row of a list and returns the screen it opens. */
    private static Activity open(Activity activity, int list, int row) {
        // rows() is called for its layout pass, so the row child exists before it is clicked.
        rows(activity, list);
        ((RecyclerView) activity.findViewById(list)).getChildAt(row).performClick();
        return follow(activity);
    }

    private static List<String> rows(Activity activity, int list) {
        idle();
        RecyclerView rv = activity.findViewById(list);
        // The list is measured and laid out at 1080 by 20000 pixels so that every adapter item
        // becomes a child view; without this the RecyclerView may hold no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(rv.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> texts) {
        // Hidden views and their children are skipped, as are empty TextViews, so a row holds only
        // the text the user sees.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static boolean complete(Activity positions, int row) {
        rows(positions, R.id.document_positions_list);
        View item = ((RecyclerView) positions.findViewById(R.id.document_positions_list)).getChildAt(row);
        // Complete means the row background is a ColorDrawable of colorPrimaryLite; a null or any
        // other background counts as not complete.
        return item.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) item.getBackground()).getColor() == positions.getColor(R.color.colorPrimaryLite);
    }

    private static String dialogText() {
        List<String> texts = new ArrayList<>();
        // Reads the newest dialog with the same rules as a row, joining its visible texts with " |
        // ".
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    /**
     * Records the text of every snackbar the screen shows from now on. A snackbar queued behind
     * another can be shown and hidden again within one idle, so the views are caught as added.
     */
    private static List<String> snackbars(Activity activity) {
        List<String> seen = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = child.findViewById(com.google.android.material.R.id.snackbar_text);
                if (text != null) seen.add(text.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return seen;
    }

    /** Supply ids of the reservation the stand-in stored for a document position. */
    private List<Integer> reserved(int documentId, int positionId) {
        List<Integer> ids = new ArrayList<>();
        // Collects supply ids in stored order, across all reservations matching both ids.
        for (JsonElement r : stored("reservations"))
            if (r.getAsJsonObject().get("DocumentId").getAsInt() == documentId && r.getAsJsonObject().get("PositionId").getAsInt() == positionId)
                for (JsonElement i : r.getAsJsonObject().getAsJsonArray("Items")) {
                    // Any reservation line with zero quantity fails the test at once.
                    assertTrue("reserved quantity 0", i.getAsJsonObject().get("Quantity").getAsDouble() > 0);
                    ids.add(i.getAsJsonObject().get("SupplyId").getAsInt());
                }
        return ids;
    }

    /** A task on a thread of its own (the machine look-up) posts its result later. */
    private static void pause() {
        // An interrupt during the sleep fails the test instead of being swallowed; the idle then
        // runs what the finished task posted.
        try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        idle();
    }
}
