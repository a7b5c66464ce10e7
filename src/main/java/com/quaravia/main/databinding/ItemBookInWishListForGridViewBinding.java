/*
 * Holds direct references to the eleven child views of the item_book_in_wish_list_for_grid_view
 * layout, whose root is a RelativeLayout containing a card, a frame, two images, a progress bar,
 * two inner layouts and title, author and volume text. Inflation and binding follow the same path
 * as the wish-list row holder: inflate builds the tree, bind resolves every id in a fixed order,
 * and the private constructor stores the results in final fields. The tile is usable only when
 * every listed child exists. The first absent id stops the binding with an exception.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookInWishListForGridViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given view to that class after all lookups
   * pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the resource id book_item_card_view; the field name differs from the id spelling,
   * which matters when searching the layout file for it.
   */
  @NonNull
  public final CardView bookItemCardView;

  @NonNull
  public final FrameLayout coverAndStatusLayout;

  @NonNull
  public final ImageView imgCoverOfBookItem;

  @NonNull
  public final ImageView imgSelectedItem;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final RelativeLayout layoutVolume;

  @NonNull
  public final ProgressBar progressbarItem;

  @NonNull
  public final LinearLayout titleAndCopyLayout;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtVolume;

  private ItemBookInWishListForGridViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bookItemCardView, @NonNull FrameLayout coverAndStatusLayout,
      @NonNull ImageView imgCoverOfBookItem, @NonNull ImageView imgSelectedItem,
      @NonNull LinearLayout layoutItem, @NonNull RelativeLayout layoutVolume,
      @NonNull ProgressBar progressbarItem, @NonNull LinearLayout titleAndCopyLayout,
      @NonNull TextView tvAuthor, @NonNull TextView tvTitle, @NonNull TextView txtVolume) {
    this.rootView = rootView;
    this.bookItemCardView = bookItemCardView;
    this.coverAndStatusLayout = coverAndStatusLayout;
    this.imgCoverOfBookItem = imgCoverOfBookItem;
    this.imgSelectedItem = imgSelectedItem;
    this.layoutItem = layoutItem;
    this.layoutVolume = layoutVolume;
    this.progressbarItem = progressbarItem;
    this.titleAndCopyLayout = titleAndCopyLayout;
    this.tvAuthor = tvAuthor;
    this.tvTitle = tvTitle;
    this.txtVolume = txtVolume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot derive layout parameters for the root, so whoever adds it
   * later must supply them.
   */
  @NonNull
  public static ItemBookInWishListForGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated detached and only added afterwards when attachToParent is true, so
   * parent must be non-null in that case.
   */
  @NonNull
  public static ItemBookInWishListForGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_in_wish_list_for_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInWishListForGridViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are missing, the error names the
      // earliest one here rather than the last.
      id = R.id.book_item_card_view;
      CardView bookItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookItemCardView == null) {
        break missingId;
      }

      id = R.id.coverAndStatusLayout;
      FrameLayout coverAndStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverAndStatusLayout == null) {
        break missingId;
      }

      id = R.id.imgCoverOfBookItem;
      ImageView imgCoverOfBookItem = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverOfBookItem == null) {
        break missingId;
      }

      id = R.id.imgSelectedItem;
      ImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedItem == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layoutVolume;
      RelativeLayout layoutVolume = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.progressbarItem;
      ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
      if (progressbarItem == null) {
        break missingId;
      }

      id = R.id.titleAndCopyLayout;
      LinearLayout titleAndCopyLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleAndCopyLayout == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtVolume;
      TextView txtVolume = ViewBindings.findChildViewById(rootView, id);
      if (txtVolume == null) {
        break missingId;
      }

      // Every local here is non-null, because each null result above jumps out of the block before
      // this point.
      return new ItemBookInWishListForGridViewBinding((RelativeLayout) rootView, bookItemCardView,
          coverAndStatusLayout, imgCoverOfBookItem, imgSelectedItem, layoutItem, layoutVolume,
          progressbarItem, titleAndCopyLayout, tvAuthor, tvTitle, txtVolume);
    }
    // Only the failed id reaches here; the name is resolved through the view's own Resources, so
    // the message shows an entry such as id/txtVolume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
