/*
 * Gives typed access to the code, description and quantity text views of one positions list row
 * under a ConstraintLayout root. inflate builds the row from positions_list_fragment_item and
 * hands it to bind. bind resolves the three views by ID and fails with the resource name of the
 * first one it cannot find.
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

public final class PositionsListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPositionCode;

  @NonNull
  public final TextView tvPositionDescription;

  @NonNull
  public final TextView tvPositionQuantity;

  private PositionsListFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPositionCode, @NonNull TextView tvPositionDescription,
      @NonNull TextView tvPositionQuantity) {
    this.rootView = rootView;
    this.tvPositionCode = tvPositionCode;
    this.tvPositionDescription = tvPositionDescription;
    this.tvPositionQuantity = tvPositionQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view explicitly afterwards; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.positions_list_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListFragmentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing. Code is checked
      // first, so a row lacking both code and quantity reports tvPositionCode.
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

      // The root cast happens only after all three lookups succeed; a non-ConstraintLayout root
      // throws ClassCastException here.
      return new PositionsListFragmentItemBinding((ConstraintLayout) rootView, tvPositionCode,
          tvPositionDescription, tvPositionQuantity);
    }
    // Maps the failed numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
