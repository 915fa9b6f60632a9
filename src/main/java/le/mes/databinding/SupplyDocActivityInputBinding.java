/*
 * Gives typed access to the supply document input layout: two editable fields for localization and
 * quantity, and two text views for a position's code and name. inflate builds the layout and hands
 * its root to bind. bind casts the root to ConstraintLayout, finds the four children in a fixed
 * order and returns them together, or throws with the resource name of the first one missing. The
 * IDs supply_pos_code and supply_pos_name are also looked up by SupplyDocActivityPosBinding, each
 * binding within its own inflated tree.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class SupplyDocActivityInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, set from the one cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText supplyLocalization;

  @NonNull
  public final TextView supplyPosCode;

  @NonNull
  public final TextView supplyPosName;

  @NonNull
  public final EditText supplyQuantity;

  /**
   * Private, so bind is the only way to get an instance and all fields are non-null.
   */
  private SupplyDocActivityInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText supplyLocalization,
      @NonNull TextView supplyPosCode, @NonNull TextView supplyPosName,
      @NonNull EditText supplyQuantity) {
    this.rootView = rootView;
    this.container = container;
    this.supplyLocalization = supplyLocalization;
    this.supplyPosCode = supplyPosCode;
    this.supplyPosName = supplyPosName;
    this.supplyQuantity = supplyQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplyDocActivityInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplyDocActivityInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supply_doc_activity_input, parent, false);
    // attachToParent true requires a non-null parent, since the root is added with addView after
    // inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplyDocActivityInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of the wrong type fails here with ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.supply_localization;
      // supplyLocalization and supplyQuantity are assigned as EditText and the position code and
      // name as TextView; if the layout used a different class for one of them, the assignment
      // would throw ClassCastException.
      EditText supplyLocalization = ViewBindings.findChildViewById(rootView, id);
      if (supplyLocalization == null) {
        break missingId;
      }

      id = R.id.supply_pos_code;
      TextView supplyPosCode = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosCode == null) {
        break missingId;
      }

      id = R.id.supply_pos_name;
      TextView supplyPosName = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosName == null) {
        break missingId;
      }

      id = R.id.supply_quantity;
      EditText supplyQuantity = ViewBindings.findChildViewById(rootView, id);
      if (supplyQuantity == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new SupplyDocActivityInputBinding((ConstraintLayout) rootView, container,
          supplyLocalization, supplyPosCode, supplyPosName, supplyQuantity);
    }
    // id holds the ID of the first missing view, for example R.id.supply_pos_name when the
    // localization and code views were found but the name view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
