/*
 * Holds typed references to the button, list, progress bar and text view of the
 * activity_app_picker layout, plus its LinearLayout root. Both inflate overloads build the view
 * tree and pass its root to bind, which looks up each child by ID and stops at the first one it
 * cannot find. Only bind calls the private constructor, so each instance has all four views.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityAppPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ListView listApps;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLockNotice;

  private ActivityAppPickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull ListView listApps, @NonNull ProgressBar progressBar,
      @NonNull TextView tvLockNotice) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.listApps = listApps;
    this.progressBar = progressBar;
    this.tvLockNotice = tvLockNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching, so the parent only supplies layout parameters, and
   * the root is attached in a separate step afterwards. Setting attachToParent to true therefore
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityAppPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // which the error report below uses.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.listApps;
      ListView listApps = ViewBindings.findChildViewById(rootView, id);
      if (listApps == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvLockNotice;
      TextView tvLockNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvLockNotice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityAppPickerBinding((LinearLayout) rootView, btnContinue, listApps,
          progressBar, tvLockNotice);
    }
    // The checks run in field order, so if btnContinue and listApps are both absent, only
    // btnContinue is named. getResourceName gives the ID in its package:id/name form rather than
    // as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
