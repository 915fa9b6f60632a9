/*
 * Screen of the PW document of many products (module .mpw). Pressing Enter in the deliveryCode field
 * resolves the delivery code to a product through GetProductByDelivery and GetProductByCode, and
 * adds the delivery as a batch of that product, with the product's unitConverter1 as quantity. The
 * positions are shown in an expandable list (product > batches) rebuilt from the entity after
 * every change, and each action in a log list that the log_list menu item swaps with it. Tapping a
 * batch sets its quantity, a long press deletes the row. submit posts the document to /MG/AddPZ
 * and closes the screen once it is saved, clean starts over.
 */
package le.mes.doc.warehouse.collection.multipleproducts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.inventory.InventorySheetPositions;
import le.mes.sage.api.GetProductByCode;
import le.mes.sage.api.GetProductByDelivery;
import le.mes.sage.api.entity.Delivery;
import le.mes.sage.api.entity.Product;

/**
 * All document state lives in the fields below, so recreate() (the clean menu item) rebuilds them
 * fresh and empties the document and log.
 */
public class Collection extends AppCompatActivity {
    /**
     * Application context, used for toasts, preferences and the API tasks; dialogs use
     * Collection.this because they need an activity.
     */
    Context context;
    String username;
    EditText deliveryCodeEditText;
    ListView cdLogListView;
    ExpandableListView cdPosListView;
    ArrayAdapter<String> adapterLog;
    /**
     * Action log, newest first.
     */
    ArrayList<String> collectionLog = new ArrayList<>();
    /**
     * Written out in full because the entity's simple name is the same as this activity's.
     */
    le.mes.doc.warehouse.collection.multipleproducts.entity.Collection collection
            = new le.mes.doc.warehouse.collection.multipleproducts.entity.Collection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_doc_activity);
        context = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // username goes into the title and later into the submitted document as its user.
            username = bundle.getString("username");
            setTitle(username);
        }

        // The log list starts hidden; the log_list menu item swaps it with the position list.
        cdLogListView = findViewById(R.id.collection_doc_activity_log_list);
        adapterLog = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, collectionLog);
        cdLogListView.setAdapter(adapterLog);
        cdLogListView.setVisibility(View.INVISIBLE);

        cdPosListView = findViewById(R.id.collection_doc_activity_pos_list);
        // Shows the empty document before any listener is attached.
        UpdatePositions();

        // Long press on a product row deletes the product, on a batch row only the batch.
        cdPosListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // The ExpandableListView passes group and child rows alike; view is the row that was
            // pressed, read only when the user confirms.
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                new AlertDialog.Builder(Collection.this)
                        .setMessage(R.string.delete_position)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                TextView productCodeView = view.findViewById(R.id.product_code);
                                TextView batchNameView = view.findViewById(R.id.batch_name);
                                // A group row has no batch_name view, so batchName becomes "" and
                                // DeleteRow receives just the product code; the log then reads "-
                                // CODE".
                                String productCode = productCodeView != null ? productCodeView.getText().toString() : "";
                                String batchName = batchNameView != null ? batchNameView.getText().toString() : "";
                                collection.DeleteRow(productCode, batchName);
                                AddLog("-" + batchName + " " + productCode);
                                UpdatePositions();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                // Consuming the long press keeps a click from following it.
                return true;
            }
        });

        // Tapping a batch row asks for its new quantity.
        cdPosListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Key and name are read from the row's text views, not from the entity, so they
                // match what the user saw.
                final String productCode = ((TextView) v.findViewById(R.id.product_code)).getText().toString();
                final String batchName = ((TextView) v.findViewById(R.id.batch_name)).getText().toString();
                final EditText etQuantity = new EditText(Collection.this);
                // Allows digits with one decimal point, as SetPosition parses the text.
                etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etQuantity.setText(((TextView) v.findViewById(R.id.batch_quantity)).getText());
                new AlertDialog.Builder(Collection.this)
                        .setTitle(productCode)
                        .setMessage(batchName)
                        .setView(etQuantity)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The positive button dismisses the dialog in any case; on a
                                    // parse failure neither the log nor the list changes.
                                    collection.SetPosition(productCode, batchName, etQuantity.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;   // no number given: the batch keeps its quantity
                                }
                                AddLog("=" + batchName + " " + productCode + " " + etQuantity.getText());
                                UpdatePositions();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return true;
            }
        });

        deliveryCodeEditText = findViewById(R.id.deliveryCode);
        deliveryCodeEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press, which also sends ACTION_UP,
                // triggers one lookup.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String deliveryCode = deliveryCodeEditText.getText().toString();
                    // Cleared and refocused before the lookup, so the next scan starts in an empty
                    // field.
                    deliveryCodeEditText.setText("");
                    deliveryCodeEditText.requestFocus();
                    AddDelivery(deliveryCode);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Delivery code > product code > product; the batch quantity is the product's unitConverter1.
     */
    private void AddDelivery(String deliveryCode) {
        try {
            // get() blocks the UI thread until the request ends; the product lookup below runs
            // only after this one returns.
            Delivery delivery = new GetProductByDelivery(context, deliveryCode)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            // A null product code means the delivery was not found; the toast shows the code, then
            // "-", then "0".
            if (delivery.getProductCode() != null) {
                String productCode = delivery.getProductCode();
                Product product = new GetProductByCode(context, productCode)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                // For unitConverter1 12.0 the batch gets quantity 12.0 and the log reads "+D1 P1
                // 12.0"; the double is passed on as well.
                float quantity = (float) product.getUnitConverter1();
                collection.AddPosition(productCode, deliveryCode, quantity, product.getUnitConverter1());
                AddLog("+" + deliveryCode + " " + productCode + " " + quantity);
                UpdatePositions();
            } else {
                Toast.makeText(context, deliveryCode + "\n-\n0", Toast.LENGTH_SHORT).show();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void AddLog(String text) {
        collectionLog.add(0, text);
        // The adapter wraps collectionLog itself, so it only needs to be told that the list
        // changed.
        adapterLog.notifyDataSetChanged();
    }

    private void UpdatePositions() {
        // A fresh adapter replaces the old one, which collapses every expanded group after each
        // change.
        cdPosListView.setAdapter(new InventorySheetPositions(this, collection.GetExpandableListDetail(),
                R.layout.collection_doc_pos_item, R.layout.collection_doc_pos_bach_item));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collection_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                // Runs in the background and leaves the screen usable; the task closes it only
                // after a 200 response.
                new PostCollectionDataAsyncTask(collection.toJson("PPW", "sPPW", "MAGAZYN", username))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            case R.id.log_list:
                // The position list's visibility decides which list is shown, so exactly one is
                // visible at a time.
                if (cdPosListView.getVisibility() == View.VISIBLE) {
                    cdPosListView.setVisibility(View.INVISIBLE);
                    cdLogListView.setVisibility(View.VISIBLE);
                } else {
                    cdPosListView.setVisibility(View.VISIBLE);
                    cdLogListView.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.clean:
                // The activity is rebuilt from the same intent, so username comes back while the
                // field initialisers start an empty document and log.
                recreate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * POSTs the document to /MG/AddPZ, toasts the outcome and closes the screen if it was saved.
     */
    class PostCollectionDataAsyncTask extends AsyncTask<String, String, String> {
        private final String serviceAddress;
        private final String jsonInputString;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the write visible on
         * the main thread.
         */
        private boolean response;

        PostCollectionDataAsyncTask(String jsonInputString) {
            this.jsonInputString = jsonInputString;
            // Read on the main thread when the task is created, from the outer activity's context.
            this.serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                URL url = new URL(serviceAddress + "/MG/AddPZ");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Needed before getOutputStream can send the JSON body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; utf-8");
                conn.setRequestProperty("Accept", "application/json");
                // try-with-resources closes the body stream before the response code is read.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(jsonInputString.getBytes("utf-8"));
                }
                // Only 200 counts as saved; the response body is never read.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    publishProgress("SUKCES");
                    response = true;
                } else {
                    publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
                }
            } catch (IOException e) {
                // With an empty service address the toast reads "MalformedURLException".
                publishProgress(e.getClass().getSimpleName());
                e.printStackTrace();
            }
            // The result is unused; onPostExecute decides by the response field.
            return "";
        }

        @Override
        protected void onProgressUpdate(String... message) {
            // Runs on the main thread, where a Toast may be shown.
            Toast.makeText(context, message[0], Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen stays open after any failure so the document can be submitted again.
            if (response) finish();
        }
    }
}
