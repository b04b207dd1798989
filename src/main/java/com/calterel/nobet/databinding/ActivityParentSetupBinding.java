package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

/**
 * Binds activity_parent_setup, with a ScrollView root. sectionChildInfo holds the child's age
 * and the parent's contact fields, hidden when only the code changes.
 */
public final class ActivityParentSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final EditText etChildAge;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etParentCode;

  @NonNull
  public final EditText etParentCodeConfirm;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout sectionChildInfo;

  @NonNull
  public final Spinner spinnerDialCode;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSetupExplain;

  @NonNull
  public final TextView tvSetupTitle;

  private ActivityParentSetupBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull EditText etChildAge, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull EditText etParentCode, @NonNull EditText etParentCodeConfirm,
      @NonNull EditText etPhone, @NonNull LinearLayout sectionChildInfo,
      @NonNull Spinner spinnerDialCode, @NonNull TextView tvError, @NonNull TextView tvSetupExplain,
      @NonNull TextView tvSetupTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etChildAge = etChildAge;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etParentCode = etParentCode;
    this.etParentCodeConfirm = etParentCodeConfirm;
    this.etPhone = etPhone;
    this.sectionChildInfo = sectionChildInfo;
    this.spinnerDialCode = spinnerDialCode;
    this.tvError = tvError;
    this.tvSetupExplain = tvSetupExplain;
    this.tvSetupTitle = tvSetupTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_parent_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentSetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etChildAge;
      EditText etChildAge = ViewBindings.findChildViewById(rootView, id);
      if (etChildAge == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etParentCode;
      EditText etParentCode = ViewBindings.findChildViewById(rootView, id);
      if (etParentCode == null) {
        break missingId;
      }

      id = R.id.etParentCodeConfirm;
      EditText etParentCodeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etParentCodeConfirm == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.sectionChildInfo;
      LinearLayout sectionChildInfo = ViewBindings.findChildViewById(rootView, id);
      if (sectionChildInfo == null) {
        break missingId;
      }

      id = R.id.spinnerDialCode;
      Spinner spinnerDialCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDialCode == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvSetupExplain;
      TextView tvSetupExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupExplain == null) {
        break missingId;
      }

      id = R.id.tvSetupTitle;
      TextView tvSetupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupTitle == null) {
        break missingId;
      }

      return new ActivityParentSetupBinding((ScrollView) rootView, btnContinue, etChildAge,
          etFirstName, etLastName, etParentCode, etParentCodeConfirm, etPhone, sectionChildInfo,
          spinnerDialCode, tvError, tvSetupExplain, tvSetupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
