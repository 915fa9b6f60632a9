/*
 * Handles carton scans and assigns each carton a storage location. Each scanner broadcast is
 * decoded, and the carton's current location, its product and a remembered location for its order
 * are fetched with blocking API requests. The results go into a fragment-scoped view model whose
 * LiveData observers refresh the labels. When a carton has no location, the operator picks one in
 * a zone-then-row grid popup or accepts the remembered one. The choice is saved per order and
 * posted for every carton on the same palette by a background task. The keepScanning flag gates
 * the receiver: popups and the posting task clear it, and closing them sets it again, so scans are
 * ignored while a choice or upload is pending.
 */
package le.mes.localization.change.ui.main;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.release.external.DocumentsList;
import le.mes.localization.change.Localization;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.localization.change.entity.DelliveriesOnPalette;
import le.mes.localization.change.entity.DwLocalization;
import le.mes.localization.change.entity.ProductByDelivery;
import le.mes.localization.change.entity.ProductById;
import le.mes.localization.change.entity.SystemSharedPreferences;
import le.mes.sage.api.ApiRequest;

public class LocalizationSimplifiedFragment extends Fragment {

    private View fragmentView;
    private LocalizationSimplifiedViewModel mViewModel;
    /**
     * Plays the rejection tone in ErrorSound at full notification volume. It is created once per
     * fragment instance.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    /**
     * Checked by the broadcast receiver before it handles any scan. Every popup and the posting
     * task set it false, and their close paths set it back to true.
     */
    public boolean keepScanning = true;
    /**
     * Built up by the picker in SelectNewLocalization. The first tap adds a three-character zone
     * and the second tap adds a two-digit row.
     */
    String newLocalization = "";
    /**
     * The location remembered for the current carton's order, loaded in the receiver.
     * SaveChangeLeaveAlert offers it on its save button.
     */
    String defLocalization = "";

    public static LocalizationSimplifiedFragment newInstance() {
        return new LocalizationSimplifiedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the receiver, the popups and the observers all read and
        // write the same LiveData values.
        mViewModel = new ViewModelProvider(this).get(LocalizationSimplifiedViewModel.class);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.localization_simplified_fragment, container, false);

