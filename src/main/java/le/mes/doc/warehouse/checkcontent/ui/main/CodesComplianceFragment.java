/*
 * Runs a scan-driven check of a warehouse document. Decoded scanner text arrives through a
 * broadcast receiver. The first scan while no document is held is parsed as JSON with an id, and
 * that document is fetched from the server. Later scans either confirm quantities on matching
 * positions or, in new-document mode, add positions. The document sits in an activity-scoped view
 * model whose observer rebuilds the list, and the mgSp field is written to SharedPreferences after
 * each change so that onViewCreated can restore it. The static menu and newDocumentMode fields are
 * shared by every instance and decide which menu items show, while keepScanning drops scans while
 * dialogs or error popups are open.
 */
package le.mes.doc.warehouse.checkcontent.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.SerialNumbers;
import le.mes.doc.warehouse.checkcontent.adapter.MzSpListAdapter;
import le.mes.doc.warehouse.checkcontent.entity.Id;
import le.mes.doc.warehouse.checkcontent.entity.MgCodesComp;
import le.mes.doc.warehouse.checkcontent.entity.MgSerial;
import le.mes.doc.warehouse.checkcontent.entity.MgSp;
import le.mes.doc.warehouse.checkcontent.entity.MzSp;
import le.mes.doc.warehouse.checkcontent.entity.TwSp;
import le.mes.sage.api.ApiRequest;
import le.mes.sage.api.entity.Message;
import le.mes.sage.api.entity.NewWarehouseDocument;
import le.mes.sage.api.entity.WarehouseDocument;
import le.mes.sage.api.entity.WarehouseDocumentPosition;

/**
 * Holds scanning, listing, editing and submitting in one fragment. All server calls block the
 * calling thread on AsyncTask.get(), so they run synchronously inside click and broadcast
 * callbacks.
 */
