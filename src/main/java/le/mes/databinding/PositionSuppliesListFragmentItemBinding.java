/*
 * Gives typed access to the three text views of one supplies list row: batch code, package amount
 * and quantity. inflate builds the row from its layout and passes it to bind. bind finds each text
 * view by ID and returns a binding only if all three exist; otherwise it throws with the resource
 * name of the first missing ID.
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

public final class PositionSuppliesListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPosSupBatchCode;

  @NonNull
  public final TextView tvPosSupPackageAmount;

  @NonNull
  public final TextView tvPosSupQuantity;

  private PositionSuppliesListFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPosSupBatchCode, @NonNull TextView tvPosSupPackageAmount,
      @NonNull TextView tvPosSupQuantity) {
    this.rootView = rootView;
    this.tvPosSupBatchCode = tvPosSupBatchCode;
    this.tvPosSupPackageAmount = tvPosSupPackageAmount;
    this.tvPosSupQuantity = tvPosSupQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionSuppliesListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionSuppliesListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, if requested, happens afterwards through addView, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.position_supplies_list_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionSuppliesListFragmentItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order batch code, package amount, quantity. Because id records the
    // current lookup, a row missing both batch code and quantity reports tvPosSupBatchCode.
    missingId: {
      id = R.id.tvPosSupBatchCode;
      TextView tvPosSupBatchCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPosSupBatchCode == null) {
        break missingId;
      }

      id = R.id.tvPosSupPackageAmount;
      TextView tvPosSupPackageAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPosSupPackageAmount == null) {
        break missingId;
      }

      id = R.id.tvPosSupQuantity;
      TextView tvPosSupQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvPosSupQuantity == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed; any other root
      // type fails here with ClassCastException.
      return new PositionSuppliesListFragmentItemBinding((ConstraintLayout) rootView,
          tvPosSupBatchCode, tvPosSupPackageAmount, tvPosSupQuantity);
    }
    // Turns the failed numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
