/*
 * Shows the items of an inventory sheet in a list, lets the user change or delete them, adds items
 * from barcode scans that arrive as broadcasts, and posts the finished sheet to a server. A
 * broadcast receiver registered in onCreate takes each scan. If the view model already has an item
 * for the code, it counts that item up by one. Otherwise a background task tries up to four lookup
 * strategies and adds the product it finds. The view model owns the item list, and the fragment
 * rebuilds the adapter each time that list's live data changes, highlighting the item whose bar
 * code equals productCode. The submit menu item serializes the sheet, strips some item fields and
 * posts it, closing the activity on success.
 */
package le.mes.doc.inventory.quantitative.ui.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.inventory.quantitative.InventoryPosList;
import le.mes.doc.inventory.quantitative.adapter.InventoryPosListAdapter;
import le.mes.doc.inventory.quantitative.entity.InventorySheet;
import le.mes.doc.inventory.quantitative.entity.InventorySheetItem;
import le.mes.sage.api.entity.Product;
import le.mes.doc.warehouse.collection.supply.entity.QrLabel;
import le.mes.localization.change.entity.DelliveriesOnPalette;
import le.mes.localization.change.entity.ProductByDelivery;
import le.mes.sage.api.ApiRequest;
import le.mes.sage.api.Popup;

/**
 * The fragment's own context field is captured in onCreate and reused for dialogs, preferences and
 * API requests, so these calls rely on the fragment being attached.
 */
public class InventoryPosListFragment extends Fragment {
    private View fragmentView;
    private Context context;
    /**
     * Created in onActivityCreated. The scan receiver checks it for null, so scans that arrive
     * before then are ignored.
     */
    public InventoryPosListViewModel mViewModel;

    /* Product */
    private GetProductByBarCode atGetProductByBarCode;
    /**
     * Holds the last scanned code or looked-up product code. The live data observer compares it
     * with each item's bar code to pick the row to highlight and scroll to. The lookup task also
     * writes it from its background thread.
     */
    private String productCode;

    public static InventoryPosListFragment newInstance() {
        return new InventoryPosListFragment();
    }

    /**
     * Get product code
     * @return productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Set product code
     * @param productCode
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onOptionsItemSelected for the submit
        // and clean items.
        setHasOptionsMenu(true);

        /* Get context */
        context = this.getContext();

        /* Zebra scanner */
        IntentFilter zebraFilter;
        zebraFilter = new IntentFilter();
        zebraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        zebraFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        // The receiver is registered on the activity rather than the fragment, so onDestroy must
        // unregister it from the same activity or it would keep receiving scans after the fragment
        // is gone.
        requireActivity().registerReceiver(zebraBroadcastReceiver, zebraFilter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.positions_list_fragment, container, false);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; the receiver is registered once per fragment
        // instance, so this is its matching release.
        super.onDestroy();

        /* Unregister Zebra broadcast receiver */
        requireActivity().unregisterReceiver(zebraBroadcastReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the provider to this fragment gives each fragment instance its own view model
        // and item list.
        mViewModel = new ViewModelProvider(this).get(InventoryPosListViewModel.class);

        /* Context */
        mViewModel.setContext(context);

        /* Get recycler view*/
        RecyclerView recyclerView = getView().findViewById(R.id.positions_list);

        /* Define linear layout manager for recycler view */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        /* Define divider item decoration, with orientation and divider */
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());

        /* Add to recycler view divider */
        recyclerView.addItemDecoration(dividerItemDecoration);

        /* Set layout manager */
        recyclerView.setLayoutManager(linearLayoutManager);

        // Items are loaded before the observer is attached, and live data delivers its current
        // value to a new observer, so the first list shows without a further change.
        mViewModel.LoadDocumentItems();

