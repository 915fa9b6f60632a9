/*
 * Binds collection_doc_activity, a ConstraintLayout root that is also exposed as container. It
 * holds a log ListView, an ExpandableListView of positions and a deliveryCode EditText. Both
 * inflate overloads delegate to bind. bind looks the three children up in order and builds the
 * binding only when all are present.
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

public final class CollectionDocActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView collectionDocActivityLogList;

  @NonNull
  public final ExpandableListView collectionDocActivityPosList;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText deliveryCode;

  private CollectionDocActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView collectionDocActivityLogList,
      @NonNull ExpandableListView collectionDocActivityPosList,
      @NonNull ConstraintLayout container, @NonNull EditText deliveryCode) {
    this.rootView = rootView;
    this.collectionDocActivityLogList = collectionDocActivityLogList;
    this.collectionDocActivityPosList = collectionDocActivityPosList;
    this.container = container;
    this.deliveryCode = deliveryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionDocActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionDocActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent is used only for layout params here and must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.collection_doc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionDocActivityBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with id still naming it, so only that first failure is
    // reported.
    int id;
    missingId: {
      id = R.id.collection_doc_activity_log_list;
      ListView collectionDocActivityLogList = ViewBindings.findChildViewById(rootView, id);
      if (collectionDocActivityLogList == null) {
        break missingId;
      }

      id = R.id.collection_doc_activity_pos_list;
      // This lookup runs only after the log list was found, so the order of checks decides which
      // missing id is reported.
      ExpandableListView collectionDocActivityPosList = ViewBindings.findChildViewById(rootView, id);
      if (collectionDocActivityPosList == null) {
        break missingId;
      }

      // container is the root, not a looked-up child, so id is not changed. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the two lists are found but before
      // deliveryCode is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.deliveryCode;
      // The result is assigned to EditText, so a view with this id of a different type fails with
      // ClassCastException instead of the missing-view message.
      EditText deliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCode == null) {
        break missingId;
      }

      // Reached only when both lists and the EditText were found.
      return new CollectionDocActivityBinding((ConstraintLayout) rootView,
          collectionDocActivityLogList, collectionDocActivityPosList, container, deliveryCode);
    }
    // The message names the resource of whichever id was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
