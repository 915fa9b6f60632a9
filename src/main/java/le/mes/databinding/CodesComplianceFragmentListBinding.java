/*
 * Binds codes_compliance_fragment_list, exposing the root ConstraintLayout twice, as the root and
 * as codesCompliance, along with the positions_list RecyclerView. Both inflate overloads pass the
 * new view to bind. bind casts the root first and then looks up the list, throwing if the list is
 * absent.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class CodesComplianceFragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout codesCompliance;

  @NonNull
  public final RecyclerView positionsList;

  private CodesComplianceFragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout codesCompliance, @NonNull RecyclerView positionsList) {
    this.rootView = rootView;
    this.codesCompliance = codesCompliance;
    this.positionsList = positionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodesComplianceFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodesComplianceFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; when attachToParent is true, it is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.codes_compliance_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodesComplianceFragmentListBinding bind(@NonNull View rootView) {
    // codesCompliance is the root itself. The cast comes before any lookup, so a root that is not
    // a ConstraintLayout fails with ClassCastException before the list is searched for.
    ConstraintLayout codesCompliance = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.positions_list;
      // Returns null when no child under the root carries this id, and that null leads to the
      // missing-view exception below.
      RecyclerView positionsList = ViewBindings.findChildViewById(rootView, id);
      if (positionsList == null) {
        break missingId;
      }

      return new CodesComplianceFragmentListBinding((ConstraintLayout) rootView, codesCompliance,
          positionsList);
    }
    // The message names the id resource by name, for example one ending in id/positions_list,
    // instead of by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