        // The button is looked up with a null check, so a layout without it simply gets no
        // handler.
        Button btWz = fragmentView.findViewById(R.id.wzButton);
        if (btWz != null) {
            btWz.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), DocumentsList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LocalizationSimplified ls = (LocalizationSimplified)getActivity();
                // The host activity is cast to LocalizationSimplified. Its user name and request
                // result are forwarded to the documents list, with a fixed default name or an
                // empty string when either is null.
                if (ls.username != null) {
                    intent.putExtra("username", ls.username);
                } else {
                    intent.putExtra("username", "symfonia");
                }
                if (ls.requestResult != null) {
                    intent.putExtra("requestResult", ls.requestResult);
                } else {
                    intent.putExtra("requestResult", "");
                }
                getContext().startActivity(intent);
            });
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every change of the decoded code. The location and description labels are
        // blanked first so a previous carton's data does not linger until the other two observers
        // fill them in.
        mViewModel.getDecodedData().observe(getViewLifecycleOwner(), decodedData -> {
            TextView tvDeliveryCode = view.findViewById(R.id.deliveryCode);
            tvDeliveryCode.setText(decodedData);

            TextView tvDeliveryLocalization = view.findViewById(R.id.deliveryLocalization);
            tvDeliveryLocalization.setText("");
            TextView tvProductDescription = view.findViewById(R.id.productDescription);
            tvProductDescription.setText("");

            ImageView ivClsButton = view.findViewById(R.id.clsButton);
            Button btDeliveryOperation = view.findViewById(R.id.deliveryOperation);

            // A non-empty code shows the clear and change buttons. An empty or null code hides
            // only the operation button.
            if (decodedData != null && decodedData.length() > 0) {
                ivClsButton.setEnabled(true);
                ivClsButton.setVisibility(View.VISIBLE);
                ivClsButton.setBackgroundColor(requireContext().getColor(R.color.colorPrimary));
                // Clearing re-enables scanning and resets the view model, which fires this
                // observer again with the cleared value.
                ivClsButton.setOnClickListener(v -> {
                    keepScanning = true;
                    mViewModel.ClearViewData();
                    ivClsButton.setEnabled(false);
                    ivClsButton.setVisibility(View.GONE);
                    btDeliveryOperation.setEnabled(false);
                    btDeliveryOperation.setVisibility(View.GONE);
                });

                btDeliveryOperation.setEnabled(true);
                btDeliveryOperation.setVisibility(View.VISIBLE);
                btDeliveryOperation.setBackgroundColor(requireContext().getColor(R.color.colorPrimary));
                btDeliveryOperation.setText(getResources().getString(R.string.change));
                btDeliveryOperation.setOnClickListener(v -> {
                    // The label is set to the change string just above, so a click always opens
                    // the save/change/leave popup for the carton on screen.
                    if (btDeliveryOperation.getText().equals(getResources().getString(R.string.change)))
                        SaveChangeLeaveAlert();
                });
            } else
                btDeliveryOperation.setVisibility(View.GONE);
        });

        // Shows the code and location held in the DwLocalization. This is the value the receiver
        // sets after lookup and the popups set after a choice.
        mViewModel.getDwLocalization().observe(getViewLifecycleOwner(), dwLocalization -> {
            TextView tvDeliveryCode = view.findViewById(R.id.deliveryCode);
            tvDeliveryCode.setText(dwLocalization.getKodDw());
            TextView tvDeliveryLocalization = view.findViewById(R.id.deliveryLocalization);
            tvDeliveryLocalization.setText(dwLocalization.getLokalizacja());
        });

        // Shows the product name once GetProductById returns a product for the scanned carton.
        mViewModel.getProductById().observe(getViewLifecycleOwner(), productById -> {
            TextView tvProductDescription = view.findViewById(R.id.productDescription);
            tvProductDescription.setText(productById.getName());
        });
    }

    /**
     * The receiver is registered only while the fragment is resumed and is unregistered in
     * onPause. Scans arriving in the background are therefore not handled here.
     */
    public void onResume() {
        super.onResume();
        IntentFilter zebraFilter = new IntentFilter();
        zebraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        zebraFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        requireActivity().registerReceiver(zebraBroadcastReceiver, zebraFilter);
    }

    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any such exception is only logged.
        try {
            requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        } catch (Exception e) {
            Log.wtf("Broadcast Receiver Exception: onDestroy", ":" + e);
        }
    }

    private final BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts are ignored while keepScanning is false, which is the case while a popup
            // or the posting task is active.
            if (keepScanning && (action.equals(getResources().getString(R.string.activity_intent_filter_action)))) {
                // The previous carton's view state is reset before the new code is published.
                ClearViewData();
                String decodedData = GetDecodedData(intent);
                Log.wtf(">>> SCAN >>>", decodedData);
                mViewModel.setDecodedData(decodedData);

                DwLocalization dwLocalization = new DwLocalization(decodedData);
                // A blank or null location is replaced by the "-" marker, which the check further
                // down uses to decide that the carton still needs a location.
                String localization = GetDwLocalization(decodedData);
                if (localization == null || localization.length() == 0)
                    localization = "-";
                dwLocalization.setLokalizacja(localization);
                mViewModel.setDwLocalization(dwLocalization);

                // A null result means the code matched no product, which leads to the error popup
                // in the else branch.
                ProductByDelivery productByDelivery = GetProductByDelivery(decodedData);
                if (productByDelivery != null) {
                    mViewModel.setProductByDelivery(productByDelivery);
                    // Previously stored location is looked up per order, keyed by the simple class
                    // name of Localization plus the first 6 characters of the scanned code (the
                    // whole code when it is shorter).
                    defLocalization = LoadFromSharedPreferences(Localization.class.getSimpleName() + decodedData.substring(0, Math.min(6, decodedData.length())));
                    // Only a carton marked "-" opens a popup: the picker when nothing is
                    // remembered for its order, otherwise the save/change/leave choice. A carton
                    // that already has a location opens nothing. The product lookup below runs in
                    // every case.
                    if (localization.equalsIgnoreCase("-"))
                        if (defLocalization == null || defLocalization.length() == 0)
                            SelectNewLocalization();
                        else
                            SaveChangeLeaveAlert();
                    // The product id is narrowed to int here and then widened to the long
                    // parameter of GetProductById.
                    ProductById productById = GetProductById(productByDelivery.getProductId().intValue());
                    if (productById != null) {
                        mViewModel.setProductById(productById);
                    }
                } else {
                    // An unknown carton clears the view and shows the error popup with the code.
                    // The popup also pauses scanning until it is touched.
                    ClearViewData();
                    PopupError(String.format("Karton \"%s\"\nNie odnaleziono w baze Symfonii.", decodedData));
                }
            }
        }
    };

    /**
     * Reads the source and data extras using keys from resources. When the source extra is absent,
     * the data is read from the legacy key instead.
     */
    private String GetDecodedData(Intent initiatingIntent) {
        String decodedSource = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data));
        if (decodedSource == null) decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data_legacy));
        return  decodedData;
    }

    /**
     * Hides the clear button and resets the view-model state. The receiver calls it on each scan,
     * and SetDwLocalization calls it once posting has started.
     */
    private void ClearViewData() {
        ImageView ivClsButton = getView().findViewById(R.id.clsButton);
        if (ivClsButton != null) {
            ivClsButton.setEnabled(false);
            ivClsButton.setVisibility(View.GONE);
        }
        mViewModel.ClearViewData();
    }

    /**
     * Blocks the calling thread on get() until the request finishes. Quotes and newlines are
     * stripped, so a body of "\"A1.05\"\n" yields A1.05. A null response stays null, and an
     * exception leaves the initial placeholder string as the result.
     */
    String GetDwLocalization(String deliveryCode) {
        String dwLocalization = "<brak>";
        ApiRequest arDwLocalizaton = new ApiRequest(getContext(), "/MG/DwLocalization?dwKod="+deliveryCode);
        try {
            dwLocalization = arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (dwLocalization != null) dwLocalization = dwLocalization.replaceAll("\"","").replaceAll("\n","");
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return dwLocalization;
    }

    /**
     * The response is parsed as a JSON collection and only its first element is returned. The
     * result is null when the body is null, the array is empty or the request throws.
     */
    ProductByDelivery GetProductByDelivery(String deliveryCode) {
        ProductByDelivery pbd = null;
        ApiRequest arProductByDelivery = new ApiRequest(getContext(), "/Product/GetByDelivery?code="+deliveryCode);
        try {
            String jsonProductByDelivery = arProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            Type collectionType = new TypeToken< Collection< ProductByDelivery >>(){}.getType();
            Collection< ProductByDelivery > collPBD = gson.fromJson(jsonProductByDelivery, collectionType);
            if (collPBD != null) {
                for (ProductByDelivery productByDelivery : collPBD) {
                    pbd = productByDelivery;
                    break;
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return pbd;
    }

    /**
     * Blocks on the request and maps the JSON object onto ProductById. The result is null when the
     * request fails.
     */
    ProductById GetProductById(long productId) {
        ProductById pbi = null;
        ApiRequest arProductById = new ApiRequest(getContext(), "/Product/GetById?id="+productId);
        try {
            String jsonProductById = arProductById.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            pbi = gson.fromJson(jsonProductById, ProductById.class);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return pbi;
    }

    private void ErrorSound() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }

    /**
     * The error tone always plays. The popup is shown only when the fragment view exists, and it
     * blocks scanning until it is touched.
     */
    private void PopupError(String popupText) {
        ErrorSound();
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.batch_ack_popup, null);
        // Creating the PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (fragmentView != null) {
            keepScanning = false;
            popupWindow.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
            final TextView partyAckPopupTextEditText = popupView.findViewById(R.id.party_ack_popup_text);
            partyAckPopupTextEditText.setTextColor(Color.WHITE);
            partyAckPopupTextEditText.setText(popupText);
            // Closing the popup window when touched
            popupView.setOnTouchListener((v, event) -> {
                keepScanning = true;
                popupWindow.dismiss();
                return true;
            });
        }
    }

    /**
     * A two-step picker. The first tap takes a zone from the fifteen entries, such as "B2.", and
     * the grid then switches to rows "01" to "45". The second tap appends a row, such as "07",
     * giving "B2.07". Reaching length 5 applies and saves that location.
     */
    private void SelectNewLocalization() {
        // Reset so that the first tap of each popup is treated as a zone choice.
        newLocalization = "";
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.localization_activity_popup, null);
        // Creating the PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (fragmentView != null) {
            keepScanning = false;
            popupWindow.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
            final String sStrefa[] = {"A1.", "A2.", "A3.", "B1.", "B2.", "B3.", "C1.", "C2.", "C3.", "D1.", "D2.", "E1.", "E2.", "F1.", "F2."};
            final ArrayAdapter<String> adpStrefa = new ArrayAdapter<>(getContext(), R.layout.localization_activity_popup_item30, R.id.localization_popup_item, sStrefa);
            final String sRzad[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45"};
            final ArrayAdapter<String> adpRzad = new ArrayAdapter<>(getContext(), R.layout.localization_activity_popup_item12, R.id.localization_popup_item, sRzad);
            final TextView tvLocalizationList = popupView.findViewById(R.id.localization_popup_desc);
            tvLocalizationList.setText(R.string.zone);
            final GridView gvLocalizationList = popupView.findViewById(R.id.localization_popup_list);
            gvLocalizationList.setAdapter(adpStrefa);

            LocalizationSimplified ls = (LocalizationSimplified)getActivity();
            // Hands the popup and this fragment to the activity and sets onBackPressedSkip there.
            // The first grid tap clears that flag again.
            ls.onBackPressedSkip = true; ls.popupWindow = popupWindow; ls.lsFragment = this;
            gvLocalizationList.setOnItemClickListener((parent, view, position, id) -> {
                ls.onBackPressedSkip = false;
                // An empty string marks the first tap, so the tapped position indexes the zone
                // array. Later taps index the row array.
                if (newLocalization.length() == 0)
                    newLocalization += sStrefa[position];
                else
                    newLocalization += sRzad[position];
                // Runs on every tap, so after the zone is picked the grid offers rows. After the
                // second tap the popup is dismissed anyway.
                tvLocalizationList.setText(R.string.tier);
                gvLocalizationList.setAdapter(adpRzad);
                if (newLocalization.length() == 5) {
                    // The same DwLocalization object is updated and set again, which notifies the
                    // observer so the label shows the new location.
                    DwLocalization dwLocalization = mViewModel.getDwLocalization().getValue();
                    dwLocalization.setLokalizacja(newLocalization);
                    mViewModel.setDwLocalization(dwLocalization);
                    SetDwLocalization();
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * A full-screen popup with three choices. Save applies the remembered location, change opens
     * the picker and leave only resumes scanning. Scanning is paused while the popup is shown.
     */
    private void SaveChangeLeaveAlert() {
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.localization_activity_stored, null);
        // Creating the PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (fragmentView != null) {
            keepScanning = false;
            popupWindow.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);

            popupView.setBackgroundColor(getContext().getColor(R.color.colorGreyBackgroud1));
            Button btButtonSave = popupView.findViewById(R.id.save);
            // The save button carries the remembered location as its label. It is hidden when
            // there is none, which leaves only change and leave.
            if (defLocalization != null && defLocalization.length() > 0) {
                btButtonSave.setText(defLocalization);
                btButtonSave.setOnClickListener(v -> {
                    DwLocalization dwLocalization = mViewModel.getDwLocalization().getValue();
                    dwLocalization.setLokalizacja(defLocalization);
                    mViewModel.setDwLocalization(dwLocalization);
                    SetDwLocalization();
                    popupWindow.dismiss();
                });
            } else {
                btButtonSave.setVisibility(View.GONE);
            }

            Button btButtonChange = popupView.findViewById(R.id.change);
            // keepScanning is set to true first, and SelectNewLocalization sets it back to false
            // when it opens its popup.
            btButtonChange.setOnClickListener(v -> {
                keepScanning = true;
                SelectNewLocalization();
                popupWindow.dismiss();
            });

            Button btButtonLeave = popupView.findViewById(R.id.leave);
            btButtonLeave.setOnClickListener(v -> {
                keepScanning = true;
                popupWindow.dismiss();
            });
        }
    }

    /**
     * Reads one value from the shared-preferences endpoint by key, blocking until the response
     * arrives. Quotes and newlines are stripped, and null is returned when the request fails.
     */
    public String LoadFromSharedPreferences(String sKey) {
        String apiPath = getString(R.string.mesapi_System_SharedPreferences) + "?key="+sKey;
        ApiRequest lfsp = new ApiRequest(getContext(), apiPath);
        try {
            String sValue = lfsp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            if (sValue != null) sValue = sValue.replaceAll("\"","").replaceAll("\n","");
            return sValue;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pauses scanning, then remembers the location for the carton's order. It fetches the
     * palette's deliveries before starting the posting task, because that task reads them from the
     * view model. Finally it clears the view.
     */
    private void SetDwLocalization() {
        keepScanning = false;
        Log.wtf(">>> START >>>", "SetDwLocalization");

        DwLocalization dwLocalization = mViewModel.getDwLocalization().getValue();
        final String curLocalization = dwLocalization.getLokalizacja();
        // The order number is the first 6 characters of the carton code, matching the key the
        // receiver reads. For example, the code "123456789" is stored under the class name
        // followed by "123456".
        final String orderNumber = dwLocalization.getKodDw().substring(0, Math.min(6, dwLocalization.getKodDw().length()));
        // A value is stored only when both the order number and the location are non-empty.
        if (orderNumber != null && curLocalization != null && orderNumber.length() > 0 && curLocalization.length() > 0) {
            SaveToSharedPreferences save2ssp = new SaveToSharedPreferences(Localization.class.getSimpleName() + orderNumber, curLocalization);
            save2ssp.execute();
        }

        // A blocking request whose array goes into the view model. A failed request stores null,
        // which makes the task post only this carton.
        final DelliveriesOnPalette[] delliveriesOnPalette = GetDelliveriesOnPalette(mViewModel.getDecodedData().getValue());
        mViewModel.setDelliveriesOnPalette(delliveriesOnPalette);

        // Launch task to add all code from palette or one package
        TaskSetDwLocalization taskSetDwLocalization = new TaskSetDwLocalization(getContext(), mViewModel.getDwLocalization().getValue());
        taskSetDwLocalization.execute();

        ClearViewData();
    }

    /**
     * Blocks on the request and parses a JSON array. The result is null when the request throws.
     */
    DelliveriesOnPalette[] GetDelliveriesOnPalette(String deliveryCode) {
        ApiRequest arDelliveriesOnPalette = new ApiRequest(getContext(), "/MG/DelliveriesOnPalette?deliveryCode="+deliveryCode);
        try {
            String jsonDelliveriesOnPalette = arDelliveriesOnPalette.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            return gson.fromJson(jsonDelliveriesOnPalette, DelliveriesOnPalette[].class);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    boolean isDelliveryOnPalette() {
        DelliveriesOnPalette[] delliveriesOnPalette = mViewModel.getDelliveriesOnPalette().getValue();
        // More than one entry counts as a palette. A single entry, an empty array or null goes
        // through the single-carton post.
        return (delliveriesOnPalette != null && delliveriesOnPalette.length > 1);
    }

    /**
     * Stores one key/value pair with a PUT of its JSON form. The result is not read, and the UI
     * neither waits for it nor reports its failure.
     */
    private class SaveToSharedPreferences extends AsyncTask<String, Integer, String> {

        private final String sKey;
        private final String sValue;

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
            ApiRequest arSharedPreferences = new ApiRequest(getContext(), apiPath, "PUT", json);
            try {
                // The nested request runs on the thread pool while this task's background thread
                // waits on it with get().
                arSharedPreferences.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Posts the chosen location either for every carton on the palette or for the single carton.
     * It shows a non-cancelable progress dialog meanwhile and collects the codes whose post
     * failed.
     */
    private class TaskSetDwLocalization extends AsyncTask<String, Integer, String> {
        private final Context context;
        private ProgressDialog progress;
        private String dwCode;
        private DwLocalization dwLocalization;
        /**
         * Failed carton codes are appended with a trailing space on the palette path and without a
         * separator on the single path. The text is trimmed before it is shown.
         */
        private String notSaved = "";

        public TaskSetDwLocalization(Context context, DwLocalization dwLocalization) {
            this.context = context;
            this.dwLocalization = dwLocalization;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Scanning also stays paused for the whole upload, independent of the caller.
            keepScanning = false;
            progress = new ProgressDialog(getContext());
            progress.setTitle(getString(R.string.get_deliveries_on_palette_title));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Gson gson = new Gson();

            LocalizationSimplified ls = (LocalizationSimplified)getActivity();
            // Each posted record carries the activity's user name as creator, or the fixed default
            // when it is null.
            if (ls.username != null)
                dwLocalization.setUtworzyl(ls.username);
            else
                dwLocalization.setUtworzyl("symfonia");

            DelliveriesOnPalette[] delliveriesOnPalette = mViewModel.getDelliveriesOnPalette().getValue();
            if (delliveriesOnPalette != null) {
                // The dialog's maximum is the number of deliveries, so progress counts cartons
                // from 0 up to that total.
                progress.setMax(delliveriesOnPalette.length);
                publishProgress(0);
            }

            if (isDelliveryOnPalette()) {
                int dopIndex = 0;
                // One POST per carton. A failed request is noted and the loop moves on to the
                // next carton.
                for (DelliveriesOnPalette dop : delliveriesOnPalette) {
                    publishProgress(++dopIndex);
                    dwCode = dop.getCode();
                    // One DwLocalization object is reused and only its code is overwritten for
                    // each carton. After the loop it holds the last carton's code.
                    dwLocalization.setKodDw(dop.getCode());
                    String jsonDwLoca = gson.toJson(dwLocalization, DwLocalization.class);
                    ApiRequest arDwLocalizaton = new ApiRequest(context, "/MG/DwLocalization", "POST", jsonDwLoca);
                    try {
                        // A null response body counts as a failed save, just like an exception.
                        if (arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get() == null) notSaved += dop.getCode() + " ";
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        notSaved += dop.getCode() + " ";
                    }
                }
            } else {
                // The single-carton path posts the captured object unchanged apart from its
                // creator.
                String jsonDwLoca = gson.toJson(dwLocalization, DwLocalization.class);
                ApiRequest arDwLocalizaton = new ApiRequest(context, "/MG/DwLocalization", "POST", jsonDwLoca);
                try {
                    if (arDwLocalizaton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get() == null) notSaved += dwLocalization.getKodDw();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    notSaved += dwLocalization.getKodDw();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (progress != null && progress.isShowing()) {
                // The title shows the carton currently being posted and the bar shows how many
                // have been sent.
                progress.setTitle(dwCode);
                progress.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only if it is still showing.
            if (progress != null && progress.isShowing()) progress.dismiss();
            Log.wtf(">>> STOP >>>", "SetDwLocalization");
            // Scanning resumes only once every POST has completed. Cartons whose POST failed are
            // reported, and the popup holds scanning until it is touched.
            keepScanning = true;
            if (notSaved.length() > 0) PopupError(String.format("Karton \"%s\"\nNie zapisano lokalizacji.", notSaved.trim()));
        }
    }
}
