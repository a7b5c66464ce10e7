/*
 * Exposes the dialog_limit_books layout and the single button in it. inflate builds the layout and
 * passes it to bind. bind returns an instance only when that button is found, and otherwise throws
 * a NullPointerException that names its id.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogLimitBooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSelectImportFile;

  /**
   * Private, so bind, after confirming the button exists, is the only caller.
   */
  private DialogLimitBooksBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSelectImportFile) {
    this.rootView = rootView;
    this.btnSelectImportFile = btnSelectImportFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. attachToParent as true requires a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_limit_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitBooksBinding bind(@NonNull View rootView) {
    // With only one required view, a single check replaces the labeled block used for multi-view
    // layouts.
    int id = R.id.btn_select_import_file;
    Button btnSelectImportFile = ViewBindings.findChildViewById(rootView, id);
    if (btnSelectImportFile == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
    return new DialogLimitBooksBinding((LinearLayout) rootView, btnSelectImportFile);
  }
}
