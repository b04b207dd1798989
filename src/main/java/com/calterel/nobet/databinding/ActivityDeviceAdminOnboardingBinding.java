/*
 * Gives typed access to the views of the device admin onboarding layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up each required
 * child by ID and either returns a binding or throws an exception naming the first ID not found.
 * The fields are final and are set only in the private constructor, which runs after every lookup
 * succeeds, so a returned binding holds no null view.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityDeviceAdminOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView tvStatus;

  private ActivityDeviceAdminOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActivate, @NonNull Button btnContinue, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnContinue = btnContinue;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAdminOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAdminOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach makes the inflater return the layout's own root rather than the
    // parent, so bind always gets that root, while a given parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_device_admin_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAdminOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id at the first missing
    // view; if btnContinue is absent, for example, tvStatus is never looked up.
    missingId: {
      id = R.id.btnActivate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityDeviceAdminOnboardingBinding((LinearLayout) rootView, btnActivate,
          btnContinue, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
