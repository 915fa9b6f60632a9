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

public class PositionsSuppliesListAdapter extends RecyclerView.Adapter<PositionsSuppliesListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<SupplyItem> supplyItems;
    private ItemClickListener mClickListener;
    private Context context;

    public PositionsSuppliesListAdapter(Context context, List<SupplyItem> supplyItems) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.supplyItems = supplyItems;
    }

    // inflates the row layout from xml when needed
    @Override
    public PositionsSuppliesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.position_supplies_list_fragment_item, parent, false);
        return new PositionsSuppliesListAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(PositionsSuppliesListAdapter.ViewHolder holder, int position) {

        SupplyItem supplyItem = supplyItems.get(position);

        if (supplyItem != null)
        {
            // Even rows get a grey background to form stripes; odd rows are cleared, since
            // recycled views may keep the grey.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(context.getColor(R.color.colorGreyBackgroud1));
            } else holder.itemView.setBackground(null);
            holder.tvPosSupBatchCode.setText(supplyItem.getCode());

            // Without a package unit the package text is cleared, so a recycled row does not
            // show another item's value.
            if (supplyItem.getAmountUoM() != null) {
                holder.tvPosSupPackageAmount.setText(String.format("%.0fx (%s)", supplyItem.getAmount(), supplyItem.getAmountUoM()));
            } else holder.tvPosSupPackageAmount.setText("");
            holder.tvPosSupQuantity.setText(String.format("%.0f %s", supplyItem.getQuantity(), supplyItem.getQuantityUoM()));
            // Kept so a click handler can reach the bound item through getSupplyItem.
            holder.supplyItem = supplyItem;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return supplyItems.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView tvPosSupBatchCode;
        TextView tvPosSupPackageAmount;
        TextView tvPosSupQuantity;
        SupplyItem supplyItem;

        ViewHolder(View itemView) {
            super(itemView);

            tvPosSupBatchCode = itemView.findViewById(R.id.tvPosSupBatchCode);
            tvPosSupPackageAmount = itemView.findViewById(R.id.tvPosSupPackageAmount);
            tvPosSupQuantity = itemView.findViewById(R.id.tvPosSupQuantity);

            itemView.setOnClickListener(this);
        }

        public SupplyItem getSupplyItem() {
            return supplyItem;
        }

        @Override
        public void onClick(View view) {

            // A click does nothing unless setClickListener was called.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
