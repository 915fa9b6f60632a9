/*
 * Shows the serial numbers scanned for a document and checks each new scan as it arrives. While
 * the fragment is resumed, a broadcast receiver takes scan results as intents. Each code is
 * checked against the current list, ignoring case. A repeat plays an error tone and shows a popup
 * that pauses scanning, and a new code is appended through the view model. After each scan or
 * swipe-delete, the list is saved as JSON in SharedPreferences. On resume it is reloaded from
 * there if the view model holds none. The action bar title shows the list size against the
 * activity's iok value.
 */
package le.mes.doc.warehouse.checkcontent.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.CodesCompliance;
import le.mes.doc.warehouse.checkcontent.SerialNumbers;
import le.mes.doc.warehouse.checkcontent.adapter.MgSerialsListAdapter;
import le.mes.doc.warehouse.checkcontent.entity.MgSerial;

// Module ZEBRA
public class SerialNumbersFragment extends Fragment
{
    /**
     * Set in onCreate and again in onResume. Popup inflation, reading intent extras,
     * SharedPreferences and starting the next activity all use it.
     */
    private Context context;                                                        // Global context.

    private SerialNumbersViewModel viewModel;
    private View rootView;
    private RecyclerView recyclerView;
    MgSerialsListAdapter adapter;
    /**
     * Index of the row matching the latest scan, passed to the adapter and used for scrolling. It
     * stays 0 until a scan matches a row.
     */
    private int blinkPosition;

    /**
     * Gate checked by the receiver; scans arriving while it is false are dropped without any
     * feedback.
     */
    private boolean keepScanning = true;
    /**
     * Created together with the fragment and plays on the notification stream at full volume.
     */
    final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

    private void ErrorSound()
    {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
    }

    /**
     * Turns scanning off, beeps, then shows the popup text centred over rootView. If rootView is
     * null no popup appears and no listener is set, so keepScanning stays false.
     */
    private void PopupError(String popupText)
    {
        keepScanning = false; // Disable scanning until the popup is touched.
        ErrorSound();

        // Inflate the layout for the popup window
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.batch_ack_popup, null);

