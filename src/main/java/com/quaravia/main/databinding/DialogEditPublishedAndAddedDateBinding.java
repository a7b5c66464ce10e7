/*
 * Binds the views of the dialog_edit_published_and_added_date layout to typed, non-null fields, so
 * callers can use them without their own findViewById calls. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up eight child views by id, in the order the fields
 * are declared, and passes them with the root to the private constructor. The first lookup that
 * returns null stops the search, and bind throws a NullPointerException that names that id. A
 * binding that is returned therefore holds every view.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

/**
 * Instances come only from bind, because the constructor is private, and each field is final and
 * set once there.
 */
public final class DialogEditPublishedAndAddedDateBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  /**
   * This is filled from the view whose id is date_picker. The field name is that id in camel case,
   * so a text search for the field name will not find the layout entry.
   */
  @NonNull
  public final ImageView datePicker;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The type is MaterialAutoCompleteTextView. If the layout entry edNewValue becomes another view
   * class, bind fails with a ClassCastException at its lookup rather than with the missing-view
   * error.
   */
  @NonNull
  public final MaterialAutoCompleteTextView edNewValue;

  @NonNull
  public final TextInputLayout inputLayoutNewValue;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  private DialogEditPublishedAndAddedDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnUpdate, @NonNull ImageView datePicker,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull MaterialAutoCompleteTextView edNewValue, @NonNull TextInputLayout inputLayoutNewValue,
      @NonNull LinearLayoutCompat linearLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.datePicker = datePicker;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.edNewValue = edNewValue;
    this.inputLayoutNewValue = inputLayoutNewValue;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates with no parent and without attaching. The root's layout_ attributes are
   * therefore not resolved against any parent, and the caller places getRoot() itself.
   */
  @NonNull
  public static DialogEditPublishedAndAddedDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPublishedAndAddedDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the layout root rather than
    // parent, which is the view bind expects. Attaching is then done by hand. A true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_edit_published_and_added_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPublishedAndAddedDateBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the views below rootView, not rootView itself. Its result type
      // is inferred from the variable, so a view of another class under this id throws a
      // ClassCastException here.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.date_picker;
      ImageView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.edNewValue;
      MaterialAutoCompleteTextView edNewValue = ViewBindings.findChildViewById(rootView, id);
      if (edNewValue == null) {
        break missingId;
      }

      id = R.id.inputLayoutNewValue;
      TextInputLayout inputLayoutNewValue = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNewValue == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. Example: if btnCancel is found but
      // btnUpdate is not, the break leaves id = R.id.btnUpdate, btnCancel is dropped, and the
      // lines below report btnUpdate.
      return new DialogEditPublishedAndAddedDateBinding((ConstraintLayout) rootView, btnCancel,
          btnUpdate, datePicker, dialogMessage, dialogTitle, edNewValue, inputLayoutNewValue,
          linearLayout);
    }
    // This turns the numeric id into its full resource name, giving for example "Missing required
    // view with ID: com.quaravia.main:id/btnCancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
