/*
 * Wraps the root of the supplies localization list activity layout, a FrameLayout with no required
 * children, so bind only checks for null and casts. The inflate overloads build that layout and
 * pass its root to bind, and getRoot and container return the same object.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import le.mes.R;

public final class SuppliesLocalizationListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private SuppliesLocalizationListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuppliesLocalizationListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuppliesLocalizationListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supplies_localization_list_activity, parent, false);
    // attachToParent true requires a non-null parent, since attaching is done by addView after
    // inflating without attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuppliesLocalizationListActivityBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else in bind would dereference rootView, and casting null
    // succeeds, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout; container and rootView end up as
    // the same object.
    FrameLayout container = (FrameLayout) rootView;

    return new SuppliesLocalizationListActivityBinding((FrameLayout) rootView, container);
  }
}
