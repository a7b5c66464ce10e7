/*
 * Wraps the rename dialog layout: a LinearLayout root holding an editable name field, its label,
 * and OK and cancel buttons. Both inflate overloads lead into bind. bind looks up the four
 * children by ID in a fixed order and builds the binding only when all are present, so every
 * public field is non-null.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnRenameCancel;

  /**
   * Camel-cased from the ID dlg_rename_new_name. It is the only editable view in this binding.
   */
  @NonNull
  public final EditText dlgRenameNewName;

  @NonNull
  public final TextView dlgRenameNewNameLabel;

  private DialogRenameBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull Button btnRenameCancel, @NonNull EditText dlgRenameNewName,
      @NonNull TextView dlgRenameNewNameLabel) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnRenameCancel = btnRenameCancel;
    this.dlgRenameNewName = dlgRenameNewName;
    this.dlgRenameNewNameLabel = dlgRenameNewNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // params. Attaching happens once, in the branch below, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_rename_cancel;
      Button btnRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameCancel == null) {
        break missingId;
      }

      id = R.id.dlg_rename_new_name;
      EditText dlgRenameNewName = ViewBindings.findChildViewById(rootView, id);
      if (dlgRenameNewName == null) {
        break missingId;
      }

      id = R.id.dlg_rename_new_name_label;
      TextView dlgRenameNewNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (dlgRenameNewNameLabel == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new DialogRenameBinding((LinearLayout) rootView, btnOk, btnRenameCancel,
          dlgRenameNewName, dlgRenameNewNameLabel);
    }
    // Reached only by a break. id names the lookup that failed, so a missing label gives a message
    // ending in id/dlg_rename_new_name_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
