/*
 * Sends one JSON body to the service's inventory sheet item endpoint on a background thread, using
 * whichever HTTP method the caller passes in. The constructor reads the base address from the
 * default shared preferences. doInBackground appends the endpoint path, writes the body and checks
 * the status code. Only a 200 response sets response to true. A non-200 code, a malformed URL or
 * an I/O error publishes a message, and onProgressUpdate shows that message as a toast on the UI
 * thread.
 */
package le.mes.doc.inventory.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PutInventorySheetItem extends AsyncTask<String, String, String> {

    private String serviceAddress;
    /**
     * HTTP verb handed to setRequestMethod; InventorySheetDoc passes "POST" for a new position and
     * "PUT" for a changed or deleted one.
     */
    private final String method;
    private String jsonInputString;

    private final Context context;
    /**
     * Starts false and is set true only after a 200 status, so it stays false on every error path.
     */
    private boolean response;
    private String message;

    public PutInventorySheetItem(Context appContext, String method, String jsonInputString) {
        this.context = appContext;
        this.method = method;
        this.jsonInputString = jsonInputString;

        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        // If the preference is unset, the base is empty and the URL is just the path, which has no
        // protocol, so new URL throws MalformedURLException and the user sees that name as a
        // toast.
        serviceAddress = settings.getString("service_address", "");

    }

    @Override
    protected String doInBackground(String... uri) {
        try {
            StringBuilder sb = new StringBuilder(serviceAddress);
            sb.append("/MG/InventorySheetItem");
            URL url = new URL(sb.toString());
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setRequestProperty("Accept", "application/json");
            con.setDoOutput(true);

            // Closing the stream in try-with-resources finishes the body before getResponseCode,
            // which makes the connection send the request and read the status line.
            try (OutputStream os = con.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            // Only exactly 200 counts as success, so a 201 or 204 from the service still shows the
            // failure toast.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                publishProgress("SUKCES");
                response = true;
            } else {
                publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
            }
        } catch (MalformedURLException e) {
            publishProgress("MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            publishProgress("IOException");
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(final String... values) {
        super.onProgressUpdate(values);
        // A change the service did not take is shown; a saved one needs no message.
        if (!values[0].equals("SUKCES"))
            Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
