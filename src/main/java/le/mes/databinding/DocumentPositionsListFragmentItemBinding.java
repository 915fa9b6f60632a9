/*
 * Binds one document-position list row. It inflates the row layout, looks up its four text views
 * by id and keeps them in final fields beside the ConstraintLayout root. Both inflate overloads
 * end in bind, so every instance has passed the same lookup. bind throws a NullPointerException
 * naming the first id it cannot find, so no binding is ever built with a view absent.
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

public final class DocumentPositionsListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMgDocumentPositionCode;

  @NonNull
  public final TextView tvMgDocumentPositionDescription;

  @NonNull
  public final TextView tvMgDocumentPositionOrder;

  @NonNull
  public final TextView tvMgDocumentPositionQuantity;

  private DocumentPositionsListFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMgDocumentPositionCode,
      @NonNull TextView tvMgDocumentPositionDescription,
      @NonNull TextView tvMgDocumentPositionOrder,
      @NonNull TextView tvMgDocumentPositionQuantity) {
    this.rootView = rootView;
    this.tvMgDocumentPositionCode = tvMgDocumentPositionCode;
    this.tvMgDocumentPositionDescription = tvMgDocumentPositionDescription;
    this.tvMgDocumentPositionOrder = tvMgDocumentPositionOrder;
    this.tvMgDocumentPositionQuantity = tvMgDocumentPositionQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentPositionsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentPositionsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the row's own root, which bind needs,
    // while a non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.document_positions_list_fragment_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that flag needs a non-null parent or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentPositionsListFragmentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so a break leaves id on the view that failed. For example,
    // if code is found but description is absent, id is R.id.tvMgDocumentPositionDescription.
    // Lookups run in field order, so only the first gap is reported.
    missingId: {
      id = R.id.tvMgDocumentPositionCode;
      TextView tvMgDocumentPositionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentPositionCode == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentPositionDescription;
      TextView tvMgDocumentPositionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentPositionDescription == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentPositionOrder;
      TextView tvMgDocumentPositionOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentPositionOrder == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentPositionQuantity;
      TextView tvMgDocumentPositionQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentPositionQuantity == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DocumentPositionsListFragmentItemBinding((ConstraintLayout) rootView,
          tvMgDocumentPositionCode, tvMgDocumentPositionDescription, tvMgDocumentPositionOrder,
          tvMgDocumentPositionQuantity);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
