/*
 * Builds a warehouse release document from scanner input and submits it. Scans arrive as
 * broadcasts: a code already on the list is handed to the view model, otherwise
 * GetProductByBarCode looks it up over the API and adds a new DocumentItem. A scan that parses as
 * a JSON asset of type machine instead fetches an STElement and stores its shortcut as the
 * document description. The list is shown through PositionsListAdapter, which observes the view
 * model; tapping a row edits its quantity and swiping right deletes it. The submit menu item runs
 * AddDocumentMg, which builds the Document from preferences, the description and the items, posts
 * it, and closes the activity on success.
 */
package le.mes.doc.warehouse.release.internal.ui.main;

import android.app.Activity;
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
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import le.mes.R;
import le.mes.doc.inventory.quantitative.entity.Asset;
import le.mes.doc.warehouse.release.internal.PositionsList;
import le.mes.doc.warehouse.release.internal.adapter.PositionsListAdapter;
import le.mes.doc.warehouse.release.internal.entity.Document;
import le.mes.doc.warehouse.release.internal.entity.DocumentItem;
import le.mes.doc.warehouse.release.internal.entity.Product;
import le.mes.doc.warehouse.release.internal.entity.STElement;
import le.mes.sage.api.ApiRequest;

public class PositionsListFragment extends Fragment {

    /**
     * Stays null until onActivityCreated, so scans received before then are ignored.
     */
    public PositionsListViewModel mViewModel;
    private Context context;
    private View fragmentView;
    /**
     * Set when submit starts and cleared in AddDocumentMg.onPostExecute, so repeated taps cannot
     * post the same document twice.
     */
    private boolean addDocumentMgInProgress = false;
    /**
     * Filled by the machine lookup on the UI thread and copied into the Document at submit; it
     * stays null if no machine was scanned.
     */
    private String description;
    /**
     * Kept so only one lookup runs at a time; checked before a new one is started.
     */
    private GetProductByBarCode atGetProductByBarCode;

