/*
 * Holds references to the children of the item_bookshelf layout: a LinearLayout row with a cover
 * image, two icons and three text views, plus an iconMenu container that may be absent. The
 * inflate overloads build the tree and hand it to bind, which looks up each child by id and passes
 * the results to the private constructor. Unlike the other children, iconMenu is fetched without a
 * check. The holder is therefore built with iconMenu set to null when that id is not in the tree,
 * and callers must test it before use.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookshelfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the bound tree has no iconMenu view; it is the only public field here that callers
   * need to check.
   */
  @Nullable
  public final RelativeLayout iconMenu;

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

  @NonNull
  public final TextView shelfNumberOfBooks;

  @NonNull
  public final TextView txtAdditionDetail;

  private ItemBookshelfBinding(@NonNull LinearLayout rootView, @Nullable RelativeLayout iconMenu,
      @NonNull LinearLayout layoutItem, @NonNull ImageView shelfCover, @NonNull ImageView shelfIcon1,
      @NonNull ImageView shelfIcon2, @NonNull TextView shelfName,
      @NonNull TextView shelfNumberOfBooks, @NonNull TextView txtAdditionDetail) {
    this.rootView = rootView;
    this.iconMenu = iconMenu;
    this.layoutItem = layoutItem;
    this.shelfCover = shelfCover;
    this.shelfIcon1 = shelfIcon1;
    this.shelfIcon2 = shelfIcon2;
    this.shelfName = shelfName;
    this.shelfNumberOfBooks = shelfNumberOfBooks;
    this.txtAdditionDetail = txtAdditionDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout parameters; the explicit
    // addView call below does the attaching.
    View root = inflater.inflate(R.layout.item_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Optional view: not present in every layout variant.
      RelativeLayout iconMenu = ViewBindings.findChildViewById(rootView, R.id.iconMenu);

      // id is assigned only from here on, so iconMenu can never be the id reported in the
      // exception.
      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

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
      TextView shelfNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (shelfNumberOfBooks == null) {
        break missingId;
      }

      id = R.id.txtAdditionDetail;
      TextView txtAdditionDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionDetail == null) {
        break missingId;
      }

      // iconMenu is passed as found, possibly null, while the other six child arguments are known
      // to be non-null from the checks above.
      return new ItemBookshelfBinding((LinearLayout) rootView, iconMenu, layoutItem, shelfCover,
          shelfIcon1, shelfIcon2, shelfName, shelfNumberOfBooks, txtAdditionDetail);
    }
    // Only the first missing child in lookup order is named; a tree lacking both shelf_icon_1 and
    // shelf_name reports shelf_icon_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
