/*
 * Downloads the list of inventory sheets from the configured HTTP service on a background thread
 * and keeps only those that pass a type and date filter. doInBackground sends a GET without
 * parameters, buffers the reply and reads it as a JSON array of objects into InventorySheet
 * entries. onProgressUpdate shows any status or error message as a toast on the UI thread. Every
 * normal return hands back the same list, never null.
 */
package le.mes.doc.inventory.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.JsonToken;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import le.mes.doc.inventory.entity.InventorySheet;

public class GetInventorySheetList extends AsyncTask<String, String, ArrayList<InventorySheet>> {
    /**
     * One list per task, and an AsyncTask runs only once, so it holds the result of this download
     * alone.
     */
    ArrayList<InventorySheet> inventorySheetList = new ArrayList<>();

    private String serviceAddress;
    private final Context context;
    private String requestResult;
    private boolean response;

    public GetInventorySheetList(Context context) {
        this.context = context;
        // Read once here; tasks created before a preference change keep the old address.
        serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
    }

    @Override
    protected ArrayList<InventorySheet> doInBackground(String... uri) {
        try {
            StringBuilder stringBuilder = new StringBuilder(serviceAddress);
            // No query string is added, so the service decides which sheets arrive and the
            // filtering happens below.
            stringBuilder.append("/MG/InventorySheetList");
            URL url = new URL(stringBuilder.toString());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");

            // getResponseCode opens the connection and sends the request, as there is no explicit
            // connect call; the second call in the else branch returns the stored status.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The full body is read and the stream closed before parsing starts.
                BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                StringBuilder sb = new StringBuilder();
                String output;

                while ((output = br.readLine()) != null) {
                    sb.append(output + "\n");
                }
                br.close();
                InputStream input = new ByteArrayInputStream(sb.toString().getBytes());
                JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));

                // A JSON syntax error raises an IOException, caught below; sheets accepted before
                // it stay in the list.
                reader.beginArray();

                while (reader.hasNext()) {
                    reader.beginObject();
                    InventorySheet inventorySheetListItem = new InventorySheet();

                    // Keys may come in any order and are matched case-sensitively; Nazwa and Data
                    // are read as strings, the other six known keys as ints.
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // A null value is consumed here, so the field keeps its default.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                        } else if (name.equals("Id")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setId(reader.nextInt());
                            }
                        } else if (name.equals("Flag")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setFlag(reader.nextInt());
                            }
                        } else if (name.equals("Typ")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setTyp(reader.nextInt());
                            }
                        } else if (name.equals("Wlasciwosci")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setWlasciwosci(reader.nextInt());
                            }
                        } else if (name.equals("Nazwa")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setNazwa(reader.nextString());
                            }
                        } else if (name.equals("Magazyn")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setMagazyn(reader.nextInt());
                            }
                        } else if (name.equals("Data")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setData(reader.nextString());
                            }
                        } else if (name.equals("Wystawil")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetListItem.setWystawil(reader.nextInt());
                            }
                        } else {
                            // Any other key is skipped whole, nested values included.
                            reader.skipValue();
                        }
                    }

                    // Only sheets of type 0 dated after 2020-01-01
                    if (inventorySheetListItem.getTyp() == 0 && inventorySheetListItem.getData() != null && inventorySheetListItem.getData().compareTo("2020-01-01") > 0) {
                        // The date test is a string comparison: "2019-12-31" sorts lower and is
                        // dropped, "2020-01-01" equals the limit and is dropped, but
                        // "2020-01-01T08:00:00" sorts higher, being longer with the same start,
                        // and is kept.
                        inventorySheetList.add(inventorySheetListItem);
                    }

                    // The filter runs after every key of the object has been read, so key order
                    // does not affect it.
                    reader.endObject();
                }

                reader.endArray();
            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                publishProgress("Brak arkuszy inwentaryzacyjnych.");
            } else {
                publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
            }
        } catch (MalformedURLException e) {
            // A service address that is not a valid URL, such as one without a scheme, ends here.
            publishProgress("MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            // Connection and JSON syntax failures end here with one toast; the list keeps what was
            // added before.
            publishProgress("IOException");
            e.printStackTrace();
        }

        return inventorySheetList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Every message is a failure, so the list shown is known to be empty or incomplete.
        Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostExecute(ArrayList<InventorySheet> result) {
        super.onPostExecute(result);
    }
}
