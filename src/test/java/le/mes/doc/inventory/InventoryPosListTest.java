package le.mes.doc.inventory;

import android.app.Activity;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import le.mes.JobBase;
import le.mes.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: quantitative inventory (InventoryPosList) and the mends of its fragment. */
public class InventoryPosListTest extends JobBase {

    @Test
    public void countEditDeleteSubmitClean() throws Exception {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scanAndWait("5901234123457");                 // barcode of P001
        scan("5901234123457");                        // listed: +1
        assertTrue(shown(screen).contains("Płyta gipsowa 12,5 mm\n2 szt"));
        scanAndWait("222333.1");                      // carton of P002, alone on its pallet: 1 * 10
        scanAndWait("123456.1");                      // carton of P001 on a pallet of 4: +4 * 12
        scanAndWait("nieznany");
        String s = shown(screen);
        assertTrue(s, s.contains("50 szt") && s.contains("10 op") && s.contains("Nie rozpoznano kodu"));

        row(screen, 1).performClick();                // set P002 to 7
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("7");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(screen).contains("7 op"));

        swipe(screen, 0);                             // delete P001
        assertFalse(shown(screen).contains("Płyta"));

        screen.onBackPressed();                       // the list is kept for the next visit
        Activity menu = follow(screen);
        menu.findViewById(R.id.go_to_inventory_button).performClick();
        screen = follow(menu);
        assertTrue(shown(screen).contains("7 op"));

        shadowOf(screen).clickMenuItem(R.id.submit);
        waitTasks();
        assertTrue(screen.isFinishing());
        assertEquals("SUKCES", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.party_ack_popup_text)).getText().toString());
        JsonObject il = stored("ilDocuments").get(0).getAsJsonObject();
        assertEquals("jan", il.get("Wystawil").getAsString());
        assertEquals("MAGAZYN", il.get("Magazyn").getAsString());
        JsonObject item = il.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, item.get("Idtw").getAsInt());
        assertEquals(7, item.get("Iloscma").getAsDouble(), 0);

        screen = openModule(R.id.go_to_inventory_button);   // submitted, still listed until cleaned
        assertTrue(shown(screen).contains("7 op"));
        shadowOf(screen).clickMenuItem(R.id.clean);
        yes();
        assertFalse(shown(screen).contains("7 op"));
    }

    @Test
    public void labelJsonIsParsed() throws Exception {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scanAndWait("{\"itemref\": \"P003\", \"orderno\": \"777001\", \"batch\": \"B 1\"}");
        assertTrue(shown(screen).contains("Klej montażowy 300 ml\n6 szt"));
    }

    @Test
    public void scanEndingInNewlineIsLookedUpWithoutIt() throws Exception {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scanAndWait("5901234123457\r\n");
        assertTrue(shown(screen).contains("Płyta gipsowa 12,5 mm\n1 szt"));
    }

    @Test
    public void refusedSubmitKeepsRowsAndScanning() throws Exception {
        Activity screen = openModule(R.id.go_to_inventory_button);
        scanAndWait("5901234123457");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("service_address", server.getBaseUrl() + "/brak").commit();
        shadowOf(screen).clickMenuItem(R.id.submit);
        waitTasks();
        assertFalse(screen.isFinishing());
        assertEquals(0, stored("ilDocuments").size());
        scan("5901234123457");
        assertTrue(shown(screen).contains("5901234123457\nPłyta gipsowa 12,5 mm\n2 szt"));
    }

    /** The texts on the screen, without the view types. */
    private static String shown(Activity screen) {
        return screen(screen).replaceAll("\\[\\w+\\] ", "");
    }

    /** Sends a scan and waits until the lookup it started has shown its result. */
    private void scanAndWait(String code) throws InterruptedException {
        scan(code);
        waitTasks();
    }

    /** The lookup and the submit run one after another on AsyncTask's serial executor. */
    private static void waitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    private static View row(Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.positions_list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void swipe(Activity screen, int i) throws Exception {
        RecyclerView list = screen.findViewById(R.id.positions_list);
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(1);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(i), ItemTouchHelper.RIGHT);
        yes();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
