/*
 * Holds typed references to the views of the dialog_multiple_edit_isbn layout so callers can use
 * them without looking each one up by ID. That layout includes a title and message TextView,
 * Cancel and Update buttons, a TextInputEditText inside a TextInputLayout, a txtError TextView,
 * and a keypad of AppCompatButtons with delete and OK controls. A caller either inflates the
 * layout through inflate, which ends in bind, or passes an already inflated root straight to bind.
 * bind looks up all 27 child views in a fixed order and creates the object only when every one is
 * found, so an instance never holds a null field.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class DialogMultipleEditIsbnBinding implements ViewBinding {
  /**
   * Same view that was passed to bind, cast to ConstraintLayout; it is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * A RelativeLayout, not a Button, as btnOk below is a FrameLayout. Each field type must match
   * the element type in the layout, otherwise the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnKeypadDelete;

  @NonNull
  public final FrameLayout btnOk;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The digit fields drop the underscores of their layout IDs (R.id.digit_0 to R.id.digit_9,
   * R.id.digit_X, R.id.digits_978), so search the layout by the underscored ID; digitDash is the
   * exception and keeps the same spelling.
   */
  @NonNull
  public final AppCompatButton digit0;

  @NonNull
  public final AppCompatButton digit1;

  @NonNull
  public final AppCompatButton digit2;

  @NonNull
  public final AppCompatButton digit3;

  @NonNull
  public final AppCompatButton digit4;

  @NonNull
  public final AppCompatButton digit5;

  @NonNull
  public final AppCompatButton digit6;

  @NonNull
  public final AppCompatButton digit7;

  @NonNull
  public final AppCompatButton digit8;

  @NonNull
  public final AppCompatButton digit9;

  @NonNull
  public final AppCompatButton digitDash;

  @NonNull
  public final AppCompatButton digitX;

  @NonNull
  public final AppCompatButton digits978;

  @NonNull
  public final TextInputEditText edNewValue;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final ImageView imgKeypadDelete;

  @NonNull
  public final ImageView imgOk;

  @NonNull
  public final TextInputLayout inputLayoutNewValue;

  @NonNull
  public final LinearLayoutCompat keypad;

  @NonNull
  public final RelativeLayout keypadLayout;

  @NonNull
  public final TextView txtError;

  /**
   * Private, so bind is the only caller, and it calls this only after every argument has passed
   * its null check. Arguments are positional: swapping two of the same type, such as digit1 and
   * digit2, would still compile but bind each field to the wrong view.
   */
  private DialogMultipleEditIsbnBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull RelativeLayout btnKeypadDelete,
      @NonNull FrameLayout btnOk, @NonNull Button btnUpdate, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull AppCompatButton digit0,
      @NonNull AppCompatButton digit1, @NonNull AppCompatButton digit2,
      @NonNull AppCompatButton digit3, @NonNull AppCompatButton digit4,
      @NonNull AppCompatButton digit5, @NonNull AppCompatButton digit6,
      @NonNull AppCompatButton digit7, @NonNull AppCompatButton digit8,
      @NonNull AppCompatButton digit9, @NonNull AppCompatButton digitDash,
      @NonNull AppCompatButton digitX, @NonNull AppCompatButton digits978,
      @NonNull TextInputEditText edNewValue, @NonNull GridLayout gridLayout,
      @NonNull ImageView imgKeypadDelete, @NonNull ImageView imgOk,
      @NonNull TextInputLayout inputLayoutNewValue, @NonNull LinearLayoutCompat keypad,
      @NonNull RelativeLayout keypadLayout, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnKeypadDelete = btnKeypadDelete;
    this.btnOk = btnOk;
    this.btnUpdate = btnUpdate;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.digitDash = digitDash;
    this.digitX = digitX;
    this.digits978 = digits978;
    this.edNewValue = edNewValue;
    this.gridLayout = gridLayout;
    this.imgKeypadDelete = imgKeypadDelete;
    this.imgOk = imgOk;
    this.inputLayoutNewValue = inputLayoutNewValue;
    this.keypad = keypad;
    this.keypadLayout = keypadLayout;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultipleEditIsbnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater builds no layout params for the root, so the layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultipleEditIsbnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself and not
    // the parent. A non-null parent still supplies layout params for the root. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_multiple_edit_isbn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same lookups as a root that was inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static DialogMultipleEditIsbnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found. The success path returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the views under rootView. The order of these lookups decides
      // which missing ID is reported when more than one is absent.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnKeypadDelete;
      RelativeLayout btnKeypadDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnKeypadDelete == null) {
        break missingId;
      }

      id = R.id.btnOk;
      FrameLayout btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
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

      id = R.id.digit_0;
      AppCompatButton digit0 = ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit_1;
      AppCompatButton digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit_2;
      AppCompatButton digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit_3;
      AppCompatButton digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit_4;
      AppCompatButton digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit_5;
      AppCompatButton digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit_6;
      AppCompatButton digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit_7;
      AppCompatButton digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit_8;
      AppCompatButton digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit_9;
      AppCompatButton digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      id = R.id.digitDash;
      AppCompatButton digitDash = ViewBindings.findChildViewById(rootView, id);
      if (digitDash == null) {
        break missingId;
      }

      id = R.id.digit_X;
      AppCompatButton digitX = ViewBindings.findChildViewById(rootView, id);
      if (digitX == null) {
        break missingId;
      }

      id = R.id.digits_978;
      AppCompatButton digits978 = ViewBindings.findChildViewById(rootView, id);
      if (digits978 == null) {
        break missingId;
      }

      id = R.id.edNewValue;
      TextInputEditText edNewValue = ViewBindings.findChildViewById(rootView, id);
      if (edNewValue == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.imgKeypadDelete;
      ImageView imgKeypadDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgKeypadDelete == null) {
        break missingId;
      }

      id = R.id.imgOk;
      ImageView imgOk = ViewBindings.findChildViewById(rootView, id);
      if (imgOk == null) {
        break missingId;
      }

      id = R.id.inputLayoutNewValue;
      TextInputLayout inputLayoutNewValue = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNewValue == null) {
        break missingId;
      }

      id = R.id.keypad;
      LinearLayoutCompat keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      id = R.id.keypadLayout;
      RelativeLayout keypadLayout = ViewBindings.findChildViewById(rootView, id);
      if (keypadLayout == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // The root is cast only after all 27 lookups succeed. A missing child is therefore reported
      // before a root that is not a ConstraintLayout, which throws ClassCastException here.
      return new DialogMultipleEditIsbnBinding((ConstraintLayout) rootView, btnCancel,
          btnKeypadDelete, btnOk, btnUpdate, dialogMessage, dialogTitle, digit0, digit1, digit2,
          digit3, digit4, digit5, digit6, digit7, digit8, digit9, digitDash, digitX, digits978,
          edNewValue, gridLayout, imgKeypadDelete, imgOk, inputLayoutNewValue, keypad, keypadLayout,
          txtError);
    }
    // Turns the numeric ID into its resource name for the message. Example: if only txtError is
    // absent, the first 26 lookups succeed, id is R.id.txtError, and the exception reads "Missing
    // required view with ID: <package>:id/txtError".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
