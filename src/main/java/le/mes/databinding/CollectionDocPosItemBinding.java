/*
 * Binds one row of collection_doc_pos_item, which has a ConstraintLayout root, a product header
 * LinearLayout, product code and quantity TextViews, and a nested ExpandableListView for the
 * product's batches. Both inflate overloads delegate to bind. bind resolves the four views in
 * order and builds the binding only if all are present.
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

public final class CollectionDocPosItemBinding implements ViewBinding {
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

  private CollectionDocPosItemBinding(@NonNull ConstraintLayout rootView,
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
  public static CollectionDocPosItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionDocPosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent requires a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.collection_doc_pos_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionDocPosItemBinding bind(@NonNull View rootView) {
    // The labeled block lets every missing view share one error path, and id keeps the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.product_batch_list;
      // The batch list is looked up first, so a layout missing it is reported before any missing
      // header or text view.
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
      // The header must be a LinearLayout, because the generic result is cast on assignment; a
      // view of another type with this id throws ClassCastException.
      LinearLayout productHeader = ViewBindings.findChildViewById(rootView, id);
      if (productHeader == null) {
        break missingId;
      }

      id = R.id.product_quantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the root cast requires a ConstraintLayout.
      return new CollectionDocPosItemBinding((ConstraintLayout) rootView, productBatchList,
          productCode, productHeader, productQuantity);
    }
    // The message gives the resource name of the first id not found, for example one ending in
    // id/product_quantity when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
