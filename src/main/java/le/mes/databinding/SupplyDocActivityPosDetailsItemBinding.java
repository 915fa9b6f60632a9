/*
 * Binds the two text views and the root of one supply position detail row to typed fields, so
 * callers avoid repeated view lookups. Callers get an instance through inflate, which inflates the
 * layout and hands its root to bind. bind checks each required child in order and either builds
 * the binding or throws, naming the first id it could not find.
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

/**
 * The bindings class for the supply_doc_activity_pos_details_item.xml layout file.
 */
@SuppressWarnings({"unused", "MissingJavadoc"})
public final class SupplyDocActivityPosDetailsItemBinding implements ViewBinding {

  // The inflated layout root, which getRoot returns; container below holds this same object,
  // because bind casts the root itself for both fields.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView supplyPosDeliveryItem;

  @NonNull
  public final TextView supplyPosDetailQuantityItem;

  private SupplyDocActivityPosDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView supplyPosDeliveryItem,
      @NonNull TextView supplyPosDetailQuantityItem) {
    this.rootView = rootView;
    this.container = container;
    this.supplyPosDeliveryItem = supplyPosDeliveryItem;
    this.supplyPosDetailQuantityItem = supplyPosDetailQuantityItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplyDocActivityPosDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupplyDocActivityPosDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so a single path serves both
    // modes; when attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.supply_doc_activity_pos_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplyDocActivityPosDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the resource id
    // that was missing, so the exception after the block can name it.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.supply_pos_delivery_item;
      TextView supplyPosDeliveryItem = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosDeliveryItem == null) {
        break missingId;
      }

      id = R.id.supply_pos_detail_quantity_item;
      TextView supplyPosDetailQuantityItem = ViewBindings.findChildViewById(rootView, id);
      if (supplyPosDetailQuantityItem == null) {
        break missingId;
      }

      return new SupplyDocActivityPosDetailsItemBinding((ConstraintLayout) rootView, container,
          supplyPosDeliveryItem, supplyPosDetailQuantityItem);
    }
    // Reached only when a lookup returned null; id holds the last id tried, for example
    // supply_pos_detail_quantity_item when only the second child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
