/*
 * Wraps the codes_compliance_activity layout, whose FrameLayout root is itself the container
 * field, so no child lookup takes place. Both inflate overloads delegate to bind, which only
 * checks the root for null and casts it.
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

public final class CodesComplianceActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private CodesComplianceActivityBinding(@NonNull FrameLayout rootView,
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
  public static CodesComplianceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodesComplianceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.codes_compliance_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodesComplianceActivityBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only failure path, and a null root reports
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the root are the same object, so getRoot() and container return one
    // FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new CodesComplianceActivityBinding((FrameLayout) rootView, container);
  }
}
