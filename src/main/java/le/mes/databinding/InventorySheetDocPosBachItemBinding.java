/*
 * Binds one batch row of an inventory sheet: batch name and quantity, product code, quantity specs
 * and a header LinearLayout, all under a ConstraintLayout root. Both inflate overloads funnel into
 * bind, which checks the five ids in field order. It either returns a binding holding all of them
 * or throws a NullPointerException with the first absent id's name.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class InventorySheetDocPosBachItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batchName;

  @NonNull
  public final TextView batchQuantity;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final LinearLayout productHeader;

  @NonNull
  public final TextView quantitySpecs;

  private InventorySheetDocPosBachItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batchName, @NonNull TextView batchQuantity, @NonNull TextView productCode,
      @NonNull LinearLayout productHeader, @NonNull TextView quantitySpecs) {
    this.rootView = rootView;
    this.batchName = batchName;
    this.batchQuantity = batchQuantity;
    this.productCode = productCode;
    this.productHeader = productHeader;
    this.quantitySpecs = quantitySpecs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventorySheetDocPosBachItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventorySheetDocPosBachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the row root; the addView below runs only when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.inventory_sheet_doc_pos_bach_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventorySheetDocPosBachItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each of the five lookups sets id first, and a break jumps past the return with id on the
    // absent view. So if batch_name is absent, none of the later ids are checked.
    missingId: {
      id = R.id.batch_name;
      TextView batchName = ViewBindings.findChildViewById(rootView, id);
      if (batchName == null) {
        break missingId;
      }

      id = R.id.batch_quantity;
      TextView batchQuantity = ViewBindings.findChildViewById(rootView, id);
      if (batchQuantity == null) {
        break missingId;
      }

      id = R.id.product_code;
      TextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.product_header;
      LinearLayout productHeader = ViewBindings.findChildViewById(rootView, id);
      if (productHeader == null) {
        break missingId;
      }

      id = R.id.quantity_specs;
      TextView quantitySpecs = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpecs == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new InventorySheetDocPosBachItemBinding((ConstraintLayout) rootView, batchName,
          batchQuantity, productCode, productHeader, quantitySpecs);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