    public static PositionsListFragment newInstance() {
        return new PositionsListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Captured once here; GetDecodedData returns an empty string while it is null.
        context = getContext();

        IntentFilter myFilter = new IntentFilter();
        myFilter.addCategory(Intent.CATEGORY_DEFAULT);
        myFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        // Registered in onCreate and unregistered in onDestroy; these must stay paired on the same
        // activity.
        requireActivity().registerReceiver(myBroadcastReceiver, myFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(myBroadcastReceiver);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String filterAction = context.getResources().getString(R.string.activity_intent_filter_action);


            // The action must match the configured filter action.
            if (action.equals(filterAction) && mViewModel != null) {

                // Line breaks that the scanner appends are stripped, so "ABC\r\n" and "ABC" count
                // as the same code; the constructor of GetProductByBarCode strips them the same
                // way.
                String productBarCodeOneLine = GetDecodedData(intent).replace("\n", "").replace("\r", "");

                // look the product up only when it is not on the list yet
                if (!mViewModel.incrementOneIfExists(productBarCodeOneLine)) {

                    try {
                        // A new lookup starts only when none exists or the last one has finished;
                        // a scan arriving while a lookup is pending or running is dropped.
                        if (atGetProductByBarCode == null || atGetProductByBarCode.getStatus() == AsyncTask.Status.FINISHED) {
                            atGetProductByBarCode = new GetProductByBarCode(context, intent);
                            atGetProductByBarCode.execute();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Resolves one scanned code off the UI thread: either a machine asset given as JSON, or a
     * product bar code looked up over the API. A found product becomes a new DocumentItem in
     * onPostExecute.
     */
    private class GetProductByBarCode extends AsyncTask<String, Integer, String> {

        private final Context context;
        private final Intent intent;
        String productBarCode;
        public Product product;
        private ProgressDialog progress;
        /**
         * Stays null unless the scanned text parses as a JSON Asset; that decides whether the
         * product lookup runs.
         */
        Asset assetMachine = null;

        private GetProductByBarCode(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
            this.productBarCode = GetDecodedData(intent);
            this.productBarCode = this.productBarCode.replace("\n", "").replace("\r", "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A spinner blocks the screen until onPostExecute dismisses it, whatever the outcome.
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
        }


        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    Log.wtf("1. Asset detected:", this.productBarCode);
                    Gson gson = new Gson();
                    // Plain codes usually fail here with JsonSyntaxException and leave
                    // assetMachine null, so the product path below handles them.
                    assetMachine = gson.fromJson(this.productBarCode, Asset.class);

                    if (assetMachine != null && "machine".equalsIgnoreCase(assetMachine.getAssetType())) {
                        // The machine lookup runs on its own executor, so this task does not wait
                        // for it; its result is applied on the UI thread through runOnUiThread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> {
                            try {
                                final STElement element = getSTElement(assetMachine.getAssetCode());
                                requireActivity().runOnUiThread(() -> {
                                    if (element != null && element.getShortcut() != null) {
                                        description = "M:" + element.getShortcut();
                                        ShowMessage("Przypisano do maszyny: " + element.getTitle());
                                        String title = getString(R.string.app_name) + "  (M:" + element.getShortcut() + ")";
                                        requireActivity().setTitle(title);
                                    } else {
                                        ShowMessage("Brak danych maszyny.");
                                    }
                                });
                            } catch (Exception e) {
                                requireActivity().runOnUiThread(() -> ShowMessage("Błąd pobierania danych maszyny."));
                            }
                        });
                    }


                } catch (JsonSyntaxException e) {
                    // Rozpóznano, że nie jest to JSON - traktuj jako zwykły kod produktu
                    Log.wtf("1. !Asset:", this.productBarCode);
                    e.printStackTrace();
                }

                // Any parsed Asset, machine or not, skips the product lookup.
                if (null == assetMachine) {

                    Log.wtf("2. productBarCode (część?):", this.productBarCode);
                    // The code is URL-encoded for the query string; for example "A B&C" becomes
                    // "A+B%26C".
                    this.productBarCode = URLEncoder.encode(this.productBarCode, StandardCharsets.UTF_8.toString());
                    String apiPath = getString(R.string.mesapi_Product_GetByBarCode) + "/?barCode=" + this.productBarCode;

                    Log.wtf("apiPathGetByBarCode", ":" + apiPath);
                    ApiRequest arProductGetByBarCode = new ApiRequest(this.context, apiPath);
                    // get() blocks this background thread until the request's result is available.
                    String jsonProduct = arProductGetByBarCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                    if (jsonProduct == null) {
                        // Tried only when the first endpoint returns null.
                        apiPath = getString(R.string.mesapi_Product_ByBarcode) + "?barCode=" + this.productBarCode;
                        Log.wtf("apiPathByBarcode", ":" + apiPath);
                        ApiRequest arProductByBarcode = new ApiRequest(this.context, apiPath);
                        jsonProduct = arProductByBarcode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    }

                    if (jsonProduct != null) {
                        Gson gson = new Gson();
                        this.product = gson.fromJson(jsonProduct, Product.class);
                    }
                }

            } catch (InterruptedException | UnsupportedEncodingException | ExecutionException e) {
                e.printStackTrace();
            }


            // The result is passed to onPostExecute through the product field, not through the
            // return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When nothing was found, no item is added, but the spinner is still dismissed.
            if (null != product) {
                DocumentItem documentItem = new DocumentItem(product);
                mViewModel.addDocumentItem(documentItem);
            }
            progress.dismiss();
        }

    }

    /**
     * Reads the scanned text from the intent extras. When the source extra is missing, the data is
     * read from the legacy data key instead.
     */
    private String GetDecodedData(Intent initiatingIntent) {

        String decodedData = "";

        if (null != context) {
            String decodedSource = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_source));
            decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data));

