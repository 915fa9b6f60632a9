/*
 * Wraps the batches_list_activity layout so callers reach its ConstraintLayout root and its one
 * ListView through fields instead of repeated lookups. Both inflate overloads end in bind, and
 * bind can also be called on a view that is already inflated. bind resolves the child once and
 * fails at once if the layout lacks it.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class BatchesListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView partyListActivityList;

  private BatchesListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView partyListActivityList) {
    this.rootView = rootView;
    this.partyListActivityList = partyListActivityList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchesListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchesListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only supplies layout
    // params. The view is added by hand below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.batches_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchesListActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any missing child to one shared error path, and id still holds the
    // id that was not found.
    missingId: {
      id = R.id.party_list_activity_list;
      ListView partyListActivityList = ViewBindings.findChildViewById(rootView, id);
      if (partyListActivityList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only a view of that type; any other
      // root fails with ClassCastException.
      return new BatchesListActivityBinding((ConstraintLayout) rootView, partyListActivityList);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
