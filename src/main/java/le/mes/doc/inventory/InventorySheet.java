/*
 * Displays one inventory sheet as an expandable list of positions and lets the user add, edit and
 * delete positions. onCreate copies the sheet header from the intent extras into
 * inventorySheetDoc. It then waits on GetInventorySheet for the stored positions and builds the
 * list adapter from inventorySheetDoc.GetExpandableListDetail(). Pressing Enter in the barcode
 * field resolves a delivery code to a product through GetProductByDelivery and then
 * GetProductByCode, and adds that product as a new position. After every change a fresh
 * InventorySheetPositions adapter is built from inventorySheetDoc, and a text log of actions is
 * kept in a second list that the options menu swaps with the position list. Two inner AsyncTask
 * classes send HTTP GET and POST requests to the service_address preference.
 */
package le.mes.doc.inventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.inventory.asynctask.GetInventorySheet;
import le.mes.doc.inventory.entity.InventorySheetDoc;
import le.mes.doc.inventory.entity.InventorySheetPosition;
import le.mes.sage.api.GetProductByCode;
import le.mes.sage.api.GetProductByDelivery;
import le.mes.sage.api.entity.Delivery;
import le.mes.sage.api.entity.Product;

public class InventorySheet extends AppCompatActivity {
    /**
     * Application context, used for toasts, the lookup tasks and the adapters built inside
     * listeners, where the activity's own this is not in scope.
     */
    Context context;
    /**
     * Last text read from barcodeEditText; it is reassigned on every key event, not only when
     * Enter is pressed.
     */
    String deliveryCode;
    /**
     * Wraps collectionLog directly, so an entry appears after it is added to collectionLog and
     * notifyDataSetChanged is called.
     */
    ArrayAdapter<String> adapterLog;
    ListView cdLogListView;
    ExpandableListView cdPosListView;
    /**
     * Never updated in place: after each change a new InventorySheetPositions is built from
     * inventorySheetDoc and set on cdPosListView.
     */
    ExpandableListAdapter adapterPos;
    EditText barcodeEditText;

    /**
     * One tone generator for the whole activity, on the notification stream at volume 100 (the top
     * of ToneGenerator's 0–100 range). It is shared by the scan handler and ErrorSound, which the
     * inner tasks call from their background threads.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

    /**
     * Short beep that the inner async tasks play when a request fails.
     */
    private void ErrorSound()
    {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * Holds the sheet header and its positions, and is the only source the position list is
     * rebuilt from.
     */
    InventorySheetDoc inventorySheetDoc = new InventorySheetDoc();

    ArrayList<InventorySheetPosition> alInventorySheetListPosition = new ArrayList<InventorySheetPosition>();

    /**
     * Action log, newest first: entries are inserted at index 0 so the latest one is shown at the
     * top.
     */
    ArrayList<String> collectionLog = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_sheet);

        context = getApplicationContext();

        // InventorySheetList passes every header value as a String extra, so the numeric ones are
        // converted here with Integer.parseInt. A missing key is simply skipped, but a non-numeric
        // value throws NumberFormatException.
        Bundle bundle = this.getIntent().getExtras();

