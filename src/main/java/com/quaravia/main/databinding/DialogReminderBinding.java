/*
 * Wraps the reminder dialog layout, a LinearLayout root, and exposes its seven child widgets as
 * final fields: three buttons, two spinners and two text views. Both inflate overloads end in
 * bind. bind finds every child by ID and only then calls the private constructor, so an instance
 * never holds a null widget. Callers either inflate the layout here or pass an already inflated
 * root to bind.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDeleteReminder;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final Spinner spinnerDate;

  @NonNull
  public final Spinner spinnerTime;

  @NonNull
  public final TextView txtReminderTitle;

  /**
   * Bound from the ID txt_time_error. The field name is that ID in camel case, while the other
   * fields' IDs already match their field names.
   */
  @NonNull
  public final TextView txtTimeError;

  private DialogReminderBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDeleteReminder, @NonNull Button btnOK, @NonNull Spinner spinnerDate,
      @NonNull Spinner spinnerTime, @NonNull TextView txtReminderTitle,
      @NonNull TextView txtTimeError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDeleteReminder = btnDeleteReminder;
    this.btnOK = btnOK;
    this.spinnerDate = spinnerDate;
    this.spinnerTime = spinnerTime;
    this.txtReminderTitle = txtReminderTitle;
    this.txtTimeError = txtTimeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params for it. Attaching is
    // left to the branch below, which is why false is passed here.
    View root = inflater.inflate(R.layout.dialog_reminder, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReminderBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDeleteReminder;
      Button btnDeleteReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteReminder == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.spinnerDate;
      Spinner spinnerDate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.spinnerTime;
      Spinner spinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTime == null) {
        break missingId;
      }

      id = R.id.txtReminderTitle;
      TextView txtReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtReminderTitle == null) {
        break missingId;
      }

      id = R.id.txt_time_error;
      TextView txtTimeError = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeError == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all seven children were found.
      return new DialogReminderBinding((LinearLayout) rootView, btnCancel, btnDeleteReminder,
          btnOK, spinnerDate, spinnerTime, txtReminderTitle, txtTimeError);
    }
    // id still holds the last ID tried, so the message names the first missing child. If btnOK is
    // absent, the text ends with a name of the form package:id/btnOK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
