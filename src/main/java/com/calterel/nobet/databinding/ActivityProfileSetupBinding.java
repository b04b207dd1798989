/*
 * Wraps the view tree of the activity_profile_setup layout, whose root is a ScrollView, in an
 * object that holds typed references to eight of its child views. Either inflate overload builds
 * the tree from that layout and hands it to bind, which finds each child by id and then calls the
 * private constructor. A tree inflated some other way can be passed to bind directly. Every field
 * is final, so one binding stays tied to one view tree and callers read the fields instead of
 * calling findViewById again.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityProfileSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView avatar1;

  @NonNull
  public final ImageView avatar2;

  @NonNull
  public final ImageView avatar3;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final LinearLayout cardFemme;

  @NonNull
  public final LinearLayout cardHomme;

  @NonNull
  public final EditText etPseudo;

  @NonNull
  public final TextView tvError;

  /**
   * Only bind calls this, and only after it has found every view, so no field is ever left null.
   */
  private ActivityProfileSetupBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar1,
      @NonNull ImageView avatar2, @NonNull ImageView avatar3, @NonNull Button btnContinue,
      @NonNull LinearLayout cardFemme, @NonNull LinearLayout cardHomme, @NonNull EditText etPseudo,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.btnContinue = btnContinue;
    this.cardFemme = cardFemme;
    this.cardHomme = cardHomme;
    this.etPseudo = etPseudo;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached to nothing and gets no layout parameters
    // from a parent; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that suit it, while false stops the
    // inflater from attaching the root; attaching happens on the next line instead. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileSetupBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    // Views are looked up in the order listed, and the first one not found ends the search. If
    // avatar1 and avatar2 exist but avatar3 does not, id still holds R.id.avatar3 when the block
    // is left, and the five later ids are never tried.
    missingId: {
      id = R.id.avatar1;
      ImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.avatar2;
      ImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.avatar3;
      ImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cardFemme;
      LinearLayout cardFemme = ViewBindings.findChildViewById(rootView, id);
      if (cardFemme == null) {
        break missingId;
      }

      id = R.id.cardHomme;
      LinearLayout cardHomme = ViewBindings.findChildViewById(rootView, id);
      if (cardHomme == null) {
        break missingId;
      }

      id = R.id.etPseudo;
      EditText etPseudo = ViewBindings.findChildViewById(rootView, id);
      if (etPseudo == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a ScrollView; any other root type
      // throws ClassCastException here even when every child was found.
      return new ActivityProfileSetupBinding((ScrollView) rootView, avatar1, avatar2, avatar3,
          btnContinue, cardFemme, cardHomme, etPseudo, tvError);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the message
    // names the view that was not found rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
