/*
 * Binds one row of the documents list: four TextViews for the contractor, data, description and
 * number fields under a ConstraintLayout root. Callers inflate through either inflate overload,
 * which hands the fresh root to bind, or they call bind on a view they already have. Either way,
 * construction succeeds only once every view has been found.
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

public final class DocumentsListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMgDocumentContractor;

  @NonNull
  public final TextView tvMgDocumentData;

  @NonNull
  public final TextView tvMgDocumentDescription;

  @NonNull
  public final TextView tvMgDocumentNumber;

  private DocumentsListFragmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMgDocumentContractor, @NonNull TextView tvMgDocumentData,
      @NonNull TextView tvMgDocumentDescription, @NonNull TextView tvMgDocumentNumber) {
    this.rootView = rootView;
    this.tvMgDocumentContractor = tvMgDocumentContractor;
    this.tvMgDocumentData = tvMgDocumentData;
    this.tvMgDocumentDescription = tvMgDocumentDescription;
    this.tvMgDocumentNumber = tvMgDocumentNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row root for bind; the parent, when given, still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.documents_list_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsListFragmentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Views are checked in field order, and each break leaves id on the view that was just absent.
    // With contractor and data present but description absent, the message names
    // tvMgDocumentDescription.
    missingId: {
      id = R.id.tvMgDocumentContractor;
      TextView tvMgDocumentContractor = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentContractor == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentData;
      TextView tvMgDocumentData = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentData == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentDescription;
      TextView tvMgDocumentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentDescription == null) {
        break missingId;
      }

      id = R.id.tvMgDocumentNumber;
      TextView tvMgDocumentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMgDocumentNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new DocumentsListFragmentItemBinding((ConstraintLayout) rootView,
          tvMgDocumentContractor, tvMgDocumentData, tvMgDocumentDescription, tvMgDocumentNumber);
    }
    // Only reached through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
