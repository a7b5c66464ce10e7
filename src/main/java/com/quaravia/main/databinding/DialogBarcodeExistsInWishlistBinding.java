/*
 * Wraps the dialog_barcode_exists_in_wishlist layout: a message text view, a cancel button and
 * three LinearLayout rows. inflate creates the view tree and hands it to bind. bind looks up the
 * five children in order and casts the root to LinearLayout. The binding is only built once all
 * five are present, so callers can use every field without null checks.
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

public final class DialogBarcodeExistsInWishlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * This is a LinearLayout despite the txt prefix, and the layout must give this id a LinearLayout
   * view.
   */
  @NonNull
  public final LinearLayout txtChangeBookshelf;

  @NonNull
  public final LinearLayout txtDeleteBook;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final LinearLayout viewBook;

  private DialogBarcodeExistsInWishlistBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull LinearLayout txtChangeBookshelf,
      @NonNull LinearLayout txtDeleteBook, @NonNull TextView txtMessage,
      @NonNull LinearLayout viewBook) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.txtChangeBookshelf = txtChangeBookshelf;
    this.txtDeleteBook = txtDeleteBook;
    this.txtMessage = txtMessage;
    this.viewBook = viewBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBarcodeExistsInWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBarcodeExistsInWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately so the method
    // returns the layout root, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_barcode_exists_in_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBarcodeExistsInWishlistBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break leaves it on the first absent view. If
    // btnCancel is missing, the error names btnCancel even when later views are missing too.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.txtChangeBookshelf;
      LinearLayout txtChangeBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (txtChangeBookshelf == null) {
        break missingId;
      }

      id = R.id.txtDeleteBook;
      LinearLayout txtDeleteBook = ViewBindings.findChildViewById(rootView, id);
      if (txtDeleteBook == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.view_book;
      LinearLayout viewBook = ViewBindings.findChildViewById(rootView, id);
      if (viewBook == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogBarcodeExistsInWishlistBinding((LinearLayout) rootView, btnCancel,
          txtChangeBookshelf, txtDeleteBook, txtMessage, viewBook);
    }
    // Builds the error text from the resource name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
