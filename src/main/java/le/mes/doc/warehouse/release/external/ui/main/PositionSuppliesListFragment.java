/*
 * Shows the supplies assigned to one document position, lets the user add them by scanning codes,
 * delete or filter them by swiping, and sends the result to the server as a reservation. Scans
 * arrive as broadcasts and go to one of two background tasks. Commodity JSON goes to
 * TaskGetCommodity, which fills the missing quantity from the order's supplies. Any other code
 * goes to TaskGetSupplyData, which looks up the deliveries on the palette, warns about quarantine
 * or a short palette, and adds items. The view model holds the list and LiveData that the observer
 * turns into the adapter. TaskPutSupplyData pushes the list when the user saves or when the total
 * reaches the position amount. The host activity must be PositionSuppliesList, whose ids, order
 * number, amount and grouping flag every path reads.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.release.external.PositionSuppliesList;
import le.mes.doc.warehouse.release.external.adapter.PositionsSuppliesListAdapter;
import le.mes.doc.warehouse.release.external.entity.Commodity;
import le.mes.doc.warehouse.release.external.entity.MgPositionReservation;
import le.mes.doc.warehouse.release.external.entity.MgPositionReservationSupply;
import le.mes.doc.warehouse.release.external.entity.SupplyItem;
import le.mes.doc.warehouse.release.external.entity.SupplyItemList;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.localization.change.entity.DelliveriesOnPalette;
import le.mes.localization.change.entity.ProductByDelivery;
import le.mes.sage.api.ApiRequest;
import le.mes.sage.api.entity.Product;

public class PositionSuppliesListFragment extends Fragment {
    /**
     * Rows currently shown, possibly filtered to one palette or grouped; swipe positions index
     * into this list, not into supplyAllItems.
     */
    private List<SupplyItem> supplyItems;
    /**
     * Full list from the latest LiveData emission, the source for every re-filter or regroup.
     */
    private List<SupplyItem> supplyAllItems;
    private PositionsSuppliesListAdapter adapter;
    private Context context;
    private View view;
    /**
     * Toggled by the one-by-one button; when true a scanned code adds only that delivery instead
     * of every delivery on its palette.
     */
    private boolean oneByOneMode = false;
    /**
     * Gate for incoming scans: broadcasts are ignored while false. It is cleared while a scan is
     * handled, while warning dialogs are open and when the localization screen is opened, and set
     * again in onResume.
     */
    private boolean keepScanning = true;
    /**
     * Palette filter: 0 means none; a left swipe sets it, and the observer then keeps showing only
     * that palette on every later data change.
     */
    int paletteNo = 0;
    /**
     * Task references are kept so a new scan starts a task only when the previous one of the same
     * kind is absent or finished; scans arriving meanwhile are dropped, not queued.
     */
    TaskGetCommodity asyncTaskGetCommodity;
    TaskGetSupplyData asyncTaskGetSupplyData;
    public PositionSuppliesListViewModel mViewModel;

    /**
     * Plays a negative-acknowledge tone at full volume on the notification stream, creating a new
     * ToneGenerator on each call.
     */
    private void ErrorSound() {
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }

    /**
     * Receives true when the user picked the positive button, false for the negative one.
     */
    interface DecisionCallback { void onResult(boolean proceed); }

    /**
     * Can be called from any thread because the dialog is built inside runOnUiThread. Returns
     * without calling cb if the fragment is no longer attached, so a caller waiting on cb then
     * never resumes. The dialog is not cancelable, so otherwise cb runs exactly once, from one of
     * the two buttons.
     */
    private void PopupError(String titleVal, String messageVal, DecisionCallback cb) {
        if (!isAdded() || getActivity() == null) return;

        requireActivity().runOnUiThread(() -> {
            ErrorSound();

            TextView tvTitle = new TextView(requireContext());
            tvTitle.setText(titleVal);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tvTitle.setTypeface(tvTitle.getTypeface(), android.graphics.Typeface.BOLD);
            tvTitle.setPadding(32, 24, 32, 16);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setCustomTitle(tvTitle)
                    .setMessage(messageVal)
                    .setCancelable(false)

                    .setPositiveButton("Kontynuuj", (d, w) -> { d.dismiss(); cb.onResult(true); })

                    .setNegativeButton("Pomiń", (d, w) -> { d.dismiss(); cb.onResult(false); })
                    .create();

            // Window and button views exist only once the dialog is shown, so the red background
            // and white text are applied in the show listener rather than on the builder.
            dialog.setOnShowListener(d -> {
                android.view.Window win = dialog.getWindow();
                if (win != null) {
                    win.getDecorView().setBackgroundColor(Color.RED);
                }

                TextView tvMessage = dialog.findViewById(android.R.id.message);
                if (tvMessage != null) {
                    tvMessage.setGravity(Gravity.CENTER);
                    tvMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    tvMessage.setTextColor(Color.WHITE);
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }

                // Looks up the platform's own title view id to restyle it too; if the view is not
                // found the step is skipped.
                int titleId = requireContext().getResources().getIdentifier("alertTitle", "id", "android");
                TextView top = dialog.findViewById(titleId);
                if (top != null) {
                    top.setTextColor(Color.WHITE);
                    top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }

                TextView btnYes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnYes != null) {
                    btnYes.setTextColor(Color.WHITE);
                    btnYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                TextView btnSkip = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btnSkip != null) {
                    btnSkip.setTextColor(Color.WHITE);
                    btnSkip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            });

            dialog.show();
        });
    }

    public static PositionSuppliesListFragment newInstance() {
        return new PositionSuppliesListFragment();
    }

    /**
     * Tints the button with the theme accent when one-by-one mode is on and grey when off; uses
     * the context captured in onCreate.
     */
    private void SetOneByOneButtonColor(View oneByOneButton) {
        if (oneByOneMode) {
            // Use theme's accent color
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            oneByOneButton.setBackgroundTintList(ColorStateList.valueOf(typedValue.data));
        } else {
            // Set to a neutral color
            oneByOneButton.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the tasks, dialogs and API requests created later, which all use this field
        // rather than asking again.
        context = getContext();

        // The action string comes from a resource and must equal the action of the scanner
        // broadcasts. Registering in onCreate and unregistering in onDestroy means scans are
        // received for the fragment's whole life, also while its view is not created.
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(getResources().getString(R.string.activity_intent_filter_action));

        requireActivity().registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //jeżeli wracamy do contextu fragmentu (np. z widoku nakładanego) skanujemy
        keepScanning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(myBroadcastReceiver);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A scan is processed only when the gate is open and the action matches; closing the
            // gate first makes a second broadcast during this call return at once.
            String action = intent.getAction();

            //jeżeli pracujemy na fragmencie przy dodawaniu czy usuwaniu pozycji
            if (keepScanning && action.equals(getResources().getString(R.string.activity_intent_filter_action))) {
                //przestajemy skanować
                keepScanning = false;

                // Needed for the order number; the cast throws if the host is another activity,
                // and that happens before the try below.
                PositionSuppliesList psl = (PositionSuppliesList) getActivity();

                //odczytany kod
                String decodedData = GetDecodedData(intent);

                //próba odczytania kodu jako danych towaru w JSON
                Commodity commodity = null;
                // A code that is not valid Commodity JSON throws here, leaving commodity null, so
                // the code is then handled as a delivery or palette code.
                try {
                    Gson gson = new Gson();
                    commodity = gson.fromJson(decodedData, Commodity.class);
                } catch(JsonSyntaxException jse) {
                    jse.printStackTrace();
                }

                // The view model is created in onActivityCreated; scans arriving before that are
                // dropped.
                if (mViewModel != null) {

                    try {

                        if (commodity != null) {

                            if (asyncTaskGetCommodity == null || asyncTaskGetCommodity.getStatus() == AsyncTask.Status.FINISHED) {

                                //tworzymy pobieranie danych dostawy dla bieżącej listy
                                asyncTaskGetCommodity = new TaskGetCommodity(commodity);
                                asyncTaskGetCommodity.execute();
                            }
                        } else {
                            //jeżeli kod nie pasuje do numeru zlecenia
                            if (!psl.orderNo.contains(decodedData.substring(0, 6)))
                                Snackbar.make(getView(), getString(R.string.wrong_order_number), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();

                            if (asyncTaskGetSupplyData == null || asyncTaskGetSupplyData.getStatus() == AsyncTask.Status.FINISHED) {
                                //tworzymy pobieranie danych palety dla bieżącej listy
                                asyncTaskGetSupplyData = new TaskGetSupplyData(intent);
                                asyncTaskGetSupplyData.execute();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // ponownie przyjmujemy możliwość skanowania
                keepScanning = true;
            }

        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated view is kept in a field; the rest of the setup happens in onActivityCreated,
        // once the activity's ids are available.
        view = inflater.inflate(R.layout.position_supplies_list_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //inicjalizacja viewmodel
        mViewModel = new ViewModelProvider(this)
                .get(PositionSuppliesListViewModel.class);
        //pobieramy identyfikatory aktywnego dokumentu
        PositionSuppliesList psl = (PositionSuppliesList) getActivity();
        // Both calls take the document, position and product ids from the activity, so those must
        // be set before this fragment's activity-created step.
        mViewModel.InitSupplyItemList(psl.documentId, psl.positionId, psl.productId);
        mViewModel.LoadData(context, psl.documentId, psl.positionId, psl.productId);
        //pobieramy referencje do widoku
        View root = getView();
        //referencja do RecyclerView
        RecyclerView recyclerView = root.findViewById(R.id.position_supplies_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        //przycisk zasobów jednokrotnych
        View oneByOneButton = root.findViewById(R.id.position_supplies_add_onebyone);
        // Paints the initial off state; every click flips the mode and repaints.
        SetOneByOneButtonColor(oneByOneButton);
        oneByOneButton.setOnClickListener(v -> {
            oneByOneMode=!oneByOneMode;
            SetOneByOneButtonColor(oneByOneButton);
        });

        View goToLocalizationButton = root.findViewById(R.id.supplies_localization_list_go_to_lo);
        // Leaving for the localization screen closes the scan gate so scans there are not applied
        // here; onResume reopens it on return. The new-task flag is needed because the fragment's
        // context, not an activity, starts it.
        goToLocalizationButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, LocalizationSimplified.class);
            //przestajemy skanować
            keepScanning = false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        View saveButton = root.findViewById(R.id.supplies_localization_list_go_save);
        // Sends whatever the view model holds now, without checking it against the position
        // amount.
        saveButton.setOnClickListener(v -> {
            TaskPutSupplyData atPutSupplyData = new TaskPutSupplyData();
            atPutSupplyData.execute();
        });

        //zmiana danych
        Observer<SupplyItemList> supplyItemsObserver = siList -> {
            // Each emission rebuilds the adapter. A palette filter takes priority over grouping,
            // so with paletteNo set the activity's grouping flag is ignored.
            if (siList.supplyItemList!= null) {
                supplyAllItems = Arrays.asList(siList.supplyItemList);
                supplyItems = supplyAllItems;

                PositionSuppliesList activity = (PositionSuppliesList) getActivity();
                if (paletteNo != 0) {
                    supplyItems = GetOnePalette(supplyAllItems, paletteNo);
                }
                else if (activity.groupByPalette) {
                    supplyItems = GroupByPalette(supplyAllItems);
                }

                adapter = new PositionsSuppliesListAdapter(getContext(), supplyItems);
                recyclerView.setAdapter(adapter);

                TextView textView = root.findViewById(R.id.position_supplies_add_button_text);
                // Shows the palette count zero-padded to two digits, so 3 becomes "03" and 120
                // stays "120".
                if(null != textView)
                    textView.setText(String.format("%02d",mViewModel.CountPallettes()));
            }
        };
        // Bound to the view lifecycle so emissions stop once the view is destroyed.
        mViewModel.getSupplyItemList().observe(getViewLifecycleOwner(), supplyItemsObserver);

        // No drag directions and onMove returns false, so rows can only be swiped: right asks to
        // delete, left narrows the list to that row's palette.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0 , ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The swiped row stays displaced until the adapter is rebuilt; the No answer
                // reloads data, which rebuilds it and restores the row.
                if (direction == ItemTouchHelper.RIGHT) {
                    //Get the index corresponding to the selected position
                    int position = viewHolder.getAdapterPosition();
                    SupplyItem supplyItem = supplyItems.get(position);

                    String message = supplyItem.getCode();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.delete_position)
                            .setMessage(message)
                            .setPositiveButton(R.string.yes, (dialog, id) -> {
                                // Only group rows built by GroupByPalette get codes longer than 11
                                // characters, for example "123456.0001-0003", so such a row
                                // deletes its whole palette; a shorter code deletes one supply by
                                // id. SaveData then persists the change.
                                if (supplyItem.getCode().length() > 11) {
                                    mViewModel.DeletePalette(supplyItem.getPaletteNo());
                                } else {
                                    mViewModel.DeleteSupply(supplyItem.getId());
                                }

                                mViewModel.SaveData(context);

                            })
                            .setNegativeButton(R.string.no, (dialog, id) -> {
                                mViewModel.ReloadData();
                            });
                    builder.create();
                    builder.show();

                }
                // A left swipe takes the row's palette as the filter and switches off grouping in
                // the activity. A row whose palette number is 0 clears the filter and shows the
                // full list. ReloadData triggers the observer again, which applies the same filter
                // to fresh data.
                if (direction == ItemTouchHelper.LEFT) {
                    int position = viewHolder.getAdapterPosition();
                    paletteNo = supplyItems.get(position).getPaletteNo();
                    supplyItems = supplyAllItems;

                    PositionSuppliesList psl = (PositionSuppliesList) getActivity();
                    psl.groupByPalette = false;
                    if (paletteNo != 0) {
                        supplyItems = GetOnePalette(supplyAllItems, paletteNo);
                    }
                    else if (psl.groupByPalette) {
                        supplyItems = GroupByPalette(supplyAllItems);
                    }

                    adapter = new PositionsSuppliesListAdapter(getContext(), supplyItems);
                    recyclerView.setAdapter(adapter);
                    mViewModel.ReloadData();
                }


            }

        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Builds one synthetic row per distinct palette number. The HashSet removes duplicates, so
     * group order follows the set, not the input. Each group then scans the whole input, giving
     * groups × items comparisons. In each group the code becomes the smallest and largest code in
     * string order, id, product id and units come from the last matching item, and amount and
     * quantity are summed onto the group's own values. Example: palette 7 with codes "123456.0001"
     * and "123456.0003", quantity 5 each, gives code "123456.0001-0003" and quantity 10.
     */
    private List<SupplyItem> GroupByPalette(List<SupplyItem> supplyItemList) {
        //pobieramy wszystkie numery palet
        List<SupplyItem> supplyItemGroups = new ArrayList<>();
        List<Integer> paletteNoList = new ArrayList<>();
        for (SupplyItem supplyItem : supplyItemList) {
            paletteNoList.add(supplyItem.getPaletteNo());
        }
        Set<Integer> set = new HashSet<>(paletteNoList);
        paletteNoList.clear();
        paletteNoList.addAll(set);

        for (Integer paletteNo : paletteNoList) {
            SupplyItem supplyItem = new SupplyItem();
            supplyItem.setPaletteNo(paletteNo);
            supplyItemGroups.add(supplyItem);
        }

        for (SupplyItem group : supplyItemGroups) {

            // Starting bounds chosen so the first matching code replaces both, as long as codes
            // sort between them in string order.
            String firstItem = "999999.9999";
            String lastItem = "000000.0000";
            for (SupplyItem item : supplyItemList) {
                if (item.getPaletteNo() == group.getPaletteNo()) {

                    if (firstItem.compareTo(item.getCode()) > 0)
                        firstItem = item.getCode();
                    if (lastItem.compareTo(item.getCode()) < 0)
                        lastItem = item.getCode();

                    group.setId(item.getId());
                    group.setProductId(item.getProductId());

                    if (firstItem != null)
                        group.setCode(firstItem + "-" + lastItem.substring(lastItem.length() - 4));
                    else group.setCode(item.getCode());
                    group.setAmount(item.getAmount() + group.getAmount());
                    group.setAmountUoM(item.getAmountUoM());
                    group.setQuantity(item.getQuantity() + group.getQuantity());
                    group.setQuantityUoM(item.getQuantityUoM());
                }
            }
        }

        return supplyItemGroups;
    }

    /**
     * Keeps the input order; an empty list comes back when no item has that palette number.
     */
    private List<SupplyItem> GetOnePalette(List<SupplyItem> supplyItemList, int paletteNo) {
        List<SupplyItem> supplyItemOnPalette = new ArrayList<>();

        for (SupplyItem supplyItem : supplyItemList) {
            if (supplyItem.getPaletteNo() == paletteNo)
                supplyItemOnPalette.add(supplyItem);
        }

        return supplyItemOnPalette;
    }

    //pobiera dane towaru z API
    private SupplyItem GetProductSupplyDetails(String dwKod) {
        // The code is appended to the query without encoding.
        String apiPath = getString(R.string.mesapi_Product_SupplyDetails) + "/?dwKod=" + dwKod;
        ApiRequest arProductSupplyDetails = new ApiRequest(context, apiPath);

        try {
            // get() blocks the calling thread until the request ends, so this must run off the UI
            // thread; it is called from doInBackground.
            String jsonSupplyItem = arProductSupplyDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            new TypeToken<Collection<SupplyItem>>() {
            }.getType();
            SupplyItem[] aSupplyItem = gson.fromJson(jsonSupplyItem, SupplyItem[].class);
            // Only the first matching entry is used; an empty or null response and any execution
            // failure give null.
            if (aSupplyItem != null && aSupplyItem.length > 0)
                return aSupplyItem[0];
            else
                return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    // pobiera 'info' z intenta
    private String GetDecodedData(Intent initiatingIntent) {
        //rozpoznajemy źródło skanowania
       String  decodedSource = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_source));
        //inicjalizacja string decodowanych danych
        String decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data));

        // When the source extra is absent, the data is read from the legacy data key instead, so
        // both broadcast formats are accepted.
        if (decodedSource == null) {
            decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data_legacy));
        }

        return decodedData;
    }

    //pobiera dane indeksu
    Product GetProductByCode(String productCode) {
        try {
            // The product code is URL-encoded as UTF-8 so spaces, ampersands or slashes cannot
            // break the query string. Execution failures give null, and so does a JSON null body.
            String encodedProductCode = URLEncoder.encode(productCode, StandardCharsets.UTF_8.toString());
            String apiPath = getString(R.string.mesapi_Product_GetByCode) + "?code=" + encodedProductCode;
            ApiRequest arProductByCode = new ApiRequest(context, apiPath);
            String jsonProductByCode = arProductByCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            return gson.fromJson(jsonProductByCode, Product.class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    //pobiera dane indeksu na podstawie kodu palety lub kodu kartonu z dostawy na palecie
    ProductByDelivery GetProductByDelivery(String deliveryCode){
        String apiPath = getString(R.string.mesapi_Product_GetByDelivery) + "?code=" + deliveryCode;
        ApiRequest arProductByDelivery = new ApiRequest(context, apiPath);
        try {
            String jsonProductByDelivery = arProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            new TypeToken<Collection<ProductByDelivery>>() {
            }.getType();
            ProductByDelivery[] aProduct = gson.fromJson(jsonProductByDelivery, ProductByDelivery[].class);
            if(aProduct!=null && aProduct.length>0)
                return aProduct[0];
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every delivery on the palette that holds this code; the result may be null or empty,
     * and the caller checks both.
     */
    DelliveriesOnPalette[] GetDelliveriesOnPalette(String deliveryCode){
        String apiPath = getString(R.string.mesapi_MG_DelliveriesOnPaletteExt) + "/?deliveryCode=" + deliveryCode;
        ApiRequest arDelliveriesOnPalette = new ApiRequest(context, apiPath);
        try {
            String jsonDelliveriesOnPalette = arDelliveriesOnPalette.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            new TypeToken<Collection<ProductByDelivery>>() {
            }.getType();
            return gson.fromJson(jsonDelliveriesOnPalette, DelliveriesOnPalette[].class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns all supplies matching the code as an array, or null on failure; TaskGetCommodity
     * calls it with the order number.
     */
    SupplyItem[] GetSupplyDetails(String deliveryCode){
        String apiPath = getString(R.string.mesapi_Product_SupplyDetails) + "?dwKod=" + deliveryCode;
        ApiRequest arSupplyDetails = new ApiRequest(context, apiPath);
        try {
            String jsonSupplyDetails = arSupplyDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson gson = new Gson();
            new TypeToken<Collection<SupplyItem>>() {
            }.getType();
            return gson.fromJson(jsonSupplyDetails, SupplyItem[].class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles one scanned palette or carton code. doInBackground fills the fields below from
     * several blocking API calls, and onPostExecute reads them on the UI thread to show warnings
     * and add items. supplyItems stays null whenever the scan is rejected.
     */
    private class TaskGetSupplyData extends AsyncTask<String, Integer, String> {
        private final Intent intent;
        private List<SupplyItem> supplyItems;
        private ProgressDialog progress;
        private String batchCode;
        PositionSuppliesList psl;
        boolean paletteHasQuarantine;
        String quarantineUntilText;
        boolean underfilledPalette;

        /**
         * Used by the exceeded-quantity dialog: Yes adds and saves all fetched items even though
         * they overshoot the amount, No drops them.
         */
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    if (supplyItems != null && mViewModel != null) {
                        for (SupplyItem supplyItem : supplyItems) {
                            mViewModel.addSupplyItem(supplyItem);
                        }
                        mViewModel.SaveData(context);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        };

        private TaskGetSupplyData(Intent intent) {
            this.intent = intent;
            // Captured on the UI thread at construction and reused in the background and in
            // onPostExecute.
            psl = (PositionSuppliesList) getActivity();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only configured here; it is first shown by onProgressUpdate, so a scan rejected
            // before publishProgress never displays it.
            progress = new ProgressDialog(context);
            progress.setTitle(getString(R.string.get_deliveries_on_palette_title));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String dwKod = GetDecodedData(intent);
            String orderNumber = dwKod.substring(0, 6);

            ProductByDelivery productByDelivery = GetProductByDelivery(dwKod);

            if(productByDelivery != null) {
                // A product mismatch only shows a message; supplyItems stays null, so
                // onPostExecute just closes the progress dialog.
                if(psl.productId != productByDelivery.getProductId()) {
                    Snackbar.make(getView(), getString(R.string.wrong_product), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else { // ok - sprawdzam numer zlecenia i działam dalej
                    if (!psl.orderNo.contains(orderNumber))
                        Snackbar.make(getView(), getString(R.string.wrong_order_number), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    // An empty or failed palette lookup ends the task with supplyItems still null,
                    // so nothing is added.
                    DelliveriesOnPalette[] delliveriesOnPaletteList = GetDelliveriesOnPalette(dwKod);
                    boolean dataOk = delliveriesOnPaletteList != null && delliveriesOnPaletteList.length > 0;
                    if (!dataOk) {
                        Snackbar.make(getView(), getString(R.string.no_deliveries_on_palette), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return null;
                    }

                    // Strefa
                    ZoneId zone = ZoneId.of("Europe/Warsaw");
                    // Formatter do PARSOWANIA: "yyyy-MM-dd'T'HH:mm" (minuty)
                    DateTimeFormatter inputMinuteFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
                    // Flaga i bieżący moment
                    paletteHasQuarantine = false;
                    Instant now = Instant.now();
                    Instant latestZakKwar = null;

                    for (int i = 0; i < delliveriesOnPaletteList.length; i++) {
                        DelliveriesOnPalette dop = delliveriesOnPaletteList[i];
                        String zakKwarText = dop.getDataZakKwar();
                        if (zakKwarText == null || zakKwarText.isEmpty()) continue;

                        try {
                            // ucinamy do 16 znaków (dokładność do minut)
                            if (zakKwarText.length() < 16) {
                                Log.e("dop (" + i + ")", "Za krótki format daty: " + zakKwarText);
                                continue;
                            }

                            String zakKwarMinute = zakKwarText.substring(0, 16);
                            LocalDateTime ldt = LocalDateTime.parse(zakKwarMinute, inputMinuteFmt);

                            Instant zakKwar = ldt.atZone(zone).toInstant();

                            if (zakKwar.isAfter(now)) {
                                paletteHasQuarantine = true;
                                if (latestZakKwar == null || zakKwar.isAfter(latestZakKwar)) {
                                    latestZakKwar = zakKwar;
                                }
                            }

                        } catch (DateTimeParseException e) {
                            Log.e("dop (" + i + ")", "Niepoprawny format daty: " + zakKwarText, e);
                        }
                    }

                    // Czytelny tekst
                    DateTimeFormatter humanFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
                    // Text for the quarantine warning; the dash is used when no future end was
                    // found.
                    quarantineUntilText = (latestZakKwar != null)
                            ? humanFmt.withZone(zone).format(latestZakKwar)
                            : "—";
                    Log.wtf("quarantineUntilText", quarantineUntilText);
                    Log.wtf("Pełna?","a");

                    underfilledPalette=false;

                    // Pobierz wpis dostawy i indeks
                    ProductByDelivery pbd = GetProductByDelivery(delliveriesOnPaletteList[0].getCode());
                    Product product = pbd != null ? GetProductByCode(pbd.getProductCode()) : null;

                    // ile kartonów na palecie wg przeliczników indeksu
                    if (dataOk && product != null) {
                        Double u1obj = product.getUnitConverter1();
                        Double u2obj = product.getUnitConverter2();

                        dataOk = (u1obj != null && u2obj != null);

                        if (dataOk) {
                            double u1 = u1obj;
                            double u2 = u2obj;

                            dataOk = (u1 > 0.0 && Double.isFinite(u1) && Double.isFinite(u2));

                            if (dataOk) {
                                // Expected cartons per palette is floor(u2 / u1): u1 = 12 and u2 =
                                // 480 give 40, so a palette listing 38 or 41 deliveries is
                                // flagged. Missing converters, u1 ≤ 0 or non-finite values skip
                                // the check and leave the flag false.
                                int cartQtyOnPalette = (int) Math.floor(u2 / u1); // kartony/paleta

                                if (cartQtyOnPalette != delliveriesOnPaletteList.length) {
                                    Log.wtf("Paleta", "underfilledPalette = true");
                                    underfilledPalette = true;
                                }
                            }
                        }
                    }

                    // One progress step per delivery on the palette; step i + 1 is published
                    // before that delivery's details are fetched.
                    progress.setMax(delliveriesOnPaletteList.length);
                    publishProgress(0);
                    supplyItems = new ArrayList<SupplyItem>();

                    // Palette mode fetches details for each delivery not yet in the view model.
                    // The mode is re-read inside the loop, so switching to one-by-one mid-run
                    // stops further fetches and keeps what was collected.
                    if (!oneByOneMode) { //jeżeli skaner skanuje kody palety a nie pojedynczych opakowań
                        //pobieramy dane dla każdego towaru, jeżeli już na liście to pomijamy
                        for (int i=0; i< delliveriesOnPaletteList.length;i++){
                            if (!oneByOneMode) {
                                DelliveriesOnPalette dop = delliveriesOnPaletteList[i];

                                if (!mViewModel.isSupplyAlredyOnTheList(dop.getCode())) {
                                    // Stored in a field because onProgressUpdate runs on the UI
                                    // thread and shows this code as the dialog title.
                                    batchCode = dop.getCode(); //batchCode zmienna klasy na potrzeby progres baru
                                    publishProgress(i + 1);

                                    //pobieramy szczegóły towaru
                                    SupplyItem supplyItem = GetProductSupplyDetails(dop.getCode());

                                    if (supplyItem != null) supplyItems.add(supplyItem);
                                }
                            }
                        }
                    } else { // Dostawa pudełkowa
                        // One-by-one mode fetches only the scanned code itself, skipped when it is
                        // already on the list.
                        if (!mViewModel.isSupplyAlredyOnTheList(dwKod)) {
                            SupplyItem supplyItem = GetProductSupplyDetails(dwKod);
                            if (supplyItem != null) supplyItems.add(supplyItem);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows the dialog on the first update, then retitles it with the current code and
            // advances the bar.
            if (!progress.isShowing())
                progress.show();
            progress.setTitle(batchCode);
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Non-null only when the scan passed the product and palette checks; otherwise only
            // the progress dialog is closed.
            if (supplyItems != null && mViewModel != null) {
                // Final step after the warnings. When adding the scanned quantity would pass the
                // position amount, the user is asked first. Example: amount 100, current total 80
                // and 30 scanned gives 110 > 100, so the dialog appears. Otherwise items are added
                // and saved directly. If the total has reached the amount, the reservation is then
                // sent.
                Runnable doContinue = () -> {
                    //da pod konkretne dodawanie
                    keepScanning = true;

                    // Jeśli fragment zniknął z ekranu – nic nie robimy
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }

                    // zamknij progress jeśli potrzeba
                    if (progress != null && progress.isShowing()) progress.dismiss();

                    // policz tylko to, co docelowo chcesz dodać
                    double totalScanned = 0.0d;
                    for (SupplyItem si : supplyItems) {
                        if (si == null) continue;
                        totalScanned += si.getQuantity();
                    }

                    if (psl.amount < (mViewModel.TotalQuantity() + totalScanned)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        builder.setMessage(getString(R.string.add_exceeded_quantity))
                                .setPositiveButton(getString(R.string.yes), dialogClickListener)
                                .setNegativeButton(getString(R.string.no), dialogClickListener)
                                .show();
                    } else {
                        for (SupplyItem supplyItem : supplyItems) {
                            mViewModel.addSupplyItem(supplyItem);
                        }
                        mViewModel.SaveData(context);
                    }

                    if (psl.amount <= mViewModel.TotalQuantity()) {
                        View v = getView();
                        if (v != null) {
                            Snackbar.make(v, getString(R.string.completed), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                        TaskPutSupplyData atPutSupplyData = new TaskPutSupplyData();
                        atPutSupplyData.execute();
                    }
                };

                // Shows the warnings one at a time, quarantine first and then short palette. Each
                // answer callback calls run() again, and the asked flags make it fall through to
                // the next check. Skip on any warning ends the scan without adding anything and
                // reopens the scan gate.
                Runnable checkAllWarningsThenContinue = new Runnable() {
                    boolean quarantineAsked = false;
                    boolean underfilledAsked = false;

                    @Override
                    public void run() {
                        if (!quarantineAsked && paletteHasQuarantine) {
                            quarantineAsked = true;
                            // The gate stays closed while the modal warning is open so another
                            // scan cannot start processing behind it.
                            keepScanning = false;

                            String messageVal =
                                    "Towary na skanowanej palecie są w okresie kwarantanny i nie powinny być wydane przed upływem:\n" +
                                            quarantineUntilText;

                            PopupError("KWARANTANNA", messageVal, shouldContinue -> {
                                if (!shouldContinue) {
                                    keepScanning = true;
                                    if (progress != null && progress.isShowing()) progress.dismiss();
                                    return;
                                }
                                run();
                            });
                            return;
                        }

                        if (!underfilledAsked && underfilledPalette) {
                            underfilledAsked = true;
                            keepScanning = false;

                            String messageVal =
                                    "Paleta nie zawiera wszystkich kartonów. Proszę zweryfikować stan faktyczny.";

                            PopupError("NIEPEŁNA PALETA", messageVal, shouldContinue -> {
                                if (!shouldContinue) {
                                    keepScanning = true;
                                    if (progress != null && progress.isShowing()) progress.dismiss();
                                    return;
                                }
                                run();
                            });
                            return;
                        }

                        doContinue.run();
                    }
                };

                checkAllWarningsThenContinue.run();
            } else {
                //komunikat o błędzie
                if (progress != null && progress.isShowing()) progress.dismiss();
            }
        }
    }

    /**
     * Handles a scanned commodity JSON label. It takes supplies of the order that belong to the
     * label's product until the position amount is covered, splitting the last supply when it is
     * larger than what is missing.
     */
    private class TaskGetCommodity extends AsyncTask<String, Integer, String> {
        private List<SupplyItem> supplyItems;
        private Commodity commodity;
        private PositionSuppliesList psl;

        private TaskGetCommodity(Commodity commodity) {
            this.commodity = commodity;
            psl = (PositionSuppliesList) getActivity();
            supplyItems = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            //pobieramy szczegóły towaru
            if (mViewModel.TotalQuantity() < psl.amount) {
                double sumSupplies = mViewModel.TotalQuantity();
                double leftAmount = psl.amount - sumSupplies;
                String productCode = commodity.getItemref();
                Product product = GetProductByCode(productCode);

                //pobieramy towary jakie są ze zlecenia
                SupplyItem[] supplyDetails = GetSupplyDetails(psl.orderNo);
                // A failed product or supply lookup adds nothing and only shows a message.
                if (supplyDetails == null || product == null) {
                    Snackbar.make(getView(), getString(R.string.out_of_stock), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    //wstawiamy je pod warunkiem, że brakuje do sumy zgodnie z psl.amount
                    for (SupplyItem supplyDetail : supplyDetails) {
                        // Skips other products and codes already on the list. Example: amount 50,
                        // total 20 leaves 30; supplies of 12, 12 and 12 go in as 12, 12 and a
                        // partial 6, bringing the sum to 50, so any later supply fails the amount
                        // test.
                        if ((supplyDetail.getProductId() == product.getId()) && psl.amount>sumSupplies
                                && !mViewModel.isSupplyAlredyOnTheList(supplyDetail.getCode())){
                            if (leftAmount >= supplyDetail.getQuantity()) {
                                SupplyItem supplyItem = new SupplyItem(
                                        supplyDetail.getId(),
                                        supplyDetail.getCode(),
                                        supplyDetail.getQuantity(),
                                        supplyDetail.getQuantityUoM());
                                supplyItems.add(supplyItem);
                                leftAmount -= supplyDetail.getQuantity();
                                sumSupplies += supplyDetail.getQuantity();
                            } else {//wstawiamy tylko resztę ilości
                                SupplyItem supplyItem = new SupplyItem(
                                        supplyDetail.getId(),
                                        supplyDetail.getCode(),
                                        leftAmount,
                                        supplyDetail.getQuantityUoM());
                                supplyItems.add(supplyItem);
                                sumSupplies += leftAmount;
                                leftAmount = 0;
                            }
                        }
                    }


                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (supplyItems != null && mViewModel != null) {
                //wstawiamy wszytskie wyszukane pozycje
                for (SupplyItem supplyItem : supplyItems) {
                    mViewModel.addSupplyItem(supplyItem);
                }
                //wysyłamy do bazy
                mViewModel.SaveData(context);
            }

            if (psl.amount <= mViewModel.TotalQuantity()) {
                Snackbar.make(getView(), getString(R.string.completed), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                TaskPutSupplyData atPutSupplyData = new TaskPutSupplyData();
                atPutSupplyData.execute();
            }
        }
    }

    /**
     * Builds a reservation from the view model list, one id and quantity per item, and sends it as
     * JSON with PUT.
     */
    private class TaskPutSupplyData extends AsyncTask<String, Integer, String> {
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setTitle(getString(R.string.storing_start));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The view model list is read on the background thread at send time, so items added
            // later are not included.
            List<SupplyItem> supplyItems = mViewModel.getSupplyItems();
            if (supplyItems != null) {
                Snackbar.make(getView(), getString(R.string.storing_start), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                publishProgress(0);
                PositionSuppliesList psl = (PositionSuppliesList) getActivity();
                // Nothing is sent when the activity is gone or any of its three ids is 0; the
                // start and end messages still appear.
                if (psl != null && psl.documentId != 0 && psl.positionId != 0 && psl.productId != 0) {
                    MgPositionReservation mpr = new MgPositionReservation(psl.documentId, psl.positionId, psl.productId);
                    //convert
                    List<MgPositionReservationSupply> mprsList = new ArrayList<>();
                    for (SupplyItem supplyItem : supplyItems) {
                        MgPositionReservationSupply mprs = new MgPositionReservationSupply(supplyItem.getId(), supplyItem.getQuantity());
                        mprsList.add(mprs);
                    }
                    // The array is sized to the list so toArray fills it in place; an empty list
                    // sends an empty item array.
                    mpr.Items = new MgPositionReservationSupply[mprsList.size()];
                    mprsList.toArray(mpr.Items);
                    Gson gson = new Gson();
                    String mprJson = gson.toJson(mpr);
                    String apiPath = getString(R.string.mesapi_MG_UpdateReservation);
                    ApiRequest arUpdateReservation = new ApiRequest(context, apiPath, "PUT", mprJson);
                    try {
                        // Blocks this background thread until the request finishes; the response
                        // body is not read.
                        arUpdateReservation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!progress.isShowing())
                progress.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs even when nothing was sent; the progress dialog appears only if publishProgress
            // was reached.
            Snackbar.make(getView(), getString(R.string.storing_end), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            progress.dismiss();
        }
    }
}
