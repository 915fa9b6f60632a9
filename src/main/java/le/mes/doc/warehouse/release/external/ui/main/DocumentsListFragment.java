/*
 * Sets up the document list as a vertical RecyclerView with dividers, then fetches the list
 * through ApiRequest, using an endpoint taken from a string resource. Gson parses the returned
 * JSON into an array of MgList, which DocumentsListAdapter displays. When the fetch or the parse
 * yields nothing, no adapter is set and the list stays empty.
 */
package le.mes.doc.warehouse.release.external.ui.main;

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
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.warehouse.release.external.adapter.DocumentsListAdapter;
import le.mes.doc.warehouse.release.external.entity.MgList;
import le.mes.sage.api.ApiRequest;

/**
 * Lists the release (WZ) documents; tapping one opens its positions.
 */
public class DocumentsListFragment extends Fragment {

    private DocumentsListViewModel mViewModel;

    public static DocumentsListFragment newInstance() {
        return new DocumentsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.documents_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DocumentsListViewModel.class);

        //Inicjuję listę dokumentów
        RecyclerView recyclerView = getView().findViewById(R.id.documents_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // The divider takes the layout manager's orientation, vertical by default, so lines fall
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        MgList[] mgList = GetMgList();
        // Null when the request threw, or when it returned null or an empty string, since Gson
        // gives null for both.
        if (mgList != null) {
            recyclerView.setAdapter(new DocumentsListAdapter(getContext(), Arrays.asList(mgList)));
        }
    }

    /**
     * Blocks the calling thread until the request finishes, because get() waits on the async task.
     */
    private MgList[] GetMgList() {
        // The endpoint path is a string resource, resolved against the service address inside
        // ApiRequest.
        ApiRequest arMgList = new ApiRequest(getContext(), getString(R.string.mesapi_MG_MgListExt));
        try {
            String jsonList = arMgList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            // A body that is not a JSON array of MgList throws JsonSyntaxException, which is not
            // caught here.
            return new Gson().fromJson(jsonList, MgList[].class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two exceptions above.
        return null;
    }
}
