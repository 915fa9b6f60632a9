/*
 * Binds a popup item layout whose root is a RelativeLayout containing one TextView, found by the
 * id localization_popup_item. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind finds the TextView under that root and returns an immutable holder, or throws
 * naming the missing id.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import le.mes.R;

public final class LocalizationActivityPopupItem12Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView localizationPopupItem;

  private LocalizationActivityPopupItem12Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView localizationPopupItem) {
    this.rootView = rootView;
    this.localizationPopupItem = localizationPopupItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalizationActivityPopupItem12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalizationActivityPopupItem12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false leaves attaching
    // to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.localization_activity_popup_item12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalizationActivityPopupItem12Binding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.localization_popup_item;
      // The lookup searches below rootView; on null, id still holds this lookup's id for the error
      // message.
      TextView localizationPopupItem = ViewBindings.findChildViewById(rootView, id);
      if (localizationPopupItem == null) {
        break missingId;
      }

      return new LocalizationActivityPopupItem12Binding((RelativeLayout) rootView,
          localizationPopupItem);
    }
    // getResourceName gives the id's full package:type/entry name, which the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
