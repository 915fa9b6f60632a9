/*
 * Screen for receiving a supply by barcode: each Enter in the barcode field starts a GET of the
 * order's details. The first order found becomes the loaded supply; later scans with the same
 * order number add the current unit's quantity to its counter. UpdateBatchData copies the loaded
 * entity into the views and enables the unit and accept buttons only when the entity reports the
 * document acceptable. Accepting posts the entity's JSON and closes the screen once saved. Both
 * network tasks read the service base address from the default shared preferences and disable
 * input while they run.
 */
package le.mes.doc.warehouse.collection.singlesupply;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import le.mes.R;

public class SingleSupply extends AppCompatActivity {
    /**
     * Plays on the notification stream at volume 100 and is shared by every ErrorSound call from
     * either task.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    Button btUnit;
    Button btAcceptDocument;
    EditText etBarcode;
    private String  username;
    private String  singleSupplyBarcode;
    /**
     * Stays null until a fetch finds an order; only the first such GetSupplyDataAsyncTask result
     * assigns it, and the clean menu item clears it.
     */
    private le.mes.doc.warehouse.collection.singlesupply.entity.SingleSupply singleSupply = null;
    private int currentUnit = 2;

    Context context;

    private void ErrorSound(){
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlesupply_activity);
        context = getApplicationContext();

        // Without extras, username stays null and the title is left unchanged.
        Bundle  bundle = getIntent().getExtras();

        if(bundle != null) {
            username = bundle.getString("username");
            setTitle(username);
        }

        etBarcode = findViewById(R.id.singlesupply_barcode);
        etBarcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //listen for enter keyboard button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER )) {
                    // Reacts only to the key-down half of Enter, so one scan starts one fetch; the
                    // key-up event falls through and returns false.
                    singleSupplyBarcode = etBarcode.getText().toString();

                    // The fetch runs on the thread pool, so the UpdateBatchData call below still
                    // shows the previous state; the new data appears when onPostExecute calls
                    // UpdateBatchData again.
                    GetSupplyDataAsyncTask    getSupplyDataAsyncTask = new GetSupplyDataAsyncTask(singleSupplyBarcode);
                    getSupplyDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The barcode has already been copied into the task, so the field can be
                    // cleared at once for the next scan.
                    etBarcode.setText("");
                    UpdateBatchData();
                    etBarcode.requestFocus();

