/*
 * Binds the dialog_edit_rating layout's views to typed, non-null fields. inflate builds the tree
 * and passes its root to bind. bind finds seven child views by id, in the order the fields are
 * declared, and then builds the binding through the private constructor. A null lookup stops bind
 * at once with a NullPointerException that names the id, so a partly filled binding is never
 * returned.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogEditRatingBinding implements ViewBinding {
  /**
   * This is the layout root, returned by getRoot. The cast in bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  /**
   * The type is AppCompatRatingBar. If the layout entry ratingBar becomes another class, the
   * lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatRatingBar ratingBar;

  /**
   * This is a TextView, looked up last in bind, after ratingBar.
   */
  @NonNull
  public final TextView ratingTxt;

  private DialogEditRatingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpdate, @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull LinearLayoutCompat linearLayout, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView ratingTxt) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.linearLayout = linearLayout;
    this.ratingBar = ratingBar;
    this.ratingTxt = ratingTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument call with a null parent and no attaching. Without a
    // parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so that the returned view is the layout root that bind needs. When
    // attachToParent is true the root is added afterwards, and that step requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_edit_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditRatingBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // The lookup covers the descendants of rootView but not rootView itself. The inferred type
      // makes a view of the wrong class fail here with a ClassCastException.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingTxt;
      TextView ratingTxt = ViewBindings.findChildViewById(rootView, id);
      if (ratingTxt == null) {
        break missingId;
      }

      // All seven checks above have passed at this point. Example: if ratingTxt is absent, six
      // views are found, the last break leaves id = R.id.ratingTxt, and those six views are
      // discarded before the exception below.
      return new DialogEditRatingBinding((ConstraintLayout) rootView, btnCancel, btnUpdate,
          dialogMessage, dialogTitle, linearLayout, ratingBar, ratingTxt);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.quaravia.main:id/ratingBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
