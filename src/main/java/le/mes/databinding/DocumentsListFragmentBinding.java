/*
 * Binds the documents-list fragment layout: a ConstraintLayout root holding one RecyclerView with
 * id documents_list. Callers get an instance through either inflate overload, or by calling bind
 * directly on a view they already have.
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

public final class DocumentsListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView documentsList;

  private DocumentsListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentsList) {
    this.rootView = rootView;
    this.documentsList = documentsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the root, not the parent. Attaching happens next and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.documents_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There is a single lookup; if the RecyclerView is absent, the break carries
    // R.id.documents_list down to the exception.
    missingId: {
      id = R.id.documents_list;
      RecyclerView documentsList = ViewBindings.findChildViewById(rootView, id);
      if (documentsList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException.
      return new DocumentsListFragmentBinding((ConstraintLayout) rootView, documentsList);
    }
    // Resolves the id to its resource name for the message, for example a name ending in
    // id/documents_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
