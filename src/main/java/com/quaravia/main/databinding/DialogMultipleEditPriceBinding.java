/*
 * Holds typed references to the 8 views of the dialog_multiple_edit_price layout. These are a
 * title and message TextView, Cancel and Update buttons, a TextInputEditText in a TextInputLayout,
 * a txtCurrency TextView and a LinearLayoutCompat. inflate inflates the layout and hands the root
 * to bind. bind checks every ID before building the object, so no field of an instance is null.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DialogMultipleEditPriceBinding implements ViewBinding {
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
  public final TextInputEditText edNewValue;

  @NonNull
  public final TextInputLayout inputLayoutNewValue;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final TextView txtCurrency;

  /**
   * Reached only from bind after all 8 lookups succeed. The two Buttons and the three TextViews
   * are positional arguments of the same type, so their order must match the fields.
   */
  private DialogMultipleEditPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnUpdate, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText edNewValue,
      @NonNull TextInputLayout inputLayoutNewValue, @NonNull LinearLayoutCompat linearLayout,
      @NonNull TextView txtCurrency) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.edNewValue = edNewValue;
    this.inputLayoutNewValue = inputLayoutNewValue;
    this.linearLayout = linearLayout;
    this.txtCurrency = txtCurrency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultipleEditPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultipleEditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false. The root is
    // attached manually below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_multiple_edit_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultipleEditPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any missing view breaks out with id set to its ID. The only way past this block is a failed
    // lookup.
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

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.txtCurrency;
      TextView txtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrency == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups, so a missing child takes
      // precedence over a wrong root type in the error raised.
      return new DialogMultipleEditPriceBinding((ConstraintLayout) rootView, btnCancel, btnUpdate,
          dialogMessage, dialogTitle, edNewValue, inputLayoutNewValue, linearLayout, txtCurrency);
    }
    // Example: with txtCurrency absent, seven lookups succeed, id is R.id.txtCurrency, and the
    // message ends with "<package>:id/txtCurrency".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
