/*
 * Holds typed references to the main menu's nine navigation buttons, all inside a scrolling root.
 * Callers either inflate the layout or bind an existing tree. Both paths end in bind, which
 * requires every button to be present and returns one object whose fields never change afterwards.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class ActivityMainMenuBinding implements ViewBinding {
  /**
   * A ScrollView rather than a constraint layout, so getRoot returns this narrower type to
   * callers.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button goToExternalReleaseButton;

  @NonNull
  public final Button goToInternalReleaseButton;

  @NonNull
  public final Button goToInventoryButton;

  @NonNull
  public final Button goToLocalizationButton;

  @NonNull
  public final Button goToMgCheckcontentButton;

  @NonNull
  public final Button goToMultipleproductsButton;

  @NonNull
  public final Button goToSinglebatchButton;

  @NonNull
  public final Button goToSinglesupplyButton;

  @NonNull
  public final Button goToSupplyButton;

  private ActivityMainMenuBinding(@NonNull ScrollView rootView,
      @NonNull Button goToExternalReleaseButton, @NonNull Button goToInternalReleaseButton,
      @NonNull Button goToInventoryButton, @NonNull Button goToLocalizationButton,
      @NonNull Button goToMgCheckcontentButton, @NonNull Button goToMultipleproductsButton,
      @NonNull Button goToSinglebatchButton, @NonNull Button goToSinglesupplyButton,
      @NonNull Button goToSupplyButton) {
    this.rootView = rootView;
    this.goToExternalReleaseButton = goToExternalReleaseButton;
    this.goToInternalReleaseButton = goToInternalReleaseButton;
    this.goToInventoryButton = goToInventoryButton;
    this.goToLocalizationButton = goToLocalizationButton;
    this.goToMgCheckcontentButton = goToMgCheckcontentButton;
    this.goToMultipleproductsButton = goToMultipleproductsButton;
    this.goToSinglebatchButton = goToSinglebatchButton;
    this.goToSinglesupplyButton = goToSinglesupplyButton;
    this.goToSupplyButton = goToSupplyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout attributes be resolved against it, even though
    // attachment is deferred to the addView call below. That call throws if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.activity_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before testing, keeping the invariant that id names the most
    // recent view searched for.
    missingId: {
      // ViewBindings.findChildViewById searches only below rootView, so a button whose id matched
      // the root itself would not count.
      id = R.id.go_to_external_release_button;
      Button goToExternalReleaseButton = ViewBindings.findChildViewById(rootView, id);
      if (goToExternalReleaseButton == null) {
        break missingId;
      }

      id = R.id.go_to_internal_release_button;
      Button goToInternalReleaseButton = ViewBindings.findChildViewById(rootView, id);
      if (goToInternalReleaseButton == null) {
        break missingId;
      }

      id = R.id.go_to_inventory_button;
      Button goToInventoryButton = ViewBindings.findChildViewById(rootView, id);
      if (goToInventoryButton == null) {
        break missingId;
      }

      id = R.id.go_to_localization_button;
      Button goToLocalizationButton = ViewBindings.findChildViewById(rootView, id);
      if (goToLocalizationButton == null) {
        break missingId;
      }

      id = R.id.go_to_mg_checkcontent_button;
      Button goToMgCheckcontentButton = ViewBindings.findChildViewById(rootView, id);
      if (goToMgCheckcontentButton == null) {
        break missingId;
      }

      id = R.id.go_to_multipleproducts_button;
      Button goToMultipleproductsButton = ViewBindings.findChildViewById(rootView, id);
      if (goToMultipleproductsButton == null) {
        break missingId;
      }

      id = R.id.go_to_singlebatch_button;
      Button goToSinglebatchButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSinglebatchButton == null) {
        break missingId;
      }

      id = R.id.go_to_singlesupply_button;
      Button goToSinglesupplyButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSinglesupplyButton == null) {
        break missingId;
      }

      // Example: if the layout lacked only this last button, all eight earlier lookups succeed. Id
      // then becomes R.id.go_to_supply_button, the break fires, and the exception names that
      // resource.
      id = R.id.go_to_supply_button;
      Button goToSupplyButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSupplyButton == null) {
        break missingId;
      }

      // Constructor argument order must match the parameter list. Every argument is a different
      // button of the same type, so a swap would compile yet wire the wrong control.
      return new ActivityMainMenuBinding((ScrollView) rootView, goToExternalReleaseButton,
          goToInternalReleaseButton, goToInventoryButton, goToLocalizationButton,
          goToMgCheckcontentButton, goToMultipleproductsButton, goToSinglebatchButton,
          goToSinglesupplyButton, goToSupplyButton);
    }
    // The message uses the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
