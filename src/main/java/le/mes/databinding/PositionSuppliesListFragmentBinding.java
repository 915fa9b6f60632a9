/*
 * Wraps the position supplies list screen's view tree so callers get typed references to its
 * RecyclerView, three floating action buttons with their labels, and the three frame containers.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks up each
 * required child by ID in a fixed order and constructs the binding only after every lookup
 * succeeds. If a child is absent, bind stops at the first missing one and throws a
 * NullPointerException that names that ID's resource name. The root view is reused as the
 * positionSuppliesListFragment field, so that field and getRoot return the same ConstraintLayout.
 */
package le.mes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import le.mes.R;

public final class PositionSuppliesListFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object that it also stores in
   * positionSuppliesListFragment.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton positionSuppliesAddButton;

  @NonNull
  public final TextView positionSuppliesAddButtonText;

  @NonNull
  public final FrameLayout positionSuppliesAddFrameLayout;

  @NonNull
  public final FrameLayout positionSuppliesAddFrameLayoutLo;

  @NonNull
  public final FrameLayout positionSuppliesAddFrameLayoutSave;

  @NonNull
  public final FloatingActionButton positionSuppliesAddOnebyone;

  @NonNull
  public final TextView positionSuppliesAddOnebyoneText;

  @NonNull
  public final RecyclerView positionSuppliesList;

  /**
   * Not found by ID: bind casts the root view itself into this field, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout positionSuppliesListFragment;

  @NonNull
  public final FloatingActionButton suppliesLocalizationListGoSave;

  @NonNull
  public final TextView suppliesLocalizationListGoSaveText;

  @NonNull
  public final FloatingActionButton suppliesLocalizationListGoToLo;

  @NonNull
  public final TextView suppliesLocalizationListGoToLoText;

  /**
   * Private, so instances come only from bind, which passes a non-null view found under the root
   * for every argument.
   */
  private PositionSuppliesListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton positionSuppliesAddButton,
      @NonNull TextView positionSuppliesAddButtonText,
      @NonNull FrameLayout positionSuppliesAddFrameLayout,
      @NonNull FrameLayout positionSuppliesAddFrameLayoutLo,
      @NonNull FrameLayout positionSuppliesAddFrameLayoutSave,
      @NonNull FloatingActionButton positionSuppliesAddOnebyone,
      @NonNull TextView positionSuppliesAddOnebyoneText, @NonNull RecyclerView positionSuppliesList,
      @NonNull ConstraintLayout positionSuppliesListFragment,
      @NonNull FloatingActionButton suppliesLocalizationListGoSave,
      @NonNull TextView suppliesLocalizationListGoSaveText,
      @NonNull FloatingActionButton suppliesLocalizationListGoToLo,
      @NonNull TextView suppliesLocalizationListGoToLoText) {
    this.rootView = rootView;
    this.positionSuppliesAddButton = positionSuppliesAddButton;
    this.positionSuppliesAddButtonText = positionSuppliesAddButtonText;
    this.positionSuppliesAddFrameLayout = positionSuppliesAddFrameLayout;
    this.positionSuppliesAddFrameLayoutLo = positionSuppliesAddFrameLayoutLo;
    this.positionSuppliesAddFrameLayoutSave = positionSuppliesAddFrameLayoutSave;
    this.positionSuppliesAddOnebyone = positionSuppliesAddOnebyone;
    this.positionSuppliesAddOnebyoneText = positionSuppliesAddOnebyoneText;
    this.positionSuppliesList = positionSuppliesList;
    this.positionSuppliesListFragment = positionSuppliesListFragment;
    this.suppliesLocalizationListGoSave = suppliesLocalizationListGoSave;
    this.suppliesLocalizationListGoSaveText = suppliesLocalizationListGoSaveText;
    this.suppliesLocalizationListGoToLo = suppliesLocalizationListGoToLo;
    this.suppliesLocalizationListGoToLoText = suppliesLocalizationListGoToLoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not resolved against
   * any container and the returned view stays detached.
   */
  @NonNull
  public static PositionSuppliesListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionSuppliesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false and adds the view afterwards if asked, so parent only
    // supplies layout params during inflation; when attachToParent is true, parent must be
    // non-null for addView to work.
    View root = inflater.inflate(R.layout.position_supplies_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionSuppliesListFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read whichever ID was being
    // looked up when the block was left.
    int id;
    // Each break leaves id set to the lookup that returned null. For example, if
    // position_supplies_list is absent, the first seven lookups succeed, id holds
    // R.id.position_supplies_list, and the exception names that resource.
    missingId: {
      id = R.id.position_supplies_add_button;
      FloatingActionButton positionSuppliesAddButton = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddButton == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_button_text;
      TextView positionSuppliesAddButtonText = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddButtonText == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_frame_layout;
      FrameLayout positionSuppliesAddFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddFrameLayout == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_frame_layout_lo;
      FrameLayout positionSuppliesAddFrameLayoutLo = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddFrameLayoutLo == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_frame_layout_save;
      FrameLayout positionSuppliesAddFrameLayoutSave = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddFrameLayoutSave == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_onebyone;
      FloatingActionButton positionSuppliesAddOnebyone = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddOnebyone == null) {
        break missingId;
      }

      id = R.id.position_supplies_add_onebyone_text;
      TextView positionSuppliesAddOnebyoneText = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesAddOnebyoneText == null) {
        break missingId;
      }

      id = R.id.position_supplies_list;
      RecyclerView positionSuppliesList = ViewBindings.findChildViewById(rootView, id);
      if (positionSuppliesList == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a ConstraintLayout raises
      // ClassCastException here instead of the missing-ID exception.
      ConstraintLayout positionSuppliesListFragment = (ConstraintLayout) rootView;

      id = R.id.supplies_localization_list_go_save;
      FloatingActionButton suppliesLocalizationListGoSave = ViewBindings.findChildViewById(rootView, id);
      if (suppliesLocalizationListGoSave == null) {
        break missingId;
      }

      id = R.id.supplies_localization_list_go_save_text;
      TextView suppliesLocalizationListGoSaveText = ViewBindings.findChildViewById(rootView, id);
      if (suppliesLocalizationListGoSaveText == null) {
        break missingId;
      }

      id = R.id.supplies_localization_list_go_to_lo;
      FloatingActionButton suppliesLocalizationListGoToLo = ViewBindings.findChildViewById(rootView, id);
      if (suppliesLocalizationListGoToLo == null) {
        break missingId;
      }

      id = R.id.supplies_localization_list_go_to_lo_text;
      TextView suppliesLocalizationListGoToLoText = ViewBindings.findChildViewById(rootView, id);
      if (suppliesLocalizationListGoToLoText == null) {
        break missingId;
      }

      // Reached only when all twelve ID lookups have returned views.
      return new PositionSuppliesListFragmentBinding((ConstraintLayout) rootView,
          positionSuppliesAddButton, positionSuppliesAddButtonText, positionSuppliesAddFrameLayout,
          positionSuppliesAddFrameLayoutLo, positionSuppliesAddFrameLayoutSave,
          positionSuppliesAddOnebyone, positionSuppliesAddOnebyoneText, positionSuppliesList,
          positionSuppliesListFragment, suppliesLocalizationListGoSave,
          suppliesLocalizationListGoSaveText, suppliesLocalizationListGoToLo,
          suppliesLocalizationListGoToLoText);
    }
    // Converts the numeric ID that failed into its full resource name, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
