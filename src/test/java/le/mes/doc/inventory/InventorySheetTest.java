/*
 * Robolectric tests start the inventory sheet screens directly with Intents. They feed codes as
 * the scanner does: key by key into the barcode field, ending with ENTER. Results are read from
 * the screen text, toasts and the sheet items held in the test server's state. The cases cover
 * opening a sheet from the list, quantities added per carton, the older sheet screen in the
 * deprecated package, refusals, and a product whose pallet converter is 0.
 */
package le.mes.doc.inventory;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import le.mes.JobBase;
import le.mes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 12: the inventory sheet screens that nothing opens, started by explicit Intents. */
public class InventorySheetTest extends JobBase {

    @Test
    public void sheetListOpensSheetAndScanAddsPosition() {
        stored("inventorySheets").add(JsonParser.parseString(          // a sheet without a date is left out
                "{\"Id\": 2, \"Flag\": 0, \"Typ\": 0, \"Wlasciwosci\": 0, \"Nazwa\": \"Bez daty\", \"Magazyn\": 1, \"Wystawil\": 1}"));
        // The list must still load and show the dated sheet from the demo data after the extra
        // sheet was added.
        InventorySheetList list = start(InventorySheetList.class, new Intent());
        assertTrue(screen(list).contains("Inwentaryzacja MAGAZYN 2024"));
        ListView sheets = list.findViewById(R.id.inventorysheet_listview);
        // Clicking the first row starts the sheet screen, which follow launches; it lists P001
        // from the sheet's stored items.
        sheets.getChildAt(0).performClick();
        Activity sheet = follow(list);
        assertTrue(sheet instanceof InventorySheet);
        assertTrue(screen(sheet).contains("P001"));

        scanInto(sheet, "999999.9");                  // unknown carton
        // For an unknown carton the toast holds the code, a dash and a zero on separate lines.
        assertEquals("999999.9\n-\n0", toast());
        scanInto(sheet, "222333.1");                  // carton of P002: + one pallet (100)
        assertTrue(screen(sheet).contains("P002"));
        // The new item belongs to sheet 1 through Idil and holds 100 in Iloscma, the one-pallet
        // quantity.
        JsonObject item = storedItem(2);
        assertEquals(1, item.get("Idil").getAsInt());
        assertEquals(100, item.get("Iloscma").getAsDouble(), 0);
    }

    /** Issue 15: a position still without its id looks up its own product, not the one just scanned. */
    @Test
    public void scansKeepEachProductsOwnSheetItem() {
        // The sheet id travels as the string extra "1".
        Activity sheet = start(InventorySheet.class, new Intent().putExtra("id", "1"));
        scanInto(sheet, "222333.1");                  // P002, new on the sheet
        scanInto(sheet, "123456.1");                  // P001, counted already
        scanInto(sheet, "222333.1");
        // Three scans of two products give two items: P001's ends at 72, and P002's at 200, two
        // pallets of 100. This shows the third scan went to P002's own item.
        assertEquals(2, stored("inventorySheetItems").size());
        assertEquals(72, storedItem(1).get("Iloscma").getAsDouble(), 0);
        assertEquals(200, storedItem(2).get("Iloscma").getAsDouble(), 0);
    }

    @Test
    public void deprecatedSheetLoadsAndScans() {
        // The deprecated InventorySheet runs the same sequence and must load P001, add 100 for
        // P002 and keep the items apart.
        Activity sheet = start(le.mes.doc._inventory_deprecated.InventorySheet.class, new Intent().putExtra("id", "1"));
        assertTrue(screen(sheet).contains("P001"));
        scanInto(sheet, "222333.1");
        assertTrue(screen(sheet).contains("P002"));
        assertEquals(100, storedItem(2).get("Iloscma").getAsDouble(), 0);
        scanInto(sheet, "123456.1");                  // issue 15: P001, then P002 again
        scanInto(sheet, "222333.1");
        assertEquals(2, stored("inventorySheetItems").size());
        assertEquals(72, storedItem(1).get("Iloscma").getAsDouble(), 0);
    }

    /** A sheet list or a sheet item that the service refused is told. */
    @Test
    public void refusalsAreShown() {
        // Under /brak the sheet list is refused, and the screen reports it by toast.
        setting("service_address", server.getBaseUrl() + "/brak");
        start(InventorySheetList.class, new Intent());
        assertEquals("Brak arkuszy inwentaryzacyjnych.", toast());
        // The address is restored, so only the item for sheet 9, which does not exist, fails.
        setting("service_address", server.getBaseUrl());
        Activity sheet = start(InventorySheet.class, new Intent().putExtra("id", "9"));   // no such sheet
        scanInto(sheet, "222333.1");
        assertEquals("Tworzenie dokumentu zakończyło się niepowodzeniem.", toast());
    }

    /** Both sheet screens: a product without pallets counts none, an emptied quantity keeps the batch. */
    @Test
    public void productWithoutPalletsAndEmptiedQuantity() {
        // The state is changed while holding its monitor, as storedItem does when reading. Product
        // index 2 gets unitConverter2 0, and an item of 18 for product 3 is added.
        synchronized (server.getState()) {
            stored("products").get(2).getAsJsonObject().addProperty("unitConverter2", 0);
            stored("inventorySheetItems").add(JsonParser.parseString("{\"Id\": 2, \"Idil\": 1, \"Idtw\": 3, \"Iloscma\": 18}"));
        }
        // Each of the two screen classes is started fresh and checked the same way.
        for (Class<? extends Activity> screen : Arrays.asList(InventorySheet.class, le.mes.doc._inventory_deprecated.InventorySheet.class)) {
            Activity sheet = start(screen, new Intent().putExtra("id", "1"));
            ExpandableListView rows = sheet.findViewById(R.id.inventory_sheet_pos_list);
            // Groups are expanded so their batch child rows exist as views.
            for (int i = 0; i < rows.getExpandableListAdapter().getGroupCount(); i++) rows.expandGroup(i);
            assertTrue(shown(sheet), shown(sheet).contains("\n0 p, 3 k"));   // not 2147483647 pallets

            // The loop finds the child row whose batch_name shows P003. It is clicked through the
            // list so its edit dialog opens.
            View batch = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.batch_name);
                if (name != null && name.getText().toString().equals("P003")) batch = rows.getChildAt(i);
            }
            rows.performItemClick(batch, rows.getPositionForView(batch), 0);
            // The field is emptied and confirmed; the batch must still show 18 and the summary
            // stay at 0 p.
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("");
            answer(AlertDialog.BUTTON_POSITIVE);
            assertTrue(shown(sheet).contains("\n18\n") && shown(sheet).contains("\n0 p, 3 k"));
        }
    }

    /** The scanner types into the code field key by key and ends with ENTER. */
    private static void scanInto(Activity sheet, String code) {
        // Each character becomes the virtual keyboard's key events, dispatched one at a time with
        // the looper idled between them.
        EditText field = sheet.findViewById(R.id.sheet_barcode);
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())) {
            field.dispatchKeyEvent(key);
            idle();
        }
        // ENTER down ends the code, as the scanner does.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** The sheet item of the product as the stand-in stored it. */
    private JsonObject storedItem(int idtw) {
        // The state is read under its monitor, and the first item whose Idtw matches is returned;
        // no match fails the test.
        synchronized (server.getState()) {
            for (int j = 0; j < stored("inventorySheetItems").size(); j++) {
                JsonObject item = stored("inventorySheetItems").get(j).getAsJsonObject();
                if (item.get("Idtw").getAsInt() == idtw) return item;
            }
        }
        throw new AssertionError("no sheet item of product " + idtw);
    }
}
