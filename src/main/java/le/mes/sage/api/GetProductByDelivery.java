package le.mes.sage.api;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import le.mes.sage.api.entity.Delivery;

/**
 * Looks up a delivery (package) code on the main service and returns the first delivery found.
 * It never returns null: when the code is unknown or the request fails, the Delivery stays empty
 * and its product code is null.
 */
public class GetProductByDelivery extends AsyncTask<String, String, Delivery> {
    private String serviceAddress;
    private String deliveryCode;
    Delivery delivery = new Delivery();

    public GetProductByDelivery(Context context, String deliveryCode) {
        this.deliveryCode = deliveryCode;

        this.serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
    }

    @Override
    protected Delivery doInBackground(String... uri) {
        try {
            URL url = new URL(serviceAddress + "/Product/GetByDelivery?code=" + URLEncoder.encode(deliveryCode, "UTF-8"));

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Accept", "application/json");

            // 404 means the code is not known; only 200 carries the deliveries.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                Delivery[] deliveries = new Gson().fromJson(br, Delivery[].class);

                br.close();

                if (deliveries != null && deliveries.length > 0) {
                    delivery = deliveries[0];
                }
            }
        }
        catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        return delivery;
    }
}
