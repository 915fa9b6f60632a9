/*
 * Gives typed access to the layout of one supply document position: three value TextViews for
 * code, name and quantity, each paired with a TextView whose ID ends in _desc. inflate builds the
 * layout and passes its root to bind. bind casts the root to ConstraintLayout, then looks up the
 * six children as value followed by _desc for code, name and quantity, and returns them in one
 * binding. The first lookup that comes back null ends the search, and an exception names that ID.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class SupplyDocActivityPosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Value view for the position code; supplyPosCodeDesc below is its paired _desc view, and the
   * name and quantity fields follow the same pairing.
   */
  @NonNull
  public final TextView supplyPosCode;

  @NonNull
  public final TextView supplyPosCodeDesc;

  @NonNull
  public final TextView supplyPosName;

  @NonNull
  public final TextView supplyPosNameDesc;

  @NonNull
  public final TextView supplyPosQuantity;

  @NonNull
  public final TextView supplyPosQuantityDesc;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null.
   */
  private SupplyDocActivityPosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView supplyPosCode,
      @NonNull TextView supplyPosCodeDesc, @NonNull TextView supplyPosName,
      @NonNull TextView supplyPosNameDesc, @NonNull TextView supplyPosQuantity,
      @NonNull TextView supplyPosQuantityDesc) {
    this.rootView = rootView;
    this.container = container;
    this.supplyPosCode = supplyPosCode;
    this.supplyPosCodeDesc = supplyPosCodeDesc;
    this.supplyPosName = supplyPosName;
    this.supplyPosNameDesc = supplyPosNameDesc;
    this.supplyPosQuantity = supplyPosQuantity;
    this.supplyPosQuantityDesc = supplyPosQuantityDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplyDocActivityPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplyDocActivityPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false; when a parent is given, it is used only to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.supply_doc_activity_pos, parent, false);
    // The root is attached here with addView, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplyDocActivityPosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.supply_pos_code;
      TextView supplyPosCode = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosCode == null) {
        break missingId;
      }

      // Each value view is looked up before its _desc partner, so a layout missing both
      // supply_pos_code_desc and supply_pos_name reports only supply_pos_code_desc.
      id = R.id.supply_pos_code_desc;
      TextView supplyPosCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosCodeDesc == null) {
        break missingId;
      }

      id = R.id.supply_pos_name;
      TextView supplyPosName = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosName == null) {
        break missingId;
      }

      id = R.id.supply_pos_name_desc;
      TextView supplyPosNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosNameDesc == null) {
        break missingId;
      }

      id = R.id.supply_pos_quantity;
      TextView supplyPosQuantity = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosQuantity == null) {
        break missingId;
      }

      // Last lookup; a miss here discards the five views already found.
      id = R.id.supply_pos_quantity_desc;
      TextView supplyPosQuantityDesc = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosQuantityDesc == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; after container all parameters are
      // TextView, so the argument order must match the constructor by hand, because a swap would
      // still compile.
      return new SupplyDocActivityPosBinding((ConstraintLayout) rootView, container, supplyPosCode,
          supplyPosCodeDesc, supplyPosName, supplyPosNameDesc, supplyPosQuantity,
          supplyPosQuantityDesc);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
