/*
 * Gives the batch screen typed access to its document controls, contractor and order labels,
 * product labels and the delivery code input. The two inflate overloads converge on bind, which
 * resolves the children in a fixed order and stops at the first absent one, reporting its resource
 * name. Otherwise bind stores all of them in final fields that mirror the constructor.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

/**
 * Binds the batch screen layout; eleven children are looked up by id and the root doubles as
 * container.
 */
public final class BatchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptDocument;

  @NonNull
  public final CheckBox acceptIncompleteDocument;

  /**
   * Set from the root rather than from a lookup, so it is never missing and is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contractor;

  @NonNull
  public final TextView contractorName;

  @NonNull
  public final TextView contractorShortcut;

  @NonNull
  public final EditText deliveryCode;

  @NonNull
  public final TextView order;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView productShotcut;

  /**
   * Parameter order follows the field order, with container between the checkbox and the
   * contractor label to match bind's sequence.
   */
  private BatchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptDocument, @NonNull CheckBox acceptIncompleteDocument,
      @NonNull ConstraintLayout container, @NonNull TextView contractor,
      @NonNull TextView contractorName, @NonNull TextView contractorShortcut,
      @NonNull EditText deliveryCode, @NonNull TextView order, @NonNull TextView orderNumber,
      @NonNull TextView product, @NonNull TextView productQuantity,
      @NonNull TextView productShotcut) {
    this.rootView = rootView;
    this.acceptDocument = acceptDocument;
    this.acceptIncompleteDocument = acceptIncompleteDocument;
    this.container = container;
    this.contractor = contractor;
    this.contractorName = contractorName;
    this.contractorShortcut = contractorShortcut;
    this.deliveryCode = deliveryCode;
    this.order = order;
    this.orderNumber = orderNumber;
    this.product = product;
    this.productQuantity = productQuantity;
    this.productShotcut = productShotcut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same detached inflation as the other bindings: attaching is left to addView so bind
    // always receives this layout's own root.
    View root = inflater.inflate(R.layout.batch_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Id is declared outside the block so the error path after it can still read the last id
    // tried.
    missingId: {
      id = R.id.accept_document;
      Button acceptDocument = ViewBindings.findChildViewById(rootView, id);
      if (acceptDocument == null) {
        break missingId;
      }

      id = R.id.accept_incomplete_document;
      CheckBox acceptIncompleteDocument = ViewBindings.findChildViewById(rootView, id);
      if (acceptIncompleteDocument == null) {
        break missingId;
      }

      // Placed mid-sequence without touching id. A cast failure here throws a ClassCastException
      // before the remaining lookups run, never the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.contractor;
      TextView contractor = ViewBindings.findChildViewById(rootView, id);
      if (contractor == null) {
        break missingId;
      }

      id = R.id.contractor_name;
      TextView contractorName = ViewBindings.findChildViewById(rootView, id);
      if (contractorName == null) {
        break missingId;
      }

      id = R.id.contractor_shortcut;
      TextView contractorShortcut = ViewBindings.findChildViewById(rootView, id);
      if (contractorShortcut == null) {
        break missingId;
      }

      // EditText is the only input field looked up. A layout declaring this id on a plain TextView
      // would fail the assignment with a ClassCastException.
      id = R.id.deliveryCode;
      EditText deliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCode == null) {
        break missingId;
      }

      id = R.id.order;
      TextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.product_quantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      // Last lookup: getting past its check means every required child was found.
      id = R.id.product_shotcut;
      TextView productShotcut = ViewBindings.findChildViewById(rootView, id);
      if (productShotcut == null) {
        break missingId;
      }

      // RootView is cast again here although container already holds the same cast object, so both
      // fields end up referring to one view.
      return new BatchActivityBinding((ConstraintLayout) rootView, acceptDocument,
          acceptIncompleteDocument, container, contractor, contractorName, contractorShortcut,
          deliveryCode, order, orderNumber, product, productQuantity, productShotcut);
    }
    // Example: with accept_document present but the checkbox missing, id is
    // R.id.accept_incomplete_document and the exception names it. Later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
