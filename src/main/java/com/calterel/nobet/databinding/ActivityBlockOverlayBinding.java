/*
 * Binds the activity_block_overlay layout: a ScrollView root and thirteen child views, each kept
 * in a public final field. The children are two buttons, four option views, an image and six text
 * views. inflate builds the view tree, and bind resolves each child by ID in the order the fields
 * are declared, throwing on the first one absent. Instances come only from bind through the
 * private constructor, so code holding one can use every field without null checks.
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

public final class ActivityBlockOverlayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackHome;

  /**
   * The four option fields are typed TextView, not Button. Because Button extends TextView, the
   * layout may use either. Narrowing this type to Button would make bind throw ClassCastException
   * if the layout uses a plain TextView.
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
  public final Button btnRetryQuiz;

  @NonNull
  public final ImageView ivYaam;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvQuizCategory;

  @NonNull
  public final TextView tvQuizFeedback;

  @NonNull
  public final TextView tvQuizLockedNotice;

  @NonNull
  public final TextView tvQuizQuestion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all fields non-null. The arguments arrive in
   * the same order bind resolves them.
   */
  private ActivityBlockOverlayBinding(@NonNull ScrollView rootView, @NonNull Button btnBackHome,
      @NonNull TextView btnOption0, @NonNull TextView btnOption1, @NonNull TextView btnOption2,
      @NonNull TextView btnOption3, @NonNull Button btnRetryQuiz, @NonNull ImageView ivYaam,
      @NonNull TextView tvMessage, @NonNull TextView tvQuizCategory,
      @NonNull TextView tvQuizFeedback, @NonNull TextView tvQuizLockedNotice,
      @NonNull TextView tvQuizQuestion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnOption0 = btnOption0;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnRetryQuiz = btnRetryQuiz;
    this.ivYaam = ivYaam;
    this.tvMessage = tvMessage;
    this.tvQuizCategory = tvQuizCategory;
    this.tvQuizFeedback = tvQuizFeedback;
    this.tvQuizLockedNotice = tvQuizLockedNotice;
    this.tvQuizQuestion = tvQuizQuestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached
   * to one.
   */
  @NonNull
  public static ActivityBlockOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, a given parent only shapes the root's layout parameters. With true,
   * the root is added as the parent's last child after inflation, and the parent must not be null.
   */
  @NonNull
  public static ActivityBlockOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_block_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup below follows one pattern: store the ID, search for it, and break out of this
    // block on null. This leaves id at the ID that failed.
    missingId: {
      id = R.id.btnBackHome;
      Button btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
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

      id = R.id.btnRetryQuiz;
      Button btnRetryQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryQuiz == null) {
        break missingId;
      }

      // The assignment throws ClassCastException if the view with this ID is not an ImageView, and
      // the same holds for every typed local here.
      id = R.id.ivYaam;
      ImageView ivYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivYaam == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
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

      id = R.id.tvQuizLockedNotice;
      TextView tvQuizLockedNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizLockedNotice == null) {
        break missingId;
      }

      id = R.id.tvQuizQuestion;
      TextView tvQuizQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizQuestion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the root to be a
      // ScrollView.
      return new ActivityBlockOverlayBinding((ScrollView) rootView, btnBackHome, btnOption0,
          btnOption1, btnOption2, btnOption3, btnRetryQuiz, ivYaam, tvMessage, tvQuizCategory,
          tvQuizFeedback, tvQuizLockedNotice, tvQuizQuestion, tvTitle);
    }
    // Because the thirteen checks run in sequence, a layout missing both tvMessage and tvTitle
    // reports only tvMessage. The ID is resolved through the root's resources, so the message
    // shows a readable name instead of the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
