/*
 * Binds the localization screen layout, exposing its description text, list and product header as
 * typed final fields. Inflation and binding follow the same route as the other binding classes:
 * inflate builds the tree detached, then bind checks each required child in turn.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class ActivityLocalizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView localizationDesc;

  @NonNull
  public final ListView localizationList;

  @NonNull
  public final LinearLayout productHeader;

  private ActivityLocalizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView localizationDesc, @NonNull ListView localizationList,
      @NonNull LinearLayout productHeader) {
    this.rootView = rootView;
    this.localizationDesc = localizationDesc;
    this.localizationList = localizationList;
    this.productHeader = productHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. With the flag false, root is the inflated
    // layout itself, not the parent.
    View root = inflater.inflate(R.layout.activity_localization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.localization_desc;
      // Lookups run in field order, so when several children are missing only the first one in
      // this order is reported.
      TextView localizationDesc = ViewBindings.findChildViewById(rootView, id);
      if (localizationDesc == null) {
        break missingId;
      }

      id = R.id.localization_list;
      ListView localizationList = ViewBindings.findChildViewById(rootView, id);
      if (localizationList == null) {
        break missingId;
      }

      id = R.id.product_header;
      LinearLayout productHeader = ViewBindings.findChildViewById(rootView, id);
      if (productHeader == null) {
        break missingId;
      }

      // The root cast comes after every lookup succeeds, so a root of the wrong type surfaces as a
      // ClassCastException rather than the missing-view error.
      return new ActivityLocalizationBinding((ConstraintLayout) rootView, localizationDesc,
          localizationList, productHeader);
    }
    // Reached only via break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