        /* Observer */
        final Observer<List<InventorySheetItem>> documentItemsObserver = new Observer<List<InventorySheetItem>>() {

            // Runs on every change of the item list. It rebuilds the adapter from scratch, so the
            // highlight and the click handlers always refer to the current list.
            @Override
            public void onChanged(@Nullable final List<InventorySheetItem> documentItems) {
                /* Get position to blink */
                int blinkPosition = RecyclerView.NO_POSITION;
                // Every item is checked, so when several bar codes match, the last match in
                // iteration order wins. When none matches, blinkPosition stays
                // RecyclerView.NO_POSITION (-1) and no row is highlighted.
                for (InventorySheetItem item : documentItems) {
                    // A null productCode, meaning nothing scanned yet, or an item without a bar
                    // code, skips the comparison so equalsIgnoreCase is never called on null.
                    if (getProductCode() != null && item.getBarCode() != null)
                    {
                        if (item.getBarCode().equalsIgnoreCase(getProductCode()))
                            blinkPosition = documentItems.indexOf(item);
                    }
                }

                /* Adapter */
                InventoryPosListAdapter adapter = new InventoryPosListAdapter(getContext(), documentItems, blinkPosition);

                /* Put adapter to recycler view */
                recyclerView.setAdapter(adapter);
                // Brings the highlighted row into view after a scan, so the user sees which item
                // was counted.
                recyclerView.scrollToPosition(blinkPosition);

                /* Item click */
                adapter.setItemOnClickListener(new InventoryPosListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        /* Get cliked document item */
                        InventorySheetItem documentItem = documentItems.get(position);

                        // Clicking a row opens a quantity dialog prefilled with the item's current
                        // Ilosc value.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.quantity);

                        /* Numeric input */
                        final EditText input = new EditText(context);
                        alert.setView(input);

                        /* Set quantity */
                        input.setText(String.valueOf(documentItem.getIlosc()));

                        /* Only decimals */
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        /* On "OK" save position */
                        alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An empty field saves 0.0 rather than being rejected. Commas are
                                // turned into dots so a locale-style entry such as "2,5" parses as
                                // 2.5.
                                double amount = 0.0;
                                try {
                                    if (input.getText().toString().length() > 0)
                                        amount = Double.valueOf(input.getText().toString().replace(',', '.'));
                                } catch (NumberFormatException e) {
                                    return;   // not a number: the item keeps its quantity
                                }

                                // The item is changed in place, written back into the observed
                                // list at the same index, and then handed to the view model
                                // together with its position.
                                documentItem.setIlosc(amount);

                                /* Set item to the updated values */
                                documentItems.set(position, documentItem);

                                /* Put updated item */
                                mViewModel.putDocumentItem(position, documentItem);
                            }
                        });

                        /* On cancel do nothing */
                        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancelling leaves both the list and the view model untouched.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });
                        alert.show();
                    }
                });
            }
        };

        /* Link observer to live data */
        mViewModel.getDocumentItems().observe(getViewLifecycleOwner(), documentItemsObserver);

        /* Item swipe */
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
                // Only right swipes are enabled (drag flags 0), and returning false here keeps
                // rows from being moved by dragging.
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

            @Override
            public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
                /* Swipe right */
                if (direction  == ItemTouchHelper.RIGHT)
                {
                    // The adapter position is read at swipe time and captured for the dialog,
                    // because the confirmation arrives later.
                    int position = viewHolder.getAdapterPosition();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // After a swipe, ItemTouchHelper leaves the row moved off screen. Yes deletes
                    // the item through the view model; No calls ReloadData so the list can be
                    // published again and the row rebuilt.
                    builder.setTitle(R.string.delete_position)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        /* Delete position */
                        mViewModel.delDocumentItem(position);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mViewModel.ReloadData();
                    }
                });
                builder.create();
                builder.show();
                }
            }
        });
        // Attaching is what activates the swipe callback on this recycler view; it is done once
        // per onActivityCreated.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /* Handle item selection */
        int id = item.getItemId();
        // Submit starts the upload task, which runs on a background thread and closes the activity
        // only on a successful response.
        if (id == R.id.submit) {
            AddIL addIL = new AddIL();
            addIL.execute();
            return true;
        }
        else if (id == R.id.clean) {
            // Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Clearing every item reuses the delete_position text for its question. Only Yes
            // removes anything, through delAllDocumentItem.
            builder.setMessage(R.string.delete_position);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    /* Reset document items */
                    mViewModel.delAllDocumentItem();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            });

