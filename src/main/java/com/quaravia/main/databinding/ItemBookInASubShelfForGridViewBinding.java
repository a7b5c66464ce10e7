/*
 * Gives typed, final references to the root and seventeen child views of the
 * item_book_in_a_sub_shelf_for_grid_view layout, including nested containers as well as the leaf
 * image, text and progress views. The inflate overloads build the layout from its resource and
 * pass the root to bind. bind resolves every child by id in a fixed order and fails on the first
 * one absent. The private constructor only stores these references, and getRoot returns the
 * RelativeLayout they were all found under.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookInASubShelfForGridViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot as a RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id book_item_card_view; the field name is its camelCase form, so search the
   * layout for the snake_case id when tracing it.
   */
  @NonNull
  public final CardView bookItemCardView;

  @NonNull
  public final ConstraintLayout coverAndStatusLayout;

  @NonNull
  public final FrameLayout coverCanvas;

  @NonNull
  public final RelativeLayout coverLayout;

  @NonNull
  public final ImageView favoriteIcon;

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
  public final LinearLayoutCompat readAndFavorIcons;

  @NonNull
  public final RelativeLayout readAndFavorIconsLayout;

  @NonNull
  public final ImageView readCheckedIcon;

  @NonNull
  public final LinearLayout titleAndCopyLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtCopyIndex;

  @NonNull
  public final TextView txtVolume;

  /**
   * Private, so instances are only created by bind after all seventeen lookups succeeded.
   */
  private ItemBookInASubShelfForGridViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bookItemCardView, @NonNull ConstraintLayout coverAndStatusLayout,
      @NonNull FrameLayout coverCanvas, @NonNull RelativeLayout coverLayout,
      @NonNull ImageView favoriteIcon, @NonNull ImageView imgCoverOfBookItem,
      @NonNull ImageView imgSelectedItem, @NonNull LinearLayout layoutItem,
      @NonNull RelativeLayout layoutVolume, @NonNull ProgressBar progressbarItem,
      @NonNull LinearLayoutCompat readAndFavorIcons,
      @NonNull RelativeLayout readAndFavorIconsLayout, @NonNull ImageView readCheckedIcon,
      @NonNull LinearLayout titleAndCopyLayout, @NonNull TextView tvTitle,
      @NonNull TextView txtCopyIndex, @NonNull TextView txtVolume) {
    this.rootView = rootView;
    this.bookItemCardView = bookItemCardView;
    this.coverAndStatusLayout = coverAndStatusLayout;
    this.coverCanvas = coverCanvas;
    this.coverLayout = coverLayout;
    this.favoriteIcon = favoriteIcon;
    this.imgCoverOfBookItem = imgCoverOfBookItem;
    this.imgSelectedItem = imgSelectedItem;
    this.layoutItem = layoutItem;
    this.layoutVolume = layoutVolume;
    this.progressbarItem = progressbarItem;
    this.readAndFavorIcons = readAndFavorIcons;
    this.readAndFavorIconsLayout = readAndFavorIconsLayout;
    this.readCheckedIcon = readCheckedIcon;
    this.titleAndCopyLayout = titleAndCopyLayout;
    this.tvTitle = tvTitle;
    this.txtCopyIndex = txtCopyIndex;
    this.txtVolume = txtVolume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookInASubShelfForGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInASubShelfForGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the parent only supplies layout params; attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_book_in_a_sub_shelf_for_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attach, so a failing lookup throws while the view may already be
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ItemBookInASubShelfForGridViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block with its id, which is then reported in the exception.
    int id;
    missingId: {
      // The lookup order decides which id is reported: with two children both missing, the one
      // checked first is named.
      id = R.id.book_item_card_view;
      CardView bookItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookItemCardView == null) {
        break missingId;
      }

      // Containers such as this one are looked up like leaf views, so removing a wrapper from the
      // layout fails bind even if its children remain.
      id = R.id.coverAndStatusLayout;
      ConstraintLayout coverAndStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverAndStatusLayout == null) {
        break missingId;
      }

      id = R.id.coverCanvas;
      FrameLayout coverCanvas = ViewBindings.findChildViewById(rootView, id);
      if (coverCanvas == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      RelativeLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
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

      // The exact type is fixed by the declared variable, so the view at this id must be a
      // ProgressBar.
      id = R.id.progressbarItem;
      ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
      if (progressbarItem == null) {
        break missingId;
      }

      // This id must resolve to a LinearLayoutCompat, separate from readAndFavorIconsLayout
      // checked next.
      id = R.id.readAndFavorIcons;
      LinearLayoutCompat readAndFavorIcons = ViewBindings.findChildViewById(rootView, id);
      if (readAndFavorIcons == null) {
        break missingId;
      }

      id = R.id.readAndFavorIconsLayout;
      RelativeLayout readAndFavorIconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (readAndFavorIconsLayout == null) {
        break missingId;
      }

      id = R.id.readCheckedIcon;
      ImageView readCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (readCheckedIcon == null) {
        break missingId;
      }

      id = R.id.titleAndCopyLayout;
      LinearLayout titleAndCopyLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleAndCopyLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtCopyIndex;
      TextView txtCopyIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyIndex == null) {
        break missingId;
      }

      id = R.id.txtVolume;
      TextView txtVolume = ViewBindings.findChildViewById(rootView, id);
      if (txtVolume == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the cast then requires the root
      // itself to be a RelativeLayout or a ClassCastException is thrown.
      return new ItemBookInASubShelfForGridViewBinding((RelativeLayout) rootView, bookItemCardView,
          coverAndStatusLayout, coverCanvas, coverLayout, favoriteIcon, imgCoverOfBookItem,
          imgSelectedItem, layoutItem, layoutVolume, progressbarItem, readAndFavorIcons,
          readAndFavorIconsLayout, readCheckedIcon, titleAndCopyLayout, tvTitle, txtCopyIndex,
          txtVolume);
    }
    // id holds whichever resource id was assigned last before the break, so its name identifies
    // the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
