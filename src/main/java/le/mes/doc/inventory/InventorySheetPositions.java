/*
 * Adapts a map from product code to that product's list of batch maps for an ExpandableListView.
 * The group order is the map's key order, copied once when the adapter is built; a HashMap gives
 * no sorted or insertion order, so groups appear in hash order. Each group row shows the code and
 * the sum of its batch quantities, and each child row shows the fields of one batch map. Keys
 * added to the map later do not become groups, so callers such as Collection build a new adapter
 * after each change.
 */
package le.mes.doc.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import le.mes.R;

/**
 * Expandable list of an inventory sheet: one group row per product code, one child row per batch
 * (maps with the keys product_code, batch_name, batch_quantity and quantity_specs, as built by
 * InventorySheetDoc.GetExpandableListDetail()). The group row has no batch_name, so a long press on
 * it deletes the whole position. The PW of many products shows its document through it too, with
 * its own row layouts.
 */
public class InventorySheetPositions extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so batch quantities changed in the caller's map appear the
     * next time a row is drawn.
     */
    private final HashMap<String, List<HashMap<String, String>>> expandableListDetail;
    /**
     * Snapshot of the keys taken in the constructor; group positions index into this list.
     */
    private final List<String> expandableListTitle;
    /**
     * Layout resources; both must contain product_code, the group layout product_quantity, and the
     * child layout batch_name and batch_quantity.
     */
    private final int groupLayout;
    private final int childLayout;

    public InventorySheetPositions(Context context, HashMap<String, List<HashMap<String, String>>> expandableListDetail) {
        // Uses the inventory sheet row layouts; Collection passes its own through the
        // four-argument constructor.
        this(context, expandableListDetail, R.layout.inventary_sheet_doc_pos_item, R.layout.inventory_sheet_doc_pos_bach_item);
    }

    public InventorySheetPositions(Context context, HashMap<String, List<HashMap<String, String>>> expandableListDetail,
                                   int groupLayout, int childLayout) {
        this.context = context;
        this.expandableListDetail = expandableListDetail;
        this.expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; this matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent for layout params but without attaching, as adapters must;
            // a recycled convertView is reused as is.
            convertView = LayoutInflater.from(context).inflate(groupLayout, parent, false);
        }
        // The quantity of a position is the sum of its batches.
        double quantity = 0;
        // Every batch must hold a parseable batch_quantity, or Double.parseDouble throws and the
        // row cannot be drawn.
        for (HashMap<String, String> batch : expandableListDetail.get(expandableListTitle.get(groupPosition))) {
            quantity += Double.parseDouble(batch.get("batch_quantity"));
        }
        ((TextView) convertView.findViewById(R.id.product_code)).setText(expandableListTitle.get(groupPosition));
        ((TextView) convertView.findViewById(R.id.product_quantity)).setText(String.format("%.0f", quantity));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(childLayout, parent, false);
        }
        HashMap<String, String> batch = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
        ((TextView) convertView.findViewById(R.id.product_code)).setText(batch.get("product_code"));
        ((TextView) convertView.findViewById(R.id.batch_name)).setText(batch.get("batch_name"));
        ((TextView) convertView.findViewById(R.id.batch_quantity)).setText(batch.get("batch_quantity"));
        // findViewById returns null when the child layout lacks this view, so the null check lets
        // one adapter serve both layouts.
        TextView quantitySpecs = convertView.findViewById(R.id.quantity_specs);
        if (quantitySpecs != null) {   // the PW rows have no specs
            quantitySpecs.setText(batch.get("quantity_specs"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Must stay true: the list treats unselectable children as disabled, and Collection's
        // tap-to-edit child click would not fire.
        return true;
    }
}