// Get the AlertDialog from create()
            AlertDialog dialog = builder.create();

            dialog.show();
            return true;
        }
        // Menu items other than submit and clean fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The extra keys come from string resources. When the source extra is missing, the data is
     * read from the legacy key instead. The result is null if the chosen data extra is absent.
     */
    private String GetDecodedData(Intent initiatingIntent)
    {
        String decodedSource = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data));

        /* Using legacy mode? */
        if (decodedSource == null)
            decodedData = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data_legacy));

        return decodedData;
    }

    /**
     * Get deliveries on palette
     * @param deliveryCode
     * @return DelliveriesOnPalette[]
     */
    DelliveriesOnPalette[] GetDelliveriesOnPalette(String deliveryCode) {
        // deliveryCode is appended without further encoding. The only caller passes the already
        // URL-encoded scan.
        final String apiPath = getString(R.string.mesapi_MG_DelliveriesOnPalette) + "/?deliveryCode=" + deliveryCode;
        ApiRequest arDelliveriesOnPalette = new ApiRequest(context, apiPath);
        String jsonDelliveriesOnPalette;
        try {
            // get() blocks until the request finishes. That is acceptable only because this method
            // is called from doInBackground, never from the main thread.
            jsonDelliveriesOnPalette = arDelliveriesOnPalette.
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).
                get();

            Gson gson = new Gson();

            new TypeToken<Collection<ProductByDelivery>>() {}.getType();
            // A null response body makes Gson return null. A failed request also returns null, and
            // the caller then falls back to a count of 1. Parse errors propagate to the caller's
            // JsonSyntaxException handler.
            return gson.fromJson(jsonDelliveriesOnPalette, DelliveriesOnPalette[].class);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resolves a scan that matched no existing item. Each strategy runs only while product is
     * still null: the legacy barcode path, the barcode query, the scan read as a QR label's JSON,
     * then the scan used as a delivery code. Results are left in product, inventorySheetItem and
     * operationMessage for onPostExecute.
     */
    private class GetProductByBarCode extends AsyncTask<String, Integer, String> {

        String decodedData;
        /**
         * Shown as-is when every strategy fails, because only a found product replaces it.
         */
        String operationMessage = getString(R.string.unrecognized);
        private ProgressDialog progress;
        private final Context context;
        private final String scan;
        public Product product;
        InventorySheetItem inventorySheetItem;

        private GetProductByBarCode (Context context, String scan) {
            this.context = context;
            this.scan = scan;
            // decodedData is URL-encoded in doInBackground, while scan keeps the raw text, which
            // step 3 needs to parse as JSON.
            this.decodedData = scan;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(this.context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            /* URL encode barCode */
            try {
                // URLEncoder produces form encoding, turning spaces into '+'. The next line turns
                // them into %20 so the value also works as a path segment: "AB 12" becomes "AB+12"
                // and then "AB%2012". A literal '+' was already encoded as %2B and is not
                // affected.
                decodedData = URLEncoder.encode(decodedData, StandardCharsets.UTF_8.toString());
                decodedData = decodedData.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                Log.wtf("0. url encoding error: ", decodedData);
                // Rethrowing here aborts the task, so none of the lookups run on an unencoded
                // value.
                throw new RuntimeException(e);
            }

            /* 1 Product form barCode */
            String apiPath = getString(R.string.wmsapi_Product_By_Barcode_Legacy) + "/" + decodedData;
            Log.wtf("1. apiPath:", apiPath);
            try {
                final ApiRequest arProduct = new ApiRequest(context, apiPath);
                String jsonProduct = arProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                Gson gson = new Gson();
                product = gson.fromJson(jsonProduct, Product.class);

                // Gson returns null for a null or empty response, which sends control on to the
                // next strategy.
                if (product != null)
                {
                    inventorySheetItem = new InventorySheetItem(product);
                    operationMessage = decodedData + " (+1)";
                }
            } catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
                e.printStackTrace();
            }

            /* 2 Product from barCode */
            if (product == null) {
                // Same encoded code, sent as a query parameter to a second product endpoint.
                String api = getString(R.string.mesapi_Product_GetByBarCode) + "?barCode=" + decodedData;
                Log.wtf("2. apiPath:", api);
                final ApiRequest arProduct = new ApiRequest(context, api);
                try {
                    String jsonProduct = arProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    Gson gson = new Gson();
                    product = gson.fromJson(jsonProduct, Product.class);

                    if (product != null) {
                        Log.wtf("product:", product.getCode());
                        inventorySheetItem = new InventorySheetItem(product);
                        operationMessage = decodedData + " (+1)";
                    }
                } catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            /* 3 Product from label */
            if (product == null) {
                try {
                    Gson gson = new Gson();
                    // Only scans that are JSON reach the lookup. Plain barcodes throw
                    // JsonSyntaxException, which the outer catch swallows before step 4 runs.
                    QrLabel qrLabel = gson.fromJson(scan, QrLabel.class);

                    String productCode = qrLabel.getItemref();
                    String api = getString(R.string.mesapi_Product_GetByCode) + "/?code=" + productCode;
                    Log.wtf("3. apiPath:", api);
                    final ApiRequest arProduct = new ApiRequest(context, api);
                    try {
                        String jsonProduct = arProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        gson = new Gson();
                        product = gson.fromJson(jsonProduct, Product.class);

                        if (product != null) {
                            // The bar code is set to the product code, and productCode is set to
                            // the same value further down, so the new row matches the highlight
                            // check in the observer.
                            product.setBarCode(product.getCode());
                            inventorySheetItem = new InventorySheetItem(product);
                            // A label counts as one package. If getUnitConverter1() is 12 with
                            // unit "pcs", Iloscma becomes 12 and the message reads "CODE (+12
                            // pcs)". The int cast truncates, so 2.5 shows as 2.
                            inventorySheetItem.setIloscma(product.getUnitConverter1());
                            operationMessage = product.getCode() + " (+" + (int)product.getUnitConverter1() + " " + product.getUnit() + ")";
                            setProductCode(product.getCode());
                        }
                    } catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            /* 4 Product form delivery */
            if (product == null) {
                // As a last resort the encoded scan is treated as a delivery code. Only the first
                // product returned for it is used.
                String api = getString(R.string.mesapi_Product_GetByDelivery) + "?code=" + decodedData;
                Log.wtf("4. apiPath:", api);
                final ApiRequest arProductByDelivery = new ApiRequest(context, api);
                try {
                    String jsonProductByDelivery = arProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    Gson gson = new Gson();

                    new TypeToken<Collection<ProductByDelivery>>() {
                    }.getType();
                    ProductByDelivery[] aProduct = gson.fromJson(jsonProductByDelivery, ProductByDelivery[].class);

                    if (aProduct != null && aProduct.length > 0) {
                        String productCode = aProduct[0].getProductCode();

                        /* Get delliveries on palette */
                        double dopLength = 1;
                        DelliveriesOnPalette []delliveriesOnPaletteList = GetDelliveriesOnPalette(decodedData);
                        if (delliveriesOnPaletteList != null && delliveriesOnPaletteList.length != 0) dopLength = delliveriesOnPaletteList.length;

                        api = getString(R.string.mesapi_Product_GetByCode) + "?code=" + productCode;
                        final ApiRequest arProduct = new ApiRequest(context, api);
                        String jsonProduct = arProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        gson = new Gson();
                        product = gson.fromJson(jsonProduct, Product.class);

                        if (product != null) {
                            product.setBarCode(product.getCode());
                            inventorySheetItem = new InventorySheetItem(product);
                            // The quantity is the package size times the number of deliveries on
                            // the pallet. A converter of 10 with 3 deliveries gives Iloscma 30 and
                            // the message "CODE (+3 * 10 unit)".
                            inventorySheetItem.setIloscma(product.getUnitConverter1()*dopLength);
                            operationMessage = product.getCode() + " (+" + (int)dopLength + " * " + (int)product.getUnitConverter1() + " " + product.getUnit() + ")";
                            setProductCode(product.getCode());
                        }
                    }
                } catch (ExecutionException | InterruptedException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // The return value is unused; results travel to onPostExecute through the task's
            // fields.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            if (product != null) super.onPostExecute(product.getCode());

            // Runs on the main thread, so the view model receives the new item there, and only
            // when some strategy found a product.
            if (product != null) mViewModel.addDocumentItem(inventorySheetItem);


            /* Show message */
            ShowMessage(operationMessage);

            // Closes the spinner opened in onPreExecute whether or not a product was found.
            progress.dismiss();
        }
    }

    /**
     * Does nothing when the fragment's view was never created, so calls made early or from late
     * tasks cannot fail here.
     */
    private void ShowMessage(String message) {
        /* Show snackbar message */
        if (fragmentView != null)
            Snackbar.make(fragmentView, message, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }

    /**
     * Zebra broadcast receiver
     */
    private BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the same resource string used in the intent filter.
            final String action = intent.getAction();

            if(action.equals(getResources().getString(R.string.activity_intent_filter_action))){
                if (mViewModel != null) {
                    /* Decode data */
                    String productBarCode = GetDecodedData(intent);
                    // Scanners may append line endings. They are stripped so the code compares
                    // equal to stored bar codes.
                    productBarCode = productBarCode.replace("\n", "");
                    productBarCode = productBarCode.replace("\r", "");

                    /* Product code for blink */
                    setProductCode(productBarCode);

                    /* Increment if exists */
                    if (!mViewModel.incrementOneIfExists(productBarCode)) {
                        /* Get product by barcode */
                        try {
                            // Only one lookup runs at a time. A scan that arrives while a previous
                            // lookup is pending or running is dropped, although productCode has
                            // already been changed to it.
                            if (atGetProductByBarCode == null || atGetProductByBarCode.getStatus() == AsyncTask.Status.FINISHED) {
                                // The context passed is the receiver's onReceive parameter, which
                                // shadows the fragment's context field.
                                atGetProductByBarCode = new GetProductByBarCode(context, productBarCode);
                                atGetProductByBarCode.execute();
                            }
                        } catch (Exception e) { }
                    }
                    else {
                        /* Increment by 1 */
                        ShowMessage(productBarCode + " (+1)");
                    }
                }
            }
        }
    };

    /**
     * Builds the inventory sheet from the default warehouse preference, the host activity's
     * username and the current items, then posts it as JSON. The activity is closed only if the
     * response is an empty string.
     */
    private class AddIL extends AsyncTask<String, Integer, String> {
        String jsonDocument;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
                InventorySheet document = new InventorySheet();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                /* Warehouse */
                String warehouseCode = sharedPreferences.getString(getString(R.string.key_rw_default_warehouse), "");

                // An empty string is stored when no default warehouse preference is set.
                document.setMagazyn(warehouseCode);

                // The host activity must be an InventoryPosList, since its username field is read
                // directly.
                InventoryPosList posList = ((InventoryPosList)getActivity());
                /* Issuer */
                document.setWystawil(posList.username);

                /* Name */
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The sheet name joins warehouse code, username and the current time formatted as
                // yyyy-MM-dd HH:mm, separated by spaces.
                document.setNazwa(warehouseCode + " " + posList.username + " " + sdf.format(timestamp ));
                // The items are copied out of the live data's current value into an array.
                document.setItems(mViewModel.getDocumentItems().getValue().toArray(new InventorySheetItem[0]));

                GsonBuilder builder = new GsonBuilder();
                // Only transient fields are excluded. Static fields are serialized unless another
                // rule removes them.
                builder.excludeFieldsWithModifiers(Modifier.TRANSIENT);
                Gson gson = builder.create();
                String json;

                // Converting to a tree lets individual item properties be removed before posting.
                // It requires the serialized sheet to contain an "Items" array.
                JsonObject iSheet = gson.toJsonTree(document).getAsJsonObject();

                // ProductCode, Name, BarCode and Unit are removed from every item, so the server
                // receives only the item's remaining fields.
                for (JsonElement isItem : iSheet.getAsJsonArray("Items"))
                {
                    isItem.getAsJsonObject().remove("ProductCode");
                    isItem.getAsJsonObject().remove("Name");
                    isItem.getAsJsonObject().remove("BarCode");
                    isItem.getAsJsonObject().remove("Unit");
                }
                json = gson.toJson(iSheet);

                String apiPath = getString(R.string.mesapi_MG_AddIL);
                ApiRequest arAddIL = new ApiRequest(context, apiPath, "POST", json);

                try {
                    /* Get document */
                    jsonDocument = arAddIL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                    // A null response from the first endpoint makes the task post the same JSON to
                    // a second endpoint.
                    if (jsonDocument == null) {
                        apiPath = getString(R.string.wmsapi_Document_Mg_Il);
                        arAddIL = new ApiRequest(context, apiPath, "POST", json);

                        /* Get document */
                        jsonDocument = arAddIL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                        try {
                            /* Get document */
                            jsonDocument = arAddIL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }

            // The result string is ignored; onPostExecute reads the jsonDocument field instead.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success means a non-null, empty response. Only then is the popup shown and the
            // activity finished; any other response leaves the screen unchanged and shows nothing.
            if (jsonDocument != null && jsonDocument.length() == 0)
            {
                InventoryPosList posList = ((InventoryPosList)getActivity());

                Popup popup = new Popup();
                popup.PopupInfo(fragmentView, context, getResources().getString(R.string.SUCCESS));

                // Finishing the host activity also destroys this fragment, which unregisters the
                // scan receiver in onDestroy.
                posList.finish();
            }
        }
    }
}
