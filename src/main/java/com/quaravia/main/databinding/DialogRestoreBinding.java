/*
 * Wraps the restore dialog layout. It is a LinearLayout root with a file-explorer button, a
 * restore-from-drive button, and two text views for the last signed account and a warning. bind
 * resolves the four children by ID and stops at the first one not found; only a full set yields a
 * binding. Both inflate overloads inflate dialog_restore and hand the root to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogRestoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFileExplorer;

  /**
   * Bound from the ID btn_restore_from_drive, whose camel-cased form gives this field's name.
   */
  @NonNull
  public final Button btnRestoreFromDrive;

  @NonNull
  public final TextView tvLastSignedAccount;

  @NonNull
  public final TextView tvRestoreWarning;

  private DialogRestoreBinding(@NonNull LinearLayout rootView, @NonNull Button btnFileExplorer,
      @NonNull Button btnRestoreFromDrive, @NonNull TextView tvLastSignedAccount,
      @NonNull TextView tvRestoreWarning) {
    this.rootView = rootView;
    this.btnFileExplorer = btnFileExplorer;
    this.btnRestoreFromDrive = btnRestoreFromDrive;
    this.tvLastSignedAccount = tvLastSignedAccount;
    this.tvRestoreWarning = tvRestoreWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching, if asked for, is done below by
    // addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnFileExplorer;
      Button btnFileExplorer = ViewBindings.findChildViewById(rootView, id);
      if (btnFileExplorer == null) {
        break missingId;
      }

      id = R.id.btn_restore_from_drive;
      Button btnRestoreFromDrive = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreFromDrive == null) {
        break missingId;
      }

      id = R.id.tvLastSignedAccount;
      TextView tvLastSignedAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSignedAccount == null) {
        break missingId;
      }

      id = R.id.tvRestoreWarning;
      TextView tvRestoreWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreWarning == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogRestoreBinding((LinearLayout) rootView, btnFileExplorer, btnRestoreFromDrive,
          tvLastSignedAccount, tvRestoreWarning);
    }
    // Runs only after a break. id holds the lookup that failed, so a missing tvRestoreWarning
    // gives a message ending in id/tvRestoreWarning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
