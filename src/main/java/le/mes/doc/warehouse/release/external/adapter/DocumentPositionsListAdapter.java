/*
 * Binds the positions of a warehouse document to list rows. Each row shows the product code, the
 * description, an optional order number, and quantities in cartons and pallets, and completed
 * positions are highlighted. A tap on a row first notifies a listener if one is present, then
 * starts PositionSuppliesList with that position's data, the document id set through
 * setDocumentId, and the description given to the constructor.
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
import le.mes.doc.warehouse.release.external.PositionSuppliesList;
import le.mes.doc.warehouse.release.external.entity.documentItem;

public class DocumentPositionsListAdapter extends RecyclerView.Adapter<DocumentPositionsListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<documentItem> mgDetailsItems;
    private DocumentPositionsListAdapter.ItemClickListener mClickListener;
    private Context context;
    /**
     * Stays 0 until setDocumentId is called, and whatever value it holds is sent as the document
     * id when a row is tapped.
     */
    private int documentId;
    /**
     * Passed unchanged to every position screen opened from this adapter.
     */
    String documentDescription;

    // data is passed into the constructor
    public DocumentPositionsListAdapter(Context context, List<documentItem> mgDetailsItems, String documentDescription) {
        this.mInflater = LayoutInflater.from(context);
        this.mgDetailsItems = mgDetailsItems;
        this.context = context;
        this.documentDescription = documentDescription;
    }

    // inflates the row layout from xml when needed
    @Override
    public DocumentPositionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.document_positions_list_fragment_item, parent, false);
        return new DocumentPositionsListAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(DocumentPositionsListAdapter.ViewHolder holder, int position) {

        documentItem item = mgDetailsItems.get(position);

        if (item != null) {

            // Recycled rows keep a background they were given earlier, so it is cleared for a
            // position that is not complete.
            if(item.getIsComplette())
            {   // completed positions are highlighted
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryLite));
            }
            else holder.itemView.setBackground(null);

            holder.tvMgDocumentPositionCode.setText(item.getProductCode());
            holder.tvMgDocumentPositionDescription.setText(item.getDescription());

            // An empty order hides the field with GONE so the row collapses. The other branch sets
            // VISIBLE again because a recycled row may have been hidden.
            if (item.getOrder().length() == 0)
                holder.tvMgDocumentPositionOrder.setVisibility(View.GONE);
            else {
                holder.tvMgDocumentPositionOrder.setVisibility(View.VISIBLE);
                String orderNo = String.format("zam: %s", item.getOrder());
                holder.tvMgDocumentPositionOrder.setText(orderNo);
            }

            // Pallets equal amount divided by the second unit converter, raised to at least 1. For
            // example, 120 / 480 = 0.25 is shown as 1, and 1000 / 480 = 2.08 is shown as 2.
            double pal = item.getAmount() / item.getUnit2Converter();
            if(pal < 1)
                pal = 1;

            // Cartons equal amount divided by the first unit converter, rounded by %.0f. For
            // example, amount 120 with 12 per carton gives "kart: 10, ilość/kart: 12, pal: …", and
            // 125 / 12 = 10.42 also prints 10.
            String qty = String.format("kart: %.0f, ilość/kart: %.0f, pal: %.0f",
                    item.getAmount() / item.getUnit1Converter(),
                    item.getUnit1Converter(),
                    pal);
            holder.tvMgDocumentPositionQuantity.setText(qty);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, which is held by reference
        // rather than copied.
        return mgDetailsItems.size();
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvMgDocumentPositionCode;
        TextView tvMgDocumentPositionDescription;
        TextView tvMgDocumentPositionOrder;
        TextView tvMgDocumentPositionQuantity;

        ViewHolder(View itemView) {
            super(itemView);

            tvMgDocumentPositionCode = itemView.findViewById(R.id.tvMgDocumentPositionCode);
            tvMgDocumentPositionDescription = itemView.findViewById(R.id.tvMgDocumentPositionDescription);
            tvMgDocumentPositionOrder = itemView.findViewById(R.id.tvMgDocumentPositionOrder);
            tvMgDocumentPositionQuantity = itemView.findViewById(R.id.tvMgDocumentPositionQuantity);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            // The item is looked up at tap time through getAdapterPosition, so the values match
            // the list as it is when tapped.
            int positionId = mgDetailsItems.get(getAdapterPosition()).getId();
            int productId = mgDetailsItems.get(getAdapterPosition()).getProductId();
            String productCode = mgDetailsItems.get(getAdapterPosition()).getProductCode();
            double amount = mgDetailsItems.get(getAdapterPosition()).getAmount();
            String orderNo = mgDetailsItems.get(getAdapterPosition()).getOrder();

            Intent intent = new Intent(DocumentPositionsListAdapter.this.context, PositionSuppliesList.class);
            // The flag lets the start work even when the stored context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Extra keys come from string resources and match those PositionSuppliesList reads in
            // onCreate.
            String paramDocumentId = context.getString(R.string.param_document_id);
            intent.putExtra(paramDocumentId, documentId);

            String paramPositionId = context.getString(R.string.param_position_id);
            intent.putExtra(paramPositionId, positionId);

            String paramProductId = context.getString(R.string.param_product_id);
            intent.putExtra(paramProductId, productId);

            String paramProductCode = context.getString(R.string.param_product_code);
            intent.putExtra(paramProductCode, productCode);

            String paramAmount = context.getString(R.string.param_amount);
            intent.putExtra(paramAmount, amount);

            String paramOrder = context.getString(R.string.param_order);
            intent.putExtra(paramOrder, orderNo);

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
