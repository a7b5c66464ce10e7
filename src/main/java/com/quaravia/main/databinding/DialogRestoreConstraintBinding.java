/*
 * Wraps a restore dialog layout built on a ConstraintLayout root. The root holds three restore
 * buttons, a button row, a RecyclerView for a restore file list and five text views. bind walks
 * the ten children in a fixed order and builds the binding only when every one is found; otherwise
 * it reports the first missing ID by name. Both inflate overloads inflate
 * dialog_restore_constraint and finish in bind. getRoot returns the ConstraintLayout type, so
 * callers need no cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogRestoreConstraintBinding implements ViewBinding {
  /**
   * This root is a ConstraintLayout, so getRoot and the cast in bind both use that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDefaultRestore;

  @NonNull
  public final Button btnFileExplorer;

  @NonNull
  public final Button btnRestoreFromDrive;

  @NonNull
  public final TextView dialogMessage;

  /**
   * A LinearLayout child of the root, bound like the buttons so it can be reached without a
   * separate lookup.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * It shows no items until an adapter and a layout manager are set on it; this binding sets
   * neither.
   */
  @NonNull
  public final RecyclerView lvRestoreFileList;

  @NonNull
  public final TextView sortByLabel;

  @NonNull
  public final TextView tvLastSignedAccount;

  @NonNull
  public final TextView tvMyDriveFolder;

  @NonNull
  public final TextView tvRestoreWarning;

  private DialogRestoreConstraintBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDefaultRestore, @NonNull Button btnFileExplorer,
      @NonNull Button btnRestoreFromDrive, @NonNull TextView dialogMessage,
      @NonNull LinearLayout layoutButtons, @NonNull RecyclerView lvRestoreFileList,
      @NonNull TextView sortByLabel, @NonNull TextView tvLastSignedAccount,
      @NonNull TextView tvMyDriveFolder, @NonNull TextView tvRestoreWarning) {
    this.rootView = rootView;
    this.btnDefaultRestore = btnDefaultRestore;
    this.btnFileExplorer = btnFileExplorer;
    this.btnRestoreFromDrive = btnRestoreFromDrive;
    this.dialogMessage = dialogMessage;
    this.layoutButtons = layoutButtons;
    this.lvRestoreFileList = lvRestoreFileList;
    this.sortByLabel = sortByLabel;
    this.tvLastSignedAccount = tvLastSignedAccount;
    this.tvMyDriveFolder = tvMyDriveFolder;
    this.tvRestoreWarning = tvRestoreWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreConstraintBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the branch below, so the root is added to the parent at
    // most once.
    View root = inflater.inflate(R.layout.dialog_restore_constraint, parent, false);
    // If true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreConstraintBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnDefaultRestore;
      Button btnDefaultRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultRestore == null) {
        break missingId;
      }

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

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.lvRestoreFileList;
      // The result is typed by assignment. A different widget type under this ID therefore fails
      // with ClassCastException rather than a null.
      RecyclerView lvRestoreFileList = ViewBindings.findChildViewById(rootView, id);
      if (lvRestoreFileList == null) {
        break missingId;
      }

      id = R.id.sortByLabel;
      TextView sortByLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortByLabel == null) {
        break missingId;
      }

      id = R.id.tvLastSignedAccount;
      TextView tvLastSignedAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSignedAccount == null) {
        break missingId;
      }

      id = R.id.tvMyDriveFolder;
      TextView tvMyDriveFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveFolder == null) {
        break missingId;
      }

      id = R.id.tvRestoreWarning;
      TextView tvRestoreWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreWarning == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. A root other than ConstraintLayout throws
      // ClassCastException here.
      return new DialogRestoreConstraintBinding((ConstraintLayout) rootView, btnDefaultRestore,
          btnFileExplorer, btnRestoreFromDrive, dialogMessage, layoutButtons, lvRestoreFileList,
          sortByLabel, tvLastSignedAccount, tvMyDriveFolder, tvRestoreWarning);
    }
    // id holds the last ID tried, so with tvMyDriveFolder absent the message ends in
    // id/tvMyDriveFolder. The child after it is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
