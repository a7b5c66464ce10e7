/*
 * Holds references to the views of the item_bookshelf_in_grid_view layout, where the root
 * LinearLayout itself also serves as layoutItem, alongside a cover image, two icons, a name and a
 * VerticalTextView count. inflate builds the tree and calls bind. bind resolves the five children
 * by id and hands everything to the private constructor. Both getRoot and layoutItem therefore
 * return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.VerticalTextView;

public final class ItemBookshelfInGridViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final ImageView shelfCover;

  @NonNull
  public final ImageView shelfIcon1;

  @NonNull
  public final ImageView shelfIcon2;

  @NonNull
  public final TextView shelfName;

  /**
   * The view under shelf_number_of_books must be this custom class; a view of another class under
   * that id fails with a ClassCastException during bind.
   */
  @NonNull
  public final VerticalTextView shelfNumberOfBooks;

  private ItemBookshelfInGridViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull ImageView shelfCover,
      @NonNull ImageView shelfIcon1, @NonNull ImageView shelfIcon2, @NonNull TextView shelfName,
      @NonNull VerticalTextView shelfNumberOfBooks) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.shelfCover = shelfCover;
    this.shelfIcon1 = shelfIcon1;
    this.shelfIcon2 = shelfIcon2;
    this.shelfName = shelfName;
    this.shelfNumberOfBooks = shelfNumberOfBooks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfInGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfInGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; attaching happens through
    // the addView call when requested.
    View root = inflater.inflate(R.layout.item_bookshelf_in_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfInGridViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast rather than searched for, so layoutItem needs no id lookup and cannot
      // trigger the missing-view exception; a root that is not a LinearLayout fails here before
      // any child is checked.
      LinearLayout layoutItem = (LinearLayout) rootView;

      // This is the first assignment to id, so every failure path below carries one of these five
      // ids.
      id = R.id.shelf_cover;
      ImageView shelfCover = ViewBindings.findChildViewById(rootView, id);
      if (shelfCover == null) {
        break missingId;
      }

      id = R.id.shelf_icon_1;
      ImageView shelfIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (shelfIcon1 == null) {
        break missingId;
      }

      id = R.id.shelf_icon_2;
      ImageView shelfIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (shelfIcon2 == null) {
        break missingId;
      }

      id = R.id.shelf_name;
      TextView shelfName = ViewBindings.findChildViewById(rootView, id);
      if (shelfName == null) {
        break missingId;
      }

      id = R.id.shelf_number_of_books;
      VerticalTextView shelfNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (shelfNumberOfBooks == null) {
        break missingId;
      }

      // The same root is passed twice, once as the holder's root and once as layoutItem.
      return new ItemBookshelfInGridViewBinding((LinearLayout) rootView, layoutItem, shelfCover,
          shelfIcon1, shelfIcon2, shelfName, shelfNumberOfBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
