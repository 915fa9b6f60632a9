/*
 * Binds one row of codes_compliance_serial_numbers_fragment_item, which has a ConstraintLayout
 * root and one TextView for a serial number. Both inflate overloads delegate to bind. bind finds
 * the TextView and throws if it is absent.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class CodesComplianceSerialNumbersFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSerialNumber;

  private CodesComplianceSerialNumbersFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSerialNumber) {
    this.rootView = rootView;
    this.tvSerialNumber = tvSerialNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so parent only gives layout params; it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.codes_compliance_serial_numbers_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodesComplianceSerialNumbersFragmentItemBinding bind(@NonNull View rootView) {
    // id stays set after the block so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.tvSerialNumber;
      TextView tvSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      // Built only after the TextView is found; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new CodesComplianceSerialNumbersFragmentItemBinding((ConstraintLayout) rootView,
          tvSerialNumber);
    }
    // The message carries the resource name, such as one ending in id/tvSerialNumber, instead of
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
