/*
 * Holds typed references to the 12 views of the dialog_multiple_edit_loan_event layout. These are
 * a title and message TextView, Cancel and Update buttons, a Spinner, an AutoCompleteTextView, and
 * start and due date TextInputEditTexts, each inside a TextInputLayout, all grouped in
 * LinearLayoutCompat containers. As in the other bindings, inflate inflates the layout and passes
 * the root to bind. bind looks up each child by ID and constructs the object only when all of them
 * are found, so every public field is non-null on an instance.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class DialogMultipleEditLoanEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputLayout dueDateInputLayout;

  @NonNull
  public final TextInputEditText dueDateView;

  /**
   * Layout ID is R.id.layout_loan_dates; the field name drops the underscores.
   */
  @NonNull
  public final LinearLayoutCompat layoutLoanDates;

  @NonNull
  public final Spinner lendBorrowSpinner;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final AutoCompleteTextView personView;

  @NonNull
  public final TextInputLayout startDateInputLayout;

  @NonNull
  public final TextInputEditText startDateView;

  /**
   * Only bind calls this, and only after all 12 views were found. Arguments are positional, so
   * swapping same-typed ones (for example the two TextInputEditTexts) would compile but mix up the
   * fields.
   */
  private DialogMultipleEditLoanEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnUpdate, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull TextInputLayout dueDateInputLayout,
      @NonNull TextInputEditText dueDateView, @NonNull LinearLayoutCompat layoutLoanDates,
      @NonNull Spinner lendBorrowSpinner, @NonNull LinearLayoutCompat linearLayout,
      @NonNull AutoCompleteTextView personView, @NonNull TextInputLayout startDateInputLayout,
      @NonNull TextInputEditText startDateView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.dueDateInputLayout = dueDateInputLayout;
    this.dueDateView = dueDateView;
    this.layoutLoanDates = layoutLoanDates;
    this.lendBorrowSpinner = lendBorrowSpinner;
    this.linearLayout = linearLayout;
    this.personView = personView;
    this.startDateInputLayout = startDateInputLayout;
    this.startDateView = startDateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogMultipleEditLoanEventBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultipleEditLoanEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned, then adds it by hand.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_multiple_edit_loan_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultipleEditLoanEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id naming the missing view. Reaching the lines after this
    // block means at least one view was not found.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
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

      id = R.id.dueDateInputLayout;
      TextInputLayout dueDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueDateInputLayout == null) {
        break missingId;
      }

      id = R.id.dueDateView;
      TextInputEditText dueDateView = ViewBindings.findChildViewById(rootView, id);
      if (dueDateView == null) {
        break missingId;
      }

      id = R.id.layout_loan_dates;
      LinearLayoutCompat layoutLoanDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoanDates == null) {
        break missingId;
      }

      id = R.id.lendBorrowSpinner;
      Spinner lendBorrowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lendBorrowSpinner == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.personView;
      AutoCompleteTextView personView = ViewBindings.findChildViewById(rootView, id);
      if (personView == null) {
        break missingId;
      }

      id = R.id.startDateInputLayout;
      TextInputLayout startDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateInputLayout == null) {
        break missingId;
      }

      id = R.id.startDateView;
      TextInputEditText startDateView = ViewBindings.findChildViewById(rootView, id);
      if (startDateView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after every lookup, so a missing child is reported before a
      // wrong root type.
      return new DialogMultipleEditLoanEventBinding((ConstraintLayout) rootView, btnCancel,
          btnUpdate, dialogMessage, dialogTitle, dueDateInputLayout, dueDateView, layoutLoanDates,
          lendBorrowSpinner, linearLayout, personView, startDateInputLayout, startDateView);
    }
    // Example: if personView is absent, the nine lookups before it succeed, id is R.id.personView,
    // and the message ends with "<package>:id/personView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
