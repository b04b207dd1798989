/*
 * Binds the activity_daily_quiz layout to typed fields: a ScrollView root and thirteen children.
 * The children are two buttons, four option views, two LinearLayout containers and five text
 * views. Either inflate overload builds the view tree and hands its root to bind. bind resolves
 * the children by ID in declaration order, and a single missing ID stops it with a
 * NullPointerException. Because only bind reaches the private constructor, every field of a
 * returned instance refers to a view found in that tree.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityDailyQuizBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDoneBack;

  /**
   * The options are typed TextView, which accepts a Button too, since Button extends TextView. Any
   * view under these IDs that is not a TextView makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnOption0;

  @NonNull
  public final TextView btnOption1;

  @NonNull
  public final TextView btnOption2;

  @NonNull
  public final TextView btnOption3;

  @NonNull
  public final Button btnQuizContinue;

  /**
   * Typed LinearLayout, so the layout must use a LinearLayout, or a subclass of it, under this ID.
   * Any other view type fails the cast in bind.
   */
  @NonNull
  public final LinearLayout sectionDone;

  @NonNull
  public final LinearLayout sectionQuestion;

  @NonNull
  public final TextView tvDonePerles;

  @NonNull
  public final TextView tvQuizCategory;

  @NonNull
  public final TextView tvQuizFeedback;

  @NonNull
  public final TextView tvQuizQuestion;

  @NonNull
  public final TextView tvQuizStreak;

  /**
   * Receives the thirteen children in the order bind resolves them. The constructor is private, so
   * none of them can be null here.
   */
  private ActivityDailyQuizBinding(@NonNull ScrollView rootView, @NonNull Button btnDoneBack,
      @NonNull TextView btnOption0, @NonNull TextView btnOption1, @NonNull TextView btnOption2,
      @NonNull TextView btnOption3, @NonNull Button btnQuizContinue,
      @NonNull LinearLayout sectionDone, @NonNull LinearLayout sectionQuestion,
      @NonNull TextView tvDonePerles, @NonNull TextView tvQuizCategory,
      @NonNull TextView tvQuizFeedback, @NonNull TextView tvQuizQuestion,
      @NonNull TextView tvQuizStreak) {
    this.rootView = rootView;
    this.btnDoneBack = btnDoneBack;
    this.btnOption0 = btnOption0;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnQuizContinue = btnQuizContinue;
    this.sectionDone = sectionDone;
    this.sectionQuestion = sectionQuestion;
    this.tvDonePerles = tvDonePerles;
    this.tvQuizCategory = tvQuizCategory;
    this.tvQuizFeedback = tvQuizFeedback;
    this.tvQuizQuestion = tvQuizQuestion;
    this.tvQuizStreak = tvQuizStreak;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a root with no parent: forwards null and false.
   */
  @NonNull
  public static ActivityDailyQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation. Attaching is a
   * separate addView call made when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityDailyQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each search below first stores its ID in id, then breaks here on null. The code after the
    // block therefore always knows which view is missing.
    missingId: {
      id = R.id.btnDoneBack;
      Button btnDoneBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDoneBack == null) {
        break missingId;
      }

      id = R.id.btnOption0;
      TextView btnOption0 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption0 == null) {
        break missingId;
      }

      id = R.id.btnOption1;
      TextView btnOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption1 == null) {
        break missingId;
      }

      id = R.id.btnOption2;
      TextView btnOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption2 == null) {
        break missingId;
      }

      id = R.id.btnOption3;
      TextView btnOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption3 == null) {
        break missingId;
      }

      id = R.id.btnQuizContinue;
      Button btnQuizContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizContinue == null) {
        break missingId;
      }

      // sectionDone and sectionQuestion are looked up and checked like the other views, so a
      // layout without either container fails just as a missing button would.
      id = R.id.sectionDone;
      LinearLayout sectionDone = ViewBindings.findChildViewById(rootView, id);
      if (sectionDone == null) {
        break missingId;
      }

      id = R.id.sectionQuestion;
      LinearLayout sectionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (sectionQuestion == null) {
        break missingId;
      }

      id = R.id.tvDonePerles;
      TextView tvDonePerles = ViewBindings.findChildViewById(rootView, id);
      if (tvDonePerles == null) {
        break missingId;
      }

      id = R.id.tvQuizCategory;
      TextView tvQuizCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCategory == null) {
        break missingId;
      }

      id = R.id.tvQuizFeedback;
      TextView tvQuizFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizFeedback == null) {
        break missingId;
      }

      id = R.id.tvQuizQuestion;
      TextView tvQuizQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuizStreak;
      TextView tvQuizStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizStreak == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root must be a ScrollView or the cast
      // throws.
      return new ActivityDailyQuizBinding((ScrollView) rootView, btnDoneBack, btnOption0, btnOption1,
          btnOption2, btnOption3, btnQuizContinue, sectionDone, sectionQuestion, tvDonePerles,
          tvQuizCategory, tvQuizFeedback, tvQuizQuestion, tvQuizStreak);
    }
    // For example, if the layout lacks sectionDone and tvQuizStreak, the first seven checks pass
    // and the break at sectionDone decides the message. tvQuizStreak is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
