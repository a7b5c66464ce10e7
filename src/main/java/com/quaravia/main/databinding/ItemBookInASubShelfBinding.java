/*
 * Gives typed, final references to the root and child views of the item_book_in_a_sub_shelf
 * layout, so callers reach them without their own id lookups. Both inflate overloads build the
 * layout and pass its root to bind. bind finds each child by id and either returns a filled
 * binding or throws naming the id it could not find. The constructor only stores what bind found,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookInASubShelfBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, which narrows the
   * return type from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final ImageView readCheckedIcon;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvNumberOfPages;

  @NonNull
  public final TextView tvPublishedYear;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtAdditionField;

  @NonNull
  public final TextView txtCopyIndex;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null
   * before calling here.
   */
  private ItemBookInASubShelfBinding(@NonNull LinearLayout rootView, @NonNull ImageView favoriteIcon,
      @NonNull LinearLayout layoutItem, @NonNull AppCompatRatingBar ratingBar,
      @NonNull ImageView readCheckedIcon, @NonNull TextView tvAuthor,
      @NonNull TextView tvNumberOfPages, @NonNull TextView tvPublishedYear,
      @NonNull TextView tvTitle, @NonNull TextView txtAdditionField,
      @NonNull TextView txtCopyIndex) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.layoutItem = layoutItem;
    this.ratingBar = ratingBar;
    this.readCheckedIcon = readCheckedIcon;
    this.tvAuthor = tvAuthor;
    this.tvNumberOfPages = tvNumberOfPages;
    this.tvPublishedYear = tvPublishedYear;
    this.tvTitle = tvTitle;
    this.txtAdditionField = txtAdditionField;
    this.txtCopyIndex = txtCopyIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookInASubShelfBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInASubShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent shape the root's layout
    // params while leaving the add to addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_book_in_a_sub_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so a layout lacking a required
    // child fails here rather than later.
    return bind(root);
  }

  @NonNull
  public static ItemBookInASubShelfBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.readCheckedIcon;
      ImageView readCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (readCheckedIcon == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvNumberOfPages;
      TextView tvNumberOfPages = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfPages == null) {
        break missingId;
      }

      id = R.id.tvPublishedYear;
      TextView tvPublishedYear = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedYear == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtAdditionField;
      TextView txtAdditionField = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionField == null) {
        break missingId;
      }

      id = R.id.txtCopyIndex;
      TextView txtCopyIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyIndex == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemBookInASubShelfBinding((LinearLayout) rootView, favoriteIcon, layoutItem,
          ratingBar, readCheckedIcon, tvAuthor, tvNumberOfPages, tvPublishedYear, tvTitle,
          txtAdditionField, txtCopyIndex);
    }
    // If favoriteIcon, layoutItem, ratingBar and readCheckedIcon are found but tvAuthor is not, id
    // still holds R.id.tvAuthor when the block is left, so its resource name is what the message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
