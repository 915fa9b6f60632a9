/*
 * Runs a login screen driven by broadcasts. While the screen is resumed, a receiver takes intents
 * matching the configured action and builds a User from the carried text, trying JSON first and
 * then the User(String) constructor. It fills in a missing role, username or password, stores the
 * user id and login name from the info endpoint, then PUTs the user JSON to the modules endpoint
 * and opens MainMenuSimplified when modules come back. A connection button lists services from the
 * server and saves the chosen address in default preferences. Each network call blocks its caller
 * on get() until the ApiRequest finishes.
 */
package le.mes.loginsimplified.ui.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import le.mes.BuildConfig;
import le.mes.R;
import le.mes.login.Login;
import le.mes.loginsimplified.MainMenuSimplified;
import le.mes.loginsimplified.entity.ServicesList;
import le.mes.loginsimplified.entity.User;
import le.mes.loginsimplified.entity.UserInfo;
import le.mes.loginsimplified.entity.UserModules;
import le.mes.sage.api.ApiRequest;

public class LoginSimplifiedFragment extends Fragment {

    private LoginSimplifiedViewModel mViewModel;
    /**
     * Last user built from a broadcast; GetUserModules reads its username for the menu intent, so
     * this must be set before that call.
     */
    private User user;
    /**
     * Captured in onCreate; the requests, preferences, dialog and adapter all use it, so none of
     * them may run before onCreate.
     */
    private Context context;
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

