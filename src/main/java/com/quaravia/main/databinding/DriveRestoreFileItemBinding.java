/*
 * Binds drive_restore_file_item, a row with a selection checkbox and text views for a Drive file's
 * modified time and size. inflate builds the row, optionally under a parent, and hands the root to
 * bind. bind resolves the four children before constructing the binding, and a missing child stops
 * construction with an exception naming it.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DriveRestoreFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelectDriveFile;

  /**
   * Found among the root's descendants, so this is a separate view from getRoot(), unlike the
   * drawer header, where the root itself is a field.
   */
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView txtDriveFileModifiedTime;

  @NonNull
  public final TextView txtDriveFileSize;

  private DriveRestoreFileItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbSelectDriveFile, @NonNull LinearLayout layoutItem,
      @NonNull TextView txtDriveFileModifiedTime, @NonNull TextView txtDriveFileSize) {
    this.rootView = rootView;
    this.cbSelectDriveFile = cbSelectDriveFile;
    this.layoutItem = layoutItem;
    this.txtDriveFileModifiedTime = txtDriveFileModifiedTime;
    this.txtDriveFileSize = txtDriveFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveRestoreFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For a list row, calling this with the list's parent and false returns an unattached row sized
   * for that parent. Passing true adds the row with addView, which needs a non-null parent.
   */
  @NonNull
  public static DriveRestoreFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drive_restore_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveRestoreFileItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cbSelectDriveFile;
      // The generic lookup casts to CheckBox at this assignment, so a non-CheckBox view carrying
      // this ID throws ClassCastException rather than the missing-view message.
      CheckBox cbSelectDriveFile = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectDriveFile == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.txtDriveFileModifiedTime;
      TextView txtDriveFileModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDriveFileModifiedTime == null) {
        break missingId;
      }

      id = R.id.txtDriveFileSize;
      TextView txtDriveFileSize = ViewBindings.findChildViewById(rootView, id);
      if (txtDriveFileSize == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root must be a LinearLayout or the cast
      // throws.
      return new DriveRestoreFileItemBinding((LinearLayout) rootView, cbSelectDriveFile, layoutItem,
          txtDriveFileModifiedTime, txtDriveFileSize);
    }
    // If cbSelectDriveFile and layoutItem are found but txtDriveFileModifiedTime is not, id is
    // that ID and txtDriveFileSize is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
