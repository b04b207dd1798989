/*
 * Binds the activity_companion_registration layout to typed fields: a ScrollView root, a button,
 * three text inputs, a spinner and a text view. Callers create an instance through either inflate
 * overload, or by passing an existing root to bind. bind checks each child by ID in declaration
 * order, then either returns a complete instance or throws, naming the first absent ID.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calterel.nobet.R;

public final class ActivityCompanionRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etPhone;

  /**
   * Only a reference to the Spinner. Nothing here sets an adapter or a selection.
   */
  @NonNull
  public final Spinner spinnerDialCode;

  @NonNull
  public final TextView tvError;

  private ActivityCompanionRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull Button btnContinue, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull EditText etPhone, @NonNull Spinner spinnerDialCode, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.spinnerDialCode = spinnerDialCode;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the result is a detached root with no layout parameters taken
   * from a parent.
   */
  @NonNull
  public static ActivityCompanionRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanionRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, which the ScrollView cast in
    // bind depends on. If this were true, the inflater would hand back the parent instead.
    View root = inflater.inflate(R.layout.activity_companion_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanionRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block skips the constructor call and lands on the error path, with
    // id naming the lookup that failed.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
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

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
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

      // All six lookups passed. The cast throws ClassCastException if rootView is not a
      // ScrollView.
      return new ActivityCompanionRegistrationBinding((ScrollView) rootView, btnContinue,
          etFirstName, etLastName, etPhone, spinnerDialCode, tvError);
    }
    // For example, a layout missing etPhone passes btnContinue, etFirstName and etLastName, then
    // breaks at etPhone. The message names etPhone even if spinnerDialCode is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
