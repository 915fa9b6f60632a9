/*
 * Shows the positions of one document in a RecyclerView. In onActivityCreated it reads documentId
 * and documentDescription from the hosting DocumentPositionsList activity, fetches the document
 * details through ApiRequest and waits for the reply. It then flags positions whose supplies,
 * saved in SharedPreferences by PositionSuppliesListViewModel, reach their amount, and hands the
 * items to DocumentPositionsListAdapter.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.release.external.DocumentPositionsList;
import le.mes.doc.warehouse.release.external.adapter.DocumentPositionsListAdapter;
import le.mes.doc.warehouse.release.external.entity.MgDetails;
import le.mes.doc.warehouse.release.external.entity.SupplyItemList;
import le.mes.doc.warehouse.release.external.entity.documentItem;
import le.mes.sage.api.ApiRequest;

public class DocumentPositionsListFragment extends Fragment {

    private DocumentPositionsListViewModel mViewModel;
    private DocumentPositionsListAdapter adapter;
    private Context context;


    public static DocumentPositionsListFragment newInstance() {
        return new DocumentPositionsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here because GetMgDetails, called later from onActivityCreated, needs it for
        // the request and for SharedPreferences.
        this.context = this.getContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.document_positions_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DocumentPositionsListViewModel.class);

        //Inicjuję listę dokumentów
        RecyclerView recyclerView = getView().findViewById(R.id.document_positions_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        //Orientacja rekordu
        recyclerView.setLayoutManager(linearLayoutManager);

        // The host must be DocumentPositionsList; any other activity makes this cast throw
        // ClassCastException.
        DocumentPositionsList dpl = ((DocumentPositionsList) getActivity());

        // Returns null when the request fails or is interrupted; the list then stays empty.
        MgDetails mgDetails  = GetMgDetails(dpl.documentId);
        if (mgDetails == null)
            return;
        // Arrays.asList wraps the array without copying, so the adapter sees the same documentItem
        // objects whose isComplette flags GetMgDetails set.
        List<documentItem> mgDetailsItems = Arrays.asList(mgDetails.getItems());

        this.adapter = new DocumentPositionsListAdapter(getContext(), mgDetailsItems, dpl.documentDescription);
        this.adapter.setDocumentId(dpl.documentId);

        recyclerView.setAdapter(adapter);

    }




    /**
     * The path is the string resource plus the idMg query, e.g. document 42 gives
     * '<base>/?idMg=42'.
     */
    private MgDetails GetMgDetails(int idMg) {
        String apiPath = getString(R.string.mesapi_MG_MgDetailsExt) + "/?idMg=" + String.valueOf(idMg);
        ApiRequest arMgDetails = new ApiRequest(this.context, apiPath);
        try {
            // get() blocks the calling thread until the background task finishes, so the request
            // runs synchronously despite the executor.
            String jsonDetails = arMgDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            Gson gson = new Gson();
            MgDetails mgDetails =  gson.fromJson(jsonDetails, MgDetails.class);
            // Gson yields null for a null or empty response, which is passed on as a failure.
            if (mgDetails == null)
                return null;

           // a position is complete once the saved supplies cover its amount
           for (int i = 0; i < mgDetails.Items.length; i++) {
               int documentId = mgDetails.getId();
               int positionId = mgDetails.Items[i].getId();
               int productId = mgDetails.Items[i].getProductId();
               // Must match the key PositionSuppliesListViewModel builds in LoadData and SaveData,
               // e.g. 'PositionSuppliesListViewModel_10_3_77' for document 10, position 3, product
               // 77; a change on one side alone hides the saved supplies here.
               String key = String.format("%s_%d_%d_%d", PositionSuppliesListViewModel.class.getSimpleName(), documentId, positionId, productId);
               // Same preferences file, named after app_name, as the view model; null means
               // nothing was saved, and Gson then returns a null siList.
               String json = this.context.getSharedPreferences(this.context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(key, null);
               SupplyItemList siList = gson.fromJson(json, SupplyItemList.class);

               if(siList != null) {
                   // Example: saved supplies of 40 and 60 against an amount of 100 mark the
                   // position complete; a total of 99.5 leaves it false.
                   if (siList.GetSupplyItemQty() >= mgDetails.Items[i].getAmount()) {
                       mgDetails.Items[i].setIsComplette(true);
                   }
               }
           }

            return mgDetails;


        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only after an ExecutionException or InterruptedException.
        return null;
    }

}
