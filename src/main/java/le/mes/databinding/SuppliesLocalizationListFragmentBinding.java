/*
 * Gives typed access to the supplies localization list fragment layout, whose only required child
 * is a RecyclerView. inflate builds the layout and passes its root to bind. bind looks up the list
 * by ID and either returns a binding holding the root and the list, or throws with the resource
 * name of the missing ID. Unlike the activity bindings in this package, it keeps no container
 * alias of the root.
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

public final class SuppliesLocalizationListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list view, set once in bind and never null afterwards.
   */
  @NonNull
  public final RecyclerView suppliesLocalizationList;

  private SuppliesLocalizationListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView suppliesLocalizationList) {
    this.rootView = rootView;
    this.suppliesLocalizationList = suppliesLocalizationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuppliesLocalizationListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuppliesLocalizationListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supplies_localization_list_fragment, parent, false);
    // attachToParent true requires a non-null parent, because the view is added with addView after
    // inflating without attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuppliesLocalizationListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so the error path can name this ID if the list is absent.
      id = R.id.supplies_localization_list;
      RecyclerView suppliesLocalizationList = ViewBindings.findChildViewById(rootView, id);
      if (suppliesLocalizationList == null) {
        break missingId;
      }

      // The root is cast only here, after the list is found, so a root that is not a
      // ConstraintLayout but holds the list throws ClassCastException, while one without the list
      // throws the missing-view error first.
      return new SuppliesLocalizationListFragmentBinding((ConstraintLayout) rootView,
          suppliesLocalizationList);
    }
    // Resolves the failing numeric ID to its resource name so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
