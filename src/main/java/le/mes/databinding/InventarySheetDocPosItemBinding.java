/*
 * Binds one inventory-sheet product row: a header LinearLayout with code and quantity TextViews,
 * plus an ExpandableListView of batches, all under a ConstraintLayout root. inflate hands the new
 * root to bind, which resolves the four views in turn. It builds the binding only when all of them
 * exist, and otherwise throws naming the first absent id.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class InventarySheetDocPosItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView productBatchList;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final LinearLayout productHeader;

  @NonNull
  public final TextView productQuantity;

  private InventarySheetDocPosItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView productBatchList, @NonNull TextView productCode,
      @NonNull LinearLayout productHeader, @NonNull TextView productQuantity) {
    this.rootView = rootView;
    this.productBatchList = productBatchList;
    this.productCode = productCode;
    this.productHeader = productHeader;
    this.productQuantity = productQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventarySheetDocPosItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventarySheetDocPosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the row root; with attachToParent true, the parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.inventary_sheet_doc_pos_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventarySheetDocPosItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is batch list, code, header, quantity. id is reassigned before each one, so a
    // break reports the view that failed, for example R.id.product_header when only the header is
    // absent.
    missingId: {
      id = R.id.product_batch_list;
      ExpandableListView productBatchList = ViewBindings.findChildViewById(rootView, id);
      if (productBatchList == null) {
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

      id = R.id.product_quantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      // Only reached after all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new InventarySheetDocPosItemBinding((ConstraintLayout) rootView, productBatchList,
          productCode, productHeader, productQuantity);
    }
    // Builds the exception text from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
