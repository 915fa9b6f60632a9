/*
 * Shows a document's positions as a scrolling list, one row per DocumentItem with its bar code,
 * name and quantity with unit. RecyclerView asks onCreateViewHolder for row views, then
 * onBindViewHolder fills them from the list passed to the constructor. Each ViewHolder sends taps
 * on its row to the listener given through setItemOnClickListener, passing the row's adapter
 * position. The list is held by reference, so the caller owns it and indexes into the same list
 * when it handles a click.
 */
package le.mes.doc.warehouse.release.internal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.internal.entity.DocumentItem;

public class PositionsListAdapter extends RecyclerView.Adapter<PositionsListAdapter.ViewHolder> {


    /**
     * The inflater is taken from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;
    /**
     * Stays null until setItemOnClickListener is called; row taps are ignored while it is null.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * May be null, in which case the list is shown as empty rather than failing.
     */
    private List<DocumentItem> documentItems;


    public PositionsListAdapter(Context context, List<DocumentItem> documentItems) {
        this.mInflater = LayoutInflater.from(context);
        this.documentItems = documentItems;
    }
    // inflates a row from the layout when that row needs to be displayed

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.positions_list_fragment_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Guards a null list; getItemCount reports 0 in that case, so this is only a safety net.
        if (documentItems == null)
            return;

        DocumentItem docItem = documentItems.get(position);

        if (docItem == null)
            return;


        // Code and name are set only when non-null, so a missing value never reaches setText.
        String docPositionCode = docItem.getBarCode();
        if (null != docPositionCode) {
            holder.tvPositionCode.setText(docPositionCode);
        }

        String docPositionDescription = docItem.getName();
        if (null != docPositionDescription) {
            holder.tvPositionDescription.setText(docPositionDescription);
        }

        String docItemQty;

        // Whole amounts drop the decimal part, so 3.0 with unit kg shows "3 kg", while 2.5 shows
        // "2.5 kg".
        if ((long) docItem.getAmount() == docItem.getAmount())
            docItemQty = String.format("%d %s", (long) docItem.getAmount(), docItem.getUnit());
        else
            docItemQty = String.format("%s %s", docItem.getAmount(), docItem.getUnit());


        if (null != docItemQty) {
            holder.tvPositionQuantity.setText(docItemQty);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {

        // A null list counts as zero rows instead of throwing.
        if (documentItems != null)
            return documentItems.size();
        else
            return 0;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPositionCode;
        TextView tvPositionDescription;
        TextView tvPositionQuantity;

        ViewHolder(View itemView) {
            super(itemView);
            tvPositionCode = itemView.findViewById(R.id.tvPositionCode);
            tvPositionDescription = itemView.findViewById(R.id.tvPositionDescription);
            tvPositionQuantity = itemView.findViewById(R.id.tvPositionQuantity);
            // One listener per row view, registered once when the holder is created; it looks up
            // the current position at click time, so recycled rows report the right index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mItemClickListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION occurs while the row is being removed or the layout is
                        // pending; such taps are dropped.
                        if (position != RecyclerView.NO_POSITION)
                            mItemClickListener.onItemClick(position);
                    }


                }
            });
        }

    }


    /**
     * The field is read at click time, so the listener can be set after the adapter is attached.
     */
    public void setItemOnClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
