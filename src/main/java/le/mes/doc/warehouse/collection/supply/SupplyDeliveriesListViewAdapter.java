/*
 * Adapter for the delivery popup list. The row count comes from the detailItems strings handed to
 * ArrayAdapter, while each row's location and batch quantity are read from the Deliveries list at
 * the same index. The two lists must keep the same length and order, which Supply ensures by
 * removing the same position from both.
 */
package le.mes.doc.warehouse.collection.supply;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.collection.supply.entity.Deliveries;

public class SupplyDeliveriesListViewAdapter extends ArrayAdapter<String> {
    Activity context;
    ArrayList<String> detailItems;
    List<Deliveries> deliveries;
    // klasa dla wiersza listy, zwraca widok
    public SupplyDeliveriesListViewAdapter(Activity context, int resource, ArrayList<String> detailItems, List<Deliveries> deliveries) {
        // wywołaj konstruktor klasy bazowej
        super(context, resource, detailItems);
        this.context = context;
        this.deliveries = deliveries;
        this.detailItems = detailItems;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Z widoku wiersza dostajemy się do pozycji i zastępujemy tekst
        View rowView = context.getLayoutInflater().inflate(R.layout.supply_doc_activity_pos_details_item, null, true);

        TextView tvLocalization = rowView.findViewById(R.id.supply_pos_delivery_item);
        if (tvLocalization != null) {
            tvLocalization.setText(deliveries.get(position).getLocalization());
        }
        TextView tvQuantity = rowView.findViewById(R.id.supply_pos_detail_quantity_item);
        if (tvQuantity != null) {
            tvQuantity.setText(String.valueOf(deliveries.get(position).getBatchQuantity()));
        }

        return rowView;
    }
}
