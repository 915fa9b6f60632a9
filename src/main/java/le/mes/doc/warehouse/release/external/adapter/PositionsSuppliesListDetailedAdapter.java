/*
 * RecyclerView adapter that shows supply entries, one row each. onCreateViewHolder inflates the
 * row layout, ViewHolder caches its three text views, and onBindViewHolder fills them from the
 * SupplyItem at the row's position. The list passed to the constructor is held by reference, so
 * its size drives getItemCount, and later changes to it appear only after the adapter is notified.
 */
package le.mes.doc.warehouse.release.external.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.external.entity.SupplyItem;

public class PositionsSuppliesListDetailedAdapter extends RecyclerView.Adapter<PositionsSuppliesListDetailedAdapter.ViewHolder> {

    private List<SupplyItem> supplyItems;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    public PositionsSuppliesListDetailedAdapter(Context context, List<SupplyItem> supplyItems){
        this.mInflater = LayoutInflater.from(context);
        this.supplyItems = supplyItems;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvPosSupBatchCode;
        TextView tvPosSupPackageAmount;
        TextView tvPosSupQuantity;
        /**
         * Looks up the row's text views once, so each later bind reuses them instead of searching
         * the view tree again.
         */
        ViewHolder (View view){
            super(view);
            tvPosSupBatchCode = view.findViewById(R.id.tvPosSupBatchCode);
            tvPosSupPackageAmount = view.findViewById(R.id.tvPosSupPackageAmount);
            tvPosSupQuantity = view.findViewById(R.id.tvPosSupQuantity);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view){
        }
    }

    @Override
    public PositionsSuppliesListDetailedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.position_supplies_list_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SupplyItem item = supplyItems.get(position);
        // A null entry is skipped, so a recycled row keeps the text from its previous binding.
        if (item != null) {
            holder.tvPosSupBatchCode.setText(item.getCode());
            // The amount is inserted into a fixed pattern: an amount of 1 shows as "24x (k1)".
            holder.tvPosSupPackageAmount.setText("24x (k" + item.getAmount() + ")");
            // A quantity of 280 shows as "280 szt.".
            holder.tvPosSupQuantity.setText(item.getQuantity() + " szt.");
        }
    }


    @Override
    public int getItemCount() {
        return supplyItems.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
