/*
 * Binds the connection picker layout: a LinearLayout root holding one ListView. inflate builds the
 * layout from its resource and passes the root to bind. bind finds the ListView under that root
 * and returns an immutable holder, or throws with the missing id's name.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LoginSimplifiedSelectConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView selectConnectionListView;

  private LoginSimplifiedSelectConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView selectConnectionListView) {
    this.rootView = rootView;
    this.selectConnectionListView = selectConnectionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; when attachToParent is true the addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.login_simplified_select_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.selectConnectionListView;
      // Searched below rootView; a null result breaks out with id still set to this id.
      ListView selectConnectionListView = ViewBindings.findChildViewById(rootView, id);
      if (selectConnectionListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after the ListView was
      // found.
      return new LoginSimplifiedSelectConnectionBinding((LinearLayout) rootView,
          selectConnectionListView);
    }
    // getResourceName yields the package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
