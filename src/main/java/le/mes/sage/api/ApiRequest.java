/*
 * Sends one HTTP request on a background thread and returns the response body as text. The
 * constructors store the service path, method and body, then call getBasicsParams, which reads the
 * base addresses and keys from default shared preferences. It also looks up the root content view
 * used for error snackbars. doInBackground chooses between two backends with the symfonia_webapi
 * flag, and that choice fixes both the base address and the auth header. Errors are shown, not
 * rethrown, so callers only see a null or a body.
 */
package le.mes.sage.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import le.mes.R;

/**
 * Generic HTTP call to one of two configured backends. doInBackground returns the response body,
 * or null when the request failed before a body was read or another status came without one.
 */
public class ApiRequest extends AsyncTask<String, String, String> {
    private Context context;
    private View view;
    private String serviceAddress;
    private String serviceAddressKey;
    private String symfoniaWebApiServiceAddress;
    private String symfoniaWebApiKey;
    private String serviceName;
    /**
     * The default is GET for the two constructors that do not take a method.
     */
    private String method = "GET";
    private boolean appAuthorization = false;
    private boolean symfonia_webapi = false;
    private String postData;
    /**
     * The result slot stays null until a response body has actually been read.
     */
    private String jsonData;
    private String errorMessage;


    public ApiRequest(Context context, String serviceName){
        this.context = context;

        this.serviceName = serviceName;

        getBasicsParams();
    }

    public ApiRequest(Context context, String serviceName, String method, String postData) {
        this.context = context;

        this.serviceName = serviceName;

        this.method = method;

        this.postData = postData;

        getBasicsParams();
    }

    public ApiRequest(Context context, String serviceName, String method, String postData, boolean appAuthorization, boolean symfonia_webapi) {
        this.context = context;

        this.serviceName = serviceName;

        this.method = method;

        this.postData = postData;

        this.appAuthorization = appAuthorization;

        this.symfonia_webapi = symfonia_webapi;

        getBasicsParams();
    }

    private void getBasicsParams() {
        try{
            // A Context that is not an Activity throws a ClassCastException, which is caught here.
            // view then stays null and every snackbar below is skipped.
            view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        catch(Exception e) {
            Log.wtf("getBasicsParams", e.getMessage());
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing preference gives "". The URL is then just serviceName, and a relative path
        // there makes new URL throw MalformedURLException, so the call returns null.
        serviceAddress = sharedPreferences.getString("service_address", "");

        serviceAddressKey = sharedPreferences.getString("service_address_key", "");

        symfoniaWebApiServiceAddress = sharedPreferences.getString("symfonia_webapi_service_address", "");

        symfoniaWebApiKey = sharedPreferences.getString("symfonia_webapi_key", "");
    }

    @Override
    protected String doInBackground(String... uri) {
        try {
            StringBuilder stringBuilder;

            if(symfonia_webapi) {
                stringBuilder = new StringBuilder(symfoniaWebApiServiceAddress);
            }
            else {
                stringBuilder = new StringBuilder(serviceAddress);
            }

            if (serviceName != null) {
                // serviceName is appended with no separator, so exactly one of the base address or
                // serviceName must supply the slash between them.
                stringBuilder.append(serviceName);
            }

            URL url = new URL(stringBuilder.toString());

            Log.wtf("url", ":" + url);

            Log.wtf("postData", ":" + postData);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");

            urlConnection.setRequestProperty("Accept", "application/json");

            if(symfonia_webapi) {
                if(appAuthorization) {
                    urlConnection.setRequestProperty("Authorization", "Application " + symfoniaWebApiKey);
                } else {
                    // The session key is read from the app-named preference file, not the default
                    // one used in getBasicsParams. If no session was stored, the header becomes
                    // "Session null".
                    String session_key = LoadFromSharedPreferences("symfonia_webapi_session_key");
                    String session = "Session " + session_key;

                    urlConnection.setRequestProperty("Authorization", session);
                }
            }
            else {
                if (serviceAddressKey != null && !serviceAddressKey.isEmpty()) {
                    urlConnection.setRequestProperty("mes_key", serviceAddressKey);
                }
            }

            urlConnection.setRequestMethod(method);

            // A body is written only for POST or PUT with non-null postData. Content-Length counts
            // UTF-8 bytes, so "é" counts as 2, not 1.
            if((method.equals("POST") || method.equals("PUT")) && postData != null) {
                byte[] postDataByte = postData.getBytes(StandardCharsets.UTF_8);

                urlConnection.setRequestProperty( "Content-Length", Integer.toString( postDataByte.length ));

                urlConnection.setUseCaches(false);

                urlConnection.setDoOutput(true);

                try( DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
                    wr.write( postDataByte );
                }
            }

            // When a body was written, getOutputStream has already connected, and connect() is
            // then ignored. For other methods this call opens the connection.
            urlConnection.connect();

            // Only 200 and 201 read the normal stream. Every other status reads the error stream
            // instead, and that body is still returned as if it were data. Without a body there is
            // no error stream, and null is returned.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" added back. A body
                    // without a final newline therefore gains one.
                    sb.append(line + "\n");
                }

                this.jsonData = sb.toString();

                br.close();
            }
            else if (urlConnection.getErrorStream() != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }

                this.jsonData = sb.toString();

                br.close();
            }

            urlConnection.disconnect();
        }
        catch (UnsupportedEncodingException e) {
            if(view != null) {
                Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
        catch(ProtocolException e) {
            if(view != null) {
                Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            e.printStackTrace();
        }
        catch (MalformedURLException e) {
            if(view != null) {
                Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            e.printStackTrace();
        }
        catch (IOException e) {
            if(view != null) {
                Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            e.printStackTrace();
        }

        return this.jsonData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... text) {
        super.onProgressUpdate(text);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    public String LoadFromSharedPreferences(String sKey)
    {
        // This uses a private preference file named after R.string.app_name and returns null when
        // the key is absent.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return preferences.getString(sKey, null);
    }
}
