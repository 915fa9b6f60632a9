/*
 * Gives typed access to the views of one row layout in the supplies localization list: four
 * TextViews for the localization code, order code, package amount and quantity. inflate builds the
 * row and passes its root to bind. bind finds the four views in that order and throws on the first
 * one missing. The root must be a ConstraintLayout, checked by a cast only after all four views
 * are found.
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

public final class SuppliesLocalizationListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLocalizationCode;

  @NonNull
  public final TextView tvOrderCode;

  @NonNull
  public final TextView tvPackageAmount;

  @NonNull
  public final TextView tvQuantity;

  private SuppliesLocalizationListFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLocalizationCode, @NonNull TextView tvOrderCode,
      @NonNull TextView tvPackageAmount, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.tvLocalizationCode = tvLocalizationCode;
    this.tvOrderCode = tvOrderCode;
    this.tvPackageAmount = tvPackageAmount;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuppliesLocalizationListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuppliesLocalizationListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the row from the parent's layout
    // params without adding it to the parent yet.
    View root = inflater.inflate(R.layout.supplies_localization_list_fragment_item, parent, false);
    // attachToParent true requires a non-null parent, since the row is added here with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuppliesLocalizationListFragmentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which name appears in the error when several views are missing;
      // for example, if tvOrderCode and tvQuantity are both absent, only tvOrderCode is reported.
      id = R.id.tvLocalizationCode;
      TextView tvLocalizationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalizationCode == null) {
        break missingId;
      }

      id = R.id.tvOrderCode;
      TextView tvOrderCode = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCode == null) {
        break missingId;
      }

      id = R.id.tvPackageAmount;
      TextView tvPackageAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageAmount == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast here throws ClassCastException
      // if the row root is not a ConstraintLayout.
      return new SuppliesLocalizationListFragmentItemBinding((ConstraintLayout) rootView,
          tvLocalizationCode, tvOrderCode, tvPackageAmount, tvQuantity);
    }
    // id still holds the ID whose lookup failed, and it is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