                    return true;

                }
                return false;
            }
        });

        btUnit = findViewById(R.id.singlesupply_unit);
        btUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the entity's current unit and relabels the button with the new unit;
                // this requires singleSupply to be loaded.
                singleSupply.ChangeCurrentUnit();
                btUnit.setText(singleSupply.GetCurrentUnit());
            }
        });

        btAcceptDocument = findViewById(R.id.singlesupply_accept_document);
        btAcceptDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutBatchData();
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Redraws from the loaded entity each time the screen returns to the foreground; with
        // nothing loaded, the layout keeps its defaults.
        UpdateBatchData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.batch_menu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Consumed without any action.
            case R.id.batch_list:
                return true;
            case R.id.clean:
                // recreate builds a new activity instance, so every view and field returns to its
                // starting state and the previous scan data is dropped.
                singleSupply = null;
                this.recreate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Does nothing while singleSupply is null. Both buttons follow one rule: enabled and in the
     * primary colour when isAcceptDocument is true, otherwise disabled and light grey.
     */
    private void UpdateBatchData(){
        if(singleSupply != null) {
            Button btUnit = findViewById(R.id.singlesupply_unit);
            btUnit.setEnabled(singleSupply.isAcceptDocument());
            btUnit.setText(singleSupply.GetCurrentUnit());

            TextView tvOrderNumber = findViewById(R.id.singlesupply_order_number);
            tvOrderNumber.setText(singleSupply.getOrderNumber());

            TextView tvContractorShortcut = findViewById(R.id.singlesupply_contractor_shortcut);
            tvContractorShortcut.setText(singleSupply.getContractorShortcut());

            TextView tvContractorName = findViewById(R.id.singlesupply_contractor_name);
            tvContractorName.setText(singleSupply.getContractorName());

            TextView tvProductShotcut = findViewById(R.id.singlesupply_product_shotcut);
            tvProductShotcut.setText(singleSupply.getProductShotcut());

            TextView tvProductQuantity = findViewById(R.id.singlesupply_product_quantity);
            tvProductQuantity.setText(singleSupply.getProductQuantity());

            Button btAcceptDocument = findViewById(R.id.singlesupply_accept_document);
            btAcceptDocument.setEnabled(singleSupply.isAcceptDocument());

            if (singleSupply.isAcceptDocument()) {
                btUnit.setBackgroundColor(context.getColor(R.color.colorPrimary));
                btAcceptDocument.setBackgroundColor(context.getColor(R.color.colorPrimary));
            } else {
                btUnit.setBackgroundColor(Color.LTGRAY);
                btAcceptDocument.setBackgroundColor(Color.LTGRAY);
            }
        }
    }

    //popup with info text
    private PopupWindow PopupInfo(String  popupText){
        // Inflates the popup layout with a yellow background, centres it over the window root and
        // returns it so the caller can dismiss it later.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.batch_ack_popup, null);

        popupView.setBackgroundColor(Color.YELLOW);

        boolean                 focusable = true; // lets taps outside the popup also dismiss it
        PopupWindow             popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,  focusable);

        View myLayout = findViewById(android.R.id.content).getRootView();

        // show the popup window
        popupWindow.showAtLocation(myLayout, Gravity.CENTER, 0, 0);

        TextView popupTextView = popupView.findViewById(R.id.party_ack_popup_text);
        popupTextView.setText(popupText);

        return popupWindow;
    }

    private void PutBatchData(){
        // The document type, series and warehouse code are fixed here; only username comes from
        // the launching intent. This requires a loaded singleSupply.
        String jsonInputString = singleSupply.toJson("PZW", "sPZW", "MAGAZYN", username);
        PostSingleSupplyDataAsyncTask postSingleSupplyDataAsyncTask = new PostSingleSupplyDataAsyncTask(jsonInputString);
        postSingleSupplyDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // send POST data to the service
    class PostSingleSupplyDataAsyncTask extends AsyncTask<String, String, String> {

        private boolean response;
        private String   jsonOutputString;
        private PopupWindow popupInfo;
        private String           serviceAddress;

        /**
         * Runs on the UI thread when the accept button is pressed, so the saving popup appears
         * before the request starts.
         */
        public PostSingleSupplyDataAsyncTask(String jsonInputString){
            jsonOutputString = jsonInputString;
            popupInfo = PopupInfo(getString(R.string.saving_document));

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            serviceAddress = prefs.getString("service_address", "");
        }


        @Override
        protected String doInBackground(String... uri) {


            try {
                // With the empty default address, the URL has no protocol, so new URL throws
                // MalformedURLException; this is reported as a toast with the error tone.
                URL url = new URL(this.serviceAddress + "/MG/AddPZ");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");

                // try-with-resources closes the stream once the body is written as UTF-8 bytes;
                // the response code is read only after that.
                try(OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = jsonOutputString.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                //if response code is success
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is reported as a failure with the error tone.
                    publishProgress("SUKCES");
                    response = true;
                }
                else {
                    publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
                    ErrorSound();
                }
            }
            catch (MalformedURLException e) {
                publishProgress("MalformedURLException");
                ErrorSound();
                e.printStackTrace();
            } catch (IOException e) {
                publishProgress("IOException");
                ErrorSound();
                e.printStackTrace();
            }

            // The result string is unused; onPostExecute runs after every outcome, whether
            // success, error status or exception.
            return "";
        }

        /**
         * Blocks further scans and a second accept while the save runs; onPostExecute closes the
         * screen, or re-enables them when the save failed.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            etBarcode.setEnabled(false);
            btAcceptDocument.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate(messages);

            SingleSupply.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Shows the first published message as a short toast on the application
                    // context, so it can outlive the activity.
                    Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The popup is dismissed and the activity finished once the save worked; the earlier
            // toast tells the user the outcome, and after a failure the inputs come back on.
            this.popupInfo.dismiss();
            if (response) {
                SingleSupply.this.finish();
            } else {
                etBarcode.setEnabled(true);
                btAcceptDocument.setEnabled(true);
            }

        }
    }

    // GET order details from the service
    class GetSupplyDataAsyncTask extends AsyncTask<String, String, String> {

        private String           supplyBarcode;
        /**
         * A new entity per task, so each scan starts from a fresh object; doInBackground fills it
         * field by field and onPostExecute hands it to the activity.
         */
        final le.mes.doc.warehouse.collection.singlesupply.entity.SingleSupply newSingleSupply = new le.mes.doc.warehouse.collection.singlesupply.entity.SingleSupply();
        private String           serviceAddress;


        public GetSupplyDataAsyncTask(String supplyBarcode) {
            this.supplyBarcode = supplyBarcode;

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            serviceAddress = prefs.getString("service_address", "");
        }


        @Override
        protected String doInBackground(String... uri) {

            try {

                StringBuilder  stringBuilder =   new StringBuilder(this.serviceAddress);
                stringBuilder.append("/MG/OrderDetailsZw");
                stringBuilder.append("?orderNumber=");
                // The barcode is URL-encoded as the orderNumber query value, e.g. "A 1/2" becomes
                // "A+1%2F2".
                stringBuilder.append(URLEncoder.encode(this.supplyBarcode, "UTF-8"));

                URL url = new URL(stringBuilder.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");


                //if response code is success
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //read the whole response
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    // The whole body is buffered and then re-read by JsonReader, so it must be a
                    // single JSON object at the top level.
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    br.close();


                    //create new JsonReader
                    InputStream is = new ByteArrayInputStream(sb.toString().getBytes());
                    JsonReader  reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
                    reader.beginObject();

                    // Names are matched exactly, and unknown names are skipped with skipValue so
                    // the reader stays aligned. ProductQuantity goes into productSum as an int,
                    // and the unit converters are read as doubles.
                    while (reader.hasNext()) {

                        String name = reader.nextName();
                        if (name.equals("OrderBarcode")) {
                            newSingleSupply.setOrderBarcode(reader.nextString());
                        } else if (name.equals("OrderNumber")) {
                            newSingleSupply.setOrderNumber(reader.nextString());
                        } else if (name.equals("ContractorShortcut")) {
                            newSingleSupply.setContractorShortcut(reader.nextString());
                        } else if (name.equals("ContractorName")) {
                            newSingleSupply.setContractorName(reader.nextString());
                        } else if (name.equals("ProductShortcut")) {
                            newSingleSupply.setProductShotcut(reader.nextString());
                        } else if (name.equals("ProductName")) {
                            newSingleSupply.setProductName(reader.nextString());
                        } else if (name.equals("ProductQuantity")) {
                            newSingleSupply.setProductSum(reader.nextInt());
                        }else if (name.equals("Unit1Converter")) {
                                newSingleSupply.setUnit1Converter(reader.nextDouble());
                        }else if (name.equals("Unit2Converter")) {
                                newSingleSupply.setUnit2Converter(reader.nextDouble());
                        }else if (name.equals("Unit1")) {
                                newSingleSupply.setUnit1(reader.nextString());
                        }else if (name.equals("Unit2")) {
                                newSingleSupply.setUnit2(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }

                    reader.endObject();


                }
                else if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                    // Status 404 means the service has no order for this number.
                    publishProgress("Nie odnaleziono zamówienia.");
                    ErrorSound();
                }
                else {
                    publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
                    ErrorSound();
                }



            }
            catch (MalformedURLException e) {
                publishProgress("MalformedURLException");
                ErrorSound();
                e.printStackTrace();
            } catch (IOException e) {
                publishProgress("IOException");
                ErrorSound();
                e.printStackTrace();
            }





            return "";
        }

        /**
         * Same guard as in the save task, but here onPostExecute turns the field back on, and the
         * button once a supply is loaded.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            etBarcode.setEnabled(false);
            btAcceptDocument.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate(messages);

            SingleSupply.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            //update batch data
            newSingleSupply.ChangeCurrentUnitToBiggest();
            // onPostExecute runs after every outcome, including errors, so newSingleSupply may
            // hold only the fields parsed before a failure, or none.
            newSingleSupply.setAcceptDocument(false);

            //if first time
            if(singleSupply == null){
                // The first result is adopted only when an order was found, without advancing its
                // counter; only later scans of the same order add to it.
                if (newSingleSupply.getOrderNumber() != null) {
                    singleSupply = newSingleSupply;
                }
            }
            else {

                //check if the scanned order matches the current one
                if (singleSupply.getOrderNumber().equals(newSingleSupply.getOrderNumber())) {
                    // A repeat scan adds the quantity of the unit currently selected on the loaded
                    // entity; the freshly fetched copy is discarded.
                    singleSupply.incProductCounter(singleSupply.getCurrentUnitQuantity());
                } else {
                    // On a mismatch, the loaded supply is left unchanged.
                    Toast.makeText(context, "Niezgodny numer zamówienia", Toast.LENGTH_LONG).show();
                }
            }

            SingleSupply.this.etBarcode.setEnabled(true);
            // The UpdateBatchData call below re-applies the accept rule, so the accept button ends
            // up disabled again unless the document is acceptable; with nothing loaded it stays off.
            SingleSupply.this.btAcceptDocument.setEnabled(singleSupply != null);

            SingleSupply.this.UpdateBatchData();
        }
    }



}
