/*
 * Binds one inventory-sheet list row: two TextViews, sheet_data and sheet_name, under a
 * ConstraintLayout root, created through inflate or by bind on an existing view.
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

public final class InventorySheetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sheetData;

  @NonNull
  public final TextView sheetName;

  private InventorySheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sheetData, @NonNull TextView sheetName) {
    this.rootView = rootView;
    this.sheetData = sheetData;
    this.sheetName = sheetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventorySheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventorySheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row itself for bind; attaching, when asked, is a separate
    // addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.inventory_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventorySheetItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // sheet_data is checked before sheet_name. If both are absent, only sheet_data is reported,
    // because the first break skips the second lookup.
    missingId: {
      id = R.id.sheet_data;
      TextView sheetData = ViewBindings.findChildViewById(rootView, id);
      if (sheetData == null) {
        break missingId;
      }

      id = R.id.sheet_name;
      TextView sheetName = ViewBindings.findChildViewById(rootView, id);
      if (sheetName == null) {
        break missingId;
      }

      // Both views were found; the root must be a ConstraintLayout for this cast to succeed.
      return new InventorySheetItemBinding((ConstraintLayout) rootView, sheetData, sheetName);
    }
    // The id left by the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
