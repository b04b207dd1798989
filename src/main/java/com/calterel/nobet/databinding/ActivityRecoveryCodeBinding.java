/*
 * Gives typed access to three views of the activity_recovery_code layout, a button, a checkbox and
 * a text view, under a ScrollView root. Either inflate overload builds the tree and passes it to
 * bind, which looks each view up by id before the private constructor stores them in final fields.
 * A tree inflated another way can be passed to bind directly.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityRecoveryCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CheckBox cbNoted;

  @NonNull
  public final TextView tvRecoveryCode;

  private ActivityRecoveryCodeBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull CheckBox cbNoted, @NonNull TextView tvRecoveryCode) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cbNoted = cbNoted;
    this.tvRecoveryCode = tvRecoveryCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here; attaching is left to addView on the next line,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recovery_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoveryCodeBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    // The ids are tried as btnContinue, then cbNoted, then tvRecoveryCode. When cbNoted is absent,
    // id is left at R.id.cbNoted, tvRecoveryCode is never looked up, and the exception below names
    // cbNoted.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbNoted;
      CheckBox cbNoted = ViewBindings.findChildViewById(rootView, id);
      if (cbNoted == null) {
        break missingId;
      }

      id = R.id.tvRecoveryCode;
      TextView tvRecoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoveryCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ScrollView.
      return new ActivityRecoveryCodeBinding((ScrollView) rootView, btnContinue, cbNoted,
          tvRecoveryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
