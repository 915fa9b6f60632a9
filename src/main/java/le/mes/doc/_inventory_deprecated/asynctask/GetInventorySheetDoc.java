/*
 * Fetches the positions of one inventory sheet from the configured HTTP service on a background
 * thread and turns the JSON reply into an InventorySheetDoc. The constructor reads the service
 * address from the default shared preferences and keeps the sheet id. doInBackground builds the
 * GET URL, reads the whole body into memory and walks it with JsonReader, adding one
 * InventorySheetPosition per array element. Status and error messages go through publishProgress,
 * which onProgressUpdate turns into a toast on the UI thread. Every normal return hands back the
 * same document object.
 */
package le.mes.doc._inventory_deprecated.asynctask;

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
import java.net.URLEncoder;

import le.mes.doc._inventory_deprecated.entity.InventorySheetDoc;
import le.mes.doc._inventory_deprecated.entity.InventorySheetPosition;

public class GetInventorySheetDoc extends AsyncTask<String, String, InventorySheetDoc> {
    /**
     * One document per task instance, and an AsyncTask can be executed only once, so it never
     * mixes two downloads. Only its positions list is filled here; its header fields keep their
     * defaults.
     */
    InventorySheetDoc inventorySheetDoc = new InventorySheetDoc();
    private Context context;
    private String serviceAddress;
    private int idIl;

    public GetInventorySheetDoc(Context context, int idIl) {
        this.context = context;
        this.idIl = idIl;
        // The address is read once at construction, so a later change to the service_address
        // preference affects only tasks created afterwards.
        serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
    }

    @Override
    protected InventorySheetDoc doInBackground(String... uri) {
        try {
            StringBuilder stringBuilder = new StringBuilder(serviceAddress);
            stringBuilder.append("/MG/InventorySheet");
            stringBuilder.append("?idil=");
            // For idIl 42 the URL becomes <service_address>/MG/InventorySheet?idil=42; encoding
            // the decimal text of an int leaves it unchanged.
            stringBuilder.append(URLEncoder.encode(String.valueOf(idIl), "UTF-8"));
            URL url = new URL(stringBuilder.toString());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setChunkedStreamingMode(32768);
            urlConnection.connect();

            // Only status 200 leads to parsing; 404 and every other status leave the document
            // without positions and show a message instead.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                // The whole body is buffered as text, with line breaks re-added, and the network
                // stream is closed before JsonReader starts.
                BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                StringBuilder sb = new StringBuilder();
                String output;

                while ((output = br.readLine()) != null) {
                    sb.append(output + "\n");
                }
                br.close();
                // The buffered text is turned back into bytes and read as UTF-8, because
                // JsonReader needs a Reader.
                InputStream input = new ByteArrayInputStream(sb.toString().getBytes());
                JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));

                // The body must be a JSON array of objects, one per position; a JSON syntax error
                // raises an IOException, caught below, and positions added before it stay in the
                // document.
                reader.beginArray();

                while (reader.hasNext()) {

                    reader.beginObject();
                    // Each parsed position is added to inventorySheetDoc.positions once its object
                    // is read.
                    InventorySheetPosition inventorySheetItemPosition = new InventorySheetPosition();

                    // Keys may come in any order and are matched by exact, case-sensitive name.
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // A null value is consumed here, so the field keeps its default.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                        } else if (name.equals("Id")) {
                            // Android's JsonReader.nextInt also accepts a quoted string that
                            // parses as an int.
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setId(reader.nextInt());
                            }
                        } else if (name.equals("Flag")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setFlag(reader.nextInt());
                            }
                        } else if (name.equals("Typ")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setTyp(reader.nextInt());
                            }
                        } else if (name.equals("Idil")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setIdil(reader.nextInt());
                            }
                        } else if (name.equals("Idtw")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setIdtw(reader.nextInt());
                            }
                        } else if (name.equals("Cena")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setCena(reader.nextDouble());
                            }
                        } else if (name.equals("Wartosc")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setWartosc(reader.nextDouble());
                            }
                        } else if (name.equals("Iloscma")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setIloscma(reader.nextDouble());
                            }
                        } else if (name.equals("Iloscjest")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setIloscjest(reader.nextDouble());
                            }
                        } else if (name.equals("Iddw")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setIddw(reader.nextInt());
                            }
                        } else if (name.equals("Nazwadw")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setNazwadw(reader.nextString());
                            }
                        } else if (name.equals("Datadw")) {
                            // Datadw stays as the server's text; no date parsing happens here.
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setDatadw(reader.nextString());
                            }
                        } else if (name.equals("Kod_obcy")) {
                            if (reader.peek() != JsonToken.NULL) {
                                inventorySheetItemPosition.setKod_obcy(reader.nextString());
                            }
                        } else {
                            // Any key not listed above is skipped whole, nested objects and arrays
                            // included, so extra server fields do not stop parsing.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    inventorySheetDoc.positions.add(inventorySheetItemPosition);
                }

                reader.endArray();
                input.close();
            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                // The message reaches onProgressUpdate, which shows it as a toast.
                publishProgress("Nie odnaleziono kartoteki.");
            } else {
                publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
            }
        } catch (MalformedURLException e) {
            // A service address that is not a valid URL, such as one without a scheme, ends here.
            publishProgress("MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            // Connection failures and JSON syntax errors both end here, each with one toast.
            publishProgress("IOException");
            e.printStackTrace();
        }
        // This is the same object whatever happened above, never null, so a caller sees failure
        // only as the toast and missing positions.
        return inventorySheetDoc;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread, so it may create the toast; each publishProgress call above passes
     * exactly one string, read as values[0].
     */
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Every message is a failure, so the document returned is known to be empty or incomplete.
        Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostExecute(InventorySheetDoc result) {
        super.onPostExecute(result);
    }
}
