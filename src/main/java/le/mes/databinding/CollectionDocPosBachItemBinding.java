/*
 * Binds one row of collection_doc_pos_bach_item, which has a ConstraintLayout root, batch name and
 * quantity TextViews, and a product header LinearLayout containing a product code TextView. Both
 * inflate overloads delegate to bind. bind resolves the four views in a fixed order and throws on
 * the first one missing.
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

public final class CollectionDocPosBachItemBinding implements ViewBinding {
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

  private CollectionDocPosBachItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batchName, @NonNull TextView batchQuantity,
      @NonNull TextView productCode, @NonNull LinearLayout productHeader) {
    this.rootView = rootView;
    this.batchName = batchName;
    this.batchQuantity = batchQuantity;
    this.productCode = productCode;
    this.productHeader = productHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionDocPosBachItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionDocPosBachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.collection_doc_pos_bach_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionDocPosBachItemBinding bind(@NonNull View rootView) {
    // id holds the current lookup's id, so after a break it tells the error path which view was
    // missing.
    int id;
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
      // The lookup goes through the root's children, so product_code is found wherever it sits
      // under the root.
      TextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.product_header;
      // findChildViewById returns a generic type, so the assignment casts the result. A view with
      // this id that is not a LinearLayout throws ClassCastException rather than the missing-view
      // error.
      LinearLayout productHeader = ViewBindings.findChildViewById(rootView, id);
      if (productHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups succeed.
      return new CollectionDocPosBachItemBinding((ConstraintLayout) rootView, batchName,
          batchQuantity, productCode, productHeader);
    }
    // For example, if batch_quantity is missing, batch_name is found first, id is left at
    // R.id.batch_quantity, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
