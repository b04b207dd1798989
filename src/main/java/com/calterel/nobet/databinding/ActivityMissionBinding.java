/*
 * Binds the two views of the activity_mission layout the same way: inflate creates the layout and
 * passes its root to bind, which finds btnContinue and then ivMissionAvatar, and either throws
 * naming the first one absent or builds the binding.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

@SuppressWarnings("all")
public final class ActivityMissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivMissionAvatar;

  private ActivityMissionBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView ivMissionAvatar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivMissionAvatar = ivMissionAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so inflate returns the layout's own
    // root for bind; the parent still supplies layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.activity_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivMissionAvatar;
      ImageView ivMissionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMissionAvatar == null) {
        break missingId;
      }

      // The cast requires the root element of activity_mission to be a LinearLayout.
      return new ActivityMissionBinding((LinearLayout) rootView, btnContinue, ivMissionAvatar);
    }
    // Reached only through a break; with both views absent, btnContinue is the one reported
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
