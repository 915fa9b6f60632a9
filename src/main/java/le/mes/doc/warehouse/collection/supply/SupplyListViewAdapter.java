/*
 * Adapter for the main product list. ArrayAdapter counts rows from listItems, while getView fills
 * each row's code, name and delivery total from pwLitems at the same position. Rows beyond the end
 * of pwLitems are inflated but keep the layout's default text.
 */
package le.mes.doc.warehouse.collection.supply;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import le.mes.R;
import le.mes.doc.warehouse.collection.supply.entity.PwLItem;

public class SupplyListViewAdapter extends ArrayAdapter<String> {
    Activity context;
    ArrayList<String> listItems;
    /**
     * The same list object the caller passed in, so entries added to or removed from it show up on
     * the next notifyDataSetChanged.
     */
    public ArrayList<PwLItem> pwLitems;

    // klasa dla wiersza listy, zwraca widok
    public SupplyListViewAdapter(Activity context, int resource, ArrayList<String> listItems, ArrayList<PwLItem> pwLitems) {
        // wywołaj konstruktor klasy bazowej
        super(context, resource, listItems);
        Log.wtf("pwLItems",":"+pwLitems);
        this.context = context;
        this.listItems = listItems;
        this.pwLitems = pwLitems;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // W oparciu o widok wiersza maj dostęp do pozycji i zamień tekst
        View rowView = context.getLayoutInflater().inflate(R.layout.supply_doc_activity_pos, null, true);

        Log.wtf("pwLitems.size()",":"+pwLitems.size());
        Log.wtf("position",":"+position);
        // Guards against listItems being longer than pwLitems. For example, with pwLitems of size
        // 2, position 2 skips filling and returns the bare row.
        if (pwLitems.size() > position) {
            TextView tvPosCode = rowView.findViewById(R.id.supply_pos_code);
            if (tvPosCode != null) {
                tvPosCode.setText(pwLitems.get(position).getProductCode());
            }

            TextView tvPosName = rowView.findViewById(R.id.supply_pos_name);
            if (tvPosName != null) {
                // Uzyskaj nazwę produktu
                tvPosName.setText(pwLitems.get(position).getProductName());
            }

            TextView tvPosQty = rowView.findViewById(R.id.supply_pos_quantity);
            if (tvPosQty != null) {
                // Uzyskaj sumujący wiersz całkowitej ilości
                String qtyDesc = "suma: " + String.valueOf(pwLitems.get(position).getDeliveriesQuantitySum());
                tvPosQty.setText(qtyDesc);
            }
        }

        return rowView;
    }
}
