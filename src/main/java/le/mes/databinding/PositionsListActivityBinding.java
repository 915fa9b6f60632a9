/*
 * Binds the positions list activity layout. Its root FrameLayout is also exposed as container, so
 * the binding holds only that one view. bind performs no ID lookups and therefore never reports a
 * missing view; it only rejects a null root and casts it.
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

public final class PositionsListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private PositionsListActivityBinding(@NonNull FrameLayout rootView,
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
  public static PositionsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.positions_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListActivityBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // fields despite their @NonNull marks.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView end up as the same object; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout container = (FrameLayout) rootView;

    return new PositionsListActivityBinding((FrameLayout) rootView, container);
  }
}
