/*
 * Wraps the inflated scan-settings dialog layout and hands out typed references to its two
 * buttons, four radio buttons, radio group and description text. Callers either use inflate, which
 * inflates R.layout.dialog_scan_settings and then delegates to bind, or call bind on a view tree
 * they already hold. bind resolves every child by id exactly once. After it returns, all fields
 * are non-null and fixed, so callers never look these views up again.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogScanSettingsBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is typed LinearLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final AppCompatRadioButton radioBtn1DCodeTypes;

  @NonNull
  public final AppCompatRadioButton radioBtnAllCodeTypes;

  @NonNull
  public final AppCompatRadioButton radioBtnISBNCodeType;

  @NonNull
  public final AppCompatRadioButton radioBtnProductCodeTypes;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView txtFreeVersionDescription;

  /**
   * Private so that every instance comes from bind, which passes in only references it has already
   * checked against null.
   */
  private DialogScanSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull AppCompatRadioButton radioBtn1DCodeTypes,
      @NonNull AppCompatRadioButton radioBtnAllCodeTypes,
      @NonNull AppCompatRadioButton radioBtnISBNCodeType,
      @NonNull AppCompatRadioButton radioBtnProductCodeTypes, @NonNull RadioGroup radioGroup,
      @NonNull TextView txtFreeVersionDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.radioBtn1DCodeTypes = radioBtn1DCodeTypes;
    this.radioBtnAllCodeTypes = radioBtnAllCodeTypes;
    this.radioBtnISBNCodeType = radioBtnISBNCodeType;
    this.radioBtnProductCodeTypes = radioBtnProductCodeTypes;
    this.radioGroup = radioGroup;
    this.txtFreeVersionDescription = txtFreeVersionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a container at this point.
   */
  @NonNull
  public static DialogScanSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below does the attaching instead;
    // passing parent still lets the inflater build layout params that suit it. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_scan_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanSettingsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Lookups run in a fixed order and stop at the first absent view; a break skips past the
    // return and reaches the throw below.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.radioBtn1DCodeTypes;
      AppCompatRadioButton radioBtn1DCodeTypes = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1DCodeTypes == null) {
        break missingId;
      }

      id = R.id.radioBtnAllCodeTypes;
      AppCompatRadioButton radioBtnAllCodeTypes = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAllCodeTypes == null) {
        break missingId;
      }

      id = R.id.radioBtnISBNCodeType;
      AppCompatRadioButton radioBtnISBNCodeType = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnISBNCodeType == null) {
        break missingId;
      }

      id = R.id.radioBtnProductCodeTypes;
      AppCompatRadioButton radioBtnProductCodeTypes = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnProductCodeTypes == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.txtFreeVersionDescription;
      TextView txtFreeVersionDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtFreeVersionDescription == null) {
        break missingId;
      }

      // If all eight views are found but rootView is not a LinearLayout, this cast throws
      // ClassCastException instead of the missing-view message.
      return new DialogScanSettingsBinding((LinearLayout) rootView, btnCancel, btnSave,
          radioBtn1DCodeTypes, radioBtnAllCodeTypes, radioBtnISBNCodeType,
          radioBtnProductCodeTypes, radioGroup, txtFreeVersionDescription);
    }
    // Throws instead of returning null, and names only the first missing view, for example
    // "com.quaravia.main:id/btnSave".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