            if (decodedSource == null)
                decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data_legacy));


        }
        // Returns an empty string when no context was captured.
        return decodedData;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.positions_list_fragment, container, false);
        return fragmentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment; its context must be set before
        // LoadDocumentItems runs.
        mViewModel = new ViewModelProvider(this).get(PositionsListViewModel.class);
        mViewModel.setContext(context);

        RecyclerView recyclerView = getView().findViewById(R.id.positions_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Loading starts before the observer is attached; LiveData then delivers the current value
        // once observation begins.
        mViewModel.LoadDocumentItems();

        // Each change builds a new adapter over the emitted list, so the click handler below
        // always indexes into the list on screen.
        final Observer<List<DocumentItem>> documentItemsObserver = new Observer<List<DocumentItem>>() {
            @Override
            public void onChanged(@Nullable List<DocumentItem> documentItems) {

                PositionsListAdapter adapter = new PositionsListAdapter(getContext(), documentItems);
                recyclerView.setAdapter(adapter);

                adapter.setItemOnClickListener(new PositionsListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // di is the same object held in the list, so setAmount below changes it in
                        // place.
                        final DocumentItem di = documentItems.get(position);

                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.quantity);

                        final EditText input = new EditText(context);
                        alert.setView(input);

                        input.setText(String.valueOf(di.getAmount()));
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                double amount;
                                try {
                                    // Text that Double.valueOf cannot parse, such as "2,5", closes
                                    // the dialog and keeps the old amount.
                                    amount = Double.valueOf(input.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                di.setAmount(amount);
                                documentItems.set(position, di);
                                // The view model receives the edit with its index.
                                mViewModel.putDocumentItem(position, di);

                            }
                        });

                        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });

                        alert.show();

                    }


                });


            }
        };

        mViewModel.getDocumentItems().observe(getViewLifecycleOwner(), documentItemsObserver);


        // Only right swipes are handled; drag is turned off because onMove always returns false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                if (direction == ItemTouchHelper.RIGHT) {
                    // The position is read at swipe time and captured by the dialog buttons.
                    int position = viewHolder.getAdapterPosition();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.delete_position)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    mViewModel.delDocumentItem(position);

                                }
                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining still needs a refresh, because ItemTouchHelper has
                                    // already moved the row off screen.
                                    mViewModel.ReloadData();
                                    //reload
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the submit item is handled here; others go to the superclass.
        if (item.getItemId() == R.id.submit) {

            if (addDocumentMgInProgress)
                return true; //already submitting

            addDocumentMgInProgress = true; //lock

            AddDocumentMg addDocumentMg = new AddDocumentMg();
            addDocumentMg.execute();

            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    /**
     * Does nothing while the fragment has no view.
     */
    private void ShowMessage(String message) {
        if (null != fragmentView)
            Snackbar.make(fragmentView, message, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
    }

    /**
     * Builds the Document, posts it as a one-element JSON array and finishes the activity when the
     * response reports success. Runs on a background thread and blocks there on the request.
     */
    private class AddDocumentMg extends AsyncTask<String, Integer, String> {

        String jsonDocument;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            Document document = new Document();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Each setting falls back to an empty string when it is not stored.
            String docType = sharedPreferences.getString(getString(R.string.key_rw_default_typdk), "");
            String warehouseCode = sharedPreferences.getString(getString(R.string.key_rw_default_warehouse), "");
            String contractorCode = sharedPreferences.getString(getString(R.string.key_rw_default_contractor), "");

            document.setDocType(docType);
            // The series is the doc type with "s" in front, so doc type "X" gives series "sX".
            document.setDocSerie("s" + docType);
            document.setWarehouseCode(warehouseCode);
            document.setContractorCode(contractorCode);
            // Only set when a machine was scanned; otherwise the Document's empty default is sent.
            if (description != null) {
                document.setDescription(description);
            }

            // The host activity must be PositionsList, since the username is read from it.
            PositionsList positionsList = (PositionsList) getActivity();
            document.setUser(positionsList.username);

            // The view model's current list is copied into an array for serialization.
            document.setItems(mViewModel.getDocumentItems().getValue().toArray(new DocumentItem[0]));

            GsonBuilder builder = new GsonBuilder();
            // Excluding transient fields keeps display-only DocumentItem fields such as Name and
            // BarCode out of the request.
            builder.excludeFieldsWithModifiers(Modifier.TRANSIENT);
            Gson gson = builder.create();
            List<Document> documents = new ArrayList<>();
            // The API takes a list, so the single document is wrapped in one.
            documents.add(document);
            String json = gson.toJson(documents);


            String apiPath = getString(R.string.mesapi_MG_AddDocumentExt);
            Log.wtf("POST: " + apiPath, "JSON:" + json);
            ApiRequest arAddDocument = new ApiRequest(context, apiPath, "POST", json);

            try {
                jsonDocument = arAddDocument.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The server response is carried in jsonDocument, not in this return value.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The lock is released whatever the result, so a failed submit can be retried.
            addDocumentMgInProgress = false;

            // Success is detected by substring: a response containing "Result":"200" and
            // "Message":"Ok" closes the screen; anything else, or no response, leaves it open with
            // the items intact.
            if (jsonDocument != null && jsonDocument.contains("\"Result\":\"200\"") && jsonDocument.contains("\"Message\":\"Ok\"")) {
                Activity activity = getActivity();
                if (activity instanceof PositionsList) {
                    activity.finish();
                }

            }

        }

    }

    /**
     * Fetches the machine element for an asset code and returns the first entry of the JSON array,
     * or null when the array is empty or missing. It blocks on the request, so it is called from
     * the machine executor thread, not the UI thread.
     */
    private STElement getSTElement(String assetCode) throws Exception {
        String elementId = URLEncoder.encode(assetCode, StandardCharsets.UTF_8.toString());
        String apiPath = getString(R.string.mesapi_SSCommon_STElement) + "?elementKindId=340&elementId=" + elementId;
        ApiRequest arSTElement = new ApiRequest(requireContext(), apiPath);
        String json = arSTElement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        // UPPER_CAMEL_CASE maps Java field names to capitalized JSON keys.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        STElement[] elements = gson.fromJson(json, STElement[].class);
        if (elements != null && elements.length != 0) {
            return elements[0];
        }
        return null;
    }


}
