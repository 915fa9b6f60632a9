/*
 * Fetches one inventory sheet's positions over HTTP in the background. The constructor reads the
 * service_address preference on the calling thread, and doInBackground builds
 * "<address>/MG/InventorySheet?idil=<idIl>", adding "&idtw=<idTw>" only when the three-argument
 * constructor set a product. A 200 response is parsed by Gson into an array and appended to the
 * positions field, which is returned. Any other status, an IOException or malformed JSON leaves
 * the list as it stands.
 */
package le.mes.doc.inventory.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import le.mes.doc.inventory.entity.InventorySheetPosition;

/**
 * Background task that fetches the positions of one inventory sheet by its idil, optionally only
 * those of one product (idtw). The JSON keys are the position's field names capitalised (Id, Idil,
 * Idtw, Iloscma, Kod, Przeljmdod1, ...). Returns an empty list, never null, when the request fails.
 */
public class GetInventorySheet extends AsyncTask<String, Integer, ArrayList<InventorySheetPosition>> {
    ArrayList<InventorySheetPosition> positions = new ArrayList<>();
    private String serviceAddress;
    private int idIl;
    /**
     * Boxed so that null can mean no product filter.
     */
    private Integer idTw;

    public GetInventorySheet(Context context, int idIl) {
        this.idIl = idIl;
        // With the empty default the URL has no protocol, so new URL throws MalformedURLException,
        // an IOException caught below.
        serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
    }

    public GetInventorySheet(Context context, int idIl, int idTw) {
        this(context, idIl);
        this.idTw = idTw;
    }

    @Override
    protected ArrayList<InventorySheetPosition> doInBackground(String... uri) {
        try {
            StringBuilder stringBuilder = new StringBuilder(serviceAddress);
            stringBuilder.append("/MG/InventorySheet?idil=").append(idIl);
            if (idTw != null) {
                stringBuilder.append("&idtw=").append(idTw);
            }

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(stringBuilder.toString()).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "application/json");

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                // UPPER_CAMEL_CASE maps a field such as idil to the key Idil.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                InventorySheetPosition[] aPositions = gson.fromJson(br, InventorySheetPosition[].class);
                br.close();

                // Gson returns null for an empty body, in which case nothing is added.
                if (aPositions != null) {
                    positions.addAll(Arrays.asList(aPositions));
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        return positions;
    }
}
