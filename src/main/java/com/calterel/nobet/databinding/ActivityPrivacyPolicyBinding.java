/*
 * Gives typed access to the activity_privacy_policy layout: its ScrollView root, the
 * accept-and-continue button and the privacy checkbox. inflate builds the view tree and passes its
 * root to bind, which looks for the button first and then the checkbox. If either is absent, the
 * search stops and a NullPointerException names that id. getRoot returns the same ScrollView that
 * bind received, so the binding and the screen's content share one view tree.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

/**
 * Binds activity_privacy_policy, with a ScrollView root.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAcceptContinue;

  @NonNull
  public final CheckBox cbAcceptPrivacy;

  private ActivityPrivacyPolicyBinding(@NonNull ScrollView rootView,
      @NonNull Button btnAcceptContinue, @NonNull CheckBox cbAcceptPrivacy) {
    this.rootView = rootView;
    this.btnAcceptContinue = btnAcceptContinue;
    this.cbAcceptPrivacy = cbAcceptPrivacy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Adding the view separately keeps the value passed to
    // bind the inflated root, never the parent.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAcceptContinue;
      Button btnAcceptContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptContinue == null) {
        break missingId;
      }

      id = R.id.cbAcceptPrivacy;
      CheckBox cbAcceptPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptPrivacy == null) {
        break missingId;
      }

      // bind must receive the ScrollView root; any other view type fails this cast even when both
      // children were found.
      return new ActivityPrivacyPolicyBinding((ScrollView) rootView, btnAcceptContinue,
          cbAcceptPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
