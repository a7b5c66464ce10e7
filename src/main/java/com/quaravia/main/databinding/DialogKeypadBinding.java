/*
 * Gives typed access to the views of the dialog_keypad layout. These are digit buttons, two extra
 * buttons, a delete control, an OK control, an edit text, a grid, icons, a label, and the root
 * itself as keypad. inflate builds the tree and passes its root to bind. bind resolves the twenty
 * id lookups in a fixed order and throws at the first missing view, so a returned instance has all
 * twenty-one fields set. All fields are final and are assigned once by the private constructor.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogKeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as a RelativeLayout rather than a button, so code using it gets the container holding
   * imgKeypadDelete, not the image.
   */
  @NonNull
  public final RelativeLayout btnKeypadDelete;

  /**
   * A FrameLayout, like btnKeypadDelete, with imgOk looked up as a separate field.
   */
  @NonNull
  public final FrameLayout btnOk;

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
  public final AppCompatButton digitX;

  @NonNull
  public final AppCompatButton digits978;

  @NonNull
  public final EditText edTxtBarcode;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final ImageView iconHideKeypad;

  @NonNull
  public final ImageView imgKeypadDelete;

  @NonNull
  public final ImageView imgOk;

  /**
   * Not looked up by id. bind assigns the root itself here, so keypad and getRoot() return the
   * same object.
   */
  @NonNull
  public final LinearLayoutCompat keypad;

  @NonNull
  public final TextView txtBarcodeInputNumberType;

  /**
   * Only bind calls this, after each of the twenty lookups succeeded and keypad has been taken
   * from the root.
   */
  private DialogKeypadBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout btnKeypadDelete, @NonNull FrameLayout btnOk,
      @NonNull AppCompatButton digit0, @NonNull AppCompatButton digit1,
      @NonNull AppCompatButton digit2, @NonNull AppCompatButton digit3,
      @NonNull AppCompatButton digit4, @NonNull AppCompatButton digit5,
      @NonNull AppCompatButton digit6, @NonNull AppCompatButton digit7,
      @NonNull AppCompatButton digit8, @NonNull AppCompatButton digit9,
      @NonNull AppCompatButton digitX, @NonNull AppCompatButton digits978,
      @NonNull EditText edTxtBarcode, @NonNull GridLayout gridLayout,
      @NonNull ImageView iconHideKeypad, @NonNull ImageView imgKeypadDelete,
      @NonNull ImageView imgOk, @NonNull LinearLayoutCompat keypad,
      @NonNull TextView txtBarcodeInputNumberType) {
    this.rootView = rootView;
    this.btnKeypadDelete = btnKeypadDelete;
    this.btnOk = btnOk;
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
    this.digitX = digitX;
    this.digits978 = digits978;
    this.edTxtBarcode = edTxtBarcode;
    this.gridLayout = gridLayout;
    this.iconHideKeypad = iconHideKeypad;
    this.imgKeypadDelete = imgKeypadDelete;
    this.imgOk = imgOk;
    this.keypad = keypad;
    this.txtBarcodeInputNumberType = txtBarcodeInputNumberType;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, only shapes the root's layout params. Attaching is done by the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeypadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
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

      // The resource ids use underscores while the fields drop them, so R.id.digit_0 fills digit0
      // and R.id.digits_978 fills digits978.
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

      id = R.id.ed_txt_barcode;
      EditText edTxtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edTxtBarcode == null) {
        break missingId;
      }

      // This is the androidx GridLayout type, so the layout's element with this id must be that
      // class for the assignment to hold.
      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.iconHideKeypad;
      ImageView iconHideKeypad = ViewBindings.findChildViewById(rootView, id);
      if (iconHideKeypad == null) {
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

      // This step cannot break out of the block. It only reuses the root, and it throws
      // ClassCastException if the root is not a LinearLayoutCompat.
      LinearLayoutCompat keypad = (LinearLayoutCompat) rootView;

      id = R.id.txtBarcodeInputNumberType;
      TextView txtBarcodeInputNumberType = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcodeInputNumberType == null) {
        break missingId;
      }

      // The root is cast again for rootView. It is the same object already stored in keypad, so
      // both fields refer to one view.
      return new DialogKeypadBinding((LinearLayoutCompat) rootView, btnKeypadDelete, btnOk, digit0,
          digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, digitX,
          digits978, edTxtBarcode, gridLayout, iconHideKeypad, imgKeypadDelete, imgOk, keypad,
          txtBarcodeInputNumberType);
    }
    // Turns the failed id into its full resource name. For example, a missing digit_X gives a
    // message ending in package:id/digit_X.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
