/*
 * Drives a barcode-scanning screen that collects the packages of one order and submits them as a
 * document. Each scanned code is first checked against /Product/GetByDelivery. If the service does
 * not know it, the first code loads the order details from /MG/OrderDetails into a new batch, and
 * later codes are matched against that batch's order barcode and its map of scanned codes.
 * UpdateBatchData copies the batch onto the views and enables the accept button once enough
 * packages are counted or an incomplete document is allowed. Submitting posts the batch as JSON to
 * /MG/AddPWL and closes the screen once it is saved.
 */
package le.mes.doc.warehouse.collection.singlebatch;

import android.content.Context;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import le.mes.SessionMaintenance;

/**
 * The shared state lives in the batch field. It is read or replaced only on the UI thread: in
 * listeners, menu handlers and the tasks' onPostExecute and onProgressUpdate callbacks.
 */
public class Batch extends SessionMaintenance {

    /**
     * One tone generator serves every error path, including calls made from the tasks' background
     * threads. It plays on the notification stream at full volume.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(
            AudioManager.STREAM_NOTIFICATION,
            ToneGenerator.MAX_VOLUME);

    private String username;
    private String orderBarcode;
    EditText orderBarcodeEditText;
    Button acceptDocumentButton;
    CheckBox acceptIncompleteDocumentCheckBox;
    /**
     * Stays null until the first accepted code has been loaded from the order service. After that
     * it holds the order details, the package counter and the map of scanned codes. Only the clean
     * menu item resets it.
     */
    private le.mes.doc.warehouse.collection.singlebatch.entity.Batch batch = null;
    /**
     * This is the application context, used for preferences, toasts, colours and starting
     * BatchesList. Starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    /**
     * Plays the negative-acknowledgement tone. It is called both on the UI thread and from
     * doInBackground.
     */
    private void ErrorSound() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_activity);

        context = this.getApplicationContext();

        // When no extras are present, username stays null and the title is left unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            setTitle(username);
        }

        orderBarcodeEditText = findViewById(R.id.deliveryCode);
        orderBarcodeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter triggers a scan. Other keys and the key-up return
                // false, so the EditText handles them as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    orderBarcode = orderBarcodeEditText.getText().toString();

                    // Sprawdzenie unikalności somu
                    BatchNameUniquenessCheckAsyncTask batchNameUniqueCheckAsyncTask
                            = new BatchNameUniquenessCheckAsyncTask(
                                    orderBarcode,
                                    batch);
                    // The check runs asynchronously. Whether the code is loaded, added or rejected
                    // is decided later in the task's onPostExecute, not here.
                    batchNameUniqueCheckAsyncTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                    // Przygotowanie do kolejnego somu
                    orderBarcodeEditText.setText("");
                    // This refresh runs before the check finishes, so it still shows the batch as
                    // it was before this scan. The tasks refresh the views again when they
                    // complete.
                    UpdateBatchData();
                    orderBarcodeEditText.requestFocus();

                    return true;
                }
                return false;
            }
        });

        acceptDocumentButton = findViewById(R.id.accept_document);
        acceptDocumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutBatchData();
            }
        });

        acceptIncompleteDocumentCheckBox = findViewById(R.id.accept_incomplete_document);
        acceptIncompleteDocumentCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no batch loaded yet, the tick is dropped and not remembered. Unticking
                // cannot override a full count, because UpdateBatchData sets the flag back to true
                // whenever the counter reaches the sum.
                if(batch != null) {
                    batch.setAcceptDocument(isChecked);
                }
                UpdateBatchData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the views every time the screen returns, for example after BatchesList closes.
        UpdateBatchData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.batch_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.batch_list:

                // The list opens only when at least one code has been scanned. The map travels as
                // a Serializable extra under partyList, which is the key BatchesList reads.
                if (batch != null && batch.batchPalette.size() > 0) {
                    Intent intent = new Intent(context, BatchesList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("partyList", batch.batchPalette);
                    context.startActivity(intent);
                }
                return true;

            case R.id.clean:
                // recreate() builds a fresh activity instance, so the cleared batch and the
                // emptied views start over together.
                batch = null;
                recreate();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the batch onto the views and decides the accept button state. While batch is null it
     * does nothing, so the button keeps its current state. Example: sum 3 and counter 3 force the
     * flag to true, so the button is enabled and coloured colorPrimary. With counter 2 and the
     * checkbox unticked, the button is disabled and light grey.
     */
    private void UpdateBatchData() {
        if (batch != null) {

            // Sprawdzenie pełnej ilości sztuk produktu potrzebnej do zrealizowania zamówienia
            if (batch.getProductCounter() >= batch.getProductSum()) {
                batch.setAcceptDocument(true);
            }

            TextView orderNumberTextView = findViewById(R.id.order_number);
            orderNumberTextView.setText(batch.getOrderNumber());

            TextView contractorShortcutTextView = findViewById(R.id.contractor_shortcut);
            contractorShortcutTextView.setText(batch.getContractorShortcut());

            TextView contractorNameTextView = findViewById(R.id.contractor_name);
            contractorNameTextView.setText(batch.getContractorName());

            TextView productShotcutTextView = findViewById(R.id.product_shotcut);
            productShotcutTextView.setText(batch.getProductShotcut());

            TextView productQuantityTextView = findViewById(R.id.product_quantity);
            productQuantityTextView.setText(batch.getProductQuantity());

            Button acceptDocumentButton = findViewById(R.id.accept_document);
            acceptDocumentButton.setEnabled(batch.isAcceptDocument());
            if (batch.isAcceptDocument()) {
                acceptDocumentButton.setBackgroundColor(
                        context.getColor(R.color.colorPrimary));
            } else {
                acceptDocumentButton.setBackgroundColor(Color.LTGRAY);
            }
        }
    }

    /**
     * Plays the error tone and shows the message in a full-width popup centred over the window.
     * Touching the popup is the only thing that dismisses it, so callers keep no reference.
     */
    private void PopupError(String popupText){

        ErrorSound();

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.batch_ack_popup,
                null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        View view = findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(view,
                Gravity.CENTER,
                0,
                0);

        TextView popupTextView = popupView.findViewById(R.id.party_ack_popup_text);
        popupTextView.setText(popupText);

        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

    }

    /**
     * Uses the same layout as PopupError but is yellow, silent and has no touch handler. The
     * caller gets the window back and must dismiss it, as PostBatchDataAsyncTask does in
     * onPostExecute.
     */
    private PopupWindow PopupInfo(String popupText){

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.batch_ack_popup,
                null);
        popupView.setBackgroundColor(Color.YELLOW);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        View view = findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(view,
                Gravity.CENTER,
                0,
                0);

        TextView popupTextView = popupView.findViewById(R.id.party_ack_popup_text);
        popupTextView.setText(popupText);

        return popupWindow;
    }

    /**
     * Checks a further code against a batch that is already loaded. The part before the first dot
     * must equal the batch's order barcode, and the whole code must not be in batchPalette yet. If
     * both hold, the code is stored with value 1 and the counter rises by one. Example: with order
     * barcode 12345, scanning 12345.2 is accepted, scanning 12345.2 again gives a duplicate popup,
     * and 67890.1 gives a mismatch popup showing 67890. If batch is null or its order barcode is
     * empty, the code is ignored silently.
     */
    private void TestBatchData(String orderBarcode){

        String popupText = null;
        if (batch != null && !batch.getOrderBarcode().isEmpty()) {

            //  Sprawdzenie zgodności numeru zamówienia
            String orderBarcodeSplit[] = orderBarcode.split("\\.");
            if (batch.getOrderBarcode().equals(orderBarcodeSplit[0])) {

                // Sprawdzenie duplikatu paczki
                if (!batch.batchPalette.containsKey(orderBarcode)) {
                    batch.batchPalette.put(orderBarcode, 1);
                    batch.incProductCounter(1);
                    UpdateBatchData();
                } else {
                    popupText = "Zdublowany numer opakowania: \"" + orderBarcode + "\"";
                }
            } else {
                popupText = "Niezgodny numer zamówienia: \"" + orderBarcodeSplit[0] + "\"";
            }
        }

        // Podniesienie błędu na ekranie
        if (popupText != null) {
            PopupError(popupText);
        }
    }

    /**
     * Starts the order download for the first accepted code. The result is applied in the task's
     * onPostExecute.
     */
    private void GetBatchData(String orderBarcode){

        GetBatchDataAsyncTask getBatchDataAsyncTask = new GetBatchDataAsyncTask(orderBarcode);
        getBatchDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches the order details into a fresh entity. The scanned code itself counts as that
     * batch's first package.
     */
    class GetBatchDataAsyncTask extends AsyncTask<String, String, String> {

        final le.mes.doc.warehouse.collection.singlebatch.entity.Batch newBatch
                = new le.mes.doc.warehouse.collection.singlebatch.entity.Batch();

        private boolean response;
        private String serviceAddress;
        private String message;
        private String orderBarcode;

        public GetBatchDataAsyncTask(String orderBarcode) {
            this.orderBarcode = orderBarcode;
            // The service base URL is read once, when the task is constructed.
            serviceAddress = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString("service_address", "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // convert String to URL object
                StringBuilder stringBuilder = new StringBuilder(serviceAddress);
                stringBuilder.append("/MG/OrderDetails");
                stringBuilder.append("?orderNumber=");
                // Only the part before the first dot identifies the order, URL-encoded as UTF-8.
                // For example, 12345.2 queries orderNumber=12345.
                String orderBarcodeSplit[] = orderBarcode.split("\\.");
                stringBuilder.append(URLEncoder.encode(orderBarcodeSplit[0], "UTF-8"));
                URL url = new URL(stringBuilder.toString());
                // open connection
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // set header
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                // in case that response

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // The whole body is read into a string before JSON parsing starts. The newline
                    // appended after each line is plain whitespace to JSON.
                    BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();

                    InputStream inputStream = new ByteArrayInputStream(sb.toString().getBytes());

                    // provide UTF-8 decoding
                    JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                    // Expects one JSON object. Keys it knows fill the entity, and every other
                    // value is skipped, so extra fields in the response are tolerated.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (name.equals("OrderBarcode")) {
                            newBatch.setOrderBarcode(reader.nextString());
                        } else if (name.equals("OrderNumber")) {
                            newBatch.setOrderNumber(reader.nextString());
                        } else if (name.equals("ContractorShortcut")) {
                            newBatch.setContractorShortcut(reader.nextString());
                        } else if (name.equals("ContractorName")) {
                            newBatch.setContractorName(reader.nextString());
                        } else if (name.equals("ProductShortcut")) {
                            newBatch.setProductShotcut(reader.nextString());
                        } else if (name.equals("ProductName")) {
                            newBatch.setProduct(reader.nextString());
                        } else if (name.equals("ProductQuantity")) {
                            // The quantity becomes the product sum, which is the target the
                            // counter is compared against.
                            newBatch.setProductSum(reader.nextInt());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();

                } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // A 404 means the order is unknown. The message reaches the screen through
                    // onProgressUpdate, and no order barcode is set on newBatch here.
                    publishProgress("Nie odnaleziono zamówienia.");
                    ErrorSound();
                } else {
                    // fail
                    publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
                    ErrorSound();
                }

            } catch (MalformedURLException e) {
                publishProgress("MalformedURLException");
                ErrorSound();
                e.printStackTrace();
            } catch (IOException e) {
                publishProgress("IOException");
                ErrorSound();
                e.printStackTrace();
            }
            // The return value is not used. Results travel through newBatch and the progress
            // messages instead.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inputs are locked while the order loads. They are unlocked by onProgressUpdate
            // when an error is reported, or by onPostExecute at the end.
            orderBarcodeEditText.setEnabled(false);
            acceptIncompleteDocumentCheckBox.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate(messages);
            orderBarcodeEditText.setEnabled(true);
            acceptIncompleteDocumentCheckBox.setEnabled(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onProgressUpdate already runs on the UI thread, so runOnUiThread shows the
                    // toast immediately.
                    Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            orderBarcodeEditText.setEnabled(true);
            acceptIncompleteDocumentCheckBox.setEnabled(true);
            // These updates run even after a failed download, but they touch only newBatch.
            // newBatch replaces batch only when an order barcode was parsed. A successful batch
            // starts with this code in batchPalette, the counter raised by one and acceptance off.
            // UpdateBatchData then turns acceptance on if that already reaches the sum.
            newBatch.incProductCounter(1);
            newBatch.setAcceptDocument(false);
            newBatch.batchPalette.put(orderBarcode, 1);
            if(newBatch.getOrderBarcode() != null){
                batch = newBatch;
            }
            UpdateBatchData();
        }

    }

    /**
     * Serialises batch with the fixed strings PPW, sPPW and MAGAZYN, the user name and the
     * pw_default_localization preference, then posts it. batch is used without a null check, so it
     * must be loaded before this is called.
     */
    private void PutBatchData(){

        String defaultLocalization = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("pw_default_localization", "");

        String jsonInputString = batch.toJson(
                "PPW",
                "sPPW",
                "MAGAZYN",
                username,
                defaultLocalization);

        PostBatchDataAsyncTask postBatchDataAsyncTask
                = new PostBatchDataAsyncTask(jsonInputString);
        postBatchDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The constructor shows the saving popup, so the task must be created on the UI thread. The
     * task then locks the inputs, posts the JSON and closes the activity when it is saved.
     */
    class PostBatchDataAsyncTask extends AsyncTask<String, String, String> {

        private String message;
        private String jsonInputString;
        private String defaultLocalization;
        private PopupWindow popupInfo;
        private boolean response;
        private String serviceAddress;

        public PostBatchDataAsyncTask(String jsonInputString) {
            this.jsonInputString = jsonInputString;
            popupInfo = PopupInfo(getString(R.string.saving_document));
            serviceAddress = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString("service_address", "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // convert String to URL object
                URL url = new URL(serviceAddress + "/MG/AddPWL");
                // open connection
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // set header
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                // in case that send
                try (OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = jsonInputString.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
                // in case that response
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only HTTP 200 counts as success. Every other status, and every exception,
                    // shows a toast and plays the error tone.
                    publishProgress("SUKCES");
                    response = true;
                } else {
                    // fail
                    publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
                    ErrorSound();
                }

            } catch (MalformedURLException e) {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            orderBarcodeEditText.setEnabled(false);
            acceptDocumentButton.setEnabled(false);
            acceptIncompleteDocumentCheckBox.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate(messages);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The popup is dismissed; the activity is finished only when the post succeeded,
            // otherwise the scans stay and the inputs are unlocked to send them again.
            popupInfo.dismiss();
            if (response) {
                finish();
            } else {
                orderBarcodeEditText.setEnabled(true);
                acceptIncompleteDocumentCheckBox.setEnabled(true);
                UpdateBatchData();
            }
        }

    }

    /**
     * Asks the product service whether the scanned code is already known. A 200 means it was taken
     * in before, so the code is rejected. A 404 means it is new. Any other status or an exception
     * is reported, but the code is still treated as unique.
     */
    class BatchNameUniquenessCheckAsyncTask extends AsyncTask<String, String, String> {

        private boolean response;
        private boolean isUnique = true;
        private String serviceAddress;
        private String message;
        private String orderBarcode;

        final le.mes.doc.warehouse.collection.singlebatch.entity.Batch newBatch
                = new le.mes.doc.warehouse.collection.singlebatch.entity.Batch();

        public BatchNameUniquenessCheckAsyncTask(
                String orderBarcode,
                le.mes.doc.warehouse.collection.singlebatch.entity.Batch batch) {

            this.orderBarcode = orderBarcode;
            serviceAddress = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString("service_address", "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // convert String to URL object
                StringBuilder stringBuilder = new StringBuilder(serviceAddress);
                stringBuilder.append("/Product/GetByDelivery");
                stringBuilder.append("?code=");
                // The whole code, dot suffix included, is sent here, while the order lookup sends
                // only the prefix.
                stringBuilder.append(URLEncoder.encode(orderBarcode, "UTF-8"));
                URL url = new URL(stringBuilder.toString());
                // open connection
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // set header
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                // in case that response

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    isUnique = false;
                    publishProgress("Opakowanie \"" + orderBarcode + "\"jest już przyjęte.");

                } else if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    // fail
                    publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
                    ErrorSound();
                }

            } catch (MalformedURLException e) {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate(messages);
            // Every message is shown as an error popup with the tone, including the notice that
            // the package is already taken.
            PopupError(messages[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rejected codes go no further. The first accepted code loads the order, and later
            // ones are checked locally by TestBatchData.
            if (isUnique) {
                if (batch == null) {
                    GetBatchData(orderBarcode);
                } else {
                    TestBatchData(orderBarcode);
                }
            }
            // Posts the document automatically once the counter equals a positive sum. Example:
            // with sum 3, the third valid scan raises the counter to 3 in TestBatchData, and the
            // post starts right away. For a first code, GetBatchData has only just started, so
            // this check still sees batch as null.
            if( batch != null && batch.getProductSum() > 0 &&
                    batch.getProductSum() == batch.getProductCounter()) {
                PutBatchData();
            }
        }

    }

}
