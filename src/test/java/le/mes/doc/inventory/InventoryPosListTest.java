/*
 * Robolectric tests drive the quantitative inventory screen as a worker granted every module does,
 * sending scans through the broadcast helper. They check the shown texts, list rows, dialogs and
 * the documents the test server stored. One long test follows a list through counting, highlight,
 * edit, swipe delete, leaving and returning, submit and clean. The others cover a JSON label, a
 * trailing line break and a submit the server refuses.
 */
package le.mes.doc.inventory;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import le.mes.JobBase;
import le.mes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: quantitative inventory (InventoryPosList) and the mends of its fragment. */
public class InventoryPosListTest extends JobBase {

    @Test
    public void countEditDeleteSubmitClean() {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scan("5901234123457");                        // barcode of P001
        scan("5901234123457");                        // listed: +1
        assertTrue(shown(screen).contains("Płyta gipsowa 12,5 mm\n2 szt"));
        scan("222333.1");                             // carton of P002, alone on its pallet: 1 * 10
        RecyclerView list = screen.findViewById(R.id.positions_list);
        RecyclerView.ViewHolder added = list.findViewHolderForAdapterPosition(1);
        assertNotNull(added.itemView.getBackground());   // the new row is highlighted
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(added, 0);   // its view recycled for P001
        // Rebinding the highlighted holder for another position drops the highlight, so a recycled
        // view does not carry it to the wrong row.
        assertNull(added.itemView.getBackground());
        scan("123456.1");                             // carton of P001 on a pallet of 4: +4 * 12
        scan("nieznany");
        String s = shown(screen);
        // P001 reaches 2 + 4 * 12 = 50 szt and P002 shows 10 op; the unknown code gives its
        // notice. The screen text is the failure message, so a miss shows everything.
        assertTrue(s, s.contains("50 szt") && s.contains("10 op") && s.contains("Nie rozpoznano kodu"));

        row(screen, 1).performClick();                // set P002 to 7,5 (decimal comma)
        // The dialog's custom frame holds the quantity field as its first child; the text is set
        // there before the positive button confirms it.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("7,5");
        answer(AlertDialog.BUTTON_POSITIVE);
        // The comma input comes back shown with a point, 7.5 op, on P002's row.
        assertTrue(shown(screen).contains("7.5 op"));

        swipe(screen.findViewById(R.id.positions_list), 0, ItemTouchHelper.RIGHT);   // delete P001
        // The swipe only asks; the row goes only after the positive answer.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown(screen).contains("Płyta"));

        screen.onBackPressed();                       // the list is kept for the next visit
        // follow launches the menu that the back press started, so the list seen next comes from a
        // fresh screen instance.
        Activity menu = follow(screen);
        menu.findViewById(R.id.go_to_inventory_button).performClick();
        screen = follow(menu);
        assertTrue(shown(screen).contains("7.5 op"));

        // The submit finishes the screen and shows the success popup.
        shadowOf(screen).clickMenuItem(R.id.submit);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("SUKCES", popup());
        // The first stored document carries the login user, the default warehouse setting and
        // product 2 with the edited 7.5.
        JsonObject il = stored("ilDocuments").get(0).getAsJsonObject();
        assertEquals("jan", il.get("Wystawil").getAsString());
        assertEquals("MAGAZYN", il.get("Magazyn").getAsString());
        JsonObject item = il.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, item.get("Idtw").getAsInt());
        assertEquals(7.5, item.get("Iloscma").getAsDouble(), 0);

        screen = openModule(R.id.go_to_inventory_button);   // submitted, still listed until cleaned
        assertTrue(shown(screen).contains("7.5 op"));
        // Clean asks first; the row disappears only after the positive answer.
        shadowOf(screen).clickMenuItem(R.id.clean);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown(screen).contains("7.5 op"));
    }

    @Test
    public void labelJsonIsParsed() {
        Activity screen = openModule(R.id.go_to_inventory_button);
        // The whole JSON text is one scan; the row named for P003 shows it was read as a label.
        scan("{\"itemref\": \"P003\", \"orderno\": \"777001\", \"batch\": \"B 1\"}");
        assertTrue(shown(screen).contains("Klej montażowy 300 ml\n6 szt"));
    }

    @Test
    public void scanEndingInNewlineIsLookedUpWithoutIt() {
        Activity screen = openModule(R.id.go_to_inventory_button);
        // The trailing CR LF is dropped before lookup, so the row shows one unit of P001 instead
        // of an unknown code.
        scan("5901234123457\r\n");
        assertTrue(shown(screen).contains("Płyta gipsowa 12,5 mm\n1 szt"));
    }

    @Test
    public void refusedSubmitKeepsRowsAndScanning() {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scan("5901234123457");
        // Under the /brak path the server refuses the submit.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("service_address", server.getBaseUrl() + "/brak").commit();
        shadowOf(screen).clickMenuItem(R.id.submit);
        idle();
        // A refused submit leaves the screen open and stores no document.
        assertFalse(screen.isFinishing());
        assertEquals(0, stored("ilDocuments").size());
        // Scanning still works afterwards and adds to the kept row, 1 + 1 = 2 szt.
        scan("5901234123457");
        assertTrue(shown(screen).contains("5901234123457\nPłyta gipsowa 12,5 mm\n2 szt"));
    }

    /**
     * Item view of the row at adapter position i; the row must already be bound.
     */
    private static View row(Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.positions_list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
