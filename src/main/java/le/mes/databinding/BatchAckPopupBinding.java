/*
 * Binds a small popup layout holding one text view under a relative-layout root. It uses the same
 * inflate-then-bind sequence and missing-view check as the other bindings.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class BatchAckPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView partyAckPopupText;

  private BatchAckPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView partyAckPopupText) {
    this.rootView = rootView;
    this.partyAckPopupText = partyAckPopupText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchAckPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchAckPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the popup's own layout; a caller attaching it must supply a
    // parent.
    View root = inflater.inflate(R.layout.batch_ack_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchAckPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child the labelled block has one exit, so id can only be this value
      // when the error path runs.
      id = R.id.party_ack_popup_text;
      TextView partyAckPopupText = ViewBindings.findChildViewById(rootView, id);
      if (partyAckPopupText == null) {
        break missingId;
      }

      // The root cast is unchecked until here, so a layout whose top element is not a
      // RelativeLayout fails with a ClassCastException.
      return new BatchAckPopupBinding((RelativeLayout) rootView, partyAckPopupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
