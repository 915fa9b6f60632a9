/*
 * Lets an operator scan a delivery code, look up its product and stored location through blocking
 * API calls, and assign a new location by picking it segment by segment. Scan intents reach the
 * broadcast receiver registered in onResume, which fills the product and location labels. When the
 * server has no location, the receiver either opens the segment picker or offers the location
 * remembered for the code's first six characters. The keepScanning flag is shared by every step
 * and pauses scan handling while dialogs, popups or the save task are active. The accept button's
 * label, save or change, decides whether a press posts the assembled location or opens the
 * save/change/leave dialog.
 */
package le.mes.localization.change;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.localization.change.entity.DelliveriesOnPalette;
import le.mes.localization.change.entity.DwLocalization;
import le.mes.localization.change.entity.ProductByDelivery;
import le.mes.localization.change.entity.ProductById;
import le.mes.localization.change.entity.SystemSharedPreferences;
import le.mes.login.entity.LocalizationSegment;
import le.mes.mainmenu.MainMenu;
import le.mes.sage.api.ApiRequest;

/**
 * Most per-scan state lives in fields and is cleared by recreate() after each finished action, so
 * every scan starts from a fresh layout.
 */
public class Localization extends AppCompatActivity {

    /**
     * The application context, set in onCreate, is used for API requests, popup inflation and
     * colour lookups.
     */
    Context context;
    String username;
    /**
     * Received from the launching intent and handed back to MainMenu unchanged when back is
     * pressed on an empty screen.
     */
    String requestResult;
    private View rootView;
    /**
     * The last scanned code; its first six characters (all of a shorter code) build the
     * remembered-location key.
     */
    private String deliveryCode;
    /**
     * Either the location being built by the segment picker or the one loaded from remembered
     * preferences; an empty loaded value is turned into null.
     */
    private String lastLocalization;
    /**
     * Holds the server's location for the scanned code, then the response of the last POST made by
     * the save task.
     */
    private String dwLocalization;
    private AsyncTask taskSetDwLocalization;

    /**
     * Plays the error beep on the notification stream at volume 100.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    Button acceptDocumentButton;
    TextView tvLocalizationDesc;

    /**
     * Filled on each found scan and by the save task; the palette menu item and list depend on it.
     */
    DelliveriesOnPalette[] delliveriesOnPalette;

