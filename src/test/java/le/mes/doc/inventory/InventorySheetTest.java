package le.mes.doc.inventory;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import le.mes.JobBase;
import le.mes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 12: the inventory sheet screens that nothing opens, started by explicit Intents. */
public class InventorySheetTest extends JobBase {

    @Test
    public void sheetListOpensSheetAndScanAddsPosition() {
        InventorySheetList list = start(InventorySheetList.class, new Intent());
        assertTrue(screen(list).contains("Inwentaryzacja MAGAZYN 2024"));
        ListView sheets = list.findViewById(R.id.inventorysheet_listview);
        sheets.getChildAt(0).performClick();
        Activity sheet = follow(list);
        assertTrue(sheet instanceof InventorySheet);
        assertTrue(screen(sheet).contains("P001"));

        scanInto(sheet, "999999.9");                  // unknown carton
        assertEquals("999999.9\n-\n0", toast());
        scanInto(sheet, "222333.1");                  // carton of P002: + one pallet (100)
        assertTrue(screen(sheet).contains("P002"));
        JsonObject item = storedItem(2);
        assertEquals(1, item.get("Idil").getAsInt());
        assertEquals(100, item.get("Iloscma").getAsDouble(), 0);
    }

    /** Issue 15: a position still without its id looks up its own product, not the one just scanned. */
    @Test
    public void scansKeepEachProductsOwnSheetItem() {
        Activity sheet = start(InventorySheet.class, new Intent().putExtra("id", "1"));
        scanInto(sheet, "222333.1");                  // P002, new on the sheet
        scanInto(sheet, "123456.1");                  // P001, counted already
        scanInto(sheet, "222333.1");
        assertEquals(2, stored("inventorySheetItems").size());
        assertEquals(72, storedItem(1).get("Iloscma").getAsDouble(), 0);
        assertEquals(200, storedItem(2).get("Iloscma").getAsDouble(), 0);
    }

    @Test
    public void deprecatedSheetLoadsAndScans() {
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

    /** The scanner types into the code field and ends with ENTER. */
    private static void scanInto(Activity sheet, String code) {
        EditText field = sheet.findViewById(R.id.sheet_barcode);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** The sheet item of the product as the stand-in stored it. */
    private JsonObject storedItem(int idtw) {
        synchronized (server.getState()) {
            for (int j = 0; j < stored("inventorySheetItems").size(); j++) {
                JsonObject item = stored("inventorySheetItems").get(j).getAsJsonObject();
                if (item.get("Idtw").getAsInt() == idtw) return item;
            }
        }
        throw new AssertionError("no sheet item of product " + idtw);
    }
}
