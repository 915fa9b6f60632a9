/*
 * Binds codes_compliance_serial_numbers_fragment, a FrameLayout root that is also exposed as
 * container and holds the serials_positions_list RecyclerView. Both inflate overloads delegate to
 * bind. bind casts the root and then finds the list, building the binding only if the list exists.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class CodesComplianceSerialNumbersFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView serialsPositionsList;

  private CodesComplianceSerialNumbersFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RecyclerView serialsPositionsList) {
    this.rootView = rootView;
    this.container = container;
    this.serialsPositionsList = serialsPositionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.codes_compliance_serial_numbers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentBinding bind(@NonNull View rootView) {
    // container is the root cast to FrameLayout, so a root of another type fails here with
    // ClassCastException before the list lookup runs.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.serials_positions_list;
      // A null result means no child of the root has this id, and control jumps to the exception
      // path.
      RecyclerView serialsPositionsList = ViewBindings.findChildViewById(rootView, id);
      if (serialsPositionsList == null) {
        break missingId;
      }

      return new CodesComplianceSerialNumbersFragmentBinding((FrameLayout) rootView, container,
          serialsPositionsList);
    }
    // The message uses the resource name of serials_positions_list, not its number, to show which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
