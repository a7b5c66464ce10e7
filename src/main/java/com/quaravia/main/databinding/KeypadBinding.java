/*
 * Binds the keypad layout, a LinearLayoutCompat root holding an EditText, a GridLayout, Buttons
 * named for the digits 0 to 9 and X, a 978 Button, delete, hide and OK controls, and a TextView.
 * inflate creates the layout and passes the root to bind. bind finds each child by id, takes the
 * root itself as the keypad field, and constructs the binding only when every lookup succeeds.
 * Otherwise it throws with the resource name of the first missing id. The fields are final, so a
 * binding refers to one inflated keypad for its whole life.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class KeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btn978;

  @NonNull
  public final ImageView btnHideKeypad;

  @NonNull
  public final FrameLayout btnOk;

  @NonNull
  public final Button digit0;

  @NonNull
  public final Button digit1;

  @NonNull
  public final Button digit2;

  @NonNull
  public final Button digit3;

  @NonNull
  public final Button digit4;

  @NonNull
  public final Button digit5;

  @NonNull
  public final Button digit6;

  @NonNull
  public final Button digit7;

  @NonNull
  public final Button digit8;

  @NonNull
  public final Button digit9;

  @NonNull
  public final Button digitX;

  @NonNull
  public final EditText edTxtISBN;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final ImageView imgOk;

  @NonNull
  public final LinearLayoutCompat keypad;

  @NonNull
  public final RelativeLayout keypadBtnDelete;

  @NonNull
  public final ImageView keypadImgDelete;

  @NonNull
  public final TextView txtBarcodeInputNumberType;

  /**
   * bind passes the same object as rootView and keypad, so code may use either one to reach the
   * root container.
   */
  private KeypadBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btn978,
      @NonNull ImageView btnHideKeypad, @NonNull FrameLayout btnOk, @NonNull Button digit0,
      @NonNull Button digit1, @NonNull Button digit2, @NonNull Button digit3,
      @NonNull Button digit4, @NonNull Button digit5, @NonNull Button digit6,
      @NonNull Button digit7, @NonNull Button digit8, @NonNull Button digit9,
      @NonNull Button digitX, @NonNull EditText edTxtISBN, @NonNull GridLayout gridLayout,
      @NonNull ImageView imgOk, @NonNull LinearLayoutCompat keypad,
      @NonNull RelativeLayout keypadBtnDelete, @NonNull ImageView keypadImgDelete,
      @NonNull TextView txtBarcodeInputNumberType) {
    this.rootView = rootView;
    this.btn978 = btn978;
    this.btnHideKeypad = btnHideKeypad;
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
    this.edTxtISBN = edTxtISBN;
    this.gridLayout = gridLayout;
    this.imgOk = imgOk;
    this.keypad = keypad;
    this.keypadBtnDelete = keypadBtnDelete;
    this.keypadImgDelete = keypadImgDelete;
    this.txtBarcodeInputNumberType = txtBarcodeInputNumberType;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must add getRoot() to a container
    // itself, and the root's layout_ attributes take effect only once it has a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams and is not attached there, so the
    // returned view is the keypad root, not parent. addView then attaches it if asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookups run in the order of this method, not the order of the layout, so when several ids
      // are missing only the first in this sequence is reported. For example, if both digit_3 and
      // img_ok are absent, the message names digit_3.
      id = R.id.btn_978;
      Button btn978 = rootView.findViewById(id);
      if (btn978 == null) {
        break missingId;
      }

      id = R.id.btn_hide_keypad;
      ImageView btnHideKeypad = rootView.findViewById(id);
      if (btnHideKeypad == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      FrameLayout btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.digit_0;
      Button digit0 = rootView.findViewById(id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit_1;
      Button digit1 = rootView.findViewById(id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit_2;
      Button digit2 = rootView.findViewById(id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit_3;
      Button digit3 = rootView.findViewById(id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit_4;
      Button digit4 = rootView.findViewById(id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit_5;
      Button digit5 = rootView.findViewById(id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit_6;
      Button digit6 = rootView.findViewById(id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit_7;
      Button digit7 = rootView.findViewById(id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit_8;
      Button digit8 = rootView.findViewById(id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit_9;
      Button digit9 = rootView.findViewById(id);
      if (digit9 == null) {
        break missingId;
      }

      // The X key uses the id digit_X with a capital letter. Resource ids are case-sensitive, so a
      // layout that declares digit_x would fail this lookup.
      id = R.id.digit_X;
      Button digitX = rootView.findViewById(id);
      if (digitX == null) {
        break missingId;
      }

      id = R.id.edTxtISBN;
      EditText edTxtISBN = rootView.findViewById(id);
      if (edTxtISBN == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.img_ok;
      ImageView imgOk = rootView.findViewById(id);
      if (imgOk == null) {
        break missingId;
      }

      // keypad is the root view itself rather than a child lookup, so it needs no null check.
      // Because this cast runs before the last three lookups, a root of another type fails here
      // with ClassCastException before those ids are checked.
      LinearLayoutCompat keypad = (LinearLayoutCompat) rootView;

      id = R.id.keypad_btn_delete;
      RelativeLayout keypadBtnDelete = rootView.findViewById(id);
      if (keypadBtnDelete == null) {
        break missingId;
      }

      id = R.id.keypad_img_delete;
      ImageView keypadImgDelete = rootView.findViewById(id);
      if (keypadImgDelete == null) {
        break missingId;
      }

      id = R.id.txtBarcodeInputNumberType;
      TextView txtBarcodeInputNumberType = rootView.findViewById(id);
      if (txtBarcodeInputNumberType == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same reference already stored in
      // keypad.
      return new KeypadBinding((LinearLayoutCompat) rootView, btn978, btnHideKeypad, btnOk, digit0,
          digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, digitX,
          edTxtISBN, gridLayout, imgOk, keypad, keypadBtnDelete, keypadImgDelete,
          txtBarcodeInputNumberType);
    }
    // id was last assigned just before the lookup that failed, so the message names exactly that
    // view. The keypad step assigns no id and so can never be the view reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