        // Create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        if (rootView != null)
        {
            // Show the popup window
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            // Set the popup text.
            TextView partyAckPopupTextView = popupView.findViewById(R.id.party_ack_popup_text);
            partyAckPopupTextView.setText(popupText);

            // Dismiss the popup window when touched
            popupView.setOnTouchListener((v, event) -> { popupWindow.dismiss(); keepScanning = true; return true; });
            // Covers dismissal by a tap outside or by back, which the touch listener never sees.
            popupWindow.setOnDismissListener(() -> keepScanning = true);
        }
    }

    // Received broadcasts triggered by an Intent.
    private final BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (keepScanning)
            {
                assert action != null;

                if (action.equals(getResources().getString(R.string.activity_intent_filter_action)))
                {
                    String decodedData;

                    decodedData = GetDecodedData(intent);

                    // With a list already present, the scan is checked for duplicates. Without
                    // one, the list is created and an observer is attached.
                    if(viewModel.getMgSerial().getValue() != null)
                    {
                        List<MgSerial> mgSerialsList = viewModel.getMgSerial().getValue();
                        boolean isDuplicated = false;
                        // Comparison ignores case, so a scan of "ab12" is rejected when "AB12" is
                        // stored.
                        for(MgSerial mgSerial: mgSerialsList)
                        {
                            if(mgSerial.getSerialNumber().equalsIgnoreCase(decodedData))
                            {
                                isDuplicated = true;
                                break;
                            }
                        }

                        if(isDuplicated)
                        {
                            PopupError("Sumer seryjny \"" + decodedData + "\n został już eskanowany.");
                        }
                        else
                            viewModel.addMgSerialByBarcode(decodedData);

                        if(adapter != null)
                        {
                            // Redraws every row, because addMgSerial changed the list the view
                            // model holds.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // The add creates the list, so getValue is non-null for the title code
                        // below. The observer runs while the view is active and again on each
                        // later change. Each time it builds a fresh adapter and scrolls to the
                        // last row equal to this decodedData.
                        viewModel.addMgSerialByBarcode(decodedData);
                        viewModel.getMgSerial().observe(getViewLifecycleOwner(), mgSerials -> {

                            List<MgSerial> mgSerialsList = viewModel.getMgSerial().getValue();
                            for (int i = 0; i < mgSerialsList.size(); i++)
                                if (mgSerialsList.get(i).getSerialNumber().equals(decodedData))
                                    blinkPosition = i;

                            adapter = new MgSerialsListAdapter(getContext(), mgSerialsList, blinkPosition);
                            recyclerView.setAdapter(adapter);
                            recyclerView.scrollToPosition(blinkPosition);
                        });
                    }

                    SerialNumbers serialNumbersActivity = (SerialNumbers) getActivity();
                    // Example: 5 serials and iok 12.0 give the title "  5 /  12", since both
                    // fields are three wide and iok shows no decimals.
                    int serialCount = viewModel.getMgSerial().getValue().size();
                    assert serialNumbersActivity != null;
                    String title = String.format("%3d / %3.0f", serialCount, serialNumbersActivity.iok);
                    Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setTitle(title);

                    // Saved after every scan, including a rejected duplicate, whose list is
                    // unchanged.
                    SaveDocument();

                    List<MgSerial> mgSerialsList = viewModel.getMgSerial().getValue();

                    // Finds the last exact, case-sensitive match. If none matches, blinkPosition
                    // keeps its earlier value.
                    for (int i = 0; i < mgSerialsList.size(); i++)
                    {
                        if (mgSerialsList.get(i).getSerialNumber().equals(decodedData))
                            blinkPosition = i;
                    }
                    recyclerView.scrollToPosition(blinkPosition);
                }
            }
        }
    };

    /**
     * Reads the source and data extras. When the source extra is absent, the data is read from the
     * legacy key instead, replacing the first value. The result is null if that extra is missing
     * too.
     */
    private String GetDecodedData(Intent initiatingIntent)
    {
        String decodedSource = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data));

        if (decodedSource == null)
            decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data_legacy));
        return decodedData;
    }
    // -----------------------------------------------------------------------------------------------------------------

    public static SerialNumbersFragment newInstance()
    {
        return new SerialNumbersFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Kept as the anchor view for PopupError.
        rootView = inflater.inflate(R.layout.codes_compliance_serial_numbers_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated. This fragment-scoped instance therefore
        // replaces the one set there and is used by all later callbacks.
        viewModel = new ViewModelProvider(this).get(SerialNumbersViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Taken from the activity's ViewModelStore.
        viewModel = new ViewModelProvider(requireActivity()).get(SerialNumbersViewModel.class);
        recyclerView = view.findViewById(R.id.serials_positions_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Drag flags are 0 and only right swipes are enabled, so rows cannot be moved, only swiped
        // to ask for deletion.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT)
        {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
            {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
            {
                if (direction == ItemTouchHelper.RIGHT)
                {
                    // Position taken at swipe time and used by both dialog buttons.
                    int position = viewHolder.getAdapterPosition();

                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setTitle(R.string.delete_position)
                            .setPositiveButton(R.string.yes, (dialog, id) -> {
                                // Removes the row from the view model, tells the adapter which row
                                // left, then saves the shorter list.
                                viewModel.delMgSerial(position);
                                if (adapter != null)
                                    adapter.notifyItemRemoved(position);
                                SaveDocument();

                            })
                            .setNegativeButton(R.string.no, (dialog, id) -> {
                                // Redraws the swiped row so it returns to its place when deletion
                                // is refused.
                                adapter.notifyItemChanged(position);
                            });
                    // Create and show the AlertDialog.
                    builder.create();
                    builder.show();
                }
            }
        });
        // Attaching to recyclerView starts the swipe handling.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getContext();

        // Without this, onCreateOptionsMenu is never called and the submit item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed because the receiver and the preference helpers read this field.
        context = getContext();

        // Register receiver that handles scan results.
        IntentFilter zebraFilter = new IntentFilter();
        zebraFilter.addCategory(Intent.CATEGORY_DEFAULT);
        zebraFilter.addAction(getResources().getString(R.string.activity_intent_filter_action));
        // Registered on every resume and unregistered in onPause, so scans reach this fragment
        // only while it is in the foreground.
        requireActivity().registerReceiver(zebraBroadcastReceiver, zebraFilter);

        List<MgSerial> mgSerials = viewModel.getMgSerial().getValue();
        // Stored data is read only when the view model holds no list, so a live list always wins
        // over the saved copy.
        if(mgSerials == null)
        {
            mgSerials = LoadDocument();
        }
        // Still null when nothing was ever saved, because Gson returns null for null JSON. The
        // list view then stays without an adapter until the first scan.
        if(mgSerials != null)
        {
            viewModel.setMgSerial(mgSerials);
            adapter = new MgSerialsListAdapter(getContext(), mgSerials, blinkPosition);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(blinkPosition);
        }

        SerialNumbers serialNumbersActivity = (SerialNumbers) getActivity();
        // Stays 0 when there is no list yet, giving a title such as "  0 /  12".
        int serialCount = 0;
        List<MgSerial> mgSerial = viewModel.getMgSerial().getValue();
        if(mgSerial != null)
        {
            serialCount = viewModel.getMgSerial().getValue().size();
        }

        assert serialNumbersActivity != null;
        String title = String.format("%3d / %3.0f", serialCount, serialNumbersActivity.iok);
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setTitle(title);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Unregister broadcast listeners
        try { requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        }
        catch (Exception e) { Log.wtf("Broadcast Receiver Exception: onPause", ":" + e); }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregister broadcast listeners
        try { requireActivity().unregisterReceiver(zebraBroadcastReceiver);
        }
        catch (Exception e) { Log.wtf("Broadcast Receiver Exception: onDestroy", ":" + e); }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.code_compliance_serial_numbers_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Saves the list, opens CodesCompliance in a new task, and calls onDestroy directly to
        // unregister the receiver. The item still goes on to the superclass.
        if (item.getItemId() == R.id.submit)
        {
            Intent intent = new Intent(context, CodesCompliance.class);
            SaveDocument();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            onDestroy();
        }

        return super.onOptionsItemSelected(item);
    }

    // Odczyt listy.
    public List<MgSerial> LoadDocument()
    {
        // Uses the same key as SaveDocument, the simple class name. The result is null when that
        // key was never written.
        String json = LoadFromSharedPreferences(SerialNumbersFragment.class.getSimpleName());
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<MgSerial>>() {}.getType());
    }

    public String LoadFromSharedPreferences(String sKey)
    {
        // Preference file named after the app_name string and private to the app. A missing key
        // gives null.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPref.getString(sKey, null);
    }

    // Zapisanie do pliku.
    private void SaveDocument()
    {
        // "%s" leaves the name unchanged, so the key matches the one LoadDocument reads.
        String key = String.format("%s", SerialNumbersFragment.class.getSimpleName());
        Gson gson = new Gson();
        List<MgSerial> mgSerials = viewModel.getMgSerial().getValue();
        // A null list writes nothing, so any earlier save stays in place.
        if(mgSerials != null)
        {
            String json = gson.toJson(mgSerials);
            SaveToSharedPreferences(key, json);
        }
    }

    public void SaveToSharedPreferences(String sKey, String sValue)
    {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        // apply writes to disk in the background and does not report failure.
        editor.apply();
    }

}
