/*
 * Shows serial-number entries in a RecyclerView, one text row per entry. Taps are reported to an
 * optional listener as the adapter position of the tapped row. The constructor keeps the caller's
 * list itself, so the owner's later changes appear once the adapter is told to refresh.
 */
package le.mes.doc.warehouse.checkcontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.checkcontent.entity.MgSerial;

public class MgSerialsListAdapter extends RecyclerView.Adapter<MgSerialsListAdapter.ViewHolder> {
    private List<MgSerial> mgSerials;
    private Context context;
    private int blinkPosition;

    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;

    public MgSerialsListAdapter(Context context, List<MgSerial> mgSerials, int blinkPosition) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        this.mgSerials = mgSerials;

        this.blinkPosition = blinkPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.codes_compliance_serial_numbers_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String serialNumber;

        if (mgSerials != null) {
            MgSerial mgSerialItem = mgSerials.get(position);

            if (mgSerialItem != null) {
                holder.tvSerialNumber.setText(mgSerialItem.getSerialNumber());

                serialNumber = mgSerialItem.getSerialNumber();
                if (serialNumber != null) {
                    holder.tvSerialNumber.setText(serialNumber);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mgSerials != null) {
            return mgSerials.size();
        } else {
            return 0;
        }
    }

    public void setItemOnClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the index of the tapped row in the adapter's list.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView tvSerialNumber;

        ViewHolder(View itemView) {
            super(itemView);

            tvSerialNumber = itemView.findViewById(R.id.tvSerialNumber);

            // Each holder has one handler, and it reads the adapter position at tap time, so the
            // index stays correct after rows shift.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null)
                    {
                        int position = getAdapterPosition();
                        // NO_POSITION marks a row that is being removed or is not yet laid out,
                        // and taps on such a row are ignored.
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
