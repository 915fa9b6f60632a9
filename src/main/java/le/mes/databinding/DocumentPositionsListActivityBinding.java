/*
 * Wraps the document_positions_list_activity layout, whose FrameLayout root is also the container
 * field, so no child lookup happens. Both inflate overloads delegate to bind, which null-checks
 * the root and casts it.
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

public final class DocumentPositionsListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private DocumentPositionsListActivityBinding(@NonNull FrameLayout rootView,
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
  public static DocumentPositionsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentPositionsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; when attachToParent is true it is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.document_positions_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentPositionsListActivityBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check is the only failure path, and it reports
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so it and getRoot() return the same FrameLayout; a root of
    // another type throws ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new DocumentPositionsListActivityBinding((FrameLayout) rootView, container);
  }
}
