/*
 * Binds the localization popup: a RelativeLayout root with three TextViews for current,
 * description and new values, and a GridView list. Unlike most of these bindings, its root is a
 * RelativeLayout, so getRoot returns that type and bind casts to it. bind looks up the four ids in
 * order and throws naming the first one it cannot find.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LocalizationActivityPopupBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, and bind's cast requires the popup layout's root to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView localizationPopupCurrent;

  @NonNull
  public final TextView localizationPopupDesc;

  @NonNull
  public final GridView localizationPopupList;

  @NonNull
  public final TextView localizationPopupNew;

  private LocalizationActivityPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView localizationPopupCurrent, @NonNull TextView localizationPopupDesc,
      @NonNull GridView localizationPopupList, @NonNull TextView localizationPopupNew) {
    this.rootView = rootView;
    this.localizationPopupCurrent = localizationPopupCurrent;
    this.localizationPopupDesc = localizationPopupDesc;
    this.localizationPopupList = localizationPopupList;
    this.localizationPopupNew = localizationPopupNew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unattached inflate returns the popup root for bind; attachToParent true needs a non-null
    // parent for the addView.
    View root = inflater.inflate(R.layout.localization_activity_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationActivityPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is current, desc, list, new. A break leaves id on the first absent one, for
    // example R.id.localization_popup_list if the GridView is absent.
    missingId: {
      id = R.id.localization_popup_current;
      TextView localizationPopupCurrent = ViewBindings.findChildViewById(rootView, id);
      if (localizationPopupCurrent == null) {
        break missingId;
      }

      id = R.id.localization_popup_desc;
      TextView localizationPopupDesc = ViewBindings.findChildViewById(rootView, id);
      if (localizationPopupDesc == null) {
        break missingId;
      }

      id = R.id.localization_popup_list;
      GridView localizationPopupList = ViewBindings.findChildViewById(rootView, id);
      if (localizationPopupList == null) {
        break missingId;
      }

      id = R.id.localization_popup_new;
      TextView localizationPopupNew = ViewBindings.findChildViewById(rootView, id);
      if (localizationPopupNew == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root type.
      return new LocalizationActivityPopupBinding((RelativeLayout) rootView,
          localizationPopupCurrent, localizationPopupDesc, localizationPopupList,
          localizationPopupNew);
    }
    // Reached only through a break; names the absent view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
