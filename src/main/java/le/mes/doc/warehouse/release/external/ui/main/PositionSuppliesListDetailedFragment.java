/*
 * Fragment that shows a list of supply entries. onCreateView only inflates the layout.
 * onActivityCreated, which runs after that view exists, obtains the fragment's ViewModel, hides
 * the add button, sets up a vertical RecyclerView with dividers, parses a fixed JSON array into
 * SupplyItem objects with Gson and binds them through PositionsSuppliesListAdapter.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.external.adapter.PositionsSuppliesListAdapter;
import le.mes.doc.warehouse.release.external.entity.SupplyItem;

public class PositionSuppliesListDetailedFragment extends Fragment {
    private PositionSuppliesListDetailedViewModel mViewModel;
    private PositionsSuppliesListAdapter adapter;


    public static PositionSuppliesListDetailedFragment newInstance() {
        return new PositionSuppliesListDetailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    //Inflate the layout for this fragment
        return inflater.inflate(R.layout.position_supplies_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same instance survives configuration changes until the
        // fragment is finally removed.
        mViewModel = new ViewModelProvider(this).get(PositionSuppliesListDetailedViewModel.class);
        // Non-null here because onCreateView has already returned the inflated layout.
        View view = getView();

        FloatingActionButton floatingActionButton = view.findViewById(R.id.position_supplies_add_button);
        // GONE removes the layout's add button from both display and layout space.
        floatingActionButton.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.position_supplies_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Divider orientation follows the layout manager, vertical by default, so lines are drawn
        // between stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // Static sample data
        String jsonString = "[{id: 1234, Code: \"101111.0001\", Amount: 1, Quantity: 280},{id: 1235, Code: \"101111.0002\", Amount: 1, Quantity: 280},{id: 1234, Code: \"101111.0003\", Amount: 1, Quantity: 280},{id: 1237, Code: \"101111.0004\", Amount: 1, Quantity: 280},{id: 1238, Code: \"101111.0005\", Amount: 1, Quantity: 280},{id: 1239, Code: \"101111.0006\", Amount: 1, Quantity: 280},{id: 1240, Code: \"101111.0007\", Amount: 1, Quantity: 280},{id: 1241, Code: \"101111.0008\", Amount: 1, Quantity: 280},{id: 1242, Code: \"101111.0009\", Amount: 1, Quantity: 280},{id: 1243, Code: \"101111.0010\", Amount: 1, Quantity: 280},{id: 1244, Code: \"101111.0011\", Amount: 1, Quantity: 280},{id: 1245, Code: \"101111.0012\", Amount: 1, Quantity: 280},{id: 1246, Code: \"101111.0013\", Amount: 1, Quantity: 280},{id: 1247, Code: \"101111.0014\", Amount: 1, Quantity: 280},{id: 1248, Code: \"101111.0015\", Amount: 1, Quantity: 280},{id: 1249, Code: \"101111.0016\", Amount: 1, Quantity: 280},{id: 1250, Code: \"101111.0017\", Amount: 1, Quantity: 280},{id: 1251, Code: \"101111.0018\", Amount: 1, Quantity: 280},{id: 1252, Code: \"101111.0019\", Amount: 1, Quantity: 280},{id: 1253, Code: \"101111.0020\", Amount: 1, Quantity: 280},{id: 1254, Code: \"101111.0021\", Amount: 1, Quantity: 280},{id: 1255, Code: \"101111.0022\", Amount: 1, Quantity: 280},{id: 1256, Code: \"101111.0023\", Amount: 1, Quantity: 280},{id: 1257, Code: \"101111.0024\", Amount: 1, Quantity: 280}]\n";
        // Gson accepts the unquoted keys because its reader runs leniently. Arrays.asList wraps
        // the parsed array as a fixed-size list, so adding or removing entries throws
        // UnsupportedOperationException, while replacing entries is allowed.
        List<SupplyItem> supplyItems = Arrays.asList(new Gson().fromJson(jsonString, SupplyItem[].class));
        // The adapter keeps this list reference, and each of its 24 entries becomes one row.
        adapter = new PositionsSuppliesListAdapter(this.getContext(), supplyItems);
        recyclerView.setAdapter(adapter);
    }


}
