package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

/**
 * Binds activity_mode_choice, with a ScrollView root. The two mode cards are clickable
 * LinearLayouts.
 */
public final class ActivityModeChoiceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout cardModeChild;

  @NonNull
  public final LinearLayout cardModeSelf;

  private ActivityModeChoiceBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cardModeChild, @NonNull LinearLayout cardModeSelf) {
    this.rootView = rootView;
    this.cardModeChild = cardModeChild;
    this.cardModeSelf = cardModeSelf;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mode_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardModeChild;
      LinearLayout cardModeChild = ViewBindings.findChildViewById(rootView, id);
      if (cardModeChild == null) {
        break missingId;
      }

      id = R.id.cardModeSelf;
      LinearLayout cardModeSelf = ViewBindings.findChildViewById(rootView, id);
      if (cardModeSelf == null) {
        break missingId;
      }

      return new ActivityModeChoiceBinding((ScrollView) rootView, cardModeChild, cardModeSelf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
