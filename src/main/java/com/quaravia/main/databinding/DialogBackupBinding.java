/*
 * Wraps the backup dialog layout so callers can reach its two buttons, two check boxes and two
 * text views as typed fields instead of repeating id lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds each required child by id, casts the root to
 * ScrollView and returns a binding that holds all of them. A binding only exists once every lookup
 * has succeeded, so no field is ever null; a missing view ends in an exception instead.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogBackupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackupOk;

  @NonNull
  public final Button btnChangeAccount;

  @NonNull
  public final AppCompatCheckBox cbIncludeCovers;

  @NonNull
  public final AppCompatCheckBox cbReplaceTheOldBackupFile;

  @NonNull
  public final TextView tvLastSignedAccount;

  @NonNull
  public final TextView tvLatestBackupTime;

  private DialogBackupBinding(@NonNull ScrollView rootView, @NonNull Button btnBackupOk,
      @NonNull Button btnChangeAccount, @NonNull AppCompatCheckBox cbIncludeCovers,
      @NonNull AppCompatCheckBox cbReplaceTheOldBackupFile, @NonNull TextView tvLastSignedAccount,
      @NonNull TextView tvLatestBackupTime) {
    this.rootView = rootView;
    this.btnBackupOk = btnBackupOk;
    this.btnChangeAccount = btnChangeAccount;
    this.cbIncludeCovers = cbIncludeCovers;
    this.cbReplaceTheOldBackupFile = cbReplaceTheOldBackupFile;
    this.tvLastSignedAccount = tvLastSignedAccount;
    this.tvLatestBackupTime = tvLatestBackupTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it. Passing false keeps the
    // returned view as the layout root rather than the parent. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id on the first view not
    // found. If btnBackupOk is present but btnChangeAccount is absent, the error names
    // btnChangeAccount.
    missingId: {
      id = R.id.btnBackupOk;
      Button btnBackupOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupOk == null) {
        break missingId;
      }

      id = R.id.btnChangeAccount;
      Button btnChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAccount == null) {
        break missingId;
      }

      id = R.id.cbIncludeCovers;
      AppCompatCheckBox cbIncludeCovers = ViewBindings.findChildViewById(rootView, id);
      if (cbIncludeCovers == null) {
        break missingId;
      }

      id = R.id.cbReplaceTheOldBackupFile;
      AppCompatCheckBox cbReplaceTheOldBackupFile = ViewBindings.findChildViewById(rootView, id);
      if (cbReplaceTheOldBackupFile == null) {
        break missingId;
      }

      id = R.id.tvLastSignedAccount;
      TextView tvLastSignedAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSignedAccount == null) {
        break missingId;
      }

      id = R.id.tvLatestBackupTime;
      TextView tvLatestBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestBackupTime == null) {
        break missingId;
      }

      return new DialogBackupBinding((ScrollView) rootView, btnBackupOk, btnChangeAccount,
          cbIncludeCovers, cbReplaceTheOldBackupFile, tvLastSignedAccount, tvLatestBackupTime);
    }
    // Turns the numeric id into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
