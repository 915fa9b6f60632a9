/*
 * Binds the compact positions row layout. It holds the same code, description and quantity text
 * views as the regular row, plus a LinearLayout field named tvPositionHeader. inflate builds the
 * tree from positions_list_fragment_item_compact and passes it to bind. bind resolves all four
 * views in order and throws with the resource name of the first missing ID.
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

public final class PositionsListFragmentItemCompactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPositionCode;

  @NonNull
  public final TextView tvPositionDescription;

  /**
   * Typed as LinearLayout, so the view registered under this ID must be a LinearLayout or
   * subclass; otherwise assigning the lookup result fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout tvPositionHeader;

  @NonNull
  public final TextView tvPositionQuantity;

  private PositionsListFragmentItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPositionCode, @NonNull TextView tvPositionDescription,
      @NonNull LinearLayout tvPositionHeader, @NonNull TextView tvPositionQuantity) {
    this.rootView = rootView;
    this.tvPositionCode = tvPositionCode;
    this.tvPositionDescription = tvPositionDescription;
    this.tvPositionHeader = tvPositionHeader;
    this.tvPositionQuantity = tvPositionQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsListFragmentItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsListFragmentItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; if attachToParent is true, parent must be non-null
    // for the following addView.
    View root = inflater.inflate(R.layout.positions_list_fragment_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListFragmentItemCompactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is code, description, header, quantity. id tracks the current step, so for example a
      // layout lacking only the header reports tvPositionHeader.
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

      id = R.id.tvPositionHeader;
      LinearLayout tvPositionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionHeader == null) {
        break missingId;
      }

      id = R.id.tvPositionQuantity;
      TextView tvPositionQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuantity == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned views; the root must be a
      // ConstraintLayout for the cast.
      return new PositionsListFragmentItemCompactBinding((ConstraintLayout) rootView,
          tvPositionCode, tvPositionDescription, tvPositionHeader, tvPositionQuantity);
    }
    // Resolves the numeric ID that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
