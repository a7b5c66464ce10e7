/*
 * Holds direct references to the views of the item_book_in_wish_list layout: a LinearLayout row
 * with a rating bar, an inner layout and five text views, so callers fill the row without repeated
 * lookups. Either inflate overload creates the view tree and passes its root to bind, which finds
 * each required child by id and builds the holder through the private constructor. bind can also
 * be called directly on a view inflated elsewhere. If any child is absent, bind throws an
 * exception naming it instead of returning a partly filled holder.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookInWishListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of any other type
   * ends in a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final AppCompatRatingBar ratingBar;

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

  private ItemBookInWishListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView tvAuthor, @NonNull TextView tvNumberOfPages,
      @NonNull TextView tvPublishedYear, @NonNull TextView tvTitle,
      @NonNull TextView txtAdditionField) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.ratingBar = ratingBar;
    this.tvAuthor = tvAuthor;
    this.tvNumberOfPages = tvNumberOfPages;
    this.tvPublishedYear = tvPublishedYear;
    this.tvTitle = tvTitle;
    this.txtAdditionField = txtAdditionField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until
   * something adds it.
   */
  @NonNull
  public static ItemBookInWishListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent given with attachToParent false still lets the inflater build the root's layout
   * parameters; when attachToParent is true, parent must not be null because addView is called on
   * it.
   */
  @NonNull
  public static ItemBookInWishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_in_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInWishListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // Reached only when all seven lookups succeed; otherwise control jumps past this return with
      // id still holding the failed id.
      return new ItemBookInWishListBinding((LinearLayout) rootView, layoutItem, ratingBar, tvAuthor,
          tvNumberOfPages, tvPublishedYear, tvTitle, txtAdditionField);
    }
    // getResourceName gives the package:type/entry form, so a missing tvTitle yields a message
    // ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
