/*
 * Binds the item_tag_in_grid_view_new layout, whose ConstraintLayout root holds a card, a loading
 * progress bar, two images, and two text views for the tag name and an item count. inflate builds
 * the tree and passes the root to bind. bind searches for the six children in a set order and
 * stops at the first id with no match, throwing a NullPointerException that names it. Otherwise it
 * returns a binding whose final fields keep those views for the life of the object.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemTagInGridViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentLoadingProgressBar contentLoadingProgressbar;

  @NonNull
  public final ImageView iconTag;

  @NonNull
  public final ImageView imgTag;

  @NonNull
  public final TextView tvNumberOfItems;

  @NonNull
  public final TextView tvTagName;

  private ItemTagInGridViewNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ContentLoadingProgressBar contentLoadingProgressbar,
      @NonNull ImageView iconTag, @NonNull ImageView imgTag, @NonNull TextView tvNumberOfItems,
      @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLoadingProgressbar = contentLoadingProgressbar;
    this.iconTag = iconTag;
    this.imgTag = imgTag;
    this.tvNumberOfItems = tvNumberOfItems;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagInGridViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied, and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagInGridViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, which bind casts;
    // attaching happens below only on request.
    View root = inflater.inflate(R.layout.item_tag_in_grid_view_new, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagInGridViewNewBinding bind(@NonNull View rootView) {
    // Any missing child view jumps past the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.contentLoadingProgressbar;
      ContentLoadingProgressBar contentLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.iconTag;
      ImageView iconTag = ViewBindings.findChildViewById(rootView, id);
      if (iconTag == null) {
        break missingId;
      }

      id = R.id.imgTag;
      ImageView imgTag = ViewBindings.findChildViewById(rootView, id);
      if (imgTag == null) {
        break missingId;
      }

      // tvNumberOfItems is looked up fifth, after the image views, so if both it and tvTagName are
      // missing, the error names tvNumberOfItems.
      id = R.id.tvNumberOfItems;
      TextView tvNumberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfItems == null) {
        break missingId;
      }

      id = R.id.tvTagName;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws a ClassCastException
      // instead of the missing-id error.
      return new ItemTagInGridViewNewBinding((ConstraintLayout) rootView, cardView,
          contentLoadingProgressbar, iconTag, imgTag, tvNumberOfItems, tvTagName);
    }
    // id holds the id of the lookup that just failed, and getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
