/*
 * Binds the localization fragment screen: a ConstraintLayout root holding the ImageView clsButton,
 * three TextViews and two Buttons. bind looks up the six child views one by one in field order and
 * stops at the first missing one, so a partial match never yields a holder. The root doubles as
 * localizationSimplified, so that field and getRoot return the same object. inflate creates the
 * views from the layout and routes them through the same bind path.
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

public final class LocalizationSimplifiedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clsButton;

  @NonNull
  public final TextView deliveryCode;

  @NonNull
  public final TextView deliveryLocalization;

  @NonNull
  public final Button deliveryOperation;

  /**
   * Same object as rootView; bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout localizationSimplified;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final Button wzButton;

  private LocalizationSimplifiedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clsButton, @NonNull TextView deliveryCode,
      @NonNull TextView deliveryLocalization, @NonNull Button deliveryOperation,
      @NonNull ConstraintLayout localizationSimplified, @NonNull TextView productDescription,
      @NonNull Button wzButton) {
    this.rootView = rootView;
    this.clsButton = clsButton;
    this.deliveryCode = deliveryCode;
    this.deliveryLocalization = deliveryLocalization;
    this.deliveryOperation = deliveryOperation;
    this.localizationSimplified = localizationSimplified;
    this.productDescription = productDescription;
    this.wzButton = wzButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationSimplifiedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationSimplifiedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the new root is attached by the addView
    // below rather than by the inflater.
    View root = inflater.inflate(R.layout.localization_simplified_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationSimplifiedFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.clsButton;
      // Each lookup stores its id first, so when a view is null the id left behind is the one that
      // failed.
      ImageView clsButton = ViewBindings.findChildViewById(rootView, id);
      if (clsButton == null) {
        break missingId;
      }

      id = R.id.deliveryCode;
      TextView deliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCode == null) {
        break missingId;
      }

      id = R.id.deliveryLocalization;
      TextView deliveryLocalization = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocalization == null) {
        break missingId;
      }

      id = R.id.deliveryOperation;
      Button deliveryOperation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOperation == null) {
        break missingId;
      }

      // This cast sits between the lookups but does no search, so localizationSimplified never
      // appears in the error; a root of another type throws ClassCastException instead.
      ConstraintLayout localizationSimplified = (ConstraintLayout) rootView;

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.wzButton;
      Button wzButton = ViewBindings.findChildViewById(rootView, id);
      if (wzButton == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new LocalizationSimplifiedFragmentBinding((ConstraintLayout) rootView, clsButton,
          deliveryCode, deliveryLocalization, deliveryOperation, localizationSimplified,
          productDescription, wzButton);
    }
    // Example: if clsButton and deliveryCode are present but deliveryLocalization is absent, the
    // block exits at the third lookup and the message names deliveryLocalization, even if wzButton
    // is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
