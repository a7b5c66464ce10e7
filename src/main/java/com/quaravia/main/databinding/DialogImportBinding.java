/*
 * Wraps the dialog_import layout and exposes its two buttons, two radio buttons and two text views
 * as final fields. inflate builds the layout and delegates to bind. bind resolves the six views by
 * id in order and throws a NullPointerException naming the first one it cannot find. Because of
 * that, any instance a caller receives has every view present.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDefaultImport;

  @NonNull
  public final Button btnSelectImportFile;

  @NonNull
  public final AppCompatRadioButton radioBtnMergeData;

  @NonNull
  public final AppCompatRadioButton radioBtnReplaceData;

  @NonNull
  public final TextView tvImportWarning;

  @NonNull
  public final TextView txtDialogMessage;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only once all six views
   * were found.
   */
  private DialogImportBinding(@NonNull LinearLayout rootView, @NonNull Button btnDefaultImport,
      @NonNull Button btnSelectImportFile, @NonNull AppCompatRadioButton radioBtnMergeData,
      @NonNull AppCompatRadioButton radioBtnReplaceData, @NonNull TextView tvImportWarning,
      @NonNull TextView txtDialogMessage) {
    this.rootView = rootView;
    this.btnDefaultImport = btnDefaultImport;
    this.btnSelectImportFile = btnSelectImportFile;
    this.radioBtnMergeData = radioBtnMergeData;
    this.radioBtnReplaceData = radioBtnReplaceData;
    this.tvImportWarning = tvImportWarning;
    this.txtDialogMessage = txtDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any non-null parent lends its layout params even when attachToParent is false. The addView
    // below runs only for true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the first,
      // btn_default_import, is reported.
      id = R.id.btn_default_import;
      Button btnDefaultImport = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultImport == null) {
        break missingId;
      }

      id = R.id.btn_select_import_file;
      Button btnSelectImportFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImportFile == null) {
        break missingId;
      }

      id = R.id.radioBtnMergeData;
      AppCompatRadioButton radioBtnMergeData = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMergeData == null) {
        break missingId;
      }

      id = R.id.radioBtnReplaceData;
      AppCompatRadioButton radioBtnReplaceData = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnReplaceData == null) {
        break missingId;
      }

      id = R.id.tvImportWarning;
      TextView tvImportWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvImportWarning == null) {
        break missingId;
      }

      id = R.id.txtDialogMessage;
      TextView txtDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogMessage == null) {
        break missingId;
      }

      // Casting to LinearLayout means the layout's root element must be one, or this throws
      // ClassCastException.
      return new DialogImportBinding((LinearLayout) rootView, btnDefaultImport, btnSelectImportFile,
          radioBtnMergeData, radioBtnReplaceData, tvImportWarning, txtDialogMessage);
    }
    // id still holds the failed lookup at this point. For example, a missing txtDialogMessage
    // yields a message ending in its full resource name of the form package:id/txtDialogMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
