/*
 * Holds typed references to the views of the single-supply screen layout, so callers can reach
 * them without looking them up themselves. Either inflate overload builds the view tree from that
 * layout and hands its root to bind. bind finds each required child by ID in a fixed order and
 * returns one object holding all of them, or throws naming the first ID it could not find. The
 * root is a ConstraintLayout exposed twice, through getRoot and through container. Every field is
 * final, so a binding reflects the tree as it was when bind ran.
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

public final class SinglesupplyActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root view, set from the same cast in bind, so a caller can treat the whole screen
   * as the container without calling getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button singlesupplyAcceptDocument;

  @NonNull
  public final CheckBox singlesupplyAcceptIncompleteDocument;

  /**
   * The barcode field is an EditText while the contractor, order and product views below are plain
   * TextViews; bind assigns each lookup to its declared type, so changing a view's class in the
   * layout makes bind throw ClassCastException.
   */
  @NonNull
  public final EditText singlesupplyBarcode;

  @NonNull
  public final TextView singlesupplyContractor;

  @NonNull
  public final TextView singlesupplyContractorName;

  @NonNull
  public final TextView singlesupplyContractorShortcut;

  @NonNull
  public final TextView singlesupplyOrder;

  @NonNull
  public final TextView singlesupplyOrderNumber;

  @NonNull
  public final TextView singlesupplyProduct;

  @NonNull
  public final TextView singlesupplyProductQuantity;

  @NonNull
  public final TextView singlesupplyProductShotcut;

  @NonNull
  public final Button singlesupplyUnit;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private SinglesupplyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button singlesupplyAcceptDocument,
      @NonNull CheckBox singlesupplyAcceptIncompleteDocument,
      @NonNull EditText singlesupplyBarcode, @NonNull TextView singlesupplyContractor,
      @NonNull TextView singlesupplyContractorName,
      @NonNull TextView singlesupplyContractorShortcut, @NonNull TextView singlesupplyOrder,
      @NonNull TextView singlesupplyOrderNumber, @NonNull TextView singlesupplyProduct,
      @NonNull TextView singlesupplyProductQuantity, @NonNull TextView singlesupplyProductShotcut,
      @NonNull Button singlesupplyUnit) {
    this.rootView = rootView;
    this.container = container;
    this.singlesupplyAcceptDocument = singlesupplyAcceptDocument;
    this.singlesupplyAcceptIncompleteDocument = singlesupplyAcceptIncompleteDocument;
    this.singlesupplyBarcode = singlesupplyBarcode;
    this.singlesupplyContractor = singlesupplyContractor;
    this.singlesupplyContractorName = singlesupplyContractorName;
    this.singlesupplyContractorShortcut = singlesupplyContractorShortcut;
    this.singlesupplyOrder = singlesupplyOrder;
    this.singlesupplyOrderNumber = singlesupplyOrderNumber;
    this.singlesupplyProduct = singlesupplyProduct;
    this.singlesupplyProductQuantity = singlesupplyProductQuantity;
    this.singlesupplyProductShotcut = singlesupplyProductShotcut;
    this.singlesupplyUnit = singlesupplyUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller has to add it to a window or container.
   */
  @NonNull
  public static SinglesupplyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to build the root's layout params; attaching
   * is done separately by addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SinglesupplyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.singlesupply_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, otherwise the first cast throws ClassCastException before
   * any child lookup runs.
   */
  @NonNull
  public static SinglesupplyActivityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the return and falls through to the error path, with id
    // still holding the ID that failed.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is assigned before each lookup so that, on a miss, it already names the view that was
      // not found; for example, if singlesupply_barcode is absent, the break happens with id equal
      // to R.id.singlesupply_barcode and the button and checkbox found earlier are discarded.
      id = R.id.singlesupply_accept_document;
      Button singlesupplyAcceptDocument = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyAcceptDocument == null) {
        break missingId;
      }

      id = R.id.singlesupply_accept_incomplete_document;
      CheckBox singlesupplyAcceptIncompleteDocument = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyAcceptIncompleteDocument == null) {
        break missingId;
      }

      id = R.id.singlesupply_barcode;
      EditText singlesupplyBarcode = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyBarcode == null) {
        break missingId;
      }

      id = R.id.singlesupply_contractor;
      TextView singlesupplyContractor = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyContractor == null) {
        break missingId;
      }

      id = R.id.singlesupply_contractor_name;
      TextView singlesupplyContractorName = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyContractorName == null) {
        break missingId;
      }

      id = R.id.singlesupply_contractor_shortcut;
      TextView singlesupplyContractorShortcut = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyContractorShortcut == null) {
        break missingId;
      }

      id = R.id.singlesupply_order;
      TextView singlesupplyOrder = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyOrder == null) {
        break missingId;
      }

      id = R.id.singlesupply_order_number;
      TextView singlesupplyOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyOrderNumber == null) {
        break missingId;
      }

      id = R.id.singlesupply_product;
      TextView singlesupplyProduct = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyProduct == null) {
        break missingId;
      }

      id = R.id.singlesupply_product_quantity;
      TextView singlesupplyProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyProductQuantity == null) {
        break missingId;
      }

      id = R.id.singlesupply_product_shotcut;
      TextView singlesupplyProductShotcut = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyProductShotcut == null) {
        break missingId;
      }

      id = R.id.singlesupply_unit;
      Button singlesupplyUnit = ViewBindings.findChildViewById(rootView, id);
      if (singlesupplyUnit == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups returned non-null; the arguments must stay in
      // the constructor's parameter order, and since many are TextViews a swap would still
      // compile.
      return new SinglesupplyActivityBinding((ConstraintLayout) rootView, container,
          singlesupplyAcceptDocument, singlesupplyAcceptIncompleteDocument, singlesupplyBarcode,
          singlesupplyContractor, singlesupplyContractorName, singlesupplyContractorShortcut,
          singlesupplyOrder, singlesupplyOrderNumber, singlesupplyProduct,
          singlesupplyProductQuantity, singlesupplyProductShotcut, singlesupplyUnit);
    }
    // The label and this local variable share the name missingId without conflict, because Java
    // keeps labels and variables in separate namespaces; getResourceName turns the numeric ID into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a partial binding, so
    // callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
