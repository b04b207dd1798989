/*
 * Exposes the activity_category_selection layout as one object: a LinearLayout root, a continue
 * button, three checkboxes and two text views. The inflate overloads create the view tree and
 * delegate to bind. bind finds the six children by ID in declaration order, then either builds an
 * instance holding all of them or throws, naming the first ID it could not find.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityCategorySelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  /**
   * The three CheckBox fields are plain references. Nothing in this class reads or sets their
   * checked state.
   */
  @NonNull
  public final CheckBox cbAdultContent;

  @NonNull
  public final CheckBox cbBetting;

  @NonNull
  public final CheckBox cbGambling;

  @NonNull
  public final TextView tvCategorySubtitle;

  @NonNull
  public final TextView tvError;

  private ActivityCategorySelectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull CheckBox cbAdultContent, @NonNull CheckBox cbBetting,
      @NonNull CheckBox cbGambling, @NonNull TextView tvCategorySubtitle,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cbAdultContent = cbAdultContent;
    this.cbBetting = cbBetting;
    this.cbGambling = cbGambling;
    this.tvCategorySubtitle = tvCategorySubtitle;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root: forwards null and false to the three-argument overload.
   */
  @NonNull
  public static ActivityCategorySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attach, so bind receives the layout's own root rather than
   * the parent the inflater would otherwise return. Attaching with addView afterwards keeps it
   * that way.
   */
  @NonNull
  public static ActivityCategorySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_category_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategorySelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search so that, when a lookup breaks out, it names the view that
    // was not found.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbAdultContent;
      CheckBox cbAdultContent = ViewBindings.findChildViewById(rootView, id);
      if (cbAdultContent == null) {
        break missingId;
      }

      id = R.id.cbBetting;
      CheckBox cbBetting = ViewBindings.findChildViewById(rootView, id);
      if (cbBetting == null) {
        break missingId;
      }

      id = R.id.cbGambling;
      CheckBox cbGambling = ViewBindings.findChildViewById(rootView, id);
      if (cbGambling == null) {
        break missingId;
      }

      id = R.id.tvCategorySubtitle;
      TextView tvCategorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySubtitle == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityCategorySelectionBinding((LinearLayout) rootView, btnContinue,
          cbAdultContent, cbBetting, cbGambling, tvCategorySubtitle, tvError);
    }
    // For example, a layout lacking cbBetting passes the first two checks and stops at the third.
    // The exception then names cbBetting, and the remaining three views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
