/*
 * Binds the localization activity screen: a ConstraintLayout root with an accept button, a
 * delivery-code EditText and eight TextViews for contractor, order, product and localization
 * details. container is not looked up but is the root itself, so it and getRoot return the same
 * object. bind resolves the other ten views in field order and throws a NullPointerException
 * naming the first absent id, so a successful binding holds every view.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LocalizationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptDocument;

  /**
   * Same object as rootView; see bind.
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
  public final TextView localizationDesc;

  @NonNull
  public final TextView order;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final TextView productName;

  private LocalizationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptDocument, @NonNull ConstraintLayout container,
      @NonNull TextView contractor, @NonNull TextView contractorName,
      @NonNull TextView contractorShortcut, @NonNull EditText deliveryCode,
      @NonNull TextView localizationDesc, @NonNull TextView order, @NonNull TextView product,
      @NonNull TextView productDesc, @NonNull TextView productName) {
    this.rootView = rootView;
    this.acceptDocument = acceptDocument;
    this.container = container;
    this.contractor = contractor;
    this.contractorName = contractorName;
    this.contractorShortcut = contractorShortcut;
    this.deliveryCode = deliveryCode;
    this.localizationDesc = localizationDesc;
    this.order = order;
    this.product = product;
    this.productDesc = productDesc;
    this.productName = productName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the screen root that bind expects. Attaching is
    // the optional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.localization_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every lookup so a break reports the failing view. For example, with the
    // button present but contractor_name absent, the message names contractor_name.
    missingId: {
      id = R.id.accept_document;
      Button acceptDocument = ViewBindings.findChildViewById(rootView, id);
      if (acceptDocument == null) {
        break missingId;
      }

      // There is no lookup here, so container can never take the missing-id path; id still holds
      // R.id.accept_document but is overwritten before the next check. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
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

      // The ids mix snake_case and camelCase (deliveryCode, productName). Each must match the
      // layout exactly, or the lookup returns null and bind throws.
      id = R.id.deliveryCode;
      EditText deliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCode == null) {
        break missingId;
      }

      id = R.id.localization_desc;
      TextView localizationDesc = ViewBindings.findChildViewById(rootView, id);
      if (localizationDesc == null) {
        break missingId;
      }

      id = R.id.order;
      TextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.product_desc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // All ten lookups succeeded; container and the cast root are the same view, passed twice.
      return new LocalizationActivityBinding((ConstraintLayout) rootView, acceptDocument, container,
          contractor, contractorName, contractorShortcut, deliveryCode, localizationDesc, order,
          product, productDesc, productName);
    }
    // Resource name of the id left by the break, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
