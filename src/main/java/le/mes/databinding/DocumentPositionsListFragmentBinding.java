/*
 * Binds document_positions_list_fragment, a ConstraintLayout root holding the
 * document_positions_list RecyclerView. Both inflate overloads delegate to bind. bind looks up the
 * list and builds the binding only when it is found, and otherwise throws with the id's resource
 * name.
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

public final class DocumentPositionsListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView documentPositionsList;

  private DocumentPositionsListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentPositionsList) {
    this.rootView = rootView;
    this.documentPositionsList = documentPositionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentPositionsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentPositionsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.document_positions_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentPositionsListFragmentBinding bind(@NonNull View rootView) {
    // id stays set after the labeled block so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.document_positions_list;
      // Returns null when no child under the root has this id; a view with this id that is not a
      // RecyclerView throws ClassCastException on assignment.
      RecyclerView documentPositionsList = ViewBindings.findChildViewById(rootView, id);
      if (documentPositionsList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the list
      // was already found.
      return new DocumentPositionsListFragmentBinding((ConstraintLayout) rootView,
          documentPositionsList);
    }
    // The message uses the resource name, ending in id/document_positions_list, instead of the
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
