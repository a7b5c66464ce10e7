/*
 * Gives typed access to the views of the dialog_export layout: two buttons, three radio buttons,
 * their radio group and a message text. A caller either calls inflate, which builds the layout and
 * passes the new root to bind, or calls bind on a view tree it already has. bind looks up each
 * required view by id in a fixed order and either returns an instance with every field set or
 * throws. The fields are final and are set once, in the private constructor.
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

public final class DialogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final AppCompatRadioButton radioBtnExportCsv;

  @NonNull
  public final AppCompatRadioButton radioBtnExportXls;

  @NonNull
  public final AppCompatRadioButton radioBtnExportZip;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView txtExportDialogMsg;

  /**
   * Only bind calls this, and only after all seven lookups have succeeded, so no argument is null
   * here.
   */
  private DialogExportBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnExport, @NonNull AppCompatRadioButton radioBtnExportCsv,
      @NonNull AppCompatRadioButton radioBtnExportXls,
      @NonNull AppCompatRadioButton radioBtnExportZip, @NonNull RadioGroup radioGroup,
      @NonNull TextView txtExportDialogMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExport = btnExport;
    this.radioBtnExportCsv = radioBtnExportCsv;
    this.radioBtnExportXls = radioBtnExportXls;
    this.radioBtnExportZip = radioBtnExportZip;
    this.radioGroup = radioGroup;
    this.txtExportDialogMsg = txtExportDialogMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater uses parent only to build layout params for the root.
    // Attaching is done below instead, so passing attachToParent as true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.radioBtnExportCsv;
      AppCompatRadioButton radioBtnExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnExportCsv == null) {
        break missingId;
      }

      id = R.id.radioBtnExportXls;
      AppCompatRadioButton radioBtnExportXls = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnExportXls == null) {
        break missingId;
      }

      id = R.id.radioBtnExportZip;
      AppCompatRadioButton radioBtnExportZip = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnExportZip == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.txtExportDialogMsg;
      TextView txtExportDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtExportDialogMsg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new DialogExportBinding((LinearLayout) rootView, btnCancel, btnExport,
          radioBtnExportCsv, radioBtnExportXls, radioBtnExportZip, radioGroup, txtExportDialogMsg);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // btn_export is absent, id is R.id.btn_export and the message ends with its full resource
    // name, in the form package:id/btn_export.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
