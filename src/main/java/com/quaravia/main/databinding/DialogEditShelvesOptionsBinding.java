/*
 * Wraps the dialog_edit_shelves_options layout: a title text view and five LinearLayout option
 * rows. inflate builds the layout and passes its root to bind. bind finds the six children in a
 * fixed order, casts the root to LinearLayout and only then creates the binding. Every field is
 * therefore non-null, and a missing child produces an exception naming it.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogEditShelvesOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each option in this dialog is a LinearLayout row, not a button. The layout must give each of
   * these ids a LinearLayout.
   */
  @NonNull
  public final LinearLayout deleteShelf;

  @NonNull
  public final TextView editShelfTitle;

  @NonNull
  public final LinearLayout exportShelf;

  @NonNull
  public final LinearLayout moveShelfDown;

  @NonNull
  public final LinearLayout moveShelfUp;

  @NonNull
  public final LinearLayout renameShelf;

  private DialogEditShelvesOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteShelf, @NonNull TextView editShelfTitle,
      @NonNull LinearLayout exportShelf, @NonNull LinearLayout moveShelfDown,
      @NonNull LinearLayout moveShelfUp, @NonNull LinearLayout renameShelf) {
    this.rootView = rootView;
    this.deleteShelf = deleteShelf;
    this.editShelfTitle = editShelfTitle;
    this.exportShelf = exportShelf;
    this.moveShelfDown = moveShelfDown;
    this.moveShelfUp = moveShelfUp;
    this.renameShelf = renameShelf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditShelvesOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditShelvesOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the call still returns the layout root. Attaching
    // is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_shelves_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditShelvesOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and any break leaves id on the first missing view. If delete_shelf
    // exists but editShelfTitle does not, the exception names editShelfTitle.
    missingId: {
      id = R.id.delete_shelf;
      // The assignment casts the found view to LinearLayout, so a view of another type with this
      // id throws ClassCastException rather than the missing-view error.
      LinearLayout deleteShelf = ViewBindings.findChildViewById(rootView, id);
      if (deleteShelf == null) {
        break missingId;
      }

      id = R.id.editShelfTitle;
      TextView editShelfTitle = ViewBindings.findChildViewById(rootView, id);
      if (editShelfTitle == null) {
        break missingId;
      }

      id = R.id.exportShelf;
      LinearLayout exportShelf = ViewBindings.findChildViewById(rootView, id);
      if (exportShelf == null) {
        break missingId;
      }

      id = R.id.moveShelfDown;
      LinearLayout moveShelfDown = ViewBindings.findChildViewById(rootView, id);
      if (moveShelfDown == null) {
        break missingId;
      }

      id = R.id.moveShelfUp;
      LinearLayout moveShelfUp = ViewBindings.findChildViewById(rootView, id);
      if (moveShelfUp == null) {
        break missingId;
      }

      id = R.id.rename_shelf;
      LinearLayout renameShelf = ViewBindings.findChildViewById(rootView, id);
      if (renameShelf == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires a LinearLayout root.
      return new DialogEditShelvesOptionsBinding((LinearLayout) rootView, deleteShelf,
          editShelfTitle, exportShelf, moveShelfDown, moveShelfUp, renameShelf);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
