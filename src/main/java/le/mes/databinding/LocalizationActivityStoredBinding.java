/*
 * Binds a ConstraintLayout screen holding three buttons, change, leave and save. inflate builds
 * the layout and passes its root to bind, which looks the buttons up one at a time in that order
 * and stops at the first one not found. The root is also exposed as container, so getRoot and
 * container return the same object.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LocalizationActivityStoredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button change;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button leave;

  @NonNull
  public final Button save;

  private LocalizationActivityStoredBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button change, @NonNull ConstraintLayout container, @NonNull Button leave,
      @NonNull Button save) {
    this.rootView = rootView;
    this.change = change;
    this.container = container;
    this.leave = leave;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationActivityStoredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationActivityStoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, only when attachToParent is true, so in that case parent
    // must not be null.
    View root = inflater.inflate(R.layout.localization_activity_stored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationActivityStoredBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.change;
      Button change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      // There is no lookup for container, so it can never be the missing view; the cast throws
      // ClassCastException if the root is another layout type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.leave;
      Button leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new LocalizationActivityStoredBinding((ConstraintLayout) rootView, change, container,
          leave, save);
    }
    // Example: if change and leave are found but save is not, id is R.id.save here and the message
    // names save; a second missing view is never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
