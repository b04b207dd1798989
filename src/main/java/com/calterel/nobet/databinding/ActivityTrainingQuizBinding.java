/*
 * Gives typed access to eleven child views of the activity_training_quiz layout under a ScrollView
 * root. These are four option views typed as TextView, next and quit buttons, an image, and text
 * views for category, feedback, question and streak. Either inflate overload creates the tree, and
 * bind resolves each view by id before the private constructor stores them in final fields. bind
 * can also wrap a tree inflated by other means.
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

public final class ActivityTrainingQuizBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The options are typed as TextView, not Button, so the layout may use any TextView subclass for
   * them.
   */
  @NonNull
  public final TextView btnTOption0;

  @NonNull
  public final TextView btnTOption1;

  @NonNull
  public final TextView btnTOption2;

  @NonNull
  public final TextView btnTOption3;

  @NonNull
  public final Button btnTrainingNext;

  @NonNull
  public final Button btnTrainingQuit;

  @NonNull
  public final ImageView ivTrainingYaam;

  @NonNull
  public final TextView tvTrainingCategory;

  @NonNull
  public final TextView tvTrainingFeedback;

  @NonNull
  public final TextView tvTrainingQuestion;

  @NonNull
  public final TextView tvTrainingStreak;

  /**
   * Only called from bind after all eleven views are found. Eight parameters share the TextView
   * type, so this order must match the call in bind, or views would be swapped without any compile
   * error.
   */
  private ActivityTrainingQuizBinding(@NonNull ScrollView rootView, @NonNull TextView btnTOption0,
      @NonNull TextView btnTOption1, @NonNull TextView btnTOption2, @NonNull TextView btnTOption3,
      @NonNull Button btnTrainingNext, @NonNull Button btnTrainingQuit,
      @NonNull ImageView ivTrainingYaam, @NonNull TextView tvTrainingCategory,
      @NonNull TextView tvTrainingFeedback, @NonNull TextView tvTrainingQuestion,
      @NonNull TextView tvTrainingStreak) {
    this.rootView = rootView;
    this.btnTOption0 = btnTOption0;
    this.btnTOption1 = btnTOption1;
    this.btnTOption2 = btnTOption2;
    this.btnTOption3 = btnTOption3;
    this.btnTrainingNext = btnTrainingNext;
    this.btnTrainingQuit = btnTrainingQuit;
    this.ivTrainingYaam = ivTrainingYaam;
    this.tvTrainingCategory = tvTrainingCategory;
    this.tvTrainingFeedback = tvTrainingFeedback;
    this.tvTrainingQuestion = tvTrainingQuestion;
    this.tvTrainingStreak = tvTrainingStreak;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_training_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingQuizBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    // Lookups run in field order. If btnTrainingQuit is absent, the first five succeed, id ends at
    // R.id.btnTrainingQuit, and the five lookups after it are never tried.
    missingId: {
      id = R.id.btnTOption0;
      TextView btnTOption0 = ViewBindings.findChildViewById(rootView, id);
      if (btnTOption0 == null) {
        break missingId;
      }

      id = R.id.btnTOption1;
      TextView btnTOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTOption1 == null) {
        break missingId;
      }

      id = R.id.btnTOption2;
      TextView btnTOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTOption2 == null) {
        break missingId;
      }

      id = R.id.btnTOption3;
      TextView btnTOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTOption3 == null) {
        break missingId;
      }

      id = R.id.btnTrainingNext;
      // The local is a Button, so the view with this id must be a Button or a subclass; anything
      // else throws ClassCastException instead of the missing-view error.
      Button btnTrainingNext = ViewBindings.findChildViewById(rootView, id);
      if (btnTrainingNext == null) {
        break missingId;
      }

      id = R.id.btnTrainingQuit;
      Button btnTrainingQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnTrainingQuit == null) {
        break missingId;
      }

      id = R.id.ivTrainingYaam;
      ImageView ivTrainingYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingYaam == null) {
        break missingId;
      }

      id = R.id.tvTrainingCategory;
      TextView tvTrainingCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingCategory == null) {
        break missingId;
      }

      id = R.id.tvTrainingFeedback;
      TextView tvTrainingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingFeedback == null) {
        break missingId;
      }

      id = R.id.tvTrainingQuestion;
      TextView tvTrainingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingQuestion == null) {
        break missingId;
      }

      id = R.id.tvTrainingStreak;
      TextView tvTrainingStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStreak == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException even
      // when every child was found.
      return new ActivityTrainingQuizBinding((ScrollView) rootView, btnTOption0, btnTOption1,
          btnTOption2, btnTOption3, btnTrainingNext, btnTrainingQuit, ivTrainingYaam,
          tvTrainingCategory, tvTrainingFeedback, tvTrainingQuestion, tvTrainingStreak);
    }
    // Turns the first id that failed into its "package:type/entry" resource name so the message
    // points to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