        // Without extras nothing is loaded, and the position list has no adapter until a scan or
        // an edit sets one.
        if (bundle != null) {
            if (bundle.containsKey("id")) {inventorySheetDoc.setId(Integer.parseInt(bundle.getString("id")));}
            if (bundle.containsKey("flag")) {inventorySheetDoc.setFlag(Integer.parseInt(bundle.getString("flag")));}
            if (bundle.containsKey("typ")) {inventorySheetDoc.setTyp(Integer.parseInt(bundle.getString("typ")));}
            if (bundle.containsKey("wlasciwosci")) {inventorySheetDoc.setWlasciwosci(Integer.parseInt(bundle.getString("wlasciwosci")));}
            if (bundle.containsKey("nazwa")) {inventorySheetDoc.setNazwa(bundle.getString("nazwa"));}
            if (bundle.containsKey("magazyn")) {inventorySheetDoc.setMagazyn(Integer.parseInt(bundle.getString("magazyn")));}
            if (bundle.containsKey("data")) {inventorySheetDoc.setData(bundle.getString("data"));}
            if (bundle.containsKey("wystawil")) {inventorySheetDoc.setWystawil(Integer.parseInt(bundle.getString("wystawil")));}

            // The task runs on the thread pool, but get() below blocks the calling thread until
            // the positions arrive.
            AsyncTask<String, Integer, ArrayList<InventorySheetPosition>> getInventorySheet =
                    new GetInventorySheet(context, inventorySheetDoc.getId())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            try {
                ArrayList<InventorySheetPosition> positions = getInventorySheet.get();

                Log.wtf("IP.lenght", ": " + String.valueOf(positions.size()));

                // Each loaded position is copied into inventorySheetDoc. getKod and getIloscma are
                // each passed twice, which is the same argument pattern AddNewPosition receives
                // for a scan (code twice, quantity twice).
                for (InventorySheetPosition position : positions) {
                    inventorySheetDoc.AddPosition(context, position.getKod(), position.getKod(), position.getIloscma(), position.getId(), position.getIdil(), position.getIdtw(), position.getIloscma(),position.getPrzeljmdod1(),position.getPrzeljmdod2());
                }

                // The adapter is built only after every position has been added, so the list shows
                // the whole loaded set at once.
                cdPosListView = findViewById(R.id.inventory_sheet_pos_list);
                adapterPos = new InventorySheetPositions(this, inventorySheetDoc.GetExpandableListDetail());
                cdPosListView.setAdapter(adapterPos);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // The log list starts hidden. The log_list menu item swaps it with the position list.
        cdLogListView = findViewById(R.id.inventory_sheety_log_list);
        adapterLog = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, collectionLog);
        cdLogListView.setAdapter(adapterLog);
        cdLogListView.setClickable(true);
        cdLogListView.setVisibility(View.INVISIBLE);

        // Looked up again because the assignment above only happens when extras are present.
        cdPosListView = findViewById(R.id.inventory_sheet_pos_list);
        cdPosListView.setClickable(true);
        cdPosListView.setVisibility(View.VISIBLE);
        // A long press asks for confirmation before the row is deleted.
        cdPosListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                           final int position, long id) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:

                                // The product code and batch name shown in the pressed row
                                // identify the position for DeleteRow. If the row has no such
                                // view, an empty string is passed instead.
                                TextView tvProductCode = view.findViewById(R.id.product_code);
                                TextView tvBatchName = view.findViewById(R.id.batch_name);

                                String productCode = tvProductCode != null ? (String) tvProductCode.getText() : "";
                                String batchName = tvBatchName != null ? (String) tvBatchName.getText() : "";

                                inventorySheetDoc.DeleteRow(context, productCode,batchName);

                                // Rebuilding from the updated document is what makes the deleted
                                // row disappear from the list.
                                adapterPos = new InventorySheetPositions(context, inventorySheetDoc.GetExpandableListDetail());
                                cdPosListView.setAdapter(adapterPos);

