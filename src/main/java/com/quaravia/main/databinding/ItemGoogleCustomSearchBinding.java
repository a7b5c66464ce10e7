/*
 * Holds references to the views of the item_google_custom_search layout: a RelativeLayout tile
 * with a card, two images, a layout, a progress bar and a size text view. inflate creates the tree
 * and passes its root to bind, which finds each of the six children by id and builds the holder.
 * bind alone can also wrap an already inflated view. No field is optional, so one absent id makes
 * binding fail instead of yielding a holder with null views.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemGoogleCustomSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgSelectedItem;

  /**
   * Found under the id item_card_view, as txtSize is under txt_size; the field names drop the
   * underscores of their ids.
   */
  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final ProgressBar progressbarItem;

  @NonNull
  public final TextView txtSize;

  private ItemGoogleCustomSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCover, @NonNull ImageView imgSelectedItem,
      @NonNull CardView itemCardView, @NonNull LinearLayout layoutItem,
      @NonNull ProgressBar progressbarItem, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgSelectedItem = imgSelectedItem;
    this.itemCardView = itemCardView;
    this.layoutItem = layoutItem;
    this.progressbarItem = progressbarItem;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has no container to derive layout parameters from, so the caller
   * supplies them when adding the root.
   */
  @NonNull
  public static ItemGoogleCustomSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoogleCustomSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so with attachToParent true a null parent fails
    // there.
    View root = inflater.inflate(R.layout.item_google_custom_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoogleCustomSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgSelectedItem;
      ImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedItem == null) {
        break missingId;
      }

      id = R.id.item_card_view;
      CardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.progressbarItem;
      ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
      if (progressbarItem == null) {
        break missingId;
      }

      id = R.id.txt_size;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new ItemGoogleCustomSearchBinding((RelativeLayout) rootView, imgCover, imgSelectedItem,
          itemCardView, layoutItem, progressbarItem, txtSize);
    }
    // id still holds the value set just before the failed lookup, so the message names that child,
    // for example item_card_view when the card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