    /**
     * While false, incoming scans are dropped, not queued.
     */
    private boolean keepScanning = true;
    private BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action would throw here, since equals is called on the action itself.
            String action = intent.getAction();
            if (keepScanning)
                if (action.equals(getResources().getString(R.string.activity_intent_filter_action))) {
                    //  received a scan
                    deliveryCode = GetDecodedData(intent);
                    // The labels are cleared and the accept button disabled first, so details from
                    // the previous scan never sit beside the new code.
                    TextView tvDeliveryCode = findViewById(R.id.productName);
                    if (tvDeliveryCode != null) {
                        tvDeliveryCode.setText(deliveryCode);
                    }
                    TextView tvProductDesc = findViewById(R.id.product_desc);
                    if (tvProductDesc != null) {
                        tvProductDesc.setText("");
                    }
                    TextView tvLocalizationDesc = findViewById(R.id.localization_desc);
                    if (tvLocalizationDesc != null) {
                        tvLocalizationDesc.setText("");
                    }
                    Button btAcceptDocument = findViewById(R.id.accept_document);
                    if (btAcceptDocument != null) {
                        btAcceptDocument.setEnabled(false);
                    }
                    // Blocks the main thread until the request ends; null means the code is
                    // unknown or the request failed, and either case leads to the error popup.
                    ProductByDelivery productByDelivery = GetProductByDelivery(deliveryCode);
                    if (productByDelivery != null) {
                        keepScanning = false;
                        // The Long id is narrowed with intValue and then widened back to long by
                        // the parameter.
                        ProductById productById = GetProductById(productByDelivery.getProductId().intValue());
                        if (productById != null) {
                            tvProductDesc.setText(productById.getName());
                        }
                        // Null when the request returns no body; the placeholder from
                        // GetDwLocalization appears only when the request throws.
                        dwLocalization = GetDwLocalization(deliveryCode);
                        if (dwLocalization != null) {
                            if (tvLocalizationDesc != null) {
                                tvLocalizationDesc.setText(dwLocalization);
                            }
                        }
                        // The change label routes the next press of this button to
                        // SaveChangeLeaveAlert.
                        if (btAcceptDocument != null) {
                            btAcceptDocument.setBackgroundColor(context.getColor(R.color.colorPrimary));
                            btAcceptDocument.setText(getResources().getString(R.string.change));
                            btAcceptDocument.setEnabled(true);
                        }
                        // For example, code ABC123456 gives the key LocalizationABC123, so all
                        // codes sharing a six-character prefix share one remembered location.
                        lastLocalization = LoadFromSharedPreferences(
                                Localization.class.getSimpleName() + deliveryCode.substring(0, Math.min(6, deliveryCode.length())));
                        if (lastLocalization != null && lastLocalization.length() == 0) {
                            lastLocalization = null;
                        }
                        // The activity prompts on its own only when the server has no location:
                        // with nothing remembered it opens the picker, otherwise it offers the
                        // remembered one.
                        if (dwLocalization == null) {
                            if (lastLocalization == null) {
                                acceptDocumentButton.setEnabled(false);
                                InputNewLocalization(dwLocalization, "");
                            } else {
                                SaveChangeLeaveAlert();
                            }
                        }
                        delliveriesOnPalette = GetDelliveriesOnPalette(deliveryCode);
                        invalidateOptionsMenu();
                        keepScanning = true;
                    } else {
                        // Shown for unknown codes; the popup pauses scanning until it is touched.
                        PopupError(String.format("Karton %s\nNie odnaleziono w baze Symfonii.", deliveryCode));
                    }
                }
        }
    };

    /**
     * When the source extra is absent, the data is read from the legacy key instead; the result is
     * null if neither data extra is present.
     */
    private String GetDecodedData(Intent intent) {
        String decodedSource = intent.getStringExtra(
                getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = intent.getStringExtra(
                getResources().getString(R.string.datawedge_intent_key_data));
        if (decodedSource == null) {
            decodedData = intent.getStringExtra(
                    getResources().getString(R.string.datawedge_intent_key_data_legacy));
        }
        return (decodedData);
    }

    private void ErrorSound() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }

    /**
     * Beeps, then shows the message centred and pauses scanning; a touch dismisses it, resumes
     * scanning and recreates the activity. With rootView null, only the beep happens and
     * keepScanning is left as it was.
     */
    private void PopupError(String popupText) {
        ErrorSound();
        @SuppressLint("InflateParams")
        View popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batch_ack_popup, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (rootView != null) {
            keepScanning = false;
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            TextView partyAckPopupTextEditText = popupView.findViewById(R.id.party_ack_popup_text);
            partyAckPopupTextEditText.setTextColor(Color.WHITE);
            partyAckPopupTextEditText.setText(popupText);
            popupView.setOnTouchListener((view, event) -> {
                popupWindow.dismiss();
                keepScanning = true;
                recreate();
                return true;
            });
        }
    }

    /**
     * Non-cancelable dialog with three exits. Save posts the remembered location and resets the
     * screen. Change opens the segment picker. Leave discards everything and resets the screen.
     */
    private void SaveChangeLeaveAlert() {
        @SuppressLint("InflateParams")
        View dView = LayoutInflater.from(this).inflate(R.layout.localization_activity_stored, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setView(dView);
        alertDialog.show();
        Button btButtonSave = dView.findViewById(R.id.save);
        btButtonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The save task is only started here; the activity is recreated right away without
                // waiting for it to finish.
                SetDwLocalization();
                keepScanning = true;
                alertDialog.dismiss();
                recreate();
            }
        });
        Button btButtonChange = dView.findViewById(R.id.change);
        btButtonChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The accept button stays disabled until InputNewLocalizationStep re-enables it
                // with the save label.
                acceptDocumentButton.setEnabled(false);
                keepScanning = true;
                alertDialog.dismiss();
                InputNewLocalization(dwLocalization, "");
            }
        });
        Button btButtonLeave = dView.findViewById(R.id.leave);
        btButtonLeave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keepScanning = true;
                alertDialog.dismiss();
                recreate();
            }
        });
        // The Save button shows the remembered location as its text and is hidden when there is
        // none.
        if (lastLocalization != null) {
            btButtonSave.setText(lastLocalization);
        } else {
            btButtonSave.setVisibility(View.GONE);
        }
    }

    /**
     * True only for more than one delivery; a single delivery is handled like a lone carton.
     */
    boolean isDelliveryOnPalette() {
        return (delliveriesOnPalette != null && delliveriesOnPalette.length > 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localization_activity);
        context = getApplicationContext();
        // Stored for PopupError, which needs a view to anchor its window.
        rootView = findViewById(android.R.id.content).getRootView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            requestResult = bundle.getString("requestResult");
        }
    }

    /**
     * If a code is shown, back only clears the screen by recreating. Otherwise it opens MainMenu
     * with the login extras and closes this screen; NEW_TASK is needed because the start goes
     * through the application context.
     */
    @Override
    public void onBackPressed() {
        boolean doRecreate = false;
        TextView tvDeliveryCode = findViewById(R.id.productName);
        if (tvDeliveryCode != null) {
            String deliveryCode = tvDeliveryCode.getText().toString();
            if (deliveryCode != null && deliveryCode.length() > 0) {
                doRecreate = true;
            }
        }
        if (doRecreate) {
            this.recreate();
        } else {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, MainMenu.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("username", username);
            intent.putExtra("requestResult", requestResult);
            context.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvLocalizationDesc = findViewById(R.id.localization_desc);
        acceptDocumentButton = findViewById(R.id.accept_document);
        // The click handler is rebuilt on every resume and branches on the button's current label
        // text.
        acceptDocumentButton.setOnClickListener((view) -> {
            // The save label appears only after the picker has run, so lastLocalization holds the
            // assembled value. It is posted, then stored under the six-character key so later
            // scans with that prefix can offer it.
            if (acceptDocumentButton.getText().equals(getResources().getString(R.string.save))) {
                acceptDocumentButton.setEnabled(false);
                SetDwLocalization();
                if ((deliveryCode != null) && (lastLocalization != null)) {
                    SaveToSharedPreferences save2ssp = new SaveToSharedPreferences(
                            Localization.class.getSimpleName() + deliveryCode.substring(0, Math.min(6, deliveryCode.length())), lastLocalization);
                    save2ssp.execute();
                }
                recreate();
            } else {
                acceptDocumentButton.setEnabled(false);
                SaveChangeLeaveAlert();
            }
        });
        IntentFilter zebraFilter = new IntentFilter();
        zebraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        zebraFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        // The receiver is registered here on each resume and unregistered in onPause.
        registerReceiver(zebraBroadcastReceiver, zebraFilter);
        keepScanning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the exception is logged
        // instead of crashing the pause.
        try {
            unregisterReceiver(zebraBroadcastReceiver);
        } catch (Exception e) {
            Log.wtf("Broadcast Receiver Exception: onPause", ":" + e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.batch_menu, menu);
        MenuItem item = menu.findItem(R.id.batch_list);
        // Evaluated when the menu is built, so the item is visible only if a palette list with
        // several deliveries is already loaded.
        item.setVisible(isDelliveryOnPalette());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.batch_list:
                if (isDelliveryOnPalette()) {
                    ViewDelliveriesOnPalette(delliveriesOnPalette);
                }
                return (true);
            case R.id.clean:
                // Clean discards the scan and any picker state by recreating the activity.
                keepScanning = true;
                recreate();
                return (true);
            default:
                return (super.onOptionsItemSelected(item));
        }
    }

    /**
     * Blocks on get() until the request completes, reads the JSON array and returns its first
     * element. Returns null for an empty array, a null body, or an interrupted or failed request.
     */
    ProductByDelivery GetProductByDelivery(String code) {
        ProductByDelivery pbd = null;
        ApiRequest arProductByDelivery = new ApiRequest(context,
                "/Product/GetByDelivery?code=" + code
        );
        try {
            String jsonProductByDelivery = arProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductByDelivery>>() {
            }.getType();
            Collection<ProductByDelivery> collPBD = gson.fromJson(jsonProductByDelivery, collectionType);
            if (collPBD != null) {
                for (ProductByDelivery productByDelivery : collPBD) {
                    pbd = productByDelivery;
                    break;
                }
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pbd;
    }

    ProductById GetProductById(long id) {
        ProductById pbi = null;
        ApiRequest arProductById = new ApiRequest(context,
                "/Product/GetById?id=" + String.valueOf(id)
        );
        try {
            String jsonProductById = arProductById.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            // The response is parsed as a single object, not an array; null on failure.
            pbi = gson.fromJson(jsonProductById, ProductById.class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return pbi;
    }

    /**
     * Returns the deliveries sharing a palette with the given code, or null if the request fails.
     * Called from the save task's background thread.
     */
    DelliveriesOnPalette[] GetDelliveriesOnPalette(String deliveryCode) {
        ApiRequest arDelliveriesOnPalette = new ApiRequest(context,
                "/MG/DelliveriesOnPalette?deliveryCode=" + deliveryCode
        );
        try {
            String jsonDelliveriesOnPalette = arDelliveriesOnPalette.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            return gson.fromJson(jsonDelliveriesOnPalette, DelliveriesOnPalette[].class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the codes of the palette's deliveries in a popup; tapping any row only closes it.
     */
    void ViewDelliveriesOnPalette(DelliveriesOnPalette[] aDelliveriesOnPalette) {
        @SuppressLint("InflateParams")
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.localization_activity_popup, null);
        popupView.setBackgroundColor(Color.TRANSPARENT);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        @SuppressWarnings("deprecation") final View rootView = findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        TextView tvLocaDesc = popupView.findViewById(R.id.localization_popup_desc);
        if (tvLocaDesc != null) {
            tvLocaDesc.setText("Dostawy na palecie");
        }
        GridView lvLoca = popupView.findViewById(R.id.localization_popup_list);
        if (lvLoca != null) {
            int i = 0;
            String[] sArray = new String[aDelliveriesOnPalette.length];
            for (DelliveriesOnPalette dop : aDelliveriesOnPalette) {
                sArray[i++] = dop.getCode();
            }
            ArrayAdapter adp = new ArrayAdapter<String>(
                    this, android.R.layout.simple_list_item_1, sArray
            );
            lvLoca.setAdapter(adp);
            //noinspection unchecked
            lvLoca.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    String GetDwLocalization(String dwKod) {
        // This placeholder survives only when the request throws; a completed request replaces it,
        // even with null.
        String dwLocalization = "<brak>";
        ApiRequest arDwLocalizaton = new ApiRequest(context,
                "/MG/DwLocalization?dwKod=" + dwKod
        );
        try {
            dwLocalization = arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (dwLocalization != null) {
                // Strips JSON quotes and line breaks so a JSON string reply becomes plain text,
                // for example "A01" followed by a newline becomes A01.
                dwLocalization = dwLocalization.replaceAll("\"", "");
                dwLocalization = dwLocalization.replaceAll("\n", "");
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return dwLocalization;
    }

    /**
     * Loads the ordered segment names of the location dictionary and opens one picker popup per
     * segment. The popups do not block, so this returns before anything is chosen, and the
     * location grows in lastLocalization as rows are tapped. inputNewLocalization is never
     * reassigned, so the returned string is empty.
     */
    String InputNewLocalization(String currentLocalization, String newLocalization) {
        keepScanning = false;
        String inputNewLocalization = "";
        String dictnary = "lokalizacja.konfiguracja";
        ApiRequest arLocalizationStructure = new ApiRequest(context,
                "/MG/Localizations?dictionary=" + dictnary
        );
        try {
            String jsonLocStruct = arLocalizationStructure.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<LocalizationSegment>>() {
            }.getType();
            List<LocalizationSegment> locSegs = gson.fromJson(jsonLocStruct, collectionType);
            if (locSegs == null) locSegs = Collections.emptyList();
            // Each new popup window is drawn over the earlier ones. After the reversal, the popup
            // opened last belongs to the first segment in the server's order and sits uppermost.
            Collections.reverse(locSegs);
            // Reset before any popup exists so each tap appends to an empty string, not to a stale
            // or remembered value.
            lastLocalization = "";
            for (LocalizationSegment ls : locSegs) {
                InputNewLocalizationStep(ls.getName(), currentLocalization);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        Log.wtf("->dwLocalization", ":>" + dwLocalization + "<");
        Log.wtf("->lastLocalization", ":>" + lastLocalization + "<");
        Log.wtf("->inputNewLocalization", ":>" + inputNewLocalization + "<");
        // Scanning resumes as soon as the popups are shown, not when the choices are finished.
        keepScanning = true;
        return inputNewLocalization;
    }

    /**
     * Builds one picker popup for the dictionary named dictionaryName. It shows the current location
     * and the value assembled so far, and fills a grid with that dictionary's values.
     */
    void InputNewLocalizationStep(String dictionaryName, String currLoca) {
        @SuppressLint("InflateParams")
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.localization_activity_popup, null);
        popupView.setBackgroundColor(Color.TRANSPARENT);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        @SuppressWarnings("deprecation") final View rootView = findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        TextView tvLocaDesc = popupView.findViewById(R.id.localization_popup_desc);
        if (tvLocaDesc != null) {
            tvLocaDesc.setText(dictionaryName);
        }
        TextView tvCurrentLoca = popupView.findViewById(R.id.localization_popup_current);
        if (tvCurrentLoca != null) {
            tvCurrentLoca.setText("Current: " + currLoca);
        }
        TextView tvLNewLoca = popupView.findViewById(R.id.localization_popup_new);
        if (tvLNewLoca != null) {
            // The text is fixed when the popup is created. All popups are created before any tap,
            // so each shows the value as it was then.
            tvLNewLoca.setText("New: " + lastLocalization);
        }

        GridView lvLoca = popupView.findViewById(R.id.localization_popup_list);
        if (lvLoca != null) {
            String apiPath = "/MG/Localizations?dictionary=" + dictionaryName;
            // Only colons and spaces are escaped; for example the name a:b c becomes a%3Ab%20c.
            apiPath = apiPath.replace(":", "%3A");
            apiPath = apiPath.replace(" ", "%20");
            ApiRequest arLocaStep = new ApiRequest(context, apiPath);
            try {
                String jsonLocaStep = arLocaStep.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                Gson gson = new Gson();
                Type segmentType = new TypeToken<Collection<LocalizationSegment>>() {
                }.getType();
                List<LocalizationSegment> locSegStep = gson.fromJson(jsonLocaStep, segmentType);
                if (locSegStep == null) locSegStep = Collections.emptyList();
                // Reversed so the grid lists the values in the opposite order to the server's
                // reply.
                Collections.reverse(locSegStep);
                int i = 0;
                Iterator its = locSegStep.iterator();
                String[] sArray = new String[locSegStep.size()];
                while (its.hasNext()) {
                    LocalizationSegment lss = (LocalizationSegment) its.next();
                    sArray[i++] = lss.getName();
                }
                ArrayAdapter adp;
                // Lists of twelve values or fewer use the item30 layout, longer lists use item12.
                if (sArray.length <= 12) {
                    adp = new ArrayAdapter<String>(
                            this, R.layout.localization_activity_popup_item30, R.id.localization_popup_item, sArray
                    );
                } else {
                    adp = new ArrayAdapter<String>(
                            this, R.layout.localization_activity_popup_item12, R.id.localization_popup_item, sArray
                    );
                }
                lvLoca.setAdapter(adp);
                //noinspection unchecked
                lvLoca.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Values are joined with no separator in tap order, so tapping A and then
                        // 01 yields A01.
                        lastLocalization += sArray[position];
                        if (tvLocalizationDesc != null) {
                            if (lastLocalization != null) {
                                tvLocalizationDesc.setText(lastLocalization);
                            }
                        }

                        Log.wtf("lastLocalization", ":" + lastLocalization);
                        popupWindow.dismiss();
                    }
                });

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Switching the label to save makes the next press post the assembled location instead of
        // opening the choice dialog.
        if (acceptDocumentButton != null) {
            acceptDocumentButton.setBackgroundColor(context.getColor(R.color.colorPrimary));
            acceptDocumentButton.setText(getResources().getString(R.string.save));
            acceptDocumentButton.setEnabled(true);
        }
    }

    /**
     * Starts the save task and immediately returns dwLocalization as it is now, before the task
     * has posted anything.
     */
    String SetDwLocalization() {
        TaskSetDwLocalization taskSetDwLocalization = new TaskSetDwLocalization(context);
        //noinspection deprecation
        taskSetDwLocalization.execute();
        return dwLocalization;
    }

    /**
     * Sends a GET with the key in the query string; the key is not URL-encoded. Quotes and line
     * breaks are stripped from the reply as in GetDwLocalization; null if the request fails.
     */
    public String LoadFromSharedPreferences(String sKey) {
        String sValue = null;
        String apiPath = getString(R.string.mesapi_System_SharedPreferences) + "?key=" + sKey;
        ApiRequest lfsp = new ApiRequest(context, apiPath);
        try {
            sValue = lfsp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (sValue != null) {
                sValue = sValue.replaceAll("\"", "");
                sValue = sValue.replaceAll("\n", "");
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return sValue;
    }

    /**
     * Posts the location in the background with a progress dialog: once per delivery on the
     * palette when there are several, otherwise once for the scanned code.
     */
    private class TaskSetDwLocalization extends AsyncTask<String, Integer, String> {
        private Context context;
        private String dwKod;
        private ProgressDialog progress;

        public TaskSetDwLocalization(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Scans are paused before the dialog appears and resumed only in onPostExecute.
            keepScanning = false;
            Log.wtf("task.start", "SetDwLocalization();");
            progress = new ProgressDialog(Localization.this);
            progress.setTitle(getString(R.string.get_deliveries_on_palette_title));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Gson gson = new Gson();
            DwLocalization dwLoca = new DwLocalization();
            // The body carries the scanned code, the assembled location and the creator; the
            // creator is a fixed default unless a username was received.
            dwLoca.setKodDw(deliveryCode);
            dwLoca.setLokalizacja(lastLocalization);
            dwLoca.setUtworzyl("symfonia");
            if (username != null) {
                dwLoca.setUtworzyl(username);
            }
            String jsonDwLoca, apiMethod, apiMethodType;
            ApiRequest arDwLocalizaton;
            keepScanning = false;
            // Fetched in the background; the result also decides palette mode and the menu item's
            // visibility.
            delliveriesOnPalette = GetDelliveriesOnPalette(deliveryCode);
            if (delliveriesOnPalette != null) {
                // The maximum is the delivery count, so progress runs from 1 to n as each post
                // starts.
                progress.setMax(delliveriesOnPalette.length);
                publishProgress(0);
            }
            if (isDelliveryOnPalette()) {
                int dopIndex = 0;
                for (DelliveriesOnPalette dop : delliveriesOnPalette) {
                    publishProgress(++dopIndex);
                    this.dwKod = dwLoca.getKodDw();
                    // The same body is reused with only the code swapped, so three deliveries give
                    // three POSTs with the same location and creator.
                    dwLoca.setKodDw(dop.getCode());
                    jsonDwLoca = gson.toJson(dwLoca, DwLocalization.class);
                    apiMethod = "/MG/DwLocalization";
                    apiMethodType = "POST";
                    arDwLocalizaton = new ApiRequest(context, apiMethod, apiMethodType, jsonDwLoca);
                    try {
                        // Each reply overwrites dwLocalization, so only the last delivery's
                        // response remains.
                        dwLocalization = arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                jsonDwLoca = gson.toJson(dwLoca, DwLocalization.class);
                apiMethod = "/MG/DwLocalization";
                apiMethodType = "POST";
                arDwLocalizaton = new ApiRequest(context, apiMethod, apiMethodType, jsonDwLoca);
                try {
                    dwLocalization = arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The result is unused; onPostExecute only resumes scanning.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress is applied only while the dialog is still showing.
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.setProgress(values[0]);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            keepScanning = true;
            Log.wtf("task.stop", "SetDwLocalization();");
        }
    }

    /**
     * Stores one key/value pair through the server's shared-preferences endpoint with a PUT of the
     * pair as JSON.
     */
    private class SaveToSharedPreferences extends AsyncTask<String, Integer, String> {
        private String sKey;
        private String sValue;

        public SaveToSharedPreferences(String sKey, String sValue) {
            this.sKey = sKey;
            this.sValue = sValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SystemSharedPreferences ssp = new SystemSharedPreferences(sKey, sValue);
            Gson gson = new Gson();
            String json = gson.toJson(ssp);
            String apiPath = getString(R.string.mesapi_System_SharedPreferences);
            // Uses the activity's context field for the request.
            ApiRequest arSharedPreferences = new ApiRequest(context, apiPath, "PUT", json);
            try {
                arSharedPreferences.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
