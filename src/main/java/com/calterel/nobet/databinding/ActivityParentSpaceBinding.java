/*
 * Holds typed references to the views of the activity_parent_space layout: a LinearLayout root,
 * three buttons and a summary text. Callers obtain an instance through inflate, which builds the
 * view tree, optionally adds it to a parent, and hands the root to bind. bind looks up each child
 * by id in a fixed order and constructs the binding only when every lookup succeeds. Removing or
 * renaming one of these ids in the layout therefore fails at inflate time, with the missing id
 * named, rather than later at a field access.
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

/**
 * Binds activity_parent_space, with a LinearLayout root.
 */
public final class ActivityParentSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeCode;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSwitchSelf;

  @NonNull
  public final TextView tvSummary;

  private ActivityParentSpaceBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeCode,
      @NonNull Button btnClose, @NonNull Button btnSwitchSelf, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnChangeCode = btnChangeCode;
    this.btnClose = btnClose;
    this.btnSwitchSelf = btnSwitchSelf;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the root comes back detached, ready for
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching by hand below keeps the
    // returned view the layout's own root. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_parent_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentSpaceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the view that was
    // not found. Only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.btnChangeCode;
      Button btnChangeCode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCode == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSwitchSelf;
      Button btnSwitchSelf = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchSelf == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // The cast expects the layout's LinearLayout root itself; bind on any other view type throws
      // ClassCastException even when all four children exist.
      return new ActivityParentSpaceBinding((LinearLayout) rootView, btnChangeCode, btnClose,
          btnSwitchSelf, tvSummary);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view, for example tvSummary, instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
