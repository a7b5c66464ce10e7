/*
 * Wraps the dialog_barcode_exists_in_library layout: a message text view, a cancel button and six
 * LinearLayout rows exposed as typed fields. inflate builds the layout and passes its root to
 * bind. bind finds each child by id in a fixed order and constructs the binding only after all
 * eight are found, so every field is non-null. The root must be a LinearLayout, because bind casts
 * it. A missing child raises NullPointerException naming the first id that was absent.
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

public final class DialogBarcodeExistsInLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addACopy;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout lendOrBorrow;

  /**
   * This field is a LinearLayout even though its name starts with txt. The view with this id must
   * be a LinearLayout or a subclass of one.
   */
  @NonNull
  public final LinearLayout txtChangeBookshelf;

  @NonNull
  public final LinearLayout txtDeleteBook;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final LinearLayout txtShowInShelf;

  @NonNull
  public final LinearLayout viewBook;

  private DialogBarcodeExistsInLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addACopy, @NonNull Button btnCancel, @NonNull LinearLayout lendOrBorrow,
      @NonNull LinearLayout txtChangeBookshelf, @NonNull LinearLayout txtDeleteBook,
      @NonNull TextView txtMessage, @NonNull LinearLayout txtShowInShelf,
      @NonNull LinearLayout viewBook) {
    this.rootView = rootView;
    this.addACopy = addACopy;
    this.btnCancel = btnCancel;
    this.lendOrBorrow = lendOrBorrow;
    this.txtChangeBookshelf = txtChangeBookshelf;
    this.txtDeleteBook = txtDeleteBook;
    this.txtMessage = txtMessage;
    this.txtShowInShelf = txtShowInShelf;
    this.viewBook = viewBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBarcodeExistsInLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBarcodeExistsInLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params suited to it, while false keeps the layout root
    // as the return value. A true attachToParent then calls addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_barcode_exists_in_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBarcodeExistsInLibraryBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the code after this block with id still set to the failing view.
    // For example, if add_a_copy is found but btnCancel is not, the message names btnCancel.
    missingId: {
      id = R.id.add_a_copy;
      // The result is cast to the variable's type, so a view with this id but of another type
      // throws ClassCastException rather than taking the missing-view path.
      LinearLayout addACopy = ViewBindings.findChildViewById(rootView, id);
      if (addACopy == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.lend_or_borrow;
      LinearLayout lendOrBorrow = ViewBindings.findChildViewById(rootView, id);
      if (lendOrBorrow == null) {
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

      id = R.id.txtShowInShelf;
      LinearLayout txtShowInShelf = ViewBindings.findChildViewById(rootView, id);
      if (txtShowInShelf == null) {
        break missingId;
      }

      id = R.id.view_book;
      LinearLayout viewBook = ViewBindings.findChildViewById(rootView, id);
      if (viewBook == null) {
        break missingId;
      }

      return new DialogBarcodeExistsInLibraryBinding((LinearLayout) rootView, addACopy, btnCancel,
          lendOrBorrow, txtChangeBookshelf, txtDeleteBook, txtMessage, txtShowInShelf, viewBook);
    }
    // Resolves the id to its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
