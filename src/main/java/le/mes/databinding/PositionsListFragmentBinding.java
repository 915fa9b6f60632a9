/*
 * Binds the positions list fragment layout: the root ConstraintLayout, exposed both through
 * getRoot and as internalReleasePositionsList, and the RecyclerView positionsList found beneath
 * it. inflate passes the inflated tree to bind. bind throws a NullPointerException naming the ID
 * when positions_list is absent.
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

public final class PositionsListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout internalReleasePositionsList;

  @NonNull
  public final RecyclerView positionsList;

  private PositionsListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout internalReleasePositionsList, @NonNull RecyclerView positionsList) {
    this.rootView = rootView;
    this.internalReleasePositionsList = internalReleasePositionsList;
    this.positionsList = positionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.positions_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast, not by lookup, so it is assigned before id is set; a root
      // that is not a ConstraintLayout throws ClassCastException here rather than the missing-ID
      // exception.
      ConstraintLayout internalReleasePositionsList = (ConstraintLayout) rootView;

      id = R.id.positions_list;
      RecyclerView positionsList = ViewBindings.findChildViewById(rootView, id);
      if (positionsList == null) {
        break missingId;
      }

      // Only reached when positions_list was found under the root.
      return new PositionsListFragmentBinding((ConstraintLayout) rootView,
          internalReleasePositionsList, positionsList);
    }
    // id can only be R.id.positions_list here, since that is the single lookup that can break out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
