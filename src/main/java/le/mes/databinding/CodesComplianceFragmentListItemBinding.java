/*
 * Binds one row of codes_compliance_fragment_list_item, which has five TextViews for a position's
 * bar code, code, description, quantity and total quantity. inflate hands the row's view to bind.
 * bind looks the five up in a fixed order and builds the binding only when every one is found.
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

public final class CodesComplianceFragmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPositionBarCode;

  @NonNull
  public final TextView tvPositionCode;

  @NonNull
  public final TextView tvPositionDescription;

  @NonNull
  public final TextView tvPositionQuantity;

  @NonNull
  public final TextView tvPositionQuantityTotal;

  private CodesComplianceFragmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPositionBarCode, @NonNull TextView tvPositionCode,
      @NonNull TextView tvPositionDescription, @NonNull TextView tvPositionQuantity,
      @NonNull TextView tvPositionQuantityTotal) {
    this.rootView = rootView;
    this.tvPositionBarCode = tvPositionBarCode;
    this.tvPositionCode = tvPositionCode;
    this.tvPositionDescription = tvPositionDescription;
    this.tvPositionQuantity = tvPositionQuantity;
    this.tvPositionQuantityTotal = tvPositionQuantityTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodesComplianceFragmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodesComplianceFragmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only gives layout params; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.codes_compliance_fragment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodesComplianceFragmentListItemBinding bind(@NonNull View rootView) {
    // id is declared outside the block, so after a break it still names the lookup that failed.
    // Lookups stop at the first absent view, so a layout missing several of these ids reports only
    // the earliest in this order, from bar code through to total quantity.
    int id;
    missingId: {
      id = R.id.tvPositionBarCode;
      TextView tvPositionBarCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionBarCode == null) {
        break missingId;
      }

      id = R.id.tvPositionCode;
      TextView tvPositionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionCode == null) {
        break missingId;
      }

      id = R.id.tvPositionDescription;
      TextView tvPositionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionDescription == null) {
        break missingId;
      }

      id = R.id.tvPositionQuantity;
      TextView tvPositionQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuantity == null) {
        break missingId;
      }

      // This is the last of the five lookups, so reaching it means the first four views were
      // present.
      id = R.id.tvPositionQuantityTotal;
      TextView tvPositionQuantityTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuantityTotal == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root must also be a
      // ConstraintLayout or the cast throws.
      return new CodesComplianceFragmentListItemBinding((ConstraintLayout) rootView,
          tvPositionBarCode, tvPositionCode, tvPositionDescription, tvPositionQuantity,
          tvPositionQuantityTotal);
    }
    // For example, if tvPositionQuantity is absent, the first three lookups succeed, id is left at
    // R.id.tvPositionQuantity, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
