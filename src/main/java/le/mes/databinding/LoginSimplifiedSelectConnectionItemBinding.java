/*
 * Binds one row of the connection list: a LinearLayout root holding three TextViews,
 * serviceAddressTextView, serviceTitleTextView and serviceshortcutTextView. inflate builds the row
 * and passes its root to bind, which looks the three up in that order and stops at the first
 * missing one. Every bind call creates a new holder, and none of the fields are static.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LoginSimplifiedSelectConnectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView serviceAddressTextView;

  @NonNull
  public final TextView serviceTitleTextView;

  @NonNull
  public final TextView serviceshortcutTextView;

  private LoginSimplifiedSelectConnectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serviceAddressTextView, @NonNull TextView serviceTitleTextView,
      @NonNull TextView serviceshortcutTextView) {
    this.rootView = rootView;
    this.serviceAddressTextView = serviceAddressTextView;
    this.serviceTitleTextView = serviceTitleTextView;
    this.serviceshortcutTextView = serviceshortcutTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, so attachToParent true needs a non-null
    // parent; with false the parent just supplies layout params.
    View root = inflater.inflate(R.layout.login_simplified_select_connection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSimplifiedSelectConnectionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.serviceAddressTextView;
      // Each step writes id before searching, so a break leaves id naming the view that failed.
      TextView serviceAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceAddressTextView == null) {
        break missingId;
      }

      id = R.id.serviceTitleTextView;
      TextView serviceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitleTextView == null) {
        break missingId;
      }

      id = R.id.serviceshortcutTextView;
      TextView serviceshortcutTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceshortcutTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups found views; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LoginSimplifiedSelectConnectionItemBinding((LinearLayout) rootView,
          serviceAddressTextView, serviceTitleTextView, serviceshortcutTextView);
    }
    // Example: with serviceAddressTextView and serviceTitleTextView present but
    // serviceshortcutTextView missing, id is R.id.serviceshortcutTextView and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
