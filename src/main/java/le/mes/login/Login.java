/*
 * Login screen that either forwards at once to the simplified login, when that preference is set,
 * or shows a username and password form. The Enter key in the username field and the login button
 * both call LogIn, which starts a RequestTask on the thread pool. The task posts the credentials
 * as JSON to the configured service address. On HTTP 200 it opens MainMenu, passing the username
 * and the raw response body as "requestResult". The button stays disabled while a request runs and
 * is enabled again on failure or completion.
 */
package le.mes.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import le.mes.BuildConfig;
import le.mes.R;
import le.mes.doc.inventory.quantitative.InventoryPosList;
import le.mes.loginsimplified.LoginSimplified;
import le.mes.mainmenu.MainMenu;

public class Login extends AppCompatActivity {
    Context context;
    EditText etUserName;
    Button loginButton;

    /**
     * Reads both fields on the UI thread before the task starts, so the background work never
     * touches views; only the username field is cleared.
     */
    private void LogIn(){
        EditText usernameEditText = findViewById(R.id.username);
        String username = usernameEditText.getText().toString();
        usernameEditText.setText("");
        EditText passwordEditText = findViewById(R.id.password);
        String password = passwordEditText.getText().toString();

        RequestTask requestTask = new RequestTask( username, password);
        // The thread pool executor runs tasks in parallel instead of the serial default, so a
        // login is not queued behind other AsyncTasks.
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        context = getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );
        boolean simplifiedLoginMethod = sharedPreferences.getBoolean( getResources().getString(R.string.simplified_method_checkbox), false );

        // When the simplified preference is on, LoginSimplified is launched and this activity
        // finishes; finish does not return early, so the rest of onCreate still runs.
        if (simplifiedLoginMethod){
            // Start simplified method
            Intent intent = new Intent(context, LoginSimplified.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        }

        TextView version = findViewById(R.id.version);
        version.setText(BuildConfig.VERSION_NAME);
        etUserName = findViewById(R.id.username);
        etUserName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter triggers a login, so one press sends one
                // request; returning false leaves the key to normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogIn();
                }
                return false;
            }
        });

        loginButton = findViewById(R.id.login);
        loginButton.setBackgroundColor(context.getColor(R.color.colorPrimary));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIn();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.settings:
                Intent mesPreferences = new Intent(this,MesPreferences.class);
                startActivity(mesPreferences);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Performs the HTTP login off the UI thread and hands its result to onPostExecute through the
     * response and requestResult fields rather than through the return value.
     */
    class RequestTask extends AsyncTask<String, String, String> {

        private final String username;
        private final String password;
        private boolean response;
        private String requestResult;
        private String serviceAddress;

        public RequestTask( String username, String password) {
            this.username = username;
            this.password = password;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Login.this.context);
            // The address is read when the task is built, so a changed preference takes effect on
            // the next login attempt.
            this.serviceAddress = sharedPreferences.getString("service_address", "");
        }

        @Override
        protected String doInBackground(String... uri) {
            try {

                // The login goes both in the query string, together with the fixed prefix, and in
                // the JSON body.
                Uri buildUri = Uri.parse(this.serviceAddress + "/Auth/LoginWithPrefix").buildUpon()
                        .appendQueryParameter("login", username)
                        .appendQueryParameter("prefix", "kolektory.")
                        .build();
                URL url = new URL(buildUri.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");

                // Values are quoted and escaped so they cannot break the JSON body
                String jsonInputString = "{\n" +
                        "\"Login\": " + JSONObject.quote(username) + ",\n" +
                        "\"Password\": " + JSONObject.quote(password) + "\n" +
                        "}";

                try (OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = jsonInputString.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                // Only status 200 counts as success; any other status shows the fixed
                // invalid-credentials message and leaves response false.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {//Checking if request is completed
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String dataBufor;
                    while ((dataBufor = br.readLine()) != null) {
                        // readLine strips line endings, so each line gets "\n" appended again to
                        // keep the body's line breaks.
                        sb.append(dataBufor + "\n");
                    }
                    this.requestResult = sb.toString();
                    br.close();
                    // Set only after the whole body has been read, so onPostExecute navigates only
                    // with a complete result.
                    this.response = true;
                } else {
                    publishProgress("Nieprawidłowe dane logowania.");
                }
            } catch (MalformedURLException e) {
                publishProgress("MalformedURLException");
                e.printStackTrace();
            } catch (IOException e) {
                publishProgress("IOException");
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute decides from the response field.
            return ("");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loginButton.setEnabled(false);
        }

        @Override
        protected void onProgressUpdate(final String... messages) {
            super.onProgressUpdate(messages);
            // Progress messages are published only on failure, so the button is enabled here.
            // onProgressUpdate already runs on the UI thread, so runOnUiThread shows the toast at
            // once.
            Login.this.loginButton.setEnabled(true);
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText( Login.this.context, messages[0], Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Login.this.loginButton.setEnabled(true);

            // Navigation happens only on success; this activity is not finished, so the login
            // screen stays behind the menu.
            if (this.response) {
                Intent intent = new Intent(Login.this.context, MainMenu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("username", username);
                intent.putExtra("requestResult", requestResult);
                Login.this.context.startActivity(intent);
            }
        }
    }
}
