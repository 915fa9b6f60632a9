/*
 * Binds warehouse document headers to list rows showing the number, date, contractor shortcut and
 * description. A tap on a row notifies a listener if one is present, then starts
 * DocumentPositionsList with that document's id, number and description. The extra keys for the id
 * and description are the same resource strings that DocumentPositionsListAdapter later uses to
 * pass them on to PositionSuppliesList.
 */
package le.mes.doc.warehouse.release.external.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.external.DocumentPositionsList;
import le.mes.doc.warehouse.release.external.entity.MgList;

public class DocumentsListAdapter extends RecyclerView.Adapter<DocumentsListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<MgList> mgListItems;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public DocumentsListAdapter(Context context, List<MgList> mgListItems) {
        this.mInflater = LayoutInflater.from(context);
        this.mgListItems = mgListItems;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public DocumentsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.documents_list_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(DocumentsListAdapter.ViewHolder holder, int position) {

        // A null entry skips binding, so a recycled row keeps the text from its previous item.
        MgList mgli = mgListItems.get(position);

        if (mgli != null) {
            holder.tvMgDocumentNumber.setText(mgli.getNumber());
            // Only the first ten characters of the date string are shown, so the string must be at
            // least ten characters long or substring throws.
            holder.tvMgDocumentData.setText(mgli.getDocumentDate().substring(0, 10));
            holder.tvMgDocumentContractor.setText(mgli.getContractorShortcut());
            holder.tvMgDocumentDescription.setText(mgli.getDescription());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The count comes from the list given to the constructor, which is held by reference.
        return mgListItems.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvMgDocumentNumber;
        TextView tvMgDocumentData;
        TextView tvMgDocumentContractor;
        TextView tvMgDocumentDescription;

        ViewHolder(View itemView) {
            super(itemView);

            tvMgDocumentNumber = itemView.findViewById(R.id.tvMgDocumentNumber);
            tvMgDocumentData = itemView.findViewById(R.id.tvMgDocumentData);
            tvMgDocumentContractor = itemView.findViewById(R.id.tvMgDocumentContractor);
            tvMgDocumentDescription = itemView.findViewById(R.id.tvMgDocumentDescription);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            // The values are read at tap time through getAdapterPosition, so they reflect the
            // current list contents.
            int documentId = mgListItems.get(getAdapterPosition()).getId();
            String documentNumber = mgListItems.get(getAdapterPosition()).getNumber();
            String documentDescription = mgListItems.get(getAdapterPosition()).getDescription();

            Intent intent = new Intent(DocumentsListAdapter.this.context, DocumentPositionsList.class);
            // The flag lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Extra keys come from string resources so the receiving screen can read them under
            // the same names.
            String paramDocumentId = context.getResources().getString(R.string.param_document_id);
            intent.putExtra(paramDocumentId, documentId);

            String paramDocumentNumber = context.getResources().getString(R.string.param_document_number);
            intent.putExtra(paramDocumentNumber, documentNumber);

            String paramDocumentDescription = context.getResources().getString(R.string.param_document_description);
            intent.putExtra(paramDocumentDescription, documentDescription);

            context.startActivity(intent);
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
