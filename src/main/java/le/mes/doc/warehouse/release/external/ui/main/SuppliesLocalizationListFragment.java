/*
 * Shows the supply localizations of one product in a RecyclerView. In onActivityCreated it reads
 * productId and orderCode from the hosting SuppliesLocalizationList activity, fetches the
 * product's localizations through ApiRequest and waits for the reply. It keeps only entries whose
 * code prefix occurs in the order code and shows them through SuppliesLocalizationListAdapter. The
 * view model it obtains holds no state.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.release.external.SuppliesLocalizationList;
import le.mes.doc.warehouse.release.external.adapter.SuppliesLocalizationListAdapter;
import le.mes.doc.warehouse.release.external.entity.SupplyLocalization;
import le.mes.sage.api.ApiRequest;

public class SuppliesLocalizationListFragment extends Fragment {

    private SuppliesLocalizationListViewModel mViewModel;
    private Context context;
    private SuppliesLocalizationListAdapter adapter;


    public static SuppliesLocalizationListFragment newInstance() {
        return new SuppliesLocalizationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured for GetProductSupplyLocalization, which builds the ApiRequest with it.
        this.context = this.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supplies_localization_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(SuppliesLocalizationListViewModel.class);

        //Inicjuję listę lokalizacji dostaw
        RecyclerView recyclerView = getView().findViewById(R.id.supplies_localization_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        //Orientacja rekordu
        recyclerView.setLayoutManager(linearLayoutManager);

        // The host must be SuppliesLocalizationList; any other activity makes this cast throw
        // ClassCastException.
        SuppliesLocalizationList sll = ((SuppliesLocalizationList) getActivity());

        // A failed request returns null, and the list then stays empty.
        SupplyLocalization[] productSupplyLocalization = GetProductSupplyLocalization(sll.productId, sll.orderCode);
        if (productSupplyLocalization == null)
            return;
        // A fixed-size list view over the filtered array, handed straight to the adapter.
        List<SupplyLocalization> productSupplyLocalizationItems = Arrays.asList(productSupplyLocalization);

        this.adapter = new SuppliesLocalizationListAdapter(getContext(), productSupplyLocalizationItems);

        recyclerView.setAdapter(adapter);

    }



    private SupplyLocalization[] GetProductSupplyLocalization(int productId, String orderCode) {

        // The product id goes into the dwKod query, e.g. product 512 gives '<base>?dwKod=512';
        // this path has no slash before '?'.
        String apiPath = getString(R.string.mesapi_Product_SupplyLocalization) + "?dwKod=" + String.valueOf(productId);
        Log.wtf("apiPath", ":" + apiPath);
        ApiRequest arProductSupplyLocalization = new ApiRequest(this.context, apiPath);
        try {
            // get() blocks the calling thread until the request completes.
            String jsonSupplyLocalization = arProductSupplyLocalization.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            new TypeToken<Collection<SupplyLocalization>>() {
            }.getType();

            Gson gson = new Gson();
            SupplyLocalization[] aProductSupplyLocalization = gson.fromJson(jsonSupplyLocalization, SupplyLocalization[].class);
            // Gson yields null for a null or empty response, which the caller treats as a failure.
            if (aProductSupplyLocalization == null)
                return null;

            List<SupplyLocalization> tempSupplyLocalizations = new ArrayList<>();

            // keep supplies whose code prefix (up to 6 chars) appears in the order code
            for (SupplyLocalization supplyLocalization : aProductSupplyLocalization)
            {
                String orderFromSupplyCode = supplyLocalization.getCode();

                // Example: code 'AB1234-07' is cut to 'AB1234' and kept when orderCode is
                // 'X/AB1234/2'; a code of six or fewer characters is matched whole.
                if (orderFromSupplyCode.length() > 6)
                    orderFromSupplyCode = orderFromSupplyCode.substring(0, 6);

                // contains is case-sensitive, so 'ab1234' does not match 'AB1234'.
                if(orderCode.contains(orderFromSupplyCode)) {
                    tempSupplyLocalizations.add(supplyLocalization);
                }
            }

            // Gives an empty array, not null, when nothing matches, so the fragment still sets an
            // adapter with an empty list.
            return tempSupplyLocalizations.toArray(new SupplyLocalization[0]);

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an ExecutionException or InterruptedException.
        return null;
    }


}
