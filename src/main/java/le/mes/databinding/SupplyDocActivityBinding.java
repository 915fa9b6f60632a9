/*
 * Gives typed access to the supply document screen layout: a ListView of products and an EditText
 * for a QR code under a ConstraintLayout root. inflate builds the layout and passes the root to
 * bind. bind casts the root, finds the list and then the text field, and throws naming the first
 * one not found.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class SupplyDocActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind sets both from one cast.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ListView supplyProductList;

  @NonNull
  public final EditText supplyQrcode;

  private SupplyDocActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ListView supplyProductList,
      @NonNull EditText supplyQrcode) {
    this.rootView = rootView;
    this.container = container;
    this.supplyProductList = supplyProductList;
    this.supplyQrcode = supplyQrcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplyDocActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplyDocActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.supply_doc_activity, parent, false);
    // attachToParent true requires a non-null parent, because attaching happens through addView
    // after inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplyDocActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.supply_product_list;
      ListView supplyProductList = ViewBindings.findChildViewById(rootView, id);
      if (supplyProductList == null) {
        break missingId;
      }

      // If the list was found but this field is missing, the error names supply_qrcode and the
      // list already found is dropped.
      id = R.id.supply_qrcode;
      EditText supplyQrcode = ViewBindings.findChildViewById(rootView, id);
      if (supplyQrcode == null) {
        break missingId;
      }

      // Reached only when both children were found, so neither field of the new binding is null.
      return new SupplyDocActivityBinding((ConstraintLayout) rootView, container,
          supplyProductList, supplyQrcode);
    }
    // Resolves the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