public class CodesComplianceFragment extends Fragment {
    private CodesComplianceViewModel viewModel;
    private View rootView;
    /**
     * Static, so it is shared across instances and recreated activities. It is assigned only in
     * onCreateOptionsMenu, and every visibility helper does nothing while it is still null.
     */
    private static Menu menu;
    /**
     * Static, so the mode outlives the fragment instance for as long as the process lives. When
     * true, scans add positions, list rows open a quantity editor and swiping deletes a row. When
     * false, scans confirm positions and swiping clears the confirmed quantity.
     */
    private static boolean newDocumentMode = false;
    /**
     * Index of the last position matched by a scan. The view-model observer scrolls the list to it
     * after each rebuild.
     */
    private int blinkPosition;
    /**
     * The document that SaveDocument serializes and that the submit paths post. It is set by the
     * first scan, by the new-document button or by LoadDocument, and it stays null until one of
     * those runs.
     */
    private MgSp mgSp;
    private Context context;
    private MzSpListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * While false, incoming scans are dropped entirely, not queued. It is cleared by PopupError
     * and by the quantity dialog, and it is set back when they are dismissed.
     */
    private boolean keepScanning = true;
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    /**
     * Reads the source and data extras under keys held in string resources. When the source extra
     * is absent, the data is read from the legacy data key instead. The result may be null if
     * neither extra is present.
     */
    private String GetDecodedData(Intent initiatingIntent){
        String decodedSource = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data));
        if (decodedSource == null) {
            decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data_legacy));
        }
        return decodedData;
    }
    /**
     * Entry point for every scan. It branches on whether the view model holds a document and, if
     * it does, on newDocumentMode. After the branch it persists the document and refreshes the
     * menu items.
     */
    private final BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if (keepScanning) {
                // Compares against the same resource string that onResume registers in the intent
                // filter, so both must change together.
                if (action.equals(getResources().getString(R.string.activity_intent_filter_action))) {
                    String decodedData = GetDecodedData(intent);
                    Gson gson = new Gson();

                    // With no document yet, the scan is expected to be a JSON object carrying a
                    // document id, not a product barcode. Any exception in this branch, including
                    // non-JSON text, is logged by the catch below and leaves the screen unchanged.
                    if (viewModel.getMgSp().getValue() == null) {
                        try {
                            Id id = gson.fromJson(decodedData, Id.class);
                            mgSp = GetDocumentMg(id.getId());
                            // SetSerialNumbersMenuItem reads from mgSp, so it is called only after
                            // the fetch has assigned the field.
                            SetSerialNumbersMenuItem();

                            // The stored user id is a string. It is applied as the creator only
                            // when present and parsed as a positive number, so "0" or a missing
                            // key leaves the fetched value in place.
                            String userId = LoadFromSharedPreferences(getResources().getString(R.string.user_info_id));
                            if (userId != null) {
                                int createdBy = Integer.parseInt(userId);
                                if (createdBy > 0) {
                                    mgSp.setCreatedBy(createdBy);
                                }
                            }

                            if (mgSp != null) {
                                // A fetched document is checked, not built, so the add item is
                                // hidden and the submit item is hidden until confirmations make it
                                // visible.
                                SetNewDocumentMode(false);
                                onPrepareOptionsMenu(null);
                                setHasOptionsMenu(true);

                                // Swaps the start screen for the list layout. recyclerView must be
                                // looked up again from the new rootView, because the old views
                                // have been removed.
                                SetViewLayout(R.layout.codes_compliance_fragment_list);
                                recyclerView = rootView.findViewById(R.id.positions_list);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
                                recyclerView.addItemDecoration(dividerItemDecoration);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                // Setting the view model fires the observer, which uses
                                // recyclerView, so the layout swap and the layout-manager setup
                                // above must come first.
                                viewModel.setMgSp(mgSp);
                                // Persists at once, so a restart of the fragment restores the
                                // fetched document through LoadDocument.
                                SaveDocument();
                            }
                        }
                        catch (Exception e) {
                            Log.wtf("Broadcast Receiver Exception", ":"+e);
                        }
                    }
                    else {
                        // In new-document mode every scan is a product barcode to add. The
                        // serial-numbers item is refreshed because the expected code count can
                        // change with new positions.
                        if(newDocumentMode) {
                            AddPositionMzSp(decodedData);
                            SaveDocument();
                            SetSerialNumbersMenuItem();
                            SetSubmitMenuItem();
                        }
                        else {
                            // In confirm mode the scan must match an existing position's barcode.
                            // Only the submit item is refreshed, since the confirmed quantity may
                            // have risen.
                            ConfirmPositionMzSp(decodedData);
                            SaveDocument();
                            SetSubmitMenuItem();
                        }
                    }
                }
            }
        }
    };

    /**
     * Static because it runs from newInstance before any instance exists. Entering new mode shows
     * only the add item. Leaving it also hides submit, which SetSubmitMenuItem later shows again
     * when it is due.
     */
    private static void SetNewDocumentMode(boolean mode) {
        newDocumentMode = mode;
        if (menu != null) {
            MenuItem addPositionMenuItem = menu.findItem(R.id.add_position);
            if (addPositionMenuItem != null) {
                addPositionMenuItem.setVisible(newDocumentMode);
            }
            if (! newDocumentMode) {
                MenuItem submitMenuItem = menu.findItem(R.id.submit);
                if(submitMenuItem != null) {
                    submitMenuItem.setVisible(false);
                }
            }
        }
    }
    /**
     * Shows the serial-numbers item only when the document expects more than zero codes. For
     * example, 0 hides it and 2 shows it. mgSp must be non-null.
     */
    private void SetSerialNumbersMenuItem() {
        double iok = mgSp.GetIloscOczekiwanychKodow();

        if (menu != null) {
            MenuItem serialNumbersMenuItem = menu.findItem(R.id.serial_numbers);
            if (serialNumbersMenuItem != null) {
                if (iok > 0) {
                    serialNumbersMenuItem.setVisible(true);
                }
                else {
                    serialNumbersMenuItem.setVisible(false);
                }
            }
        }
    }
    /**
     * Submit shows when at least one quantity is confirmed or the document has quantity-type
     * positions. For example, confirmed 0 with no such positions hides it, and confirmed 1 shows
     * it.
     */
    private void SetSubmitMenuItem() {
        double confirmedQuantity = mgSp.GetIloscPotwierdzonych();

        if (menu != null) {
            MenuItem submitMenuItem = menu.findItem(R.id.submit);
            if (submitMenuItem != null) {
                submitMenuItem.setVisible(confirmedQuantity > 0 || mgSp.HasPozycjeIlosciowe());
            }
        }
    }
    private void ErrorSound() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }
    private void InfoSound() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * Stops scanning and plays the error tone before showing the message. The popup is focusable,
     * so a touch inside it or a dismissal from outside both set keepScanning back to true. When
     * rootView is null, no popup is shown.
     */
    private void PopupError(String popupText) {
        keepScanning = false;
        ErrorSound();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.batch_ack_popup, null);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        if (rootView != null) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            TextView partyAckPopupTextView = popupView.findViewById(R.id.party_ack_popup_text);
            partyAckPopupTextView.setText(popupText);

            // Returning true consumes the touch, so only the dismissal happens and nothing else
            // under the popup reacts.
            popupView.setOnTouchListener((v, event) -> {
                popupWindow.dismiss();
                keepScanning = true;
                return true;
            });
            popupWindow.setOnDismissListener(() -> keepScanning = true);
        }
    }
    /**
     * Same popup layout as PopupError, painted yellow. It neither blocks scanning nor plays a
     * tone, and it has no touch handler, so it closes only by focus-driven dismissal. It needs a
     * non-null rootView.
     */
    private void PopupInfo(String popupText) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.batch_ack_popup, null);
        popupView.setBackgroundColor(Color.YELLOW);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        TextView partyAckPopupTextView = popupView.findViewById(R.id.party_ack_popup_text);
        partyAckPopupTextView.setText(popupText);
    }
    /**
     * Builds the path as the resource path plus "/" and the id, runs the request on the thread
     * pool and blocks until the body returns. Execution or interrupt failures return null. A body
     * that is not JSON for MgSp makes Gson throw to the caller.
     */
    private MgSp GetDocumentMg(int id) {
        String apiPath = getString(R.string.wmsapi_Document_Mg_CodesComp);
        ApiRequest arDocumentMg = new ApiRequest(context, apiPath + "/" + id);

        try {
            String documentMg = arDocumentMg
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();

            Gson gson = new Gson();
            return gson.fromJson(documentMg, MgSp.class);
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Opens a session, stores its key, creates the document on the separate web API from mgSp,
     * copies the server ids back into mgSp and its positions, saves, posts through PostDocumentMg
     * and closes the session. It returns true only when the post succeeded and the close request
     * completed. Some early returns exit before the close request.
     */
    private boolean PostNewDocumentMg() {
        // Only the pattern string is used, to make Gson write dates as, for example,
        // 2000-01-31T08:05:00 without a zone.
        DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Gson gson = new GsonBuilder()
                .setDateFormat(((SimpleDateFormat) iso8601Format).toPattern())
                .create();

        // Open Session:
        String ns_apiPath = getString(R.string.symfonia_webapi_sessions_opennewsession);
        // The device's ANDROID_ID serves as the session's device name in the query string.
        String android_id = Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String ns_apiPathWithDeviceName = ns_apiPath + "?deviceName=" + android_id;
        ApiRequest arOpenSession = new ApiRequest(context, ns_apiPathWithDeviceName, "GET",null, true, true);
        try {
            String result = arOpenSession
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();
            // A successful open returns a bare JSON string, which Gson cannot map onto the Message
            // object. That parse failure is caught and leaves message null, so a non-null Message
            // means the server sent an error object.
            Message message = null;
            try {
                message = gson.fromJson(result, Message.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if(message != null) {
                this.PopupError("Problem z pobraniem danych towaru.\n" + message);
                return false;
            }
            else if (result != null)
                this.SaveToSharedPreferences("symfonia_webapi_session_key", result.replace("\"","").trim());
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        NewWarehouseDocument newWarehouseDocument = new NewWarehouseDocument();
        newWarehouseDocument.ImportFromMgSp(mgSp);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both values come from the default preferences and fall back to an empty string. The
        // series is the type code with an "s" prefix, so "ABC" gives "sABC", and an unset type
        // gives just "s".
        String typDk = sharedPreferences.getString(getResources().getString(R.string.key_wz_default_typdk),"");
        String warehouse = sharedPreferences.getString(getResources().getString(R.string.key_wz_default_warehouse),"");

        newWarehouseDocument.setTypeCode(typDk);
        newWarehouseDocument.setSeries("s" + typDk);
        newWarehouseDocument.setWarehouse(warehouse);

        String newWarehouseDocumentJson = gson.toJson(newWarehouseDocument);
        WarehouseDocument wd = null;

        // Post New Document:
        String ndw_apiPath = getString(R.string.symfonia_webapi_api_warehousedocumentsissue_new);
        ApiRequest arWarehouseDocument = new ApiRequest(context, ndw_apiPath, "POST", newWarehouseDocumentJson, false, true);
        try {
            String result = arWarehouseDocument
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();
            Message message = null;
            try {
                message = gson.fromJson(result, Message.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Only a Message whose text is non-null counts as an error. Otherwise the same body is
            // parsed as the created document. A failed or empty parse returns false.
            if(message != null && message.getMessage() != null) {
                this.MessageBox(String.valueOf(message));
                this.PopupError("Problem z przesłaniem dokumentu.\n" + message);
                return false;
            }
            else {
                try {
                    wd = gson.fromJson(result, WarehouseDocument.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here skips the close-session request further down, so the stored
                // session key is not removed.
                if (wd == null) return false;
            }
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        // Server positions are paired with local positions by index. The counts must match: for
        // example, 3 server positions against 2 local ones aborts before anything is copied.
        WarehouseDocumentPosition[] wdpList = wd.getPositions().toArray(new WarehouseDocumentPosition[0]);
        MzSp[] mzSps = mgSp.getMzSuperNavigations();

        if (wdpList.length != mzSps.length) {
            this.MessageBox("Ilość pozycji dokumentu jest niezgodna z ilością pozycji dokumentu magazynowego.");
            return false;
        }

        // The server's id, issuer, type, number and description replace the local values. The id
        // is now non-zero, so a later submit goes straight to PostDocumentMg.
        mgSp.setId(wd.getId());
        mgSp.setCreatedBy(wd.getIssuerId());
        mgSp.setTypDk(wd.getTypeCode());
        mgSp.setKod(wd.getDocumentNumber());
        mgSp.setOpis(wd.getDescription());
        mgSp.setNazwa(wd.getTypeCode());

        // Only the date part of the issue date is kept, for example 2000-01-31.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String createdDate = df.format(wd.getIssueDate());
        mgSp.setCreatedDate(createdDate);

        // Position i from the response is taken as the server copy of local position i. The
        // description is written to both description fields.
        for (int i = 0; i < wdpList.length; i++) {
            mzSps[i].setId(wdpList[i].getId());
            mzSps[i].setIdMg(wd.getId());
            mzSps[i].setIdtw(wdpList[i].getProductId());
            mzSps[i].setJm(wdpList[i].getUnitOfMeasurement());
            mzSps[i].setJmwp(wdpList[i].getWrittenUnitOfMeasurement());
            mzSps[i].setOpis(wdpList[i].getDescription());
            mzSps[i].setOpisdod(wdpList[i].getDescription());
        }

        mgSp.setMzSuperNavigations(mzSps);
        // Saved before posting, so the server ids survive in SharedPreferences even if the post
        // below fails.
        SaveDocument();
        boolean posted = PostDocumentMg();

        // The session is closed whatever PostDocumentMg returned. If this request fails, the
        // method returns false even when the post succeeded.
        String cs_apiPath = getString(R.string.symfonia_webapi_sessions_closesession);
        ApiRequest arCloseSession = new ApiRequest(context, cs_apiPath, "GET", null, false, true);
        try {
            arCloseSession
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();

            this.RemoveFromSharedPreferences("symfonia_webapi_session_key");
            return posted;
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Posts the whole mgSp as JSON and treats a null parse or an id of 0 as failure. It then posts
     * any serial numbers saved under SerialNumbersFragment's key, each stamped with the returned
     * id. It returns true when no serials are stored, or when the server echoes back a list of the
     * same size. For example, 5 sent and 4 returned gives false.
     */
    private boolean PostDocumentMg() {
        Gson gson = new Gson();
        MgCodesComp mgCodesComp = null;

        String mgSpJson = gson.toJson(mgSp);
        String apiPath = getString(R.string.wmsapi_Document_Mg_CodesComp);
        ApiRequest arDocumentMg = new ApiRequest(context, apiPath, "POST", mgSpJson);

        try {
            String json = arDocumentMg
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();
            mgCodesComp = gson.fromJson(json, MgCodesComp.class);
        }
        catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (mgCodesComp == null || mgCodesComp.getId() == 0) return false;

        // The key is SerialNumbersFragment's simple class name, so renaming that class orphans the
        // stored serials. A missing key yields null JSON, which Gson turns into a null list, and
        // the method returns true.
        String json = LoadFromSharedPreferences(SerialNumbersFragment.class.getSimpleName());
        List<MgSerial> mgSerials = gson.fromJson(json, new TypeToken<List<MgSerial>>(){}.getType());
        if (mgSerials != null) {
            for (int i = 0; i < mgSerials.size(); i++) {
                MgSerial mgSerial = mgSerials.get(i);
                mgSerial.setIdMg(mgCodesComp.getId());
                mgSerials.set(i, mgSerial);
            }
            String mgSerialsJson = gson.toJson(mgSerials);
            String apiPathSerials = getString(R.string.wmsapi_Document_Mg_Serials);
            ApiRequest arDocumentMgSerials = new ApiRequest(context, apiPathSerials, "POST", mgSerialsJson);
            try {
                String postedSerialsJson = arDocumentMgSerials
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        .get();
                List<MgSerial> mgSerialsFromJson = gson.fromJson(postedSerialsJson, new TypeToken<List<MgSerial>>() {}.getType());
                if (mgSerialsFromJson != null && mgSerials.size() == mgSerialsFromJson.size()) {
                    return true;
                }
            }
            catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
    /**
     * Every position with a positive method and an equal barcode is handled, so duplicate barcodes
     * each count, and blinkPosition ends on the last match. Method 1 adds one per scan: for
     * example, 2 of 3 becomes 3 of 3, and the next scan shows the fully-confirmed popup. Method 2
     * asks once and, on save, sets the confirmed quantity to the full quantity. Any other positive
     * method shows an error.
     */
    public void ConfirmPositionMzSp(String barcode){
        boolean isOnTheList = false;

        MgSp mgSp = viewModel.getMgSp().getValue();
        if (mgSp != null) {
            MzSp[] mzSps = mgSp.getMzSuperNavigations();
            if (mzSps != null) {
                for (int i = 0; i < mzSps.length; i++) {
                    MzSp mzSp = mzSps[i];
                    if (mzSp.getMetoda() > 0 && barcode.equals(mzSp.getKodPaskowy())) {
                        isOnTheList = true;
                        blinkPosition = i;
                        if (mzSp.getIloscPotwierdzona() < mzSp.getIlosc()) {
                            if (mzSp.getMetoda() == 1) { // kontrola ilości osobno
                                Log.wtf("mzSp.getMetoda() == 1", "mzSp.getMetoda() == 1");
                                mzSp.setIloscPotwierdzona(mzSp.getIloscPotwierdzona() + 1);
                                mzSps[i] = mzSp;
                            }
                            else if (mzSp.getMetoda() == 2) { // kontrola ilości łącznie
                                Log.wtf("mzSp.getMetoda() == 2","mzSp.getMetoda() == 2");
                                keepScanning = false;
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setMessage("Czy ilość jest zgodna z dokumentem?");
                                // Copies the loop index into a local the lambda can capture,
                                // because the loop variable changes. The dialog callback runs
                                // after this method has already returned.
                                int mzSpIdx = i;
                                alert.setPositiveButton(R.string.save, ((dialog, which) -> {
                                    MessageBox("+" + mzSp.getIlosc());
                                    mzSp.setIloscPotwierdzona(mzSp.getIlosc());
                                    mzSps[mzSpIdx] = mzSp;
                                    mgSp.setMzSuperNavigations(mzSps);
                                    // The dialog has its own update path. It sets the view model,
                                    // re-enables scanning, beeps and saves, because the caller's
                                    // SaveDocument ran before the user answered.
                                    viewModel.setMgSp(mgSp);


                                    keepScanning = true;
                                    InfoSound();

                                    SaveDocument();
                                }));
                                // Cancel changes nothing. Scanning is re-enabled by the dismiss
                                // listener, which runs for either button.
                                alert.setNegativeButton(R.string.cancel, ((dialog, which) -> {

                                }));
                                alert.setOnDismissListener(dialog -> keepScanning = true);
                                alert.show();
                            }
                            else
                                PopupError("Brak metody weryfikacji towaru \"" + mzSp.getKod() + "\".");
                        }
                        else
                            PopupError("Towar \"" + mzSp.getKod() + "\" został potwierdzony w całości.");
                    }
                }
                // Runs whenever any position matched, whichever branch was taken for it, and
                // pushes the array back so the observer redraws the list.
                if (isOnTheList) {
                    mgSp.setMzSuperNavigations(mzSps);
                    viewModel.setMgSp(mgSp);
                    InfoSound();
                }
                else
                    PopupError("Towar \"" + barcode + "\"jest nieaktywny, lub nie występuje na liście pozycji dokumentu.");
            }
        } else {
            PopupError("Nie odnaleziono kartoteki o wskazanym kodzie kreskowym: \"" + barcode + "\"");
        }
    }
    /**
     * Looks up a product by barcode. The barcode is URL-encoded with spaces as %20 instead of +,
     * so "A B/1" becomes "A%20B%2F1" before being appended to the path. UTF-8 is always available,
     * so the wrapping RuntimeException is not expected to be thrown. Request failures return null.
     */
    private TwSp GetProductByBarcode(String barcode){
        String apiPath = getString(R.string.wmsapi_Product_By_Barcode);
        String encodedBarcode;
        try {
            encodedBarcode = URLEncoder.encode(barcode, StandardCharsets.UTF_8.toString()).replace("+", "%20");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        ApiRequest arProductByBarcode = new ApiRequest(context, apiPath + "/" + encodedBarcode);

        try {
            String productByBarcode = arProductByBarcode
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .get();

            Gson gson = new Gson();
            return gson.fromJson(productByBarcode, TwSp.class);
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Requires the server to know the barcode first, otherwise it shows an error. Matching
     * positions get both the confirmed and the expected quantity raised by one, so 2/2 becomes
     * 3/3. With no match, a position with id 0 and quantity 1/1 is appended. It stores the
     * product's barcode from the server, which later scans are matched against.
     */
    public void AddPositionMzSp(String barcode){
        TwSp productByBarcode = GetProductByBarcode(barcode);
        if(productByBarcode != null) {
            boolean isOnTheList = false;

            MgSp mgSp = viewModel.getMgSp().getValue();
            if (mgSp != null) {
                MzSp[] mzSps = mgSp.getMzSuperNavigations();
                if (mzSps != null) {
                    for (int i = 0; i < mzSps.length; i++) {
                        MzSp mzSp = mzSps[i];
                        if (mzSp.getMetoda() > 0 && barcode.equals(mzSp.getKodPaskowy())) {
                            isOnTheList = true;
                            blinkPosition = i;

                            mzSps[i].setIloscPotwierdzona(mzSp.getIloscPotwierdzona() + 1);
                            mzSps[i].setIlosc(mzSp.getIlosc() + 1);
                        }
                    }
                    if (isOnTheList) {
                        mgSp.setMzSuperNavigations(mzSps);
                        viewModel.setMgSp(mgSp);
                        InfoSound();
                    }
                    else
                    {
                        // Arrays.asList is fixed-size, so it is copied into an ArrayList before
                        // appending. The result is converted back to an array for the document.
                        List<MzSp> mzSpList = new ArrayList<>(Arrays.asList(mzSps));
                        MzSp mzSp = new MzSp();
                        mzSp.setId(0);
                        mzSp.setKod(productByBarcode.getKod());
                        mzSp.setOpis(productByBarcode.getNazwa());
                        mzSp.setKodPaskowy(productByBarcode.getKodPaskowy());
                        mzSp.setMetoda(productByBarcode.getMetoda());
                        mzSp.setMetodaOpis(productByBarcode.getMetodaOpis());
                        mzSp.setPrefix(productByBarcode.getPrefix());
                        mzSp.setJm("");
                        mzSp.setIloscPotwierdzona(1);
                        mzSp.setIlosc(1);
                        mzSpList.add(mzSp);

                        mgSp.setMzSuperNavigations(mzSpList.toArray(new MzSp[0]));
                        viewModel.setMgSp(mgSp);
                    }
                }
            }
        }
        else {
            PopupError("Nie odnaleziono kartoteki o wskazanym kodzie kreskowym: \"" + barcode + "\"");
        }
    }
    /**
     * Assigns a barcode to the product behind the position at the given index. It refuses when the
     * product already has a non-empty barcode. Otherwise it sends a PUT with the barcode in the
     * path and returns true only when the returned product carries the same barcode, ignoring
     * case. Every failure shows an error popup and returns false.
     */
    public boolean setBarcodeById(int position, String barcode) {
        MzSp mzSp = viewModel.getMzByIndex(position);
        if(mzSp != null) {
            String apiPath = getString(R.string.wmsapi_Product_By_Id);
            ApiRequest arTwSp = new ApiRequest(context, apiPath + "/" + mzSp.getIdtw());

            try {
                String twSpJson = arTwSp
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        .get();

                Gson gson = new Gson();
                TwSp twSp = gson.fromJson(twSpJson, TwSp.class);

                // An empty or null barcode on the server record is the only case in which a new
                // code may be written.
                if (twSp.getKodPaskowy() != null && !twSp.getKodPaskowy().equalsIgnoreCase("")) {
                    this.PopupError("Towar posiada kod w module Handel.");
                }
                else {
                    apiPath = getString(R.string.wmsapi_Product_Barcode_By_Id);
                    arTwSp = new ApiRequest(context, apiPath + "/" + mzSp.getIdtw() + "/" + barcode, "PUT", null);
                    try {
                        twSpJson = arTwSp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                        twSp = gson.fromJson(twSpJson, TwSp.class);
                        if (twSp != null && twSp.getKodPaskowy().equalsIgnoreCase(barcode)) {
                            return true;
                        }
                        else
                            this.PopupError("Zapis kodu w kartotece nie powiódł się.");
                    }
                    catch (ExecutionException | InterruptedException e) {
                        this.PopupError("Nie potwierdzono zmiany kodu w module Handel.");
                        e.printStackTrace();
                    }
                }
            }
            catch (ExecutionException | InterruptedException e) {
                this.PopupError("Problem z pobraniem danych towaru.");
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * A short toast on the captured context, used for quick notices alongside the popups.
     */
    public void MessageBox(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // Construction
    private void SetViewLayout(int id)
    {
        // Inflates the layout with no parent and replaces every child of the fragment's root view
        // with it. It needs getView() to be non-null, so it only works after onCreateView has
        // returned. Views found before the call are detached afterwards.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            rootView = inflater.inflate(id, null);
            ViewGroup viewGroup = (ViewGroup) getView();
            viewGroup.removeAllViews();
            viewGroup.addView(rootView);
        }
    }
    /**
     * Reapplies the static mode to the static menu before an instance exists, so a menu left from
     * an earlier instance matches the current mode.
     */
    public static CodesComplianceFragment newInstance() {
        SetNewDocumentMode(newDocumentMode);
        return new CodesComplianceFragment();
    }
    /**
     * Captures the context used by the popups, dialogs and preference helpers, and declares that
     * this fragment adds menu items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        setHasOptionsMenu(true);
    }
    /**
     * Registers the scan receiver on every resume. onPause unregisters it, so scans reach the
     * fragment only while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        context = getContext();
        IntentFilter zebraFilter = new IntentFilter();
        zebraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        zebraFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        requireActivity().registerReceiver(zebraBroadcastReceiver, zebraFilter);
    }
    /**
     * Inflates the start screen with its new-document button. A click always switches to
     * new-document mode. It builds an empty document and the list screen only when the view model
     * holds none, otherwise it only toggles the mode.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.codes_compliance_fragment, container, false);

        Button newDocumentBtn = view.findViewById(R.id.insert_new_document);
        newDocumentBtn.setBackgroundColor(context.getColor(R.color.colorPrimary));
        if (newDocumentBtn != null) {
            newDocumentBtn.setOnClickListener(v -> {
                SetNewDocumentMode(true);

                if (viewModel.getMgSp().getValue() == null) {
                    mgSp = new MgSp();

                    // Same creator rule as the scan path: applied only when the stored id parses
                    // to a positive number.
                    String userId = LoadFromSharedPreferences(getResources().getString(R.string.user_info_id));
                    if (userId != null) {
                        int createdBy = Integer.parseInt(userId);
                        if (createdBy > 0) {
                            mgSp.setCreatedBy(createdBy);
                        }
                    }
                    if (mgSp != null) {
                        SetViewLayout(R.layout.codes_compliance_fragment_list);
                        recyclerView = rootView.findViewById(R.id.positions_list);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
                        recyclerView.addItemDecoration(dividerItemDecoration);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        viewModel.setMgSp(mgSp);
                        SaveDocument();
                    }
                }
            });
        }
        return view;
    }
    /**
     * Obtains the view model from the activity, so it outlives this fragment instance. It
     * registers the observer that rebuilds the list on every document change, then restores any
     * saved document.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(CodesComplianceViewModel.class);
        viewModel.getMgSp().observe(getViewLifecycleOwner(), mgSp -> {
            // load list
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(mgSp.getKod());
            // A new adapter is built on each emission from the current position array. Row clicks
            // are wired only in new-document mode, so in confirm mode the rows cannot be edited.
            adapter = new MzSpListAdapter(getContext(), Arrays.asList(mgSp.getMzSuperNavigations()), 0);
            if (newDocumentMode) {
                MzSpListAdapter.OnItemClickListener onItemClickListener = (position) ->
                {
                    if (mgSp != null) {
                        MzSp[] mzSps = mgSp.getMzSuperNavigations();
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.quantity);

                        final EditText input = new EditText(context);
                        alert.setView(input);
                        // The dialog is prefilled with the current quantity and accepts decimals.
                        input.setText(String.valueOf(mzSps[position].getIlosc()));
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Empty input is ignored. Otherwise the typed value replaces both
                                // the confirmed and the expected quantity, so "2.5" gives 2.5/2.5.
                                if (input.getText().toString().length() > 0) {
                                    double amount = Double.valueOf(input.getText().toString());
                                    mzSps[position].setIloscPotwierdzona(amount);
                                    mzSps[position].setIlosc(amount);
                                    mgSp.setMzSuperNavigations(mzSps);
                                    viewModel.setMgSp(mgSp);
                                    SaveDocument();
                                }
                            }
                        });
                        alert.show();
                    }
                };
                adapter.setItemOnClickListener(onItemClickListener);
            }
            // Needs recyclerView to be assigned already. Callers that set a first document swap in
            // the list layout before calling setMgSp.
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(blinkPosition);

            // A fresh helper is created and attached on every emission. It allows only right
            // swipes and disables drag moves.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                    return false;
                }
                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    if (direction == ItemTouchHelper.RIGHT) {
                        int position = viewHolder.getAdapterPosition();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle(R.string.delete_position)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // In new-document mode a confirmed swipe deletes the
                                        // position. Otherwise it only clears that position's
                                        // confirmed quantity, and the submit item is refreshed to
                                        // match.
                                        if (newDocumentMode) {
                                            viewModel.deleteMzPosition(position);
                                            SetSerialNumbersMenuItem();
                                        }
                                        else {
                                            viewModel.clearMzAckQty(position);
                                            SetSubmitMenuItem();
                                        }
                                        if (adapter != null) {
                                            // A swiped row stays slid off screen until its item is
                                            // redrawn, so both answers notify the adapter for that
                                            // position.
                                            adapter.notifyItemChanged(position);
                                        }
                                        SaveDocument();
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                        builder.create();
                        builder.show();
                    }
                }
            });
            itemTouchHelper.attachToRecyclerView(recyclerView);
        });
        // Restores the document saved by SaveDocument. An id of 0 means it was never created on
        // the server, so new-document mode resumes.
        MgSp savedMgSp = LoadDocument();
        if(savedMgSp != null) {
            mgSp = savedMgSp;
            if (mgSp.getId() == 0) {
                SetNewDocumentMode(true);
            }
            else {
                SetNewDocumentMode(false);
            }

            SetViewLayout(R.layout.codes_compliance_fragment_list);
            recyclerView = rootView.findViewById(R.id.positions_list);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);

            // This path parses the stored user id with no null check, so it requires a user id to
            // be stored. The result always overwrites the creator.
            int userInfoId = Integer.parseInt(LoadFromSharedPreferences(getResources().getString(R.string.user_info_id)));
            mgSp.setCreatedBy(userInfoId);

            setHasOptionsMenu(true);
            viewModel.setMgSp(mgSp);
        }
        // Runs even when nothing was restored. With mgSp null, Gson writes the text "null", which
        // LoadDocument later reads back as null.
        SaveDocument();
    }

    /**
     * Unregisters the receiver registered in onResume. If the activity is gone or the receiver is
     * not registered, the exception is logged and ignored.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        }
        catch (Exception e) {
            Log.wtf("Broadcast Receiver Exception: onPause", ":"+e.toString());
        }
    }
    /**
     * A second unregister after onPause throws IllegalArgumentException, which this catch logs and
     * ignores.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        }
        catch (Exception e) {
            Log.wtf("Broadcast Receiver Exception: onDestroy", ":"+e.toString());
        }
    }

    /**
     * Keeps the menu in the static field that the visibility helpers use, and syncs the items when
     * a document is already held.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CodesComplianceFragment.menu = menu;

        if (mgSp != null) {
            SetSerialNumbersMenuItem();
            SetSubmitMenuItem();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Handles the submit, serial-numbers and clean items. Submit and clean ask for confirmation
     * first. On success or clean, the stored document and serials are removed, the view model is
     * cleared and the activity is recreated.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.submit) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage("Czy zapisać dane?");
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only a new-mode document still at id 0 goes through the session flow. Any
                    // other document, including a new one already created on the server, is posted
                    // directly.
                    if(newDocumentMode && mgSp.getId() == 0) {
                        if (PostNewDocumentMg()) {
                            PopupInfo("Dokument został przesłany poprawnie.");
                            SetNewDocumentMode(false);
                            RemoveDocument();
                            viewModel.Clear();
                            getActivity().recreate();
                        }
                        else
                            PopupError("Wystąpił problem z przesłaniem dokumentu.");

                    }
                    else {
                        if (PostDocumentMg()) {
                            PopupInfo("Dokument został przesłany poprawnie.");
                            SetNewDocumentMode(false);
                            RemoveDocument();
                            viewModel.Clear();
                            getActivity().recreate();
                        }
                        else
                            PopupError("Wystąpił problem z przesłaniem dokumentu.");
                    }
                }
            });

            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
            return true;
        }
        else if (id == R.id.serial_numbers) {
            // Passes the expected code count as the "iok" extra to the SerialNumbers activity. The
            // flag is needed to start an activity from a non-activity context.
            Intent intent = new Intent(context, SerialNumbers.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            double iok = mgSp.GetIloscOczekiwanychKodow();
            intent.putExtra("iok", iok);
            context.startActivity(intent);
            // Calls onDestroy directly, which unregisters the scan receiver while the other
            // activity is in front.
            onDestroy();
            return true;
        }
        else if (id == R.id.clean) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage("Zeskanowane dane zostaną usunięte. Czy kontynuować?");
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SetNewDocumentMode(false);
                    RemoveDocument();
                    viewModel.Clear();
                    getActivity().recreate();
                }
            });

            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the document saved under this class's simple name. A missing key or the text "null"
     * both give null.
     */
    public MgSp LoadDocument() {
        String json = LoadFromSharedPreferences(CodesComplianceFragment.class.getSimpleName());
        Gson gson = new Gson();

        return gson.fromJson(json, MgSp.class);
    }
    /**
     * Every key lives in a private preferences file named after the app_name string. A missing key
     * returns null.
     */
    public String LoadFromSharedPreferences(String sKey){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPref.getString(sKey, null);
    }
    /**
     * The key is this class's simple name, so renaming the class orphans any saved document. The
     * field mgSp is written as it is now, even when it is null.
     */
    private void SaveDocument(){
        String key = String.format("%s", CodesComplianceFragment.class.getSimpleName());
        Gson gson = new Gson();
        String json = gson.toJson(mgSp);

        SaveToSharedPreferences(key, json);
    }
    /**
     * apply() writes asynchronously, so a read right afterwards in the same process still sees the
     * new value.
     */
    public void SaveToSharedPreferences(String sKey, String sValue){
        SharedPreferences sharedPref = this.context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        editor.apply();
    }
    /**
     * Clears both the saved document and the serial numbers stored under SerialNumbersFragment's
     * key, so the next document cannot pick up old serials in PostDocumentMg.
     */
    private void RemoveDocument() {
        String keyCC = String.format("%s", CodesComplianceFragment.class.getSimpleName());
        RemoveFromSharedPreferences(keyCC);
        String keySN = String.format("%s", SerialNumbersFragment.class.getSimpleName());
        RemoveFromSharedPreferences(keySN);
    }
    public void RemoveFromSharedPreferences(String sKey){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(sKey);
        editor.apply();
    }
}
