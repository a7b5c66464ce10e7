/*
 * Binds the dialog_input_image_link layout, whose root is a LinearLayoutCompat, to typed fields
 * for two buttons, a title and a message text, an image and a text input. inflate creates the view
 * tree and hands it to bind. bind checks each of the seven ids in turn and stops at the first
 * missing one with a NullPointerException. A returned instance therefore always holds all seven
 * views.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class DialogInputImageLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText edImageLink;

  @NonNull
  public final TextInputLayout edLayoutOfImageLink;

  @NonNull
  public final ImageView imgCover;

  /**
   * Called only from bind after every lookup succeeded, so each field is set and none is null.
   */
  private DialogInputImageLinkBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnCancel, @NonNull Button btnOK, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText edImageLink,
      @NonNull TextInputLayout edLayoutOfImageLink, @NonNull ImageView imgCover) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.edImageLink = edImageLink;
    this.edLayoutOfImageLink = edLayoutOfImageLink;
    this.imgCover = imgCover;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputImageLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputImageLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens separately below, so
    // attachToParent as true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_input_image_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputImageLinkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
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

      // The edit text is looked up by its own id, separately from the layout that contains it, so
      // both ids must exist in the layout.
      id = R.id.edImageLink;
      TextInputEditText edImageLink = ViewBindings.findChildViewById(rootView, id);
      if (edImageLink == null) {
        break missingId;
      }

      id = R.id.edLayoutOfImageLink;
      TextInputLayout edLayoutOfImageLink = ViewBindings.findChildViewById(rootView, id);
      if (edLayoutOfImageLink == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // The cast expects a LinearLayoutCompat root. A different root element type throws
      // ClassCastException instead of the missing-view error.
      return new DialogInputImageLinkBinding((LinearLayoutCompat) rootView, btnCancel, btnOK,
          dialogMessage, dialogTitle, edImageLink, edLayoutOfImageLink, imgCover);
    }
    // id holds the lookup that broke out. For example, if imgCover is missing, the message ends
    // with its full resource name, in the form package:id/imgCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
