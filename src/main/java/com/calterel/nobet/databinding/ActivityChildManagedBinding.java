/*
 * Groups the five child views of the activity_child_managed layout under its ScrollView root: one
 * button, one image and three text views. inflate creates the view tree, and bind resolves the
 * children by ID in declaration order. bind either returns a fully populated instance or throws a
 * NullPointerException naming the first ID not found.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityChildManagedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnUnderstood;

  @NonNull
  public final ImageView ivYaam;

  @NonNull
  public final TextView tvParent;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvTeenNote;

  private ActivityChildManagedBinding(@NonNull ScrollView rootView, @NonNull Button btnUnderstood,
      @NonNull ImageView ivYaam, @NonNull TextView tvParent, @NonNull TextView tvRules,
      @NonNull TextView tvTeenNote) {
    this.rootView = rootView;
    this.btnUnderstood = btnUnderstood;
    this.ivYaam = ivYaam;
    this.tvParent = tvParent;
    this.tvRules = tvRules;
    this.tvTeenNote = tvTeenNote;
  }

  /**
   * Returns the ScrollView type, matching the cast bind applies to the root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildManagedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent fails at addView, so true needs a real
   * container.
   */
  @NonNull
  public static ActivityChildManagedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_managed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildManagedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result skips the constructor call and goes to the error path, with id left at the
    // failed lookup.
    missingId: {
      id = R.id.btnUnderstood;
      Button btnUnderstood = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderstood == null) {
        break missingId;
      }

      id = R.id.ivYaam;
      ImageView ivYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivYaam == null) {
        break missingId;
      }

      id = R.id.tvParent;
      TextView tvParent = ViewBindings.findChildViewById(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tvTeenNote;
      TextView tvTeenNote = ViewBindings.findChildViewById(rootView, id);
      if (tvTeenNote == null) {
        break missingId;
      }

      // The private constructor is called only here, once every lookup has succeeded.
      return new ActivityChildManagedBinding((ScrollView) rootView, btnUnderstood, ivYaam, tvParent,
          tvRules, tvTeenNote);
    }
    // If tvRules is absent but tvTeenNote is present, the checks stop at tvRules, so that is the
    // ID named. An absent btnUnderstood would be reported before anything else.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