                                collectionLog.add(0, "usunięta pozycja");
                                adapterLog.notifyDataSetChanged();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(InventorySheet.this);
                builder.setMessage("Usunąć pozycję?")
                        .setPositiveButton("Tak", dialogClickListener)
                        .setNegativeButton("Nie", dialogClickListener)
                        .show();

                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });

        // Tapping a child row opens a dialog titled with its product code, shows its batch name,
        // and offers an editable quantity prefilled with the row's current value.
        cdPosListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                final TextView tvProductCode = v.findViewById(R.id.product_code);
                final TextView tvBatchName = v.findViewById(R.id.batch_name);
                final TextView tvBatchQuantity = v.findViewById(R.id.batch_quantity);

                AlertDialog.Builder builder = new AlertDialog.Builder(InventorySheet.this);
                builder.setTitle(tvProductCode.getText());
                builder.setMessage(tvBatchName.getText());

                final EditText etQuantity = new EditText(InventorySheet.this);
                etQuantity.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                etQuantity.setText(tvBatchQuantity.getText());
                builder.setView(etQuantity);

                builder.setPositiveButton("Zapisz", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String productCode = (String) tvProductCode.getText();
                        String batchName = (String) tvBatchName.getText();
                        String quantity = String.valueOf(etQuantity.getText());

                        // The typed text is passed unchanged to SetPosition, keyed by product code
                        // and batch name.
                        try {
                            inventorySheetDoc.SetPosition(context,productCode,batchName,quantity);
                        } catch (NumberFormatException e) {
                            return;   // not a number: the batch keeps its quantity
                        }

                        adapterPos = new InventorySheetPositions(context, inventorySheetDoc.GetExpandableListDetail());
                        cdPosListView.setAdapter(adapterPos);
                    }});

                builder.setNegativeButton("Pozostaw", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();}});

                builder.show();

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        barcodeEditText = findViewById(R.id.sheet_barcode);
        barcodeEditText.setOnKeyListener(new View.OnKeyListener() {
            // Runs for every key event; only a key-down of Enter starts a lookup.
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Read before the action check, so the key-up that follows Enter overwrites
                // deliveryCode with the already cleared field.
                deliveryCode = barcodeEditText.getText().toString();

                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        deliveryCode = barcodeEditText.getText().toString();

                        // The beep confirms the scan was accepted before the network lookups run.
                        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
                        // The field is cleared at once so the next scan starts empty; the scanned
                        // code is already held in deliveryCode.
                        barcodeEditText.setText("");
                        barcodeEditText.requestFocus();

                        // Two chained lookups: the delivery code gives a product code, and the
                        // product code gives the product details. Each is awaited with get(), so
                        // the handler waits for both in turn.
                        GetProductByDelivery getProductByDelivery = new GetProductByDelivery(InventorySheet.this.context, deliveryCode);

                        try {
                            Delivery newDelivery = getProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

                            // A delivery without a product code counts as not found, and the toast
                            // shows the code followed by "-" and 0.
                            if (newDelivery.getProductCode()!= null) {
                                String productCode = newDelivery.getProductCode();
                                AsyncTask<String, String, Product> getProductByCode = new GetProductByCode(InventorySheet.this.context, productCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                Product product = getProductByCode.get();

                                String code = product.getCode();
                                // The quantity added is the product's getUnitConverter2().
                                // For example, if it returns 12.0, the new position gets quantity
                                // 12.0 and the log line reads "+<deliveryCode> <productCode>
                                // 12.0".
                                double quantity = product.getUnitConverter2();
                                Log.wtf("!!!4", String.valueOf(product.getUnitConverter2()));

                                // A new position is added with id 0, the sheet's own id, the
                                // product id, the quantity twice and both unit converters.
                                inventorySheetDoc.AddNewPosition(InventorySheet.this.context, code, code, quantity, 0, inventorySheetDoc.getId(), product.getId(), quantity, product.getUnitConverter1(),product.getUnitConverter2());

                                // Log format is "+" plus delivery code, product code and quantity,
                                // inserted at the top of the log.
                                collectionLog.add(0,"+"+deliveryCode + " " + code + " " + String.valueOf(quantity));

                                adapterLog.notifyDataSetChanged();
                                Toast.makeText(InventorySheet.this.context, deliveryCode + "\n" + code + "\n" + String.valueOf(quantity), Toast.LENGTH_SHORT).show();

                                adapterPos = new InventorySheetPositions(InventorySheet.this.context, inventorySheetDoc.GetExpandableListDetail());
                                cdPosListView.setAdapter(adapterPos);
                            } else {
                                Toast.makeText(InventorySheet.this.context, deliveryCode + "\n-\n0", Toast.LENGTH_SHORT).show();
                            }

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Posted so it runs after the current key event has been handled. This empties the
                // field after Enter only, so a code typed key by key stays in it. Returning false
                // still lets the EditText process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    barcodeEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            barcodeEditText.setText("");
                            barcodeEditText.requestFocus();
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Fetches one product by code with an HTTP GET to /Product/GetByCode on the configured service
     * address, filling newProduct field by field.
     */
    class GetProductGetByCodeAsyncTask extends AsyncTask<String, String, Product> {
        private String serviceAddress;
        private String productCode;

        /**
         * Returned even when the request fails, so in that case the caller gets a product with
         * only its default field values.
         */
        final Product newProduct = new Product();

        public GetProductGetByCodeAsyncTask(String productCode)
        {
            this.productCode = productCode;
            // Reads the service base URL from the default shared preferences when the task is
            // constructed.
            this.serviceAddress = PreferenceManager.getDefaultSharedPreferences(InventorySheet.this.context).getString("service_address","");
        }

        @Override
        protected Product doInBackground(String... uri) {
            try {
                StringBuilder urlString = new StringBuilder(this.serviceAddress);
                // The code is URL-encoded as UTF-8 so that spaces and symbols survive the query
                // string; for example "A B/1" becomes "A+B%2F1".
                urlString.append("/Product/GetByCode").append("?code=").append(URLEncoder.encode(this.productCode,"UTF-8"));

                URL url = new URL(urlString.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json; utf-8");
                conn.setRequestProperty("Accept", "application/json");

                // Only HTTP 200 is parsed. A 404 or any other status publishes a toast message and
                // plays the error beep.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String inputStr;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuilder response = new StringBuilder();
                    // The lines are joined back with "\n" because readLine strips line endings;
                    // the added newlines are ignorable whitespace in JSON.
                    while ((inputStr = br.readLine()) != null)
                        response.append(inputStr + "\n");
                    br.close();

                    //parse response into newProduct
                    ByteArrayInputStream in = new ByteArrayInputStream( response.toString().getBytes() );
                    // The buffered response is read again as UTF-8 by a streaming JsonReader,
                    // which expects a single top-level object.
                    JsonReader jsonReader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                    jsonReader.beginObject();
                    // Only id, code, name and unitConverter1 are read. Every other key is passed
                    // over with skipValue, so extra fields do not break parsing.
                    while (jsonReader.hasNext()) {
                        String name = jsonReader.nextName();
                        if (name.equals("id")) {
                            newProduct.setId(jsonReader.nextInt());
                        } else if (name.equals("code")) {
                            newProduct.setCode((jsonReader.nextString()));
                        } else if (name.equals("name")) {
                            newProduct.setName((jsonReader.nextString()));
                        } else if (name.equals("unitConverter1")) {
                            newProduct.setUnitConverter1((jsonReader.nextDouble()));
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // Each publishProgress message becomes a toast in onProgressUpdate.
                    this.publishProgress("Nie odnaleziono kartoteki.");
                    ErrorSound();
                } else {
                    this.publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
                    ErrorSound();
                }
            } catch (MalformedURLException e) {
                this.publishProgress("MalformedURLException");
                ErrorSound();
                e.printStackTrace();
            } catch (IOException e) {
                this.publishProgress("IOException");
                ErrorSound();
                e.printStackTrace();
            }
            return newProduct;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(final String... message) {
            super.onProgressUpdate(message);
            // onProgressUpdate already runs on the UI thread, and runOnUiThread runs the Runnable
            // at once when called from that thread.
            InventorySheet.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InventorySheet.this.context, message[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(Product result) {
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the sheet menu; the submit, log_list and clean items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) { getMenuInflater().inflate(R.menu.inventorysheet_menu, menu); return true; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                return true;

            case R.id.log_list:
                // Toggles which of the two lists is visible, so only one of them shows at a time.
                if(cdPosListView.getVisibility() == View.VISIBLE) {
                    cdPosListView.setVisibility(View.INVISIBLE);
                    cdLogListView.setVisibility(View.VISIBLE);
                } else {
                    cdPosListView.setVisibility(View.VISIBLE);
                    cdLogListView.setVisibility(View.INVISIBLE);
                }
                return true;

            case R.id.clean:
                // recreate() starts the activity again from the same intent. onCreate then reloads
                // the sheet, and inventorySheetDoc, the log and the adapters are built from
                // scratch.
                recreate();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * POSTs a JSON string to /MG/AddPZ on the service address; whatever the outcome, onPostExecute
     * then finishes the activity.
     */
    class PostCollectionDataAsyncTask extends AsyncTask<String, String, String> {
        private String serviceAddress;
        private String jsonInputString;
        /**
         * Set to true only when the POST returns HTTP 200.
         */
        private boolean response;
        private String message;

        public PostCollectionDataAsyncTask (String jsonInputString)
        {
            this.jsonInputString = jsonInputString;
            this.serviceAddress = PreferenceManager.getDefaultSharedPreferences(InventorySheet.this.context).getString("service_address","");
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                URL url = new URL(this.serviceAddress+"/MG/AddPZ");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; utf-8");
                conn.setRequestProperty("Accept", "application/json");

                // try-with-resources closes the stream after the UTF-8 body is written, before the
                // response code is requested.
                try(OutputStream os = conn.getOutputStream()) {
                    byte[] input = jsonInputString.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                // getResponseCode completes the request and waits for the server's status.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    this.publishProgress("SUKCES");
                    this.response = true;
                } else {
                    this.publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
                    ErrorSound();
                }
            } catch (MalformedURLException e) {
                this.publishProgress("MalformedURLException");
                ErrorSound();
                e.printStackTrace();
            } catch (IOException e) {
                this.publishProgress("IOException");
                ErrorSound();
                e.printStackTrace();
            }
            // The returned string carries no data; the outcome is reported only through toasts.
            return "";
        }

        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected void onProgressUpdate(final String... message) {
            super.onProgressUpdate(message);

            InventorySheet.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InventorySheet.this.context, message[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closes the sheet whether or not the POST succeeded.
            InventorySheet.this.finish();
        }
    }

    /**
     * Generic inline conditional: iif(x > 0, "pos", "neg") returns "pos" when x is 1. Both values
     * are evaluated before the call, unlike with the ?: operator.
     */
    public static <T> T iif(boolean test, T ifTrue, T ifFalse) { return test ? ifTrue : ifFalse; }
}
