/*
 * Renders the positions of a warehouse document in a RecyclerView. Each row shows code,
 * description, barcode, confirmed quantity, and total quantity with unit. Taps are reported to an
 * optional listener as adapter positions. Row colours encode state: checkable positions look plain
 * until the confirmed quantity reaches the total and are then highlighted, and all other positions
 * are greyed out. Quantities with no fractional part are printed without decimals.
 */
package le.mes.doc.warehouse.checkcontent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.entity.MzSp;

public class MzSpListAdapter extends RecyclerView.Adapter<MzSpListAdapter.ViewHolder> {
    private List<MzSp> mzSps;
    private Context context;
    private int blinkPosition;

    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    
    public MzSpListAdapter(Context context, List<MzSp> mzSps, int blinkPosition) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;

        this.mzSps = mzSps;

        this.blinkPosition = blinkPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.codes_compliance_fragment_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String docPositionCode;
        String docPositionDescription;
        String docPositionBarcode;
        String docItemQtyAck;
        String docItemQtyTotal;

        if (mzSps != null) {
            MzSp mzSpItem = mzSps.get(position);

            if ( mzSpItem != null ) {
                // Checkable positions: highlighted once fully confirmed; others are greyed out
                if (mzSpItem.getMetoda() != 0 && mzSpItem.getKodPaskowy() != null && !mzSpItem.getKodPaskowy().equals("")) {

                    // Over-confirmation also counts as complete; for example, 6 confirmed of 5
                    // still highlights the row.
                    if (mzSpItem.getIloscPotwierdzona() >= mzSpItem.getIlosc()) {
                        // Each branch sets the background and all five text colours, because
                        // holders are recycled and would otherwise keep the colours of the row
                        // they last showed.
                        holder.itemView.setBackgroundResource(R.color.colorPrimaryLite);

                        holder.tvPositionCode.setTextColor(Color.WHITE);
                        holder.tvPositionDescription.setTextColor(Color.WHITE);
                        holder.tvPositionBarcode.setTextColor(Color.WHITE);
                        holder.tvPositionQuantity.setTextColor(Color.WHITE);
                        holder.tvPositionQuantityTotal.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        holder.itemView.setBackgroundResource(R.color.design_default_color_background);

                        holder.tvPositionCode.setTextColor(Color.DKGRAY);
                        holder.tvPositionDescription.setTextColor(Color.DKGRAY);
                        holder.tvPositionBarcode.setTextColor(Color.DKGRAY);
                        holder.tvPositionQuantity.setTextColor(Color.DKGRAY);
                        holder.tvPositionQuantityTotal.setTextColor(Color.DKGRAY);
                    }
                }
                else
                {
                    holder.itemView.setBackgroundResource(R.color.colorGreyBackgroud1);

                    holder.tvPositionCode.setTextColor(Color.GRAY);
                    holder.tvPositionDescription.setTextColor(Color.GRAY);
                    holder.tvPositionBarcode.setTextColor(Color.GRAY);
                    holder.tvPositionQuantity.setTextColor(Color.GRAY);
                    holder.tvPositionQuantityTotal.setTextColor(Color.GRAY);
                }

                docPositionCode = mzSpItem.getKod();
                // Null text fields are skipped, so those views keep their current text.
                if (docPositionCode != null) {
                    holder.tvPositionCode.setText(docPositionCode);
                }

                docPositionDescription = mzSpItem.getOpis();
                if (docPositionDescription != null) {
                    holder.tvPositionDescription.setText(docPositionDescription);
                }

                docPositionBarcode = mzSpItem.getKodPaskowy();
                if (docPositionBarcode != null) {
                    holder.tvPositionBarcode.setText(docPositionBarcode);
                }

                // Casting to long and comparing tests for a whole number. For example, 3.0 passes
                // and prints as 3 through %d, while 2.5 fails and prints as 2.5 through %s.
                if (mzSpItem.getIloscPotwierdzona() == ((long)mzSpItem.getIloscPotwierdzona())) {
                    docItemQtyAck = String.format("%d", (long)mzSpItem.getIloscPotwierdzona());
                } else {
                    docItemQtyAck = String.format("%s", mzSpItem.getIloscPotwierdzona());
                }
                if (docItemQtyAck != null) {
                    // A confirmed quantity of zero, including 0.0 after the whole-number test, is
                    // shown as a dash.
                    if (!docItemQtyAck.equals("0")) {
                        holder.tvPositionQuantity.setText(docItemQtyAck);
                    } else {
                        holder.tvPositionQuantity.setText("-");
                    }
                }

                if (mzSpItem.getIlosc() == ((long)mzSpItem.getIlosc())) {
                    // The unit follows after a space, so a total of 4.0 with unit u gives "4 u".
                    // String.format prints a null unit as the word null.
                    docItemQtyTotal = String.format("%d %s", (long)mzSpItem.getIlosc(), mzSpItem.getJm());
                } else {
                    docItemQtyTotal = String.format("%s %s", mzSpItem.getIlosc(), mzSpItem.getJm());
                }
                if (docItemQtyTotal != null) {
                    holder.tvPositionQuantityTotal.setText(docItemQtyTotal);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mzSps != null) {
            return mzSps.size();
        } else {
            return 0;
        }
    }

    public void setItemOnClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the index of the tapped row in the list.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView tvPositionCode;
        TextView tvPositionDescription;
        TextView tvPositionBarcode;
        TextView tvPositionQuantity;
        TextView tvPositionQuantityTotal;


        ViewHolder(View itemView) {
            super(itemView);

            tvPositionCode = itemView.findViewById(R.id.tvPositionCode);
            tvPositionDescription = itemView.findViewById(R.id.tvPositionDescription);
            tvPositionBarcode = itemView.findViewById(R.id.tvPositionBarCode);
            tvPositionQuantity = itemView.findViewById(R.id.tvPositionQuantity);
            tvPositionQuantityTotal = itemView.findViewById(R.id.tvPositionQuantityTotal);


            // The handler reads the adapter position at tap time instead of caching it. It ignores
            // taps on rows at NO_POSITION, such as rows being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null)
                    {
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION)
                        {
                            mItemClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
