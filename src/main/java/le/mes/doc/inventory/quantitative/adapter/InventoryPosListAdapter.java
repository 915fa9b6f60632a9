/*
 * RecyclerView adapter that shows each InventorySheetItem as a compact row of bar code, name, and
 * quantity with unit. The row at blinkPosition, which is fixed when the adapter is made, gets the
 * primary colour and white text. Every other row gets back the original text colours that each
 * ViewHolder records when it is created. Row clicks are passed by adapter position to an
 * OnItemClickListener.
 */
package le.mes.doc.inventory.quantitative.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.inventory.quantitative.entity.InventorySheetItem;

public class InventoryPosListAdapter extends RecyclerView.Adapter<InventoryPosListAdapter.ViewHolder> {

    private List<InventorySheetItem> inventorySheetItems;
    private LayoutInflater mInflater;
    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Position of the row to highlight; RecyclerView.NO_POSITION turns the highlight off.
     */
    private int blinkPosition;


    // data is passed into the constructor
    public InventoryPosListAdapter(Context context, List<InventorySheetItem> inventorySheetItems, int pBlinkPosition) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is notified. A null list gives zero rows.
        this.inventorySheetItems = inventorySheetItems;
        this.blinkPosition = pBlinkPosition;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.positions_list_fragment_item_compact, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (inventorySheetItems != null) {

            InventorySheetItem docItem = inventorySheetItems.get(position);
            if (docItem != null) {

                // this changes background of new added item, and resets it on a recycled view
                if (blinkPosition != RecyclerView.NO_POSITION && position == blinkPosition) {
                    holder.itemView.setBackgroundResource(R.color.colorPrimary);
                    holder.tvPositionCode.setTextColor(Color.WHITE);
                    holder.tvPositionQuantity.setTextColor(Color.WHITE);
                    holder.tvPositionDescription.setTextColor(Color.WHITE);
                } else {
                    // Resource 0 removes the background.
                    holder.itemView.setBackgroundResource(0);
                    holder.tvPositionCode.setTextColor(holder.textColors);
                    holder.tvPositionQuantity.setTextColor(holder.textColors);
                    holder.tvPositionDescription.setTextColor(holder.textColors);
                }


                String docPositionCode = docItem.getBarCode();
                // A null code or description empties the text the recycled view held before.
                if (docPositionCode != null)
                    holder.tvPositionCode.setText(docPositionCode);
                else holder.tvPositionCode.setText("");

                String docPositionDescription = docItem.getName();
                if (docPositionDescription != null)
                    holder.tvPositionDescription.setText(docPositionDescription);
                else holder.tvPositionDescription.setText("");

                String docItemQty = "";
                // A whole quantity is shown without decimals, so 3.0 with unit kg shows as "3 kg".
                // A fractional one such as 2.5 is printed as the double's own text, giving "2.5
                // kg".
                if (docItem.getIlosc() == (long) docItem.getIlosc())
                    docItemQty = String.format("%d %s", (long) docItem.getIlosc(), docItem.getUnit());
                else
                    docItemQty = String.format("%s %s", docItem.getIlosc(), docItem.getUnit());

                if (docItemQty != null)
                    holder.tvPositionQuantity.setText(docItemQty);
            }
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        if (inventorySheetItems != null)
            return inventorySheetItems.size();
        else return 0;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionCode;
        TextView tvPositionDescription;
        TextView tvPositionQuantity;
        ColorStateList textColors;

        ViewHolder(View itemView) {
            super(itemView);
            tvPositionCode = itemView.findViewById(R.id.tvPositionCode);
            tvPositionDescription = itemView.findViewById(R.id.tvPositionDescription);
            tvPositionQuantity = itemView.findViewById(R.id.tvPositionQuantity);
            // These colours are read before any highlight changes them, so they hold the layout's
            // default text colours that undo the white text.
            textColors = tvPositionCode.getTextColors();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // The position is read at click time because the holder may have been
                        // rebound since it was made. NO_POSITION means the row is being removed or
                        // laid out, and the click is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            mItemClickListener.onItemClick(position);
                    }
                }
            });
        }


    }

    // allows clicks events to be caught
    public void setItemOnClickListener(InventoryPosListAdapter.OnItemClickListener mItemClickListener) {
        // Holders read this field on every click, so a listener set after the rows exist still
        // works. Setting null stops click handling.
        this.mItemClickListener = mItemClickListener;
    }

    // implemented to respond to click events on a row
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
