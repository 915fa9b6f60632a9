/*
 * Binds supply localizations to list rows. Each row shows the location, a code cut to six
 * characters, a pallet count and a quantity with its unit. Rows only forward taps to a listener
 * registered through setClickListener and start nothing themselves.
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
import le.mes.doc.warehouse.release.external.entity.SupplyLocalization;

public class SuppliesLocalizationListAdapter extends RecyclerView.Adapter<SuppliesLocalizationListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<SupplyLocalization> supplyLocalizations;
    private ItemClickListener mClickListener;
    private Context context;

    public SuppliesLocalizationListAdapter(Context context, List<SupplyLocalization> supplyLocalizations) {
        mInflater = LayoutInflater.from(context);
        this.supplyLocalizations = supplyLocalizations;
        this.context = context;
    }

    @Override
    public SuppliesLocalizationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.supplies_localization_list_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(SuppliesLocalizationListAdapter.ViewHolder holder, int position) {

        SupplyLocalization supplyLocalization = supplyLocalizations.get(position);

        // A null entry skips binding, so a recycled row keeps its previous content.
        if (supplyLocalization != null)
        {
            holder.tvLocalizationCode.setText(supplyLocalization.getLocalization());
            String orderCode = supplyLocalization.getCode();
            // Codes longer than six characters are cut. For example, "ABCDEFGH" is shown as
            // "ABCDEF", while a code of six or fewer characters is shown whole.
            if(orderCode.length() > 6)
                orderCode = orderCode.substring(0, 6);
            holder.tvOrderCode.setText(orderCode);
            // The text is built by string concatenation, so a null value appears as the word
            // "null".
            holder.tvPackageAmount.setText("palety: " + supplyLocalization.getPaletteNo() + " szt.");
            holder.tvQuantity.setText(supplyLocalization.getQuantity() + " " + supplyLocalization.getQuantityUoM());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The count comes from the list given to the constructor, which is held by reference.
        return supplyLocalizations.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView tvLocalizationCode;
        TextView tvOrderCode;
        TextView tvPackageAmount;
        TextView tvQuantity;

        ViewHolder(View itemView) {
            super(itemView);

            tvLocalizationCode = itemView.findViewById(R.id.tvLocalizationCode);
            tvOrderCode = itemView.findViewById(R.id.tvOrderCode);
            tvPackageAmount = itemView.findViewById(R.id.tvPackageAmount);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Without a registered listener, a tap does nothing.
            if (mClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the layout is changing, and the
                // listener receives it unchanged.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns taps off again.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
