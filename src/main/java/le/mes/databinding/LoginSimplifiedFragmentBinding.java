/*
 * Binds the login fragment: a ConstraintLayout root, also exposed as loginSimplified, holding the
 * ImageView logo, the Button selectConnection and the TextView version. inflate builds the layout
 * and passes its root to bind. bind casts the root first, then looks up the three children in that
 * order and throws at the first one not found.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LoginSimplifiedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loginSimplified;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button selectConnection;

  @NonNull
  public final TextView version;

  private LoginSimplifiedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loginSimplified, @NonNull ImageView logo,
      @NonNull Button selectConnection, @NonNull TextView version) {
    this.rootView = rootView;
    this.loginSimplified = loginSimplified;
    this.logo = logo;
    this.selectConnection = selectConnection;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSimplifiedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSimplifiedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below attaches the root only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.login_simplified_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSimplifiedFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      // The cast runs before any id is set; this compiles because every break comes after an
      // assignment to id. A root of another type throws ClassCastException before any lookup.
      ConstraintLayout loginSimplified = (ConstraintLayout) rootView;

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The view is looked up by the id select_connection, not by the field's name.
      id = R.id.select_connection;
      Button selectConnection = ViewBindings.findChildViewById(rootView, id);
      if (selectConnection == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new LoginSimplifiedFragmentBinding((ConstraintLayout) rootView, loginSimplified, logo,
          selectConnection, version);
    }
    // Example: if logo is found but select_connection is not, id here is R.id.select_connection
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