    /**
     * Registered in onResume and removed in onPause, so broadcasts are handled only while the
     * screen is in front.
     */
    private BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(getResources().getString(R.string.activity_intent_filter_action))) {

                String data = GetDecodedData(intent);

                Gson gson = new Gson();
                // Reset so that a failed parse leaves null and the fallback below runs instead of
                // reusing the previous scan.
                user = null;

                try {
                    Log.wtf("login:", "opcja 1");
                    // Plain text that is not a JSON object makes Gson throw, which plays the error
                    // tone; null or empty data makes Gson return null without throwing.
                    user = gson.fromJson(data, User.class);
                    MakeNoise(2);
                } catch (Exception ex) {
                    Log.wtf("Broadcast Receiver Exception: Gson (user from json)", ":"+ex.toString());
                    MakeNoise(1);
                }

                if (user == null) {
                    // Falls back to handing the raw text to User's String constructor.
                    user = new User(data);
                }

                if (user != null) {
                    // Fixed defaults, so none of the three fields is null when the user is
                    // serialized for the modules request.
                    if (user.getRole() == null) user.setRole("LightWMS");
                    if (user.getUsername() == null) user.setUsername("LightWMS.Demo");
                    if (user.getPassword() == null) user.setPassword("");
                    Log.wtf("login:", "efekt: '" + user.getUsername() + "'");

                    UserInfo userInfo = GetUserInfo(user.getUsername());

                    // GetUserInfo returns null on any failure; the login still goes on to the
                    // module lookup without storing id or login name.
                    if (userInfo != null) {
                        SaveToSharedPreferences(getResources().getString(R.string.user_info_id), String.valueOf(userInfo.getId()));
                        SaveToSharedPreferences(getResources().getString(R.string.user_info_login_name), userInfo.getLoginName());
                    }

                    // GetUserModules starts the menu itself, so its return value is not needed
                    // here.
                    GetUserModules(gson.toJson(user));

                }

            }
        }
    };

    /**
     * Any value other than 1 or 2 plays no tone.
     */
    private void MakeNoise(int noiseVariant) {    //noiseVariant 1 - error / 2 - correct data
        if (noiseVariant == 1) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
        }
        if (noiseVariant == 2) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    }

    /**
     * Returns null when the chosen key holds no string extra; that null then reaches Gson and the
     * User constructor in the receiver.
     */
    private String GetDecodedData(Intent initiatingIntent) {
        String decoded_data;

        String source = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_source));
        decoded_data  = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data));

        // Without a source extra, read the data from the legacy key
        if (source == null) {
            decoded_data = initiatingIntent.getStringExtra(getResources().getString(R.string.datawedge_intent_key_data_legacy));
        }

        return decoded_data;
    }

    /**
     * Clears the simplified-method preference before starting Login, then finishes this activity.
     * It returns early when the fragment is detached, because requireContext and requireActivity
     * would throw.
     */
    private void goToLogin() {
        if (!isAdded()) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        sp.edit().putBoolean(getString(R.string.simplified_method_checkbox), false).apply();
        Intent intent = new Intent(requireActivity(), Login.class);
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Blocks the calling thread until the GET finishes. Returns null if the request fails, is
     * interrupted or gives malformed JSON; Gson also returns null for an empty response.
     */
    UserInfo GetUserInfo( String pUsername ) {
        String apiRequest = getString( R.string.wmsapi_User_Info );

        ApiRequest arUserInfo = new ApiRequest(context, apiRequest + "/?username=" + pUsername);

        try {

            String strUserInfo = arUserInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            Log.wtf("userInfoJson", ":" + strUserInfo);

            Gson gson = new Gson();

            return gson.fromJson(strUserInfo, UserInfo.class);

        } catch (ExecutionException | JsonSyntaxException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the user JSON with PUT. Only a response that parses to a non-empty array opens the
     * menu, with the username and the raw response text as extras. It returns null in every case,
     * so a caller sees the outcome only through navigation.
     */
    UserModules[] GetUserModules( String pUser ) {
        String apiRequest = getString( R.string.wmsapi_User_Modules );

        ApiRequest arUserModules = new ApiRequest(context, apiRequest, "PUT", pUser);

        try {

            String strUserModules = arUserModules.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            Gson gson = new Gson();

            UserModules[] userModules = gson.fromJson(strUserModules, UserModules[].class);

            if (userModules != null && userModules.length > 0) {
                Intent intent = new Intent(context,MainMenuSimplified.class);
                // Starting an activity from a context that is not an Activity requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("username", user.getUsername() );
                intent.putExtra("requestResult", strUserModules );
                context.startActivity(intent);
                // A direct call runs the override below, which unregisters the receiver at once so
                // later broadcasts are ignored; the fragment stays attached.
                onDestroy();
            }
        } catch (ExecutionException | JsonSyntaxException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static LoginSimplifiedFragment newInstance() {
        return new LoginSimplifiedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the fragment already being attached when onCreate runs.
        context = getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);

        IntentFilter filter;

        filter = new IntentFilter();

        filter.addCategory(Intent.CATEGORY_DEFAULT);

        filter.addAction(getResources().getString(R.string.activity_intent_filter_action));

        requireActivity().registerReceiver(zebraBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, for
        // example after GetUserModules has already called onDestroy, so the failure is only
        // logged.
        try {
            requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        } catch (Exception ex) {
            Log.wtf("Broadcast Receiver Exception: onPause", ":"+ex.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_simplified_fragment, container, false);
    }

    /**
     * Blocking GET of the service list. Any failure, including a null parse, calls goToLogin to
     * leave for the full login, and the method then returns null.
     */
    private ServicesList[] GetServicesList() {
        try {
            String apiRequest = getString(R.string.wmsapi_ServicesList);

            ApiRequest arServicesList = new ApiRequest(requireContext(), apiRequest);

            String strServicesList = arServicesList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            ServicesList[] servicesList = new Gson().fromJson(strServicesList, ServicesList[].class);

            if (servicesList == null) throw new Exception("servicesList null");

            return servicesList;
        } catch (Exception e) {
            goToLogin();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.version)).setText(BuildConfig.VERSION_NAME);

        final Button selectConnectionButton = view.findViewById(R.id.select_connection);

        // Acts only on ACTION_UP; returning true consumes every touch event, so the button's
        // normal click handling never runs.
        selectConnectionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    View dialogView = getLayoutInflater().inflate(R.layout.login_simplified_select_connection, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setView(dialogView);

                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    // The dialog is shown before the list loads; if the fetch fails, goToLogin
                    // leaves the screen and the list is never filled.
                    alertDialog.show();

                    final ServicesList[] servicesList = GetServicesList();

                    if (servicesList != null) {
                        // Each service becomes a map whose keys match the from array, so
                        // SimpleAdapter copies shortcut, title and address into the three row
                        // TextViews in that order.
                        ArrayList<HashMap<String, String>> hashData = new ArrayList<>();

                        for (ServicesList sl : servicesList) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("service_shortcut", sl.getShortcut());
                            hashMap.put("service_title", sl.getTitle());
                            hashMap.put("service_address", sl.getAddress());
                            hashData.add(hashMap);
                        }

                        String[] from = {"service_shortcut", "service_title", "service_address"};

                        int[] to = {R.id.serviceshortcutTextView, R.id.serviceTitleTextView, R.id.serviceAddressTextView};

                        SimpleAdapter servicesListAdapter = new SimpleAdapter(context, hashData, R.layout.login_simplified_select_connection_item, from, to);

                        ListView listView = dialogView.findViewById(R.id.selectConnectionListView);
                        listView.setAdapter(servicesListAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Uses the same default-preferences key that onViewCreated reads
                                // to restore the label; position indexes servicesList directly
                                // because the adapter rows keep its order.
                                editor.putString("service_address", servicesList[position].getAddress());
                                editor.apply();
                                selectConnectionButton.setText(servicesList[position].getShortcut());
                                selectConnectionButton.setBackgroundColor(context.getColor(R.color.colorPrimary));
                                alertDialog.dismiss();
                            }
                        });
                    }

                }
                return true;
            }
        });

        // An empty default means no saved choice; it matches only a service whose address is
        // itself empty.
        String serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");

        // A second fetch, separate from the one the dialog makes on each tap.
        ServicesList[] servicesList = GetServicesList();

        if (servicesList != null) {

            // The loop does not break, so if several services share the saved address, the last
            // one sets the label.
            for (ServicesList sl : servicesList) {
                if (serviceAddress.equalsIgnoreCase(sl.getAddress())) {
                    selectConnectionButton.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    selectConnectionButton.setText(sl.getShortcut());
                    selectConnectionButton.setTextSize(28);
                }
            }

        } else {

            // Reached only after the fetch failed and goToLogin has been asked to switch to the
            // full login.
            selectConnectionButton.setTextSize(18);
            selectConnectionButton.setText( getResources().getString( R.string.action_select_connection_string ) );

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        } catch (Exception ex) {
            Log.wtf("Broadcast Receiver Exception: onDestroy", ":"+ex.toString());
        }
    }

    /**
     * Reads the private file named after the app, not the default preferences that hold
     * service_address; a missing key gives null.
     */
    public String LoadSharedPreferences(String sKey) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPref.getString(sKey, null);
    }

    /**
     * The receiver stores the user id and login name here. apply writes in the background and does
     * not report failure.
     */
    public void SaveToSharedPreferences(String sKey, String sValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        editor.apply();
    }
}
