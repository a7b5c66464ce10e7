/*
 * Binds the dialog_edit_summary layout's views to typed, non-null fields. The inflate overloads
 * create the tree and pass its root to bind. bind looks up six child views by id, in field order,
 * and hands them with the root to the private constructor. The first lookup that comes back null
 * makes bind throw a NullPointerException naming that id, so a returned binding has every field
 * set.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class DialogEditSummaryBinding implements ViewBinding {
  /**
   * The private root is reachable through getRoot. bind casts it to ConstraintLayout, which fails
   * with a ClassCastException for any other root class.
   */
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

  /**
   * Here edNewValue is a TextInputEditText. In DialogEditPublishedAndAddedDateBinding the field of
   * the same name is a MaterialAutoCompleteTextView, so code shared between the two dialogs must
   * not assume one type.
   */
  @NonNull
  public final TextInputEditText edNewValue;

  /**
   * This TextInputLayout is found independently of edNewValue by its own id. Both must be present
   * for bind to succeed.
   */
  @NonNull
  public final TextInputLayout inputLayoutNewValue;

  private DialogEditSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpdate, @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText edNewValue, @NonNull TextInputLayout inputLayoutNewValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.edNewValue = edNewValue;
    this.inputLayoutNewValue = inputLayoutNewValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attach is false, so the root's layout_ attributes are not resolved,
    // and the caller adds getRoot() where it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is given attach false so that it returns this layout's root. With attachToParent
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSummaryBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // Only views below rootView are searched. A view with this id but of another class makes the
      // inferred assignment throw a ClassCastException.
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

      id = R.id.edNewValue;
      TextInputEditText edNewValue = ViewBindings.findChildViewById(rootView, id);
      if (edNewValue == null) {
        break missingId;
      }

      id = R.id.inputLayoutNewValue;
      TextInputLayout inputLayoutNewValue = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNewValue == null) {
        break missingId;
      }

      // Six lookups have succeeded by this point. Example: if edNewValue is missing, the four
      // views before it are found, id ends as R.id.edNewValue, and the exception below reports
      // that id.
      return new DialogEditSummaryBinding((ConstraintLayout) rootView, btnCancel, btnUpdate,
          dialogMessage, dialogTitle, edNewValue, inputLayoutNewValue);
    }
    // The full name, for example com.quaravia.main:id/edNewValue, tells which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
