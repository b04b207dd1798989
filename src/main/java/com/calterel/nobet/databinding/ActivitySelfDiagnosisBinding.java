/*
 * Holds typed references to thirteen child views of the activity_self_diagnosis layout under a
 * ScrollView root. These are a done button, four option views typed as TextView, an image, text
 * views for counter, intro, question, result title and result body, and two LinearLayout groups.
 * The inflate overloads create the tree and hand it to bind, which resolves every id and only then
 * calls the private constructor; bind alone can wrap a tree inflated elsewhere. All fields are
 * final, so one binding object stays tied to one view tree.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivitySelfDiagnosisBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDiagDone;

  /**
   * The four option fields are typed as TextView, so the layout may use any TextView subclass for
   * them, but callers see only TextView methods through these fields.
   */
  @NonNull
  public final TextView btnDiagOption0;

  @NonNull
  public final TextView btnDiagOption1;

  @NonNull
  public final TextView btnDiagOption2;

  @NonNull
  public final TextView btnDiagOption3;

  /**
   * Questions and results sit in two separate LinearLayout containers. Nothing here changes their
   * visibility, so showing one group or the other is left to the caller.
   */
  @NonNull
  public final LinearLayout diagQuestionsGroup;

  @NonNull
  public final LinearLayout diagResultGroup;

  @NonNull
  public final ImageView ivDiagResultYaam;

  @NonNull
  public final TextView tvDiagCounter;

  @NonNull
  public final TextView tvDiagIntro;

  @NonNull
  public final TextView tvDiagQuestion;

  @NonNull
  public final TextView tvDiagResultBody;

  @NonNull
  public final TextView tvDiagResultTitle;

  /**
   * Only reached from bind once all thirteen views are found. Eleven parameters share the TextView
   * type, so the argument order in bind must match this list, because a swap would still compile
   * and would silently give fields the wrong views.
   */
  private ActivitySelfDiagnosisBinding(@NonNull ScrollView rootView, @NonNull Button btnDiagDone,
      @NonNull TextView btnDiagOption0, @NonNull TextView btnDiagOption1,
      @NonNull TextView btnDiagOption2, @NonNull TextView btnDiagOption3,
      @NonNull LinearLayout diagQuestionsGroup, @NonNull LinearLayout diagResultGroup,
      @NonNull ImageView ivDiagResultYaam, @NonNull TextView tvDiagCounter,
      @NonNull TextView tvDiagIntro, @NonNull TextView tvDiagQuestion,
      @NonNull TextView tvDiagResultBody, @NonNull TextView tvDiagResultTitle) {
    this.rootView = rootView;
    this.btnDiagDone = btnDiagDone;
    this.btnDiagOption0 = btnDiagOption0;
    this.btnDiagOption1 = btnDiagOption1;
    this.btnDiagOption2 = btnDiagOption2;
    this.btnDiagOption3 = btnDiagOption3;
    this.diagQuestionsGroup = diagQuestionsGroup;
    this.diagResultGroup = diagResultGroup;
    this.ivDiagResultYaam = ivDiagResultYaam;
    this.tvDiagCounter = tvDiagCounter;
    this.tvDiagIntro = tvDiagIntro;
    this.tvDiagQuestion = tvDiagQuestion;
    this.tvDiagResultBody = tvDiagResultBody;
    this.tvDiagResultTitle = tvDiagResultTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; when attachToParent is true, addView appends the
    // root as the parent's last child, and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_self_diagnosis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfDiagnosisBinding bind(@NonNull View rootView) {
    // Leaving the block means the view whose id is in "id" was not found.
    int id;
    // The thirteen lookups run in field order, from btnDiagDone to tvDiagResultTitle. If only
    // tvDiagIntro is absent, the first nine succeed, id ends at R.id.tvDiagIntro, and the three
    // lookups after it are skipped.
    missingId: {
      id = R.id.btnDiagDone;
      Button btnDiagDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagDone == null) {
        break missingId;
      }

      id = R.id.btnDiagOption0;
      // The local is a TextView, so the view found for this id must be a TextView or a subclass;
      // any other view type fails with ClassCastException rather than the missing-view error
      // below.
      TextView btnDiagOption0 = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagOption0 == null) {
        break missingId;
      }

      id = R.id.btnDiagOption1;
      TextView btnDiagOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagOption1 == null) {
        break missingId;
      }

      id = R.id.btnDiagOption2;
      TextView btnDiagOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagOption2 == null) {
        break missingId;
      }

      id = R.id.btnDiagOption3;
      TextView btnDiagOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagOption3 == null) {
        break missingId;
      }

      id = R.id.diagQuestionsGroup;
      LinearLayout diagQuestionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (diagQuestionsGroup == null) {
        break missingId;
      }

      id = R.id.diagResultGroup;
      LinearLayout diagResultGroup = ViewBindings.findChildViewById(rootView, id);
      if (diagResultGroup == null) {
        break missingId;
      }

      id = R.id.ivDiagResultYaam;
      // The found view must be an ImageView or a subclass of it, or the assignment throws
      // ClassCastException.
      ImageView ivDiagResultYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivDiagResultYaam == null) {
        break missingId;
      }

      id = R.id.tvDiagCounter;
      TextView tvDiagCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagCounter == null) {
        break missingId;
      }

      id = R.id.tvDiagIntro;
      TextView tvDiagIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagIntro == null) {
        break missingId;
      }

      id = R.id.tvDiagQuestion;
      TextView tvDiagQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagQuestion == null) {
        break missingId;
      }

      id = R.id.tvDiagResultBody;
      TextView tvDiagResultBody = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagResultBody == null) {
        break missingId;
      }

      id = R.id.tvDiagResultTitle;
      TextView tvDiagResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagResultTitle == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException even
      // when all thirteen children were found.
      return new ActivitySelfDiagnosisBinding((ScrollView) rootView, btnDiagDone, btnDiagOption0,
          btnDiagOption1, btnDiagOption2, btnDiagOption3, diagQuestionsGroup, diagResultGroup,
          ivDiagResultYaam, tvDiagCounter, tvDiagIntro, tvDiagQuestion, tvDiagResultBody,
          tvDiagResultTitle);
    }
    // id still holds the first lookup that failed, and getResourceName turns it into a readable
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
