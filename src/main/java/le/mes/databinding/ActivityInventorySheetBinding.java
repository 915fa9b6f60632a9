/*
 * Wraps the inventory sheet layout so callers get typed references to its list views and barcode
 * field without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. Bind resolves each child by id and builds the immutable holder, failing fast when a child
 * is absent.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class ActivityInventorySheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ExpandableListView inventorySheetPosList;

  @NonNull
  public final ListView inventorySheetyLogList;

  @NonNull
  public final EditText sheetBarcode;

  private ActivityInventorySheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ExpandableListView inventorySheetPosList,
      @NonNull ListView inventorySheetyLogList, @NonNull EditText sheetBarcode) {
    this.rootView = rootView;
    this.container = container;
    this.inventorySheetPosList = inventorySheetPosList;
    this.inventorySheetyLogList = inventorySheetyLogList;
    this.sheetBarcode = sheetBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventorySheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventorySheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, which bind needs. Attaching is done by hand afterwards, so a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_inventory_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventorySheetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing child jump to the error path while id still holds the
    // lookup that failed.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.inventory_sheet_pos_list;
      ExpandableListView inventorySheetPosList = ViewBindings.findChildViewById(rootView, id);
      if (inventorySheetPosList == null) {
        break missingId;
      }

      id = R.id.inventory_sheety_log_list;
      ListView inventorySheetyLogList = ViewBindings.findChildViewById(rootView, id);
      if (inventorySheetyLogList == null) {
        break missingId;
      }

      id = R.id.sheet_barcode;
      EditText sheetBarcode = ViewBindings.findChildViewById(rootView, id);
      if (sheetBarcode == null) {
        break missingId;
      }

      return new ActivityInventorySheetBinding((ConstraintLayout) rootView, container,
          inventorySheetPosList, inventorySheetyLogList, sheetBarcode);
    }
    // If, say, the barcode field is absent, id is R.id.sheet_barcode here and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
