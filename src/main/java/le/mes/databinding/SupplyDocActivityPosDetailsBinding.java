/*
 * Gives typed access to the position details layout: a TextView for the position code, a TextView
 * for a detail quantity and a ListView of product deliveries, all under a ConstraintLayout root.
 * inflate builds the layout and hands its root to bind. bind casts the root, finds the three
 * children in that order and returns them together, or throws with the resource name of the first
 * one missing.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class SupplyDocActivityPosDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView supplyPosCode;

  @NonNull
  public final TextView supplyPosDetailQuantity;

  /**
   * List of deliveries; like every view field, it is assigned once and is never null once bind has
   * returned.
   */
  @NonNull
  public final ListView supplyProductDeliveriesList;

  private SupplyDocActivityPosDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView supplyPosCode,
      @NonNull TextView supplyPosDetailQuantity, @NonNull ListView supplyProductDeliveriesList) {
    this.rootView = rootView;
    this.container = container;
    this.supplyPosCode = supplyPosCode;
    this.supplyPosDetailQuantity = supplyPosDetailQuantity;
    this.supplyProductDeliveriesList = supplyProductDeliveriesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplyDocActivityPosDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplyDocActivityPosDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supply_doc_activity_pos_details, parent, false);
    // attachToParent true requires a non-null parent, because the root is attached with addView
    // after inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplyDocActivityPosDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of the wrong type fails here with ClassCastException before any child lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Shares the supply_pos_code ID name with the input and position bindings; the lookup is
      // confined to this root's tree, so only this layout's view is found.
      id = R.id.supply_pos_code;
      TextView supplyPosCode = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosCode == null) {
        break missingId;
      }

      id = R.id.supply_pos_detail_quantity;
      TextView supplyPosDetailQuantity = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosDetailQuantity == null) {
        break missingId;
      }

      // A miss here discards the code and quantity views already found and reports
      // supply_product_deliveries_list.
      id = R.id.supply_product_deliveries_list;
      ListView supplyProductDeliveriesList = ViewBindings.findChildViewById(rootView, id);
      if (supplyProductDeliveriesList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so the new binding holds no null view.
      return new SupplyDocActivityPosDetailsBinding((ConstraintLayout) rootView, container,
          supplyPosCode, supplyPosDetailQuantity, supplyProductDeliveriesList);
    }
    // id holds the first ID whose lookup failed, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
