/*
 * Inflates the item_book_in_the_whole_shelf layout and keeps its root LinearLayout and eleven
 * child views: text fields, a rating bar and two icons. Both inflate overloads finish in bind.
 * bind resolves each id in declaration order and constructs the instance only after all eleven are
 * found. A missing id ends bind with an exception naming it, so a returned binding never holds
 * null views.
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

/**
 * Built only by bind through the private constructor. All fields are final, so a binding cannot be
 * pointed at another view tree.
 */
public final class ItemBookInTheWholeShelfBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as LinearLayout because bind casts the root to that type.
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

  @NonNull
  public final TextView txtSubShelf;

  /**
   * Assigns the views that bind has already looked up and checked, without checking them again.
   */
  private ItemBookInTheWholeShelfBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView favoriteIcon, @NonNull LinearLayout layoutItem,
      @NonNull AppCompatRatingBar ratingBar, @NonNull ImageView readCheckedIcon,
      @NonNull TextView tvAuthor, @NonNull TextView tvNumberOfPages,
      @NonNull TextView tvPublishedYear, @NonNull TextView tvTitle,
      @NonNull TextView txtAdditionField, @NonNull TextView txtCopyIndex,
      @NonNull TextView txtSubShelf) {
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
    this.txtSubShelf = txtSubShelf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Yields a detached item whose root has no container LayoutParams.
   */
  @NonNull
  public static ItemBookInTheWholeShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInTheWholeShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root, not parent, so bind sees the item's own view
    // tree. parent is used only for LayoutParams.
    View root = inflater.inflate(R.layout.item_book_in_the_whole_shelf, parent, false);
    // Adding to parent happens after inflation, so with attachToParent true a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInTheWholeShelfBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // favoriteIcon is checked first. If it and tvTitle were both absent, the message would name
      // favoriteIcon alone, because the block exits at the first miss.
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

      id = R.id.txtSubShelf;
      TextView txtSubShelf = ViewBindings.findChildViewById(rootView, id);
      if (txtSubShelf == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException at this cast,
      // even though every child was found.
      return new ItemBookInTheWholeShelfBinding((LinearLayout) rootView, favoriteIcon, layoutItem,
          ratingBar, readCheckedIcon, tvAuthor, tvNumberOfPages, tvPublishedYear, tvTitle,
          txtAdditionField, txtCopyIndex, txtSubShelf);
    }
    // Converts the failed id held in id to its resource name, so the message shows a readable name
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind signals the failure as NullPointerException and never returns a binding in which some
    // views are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
