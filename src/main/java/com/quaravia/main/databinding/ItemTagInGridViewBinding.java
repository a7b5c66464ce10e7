/*
 * Binds the item_tag_in_grid_view layout, whose ConstraintLayout root holds a card, a loading
 * progress bar, two images and a tag name text. inflate creates the view tree and passes its root
 * to bind. bind resolves the five children by id in order and returns a binding holding all of
 * them. If any child is absent, it throws a NullPointerException naming the first id it could not
 * find.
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

public final class ItemTagInGridViewBinding implements ViewBinding {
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
  public final TextView tvTagName;

  private ItemTagInGridViewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ContentLoadingProgressBar contentLoadingProgressbar, @NonNull ImageView iconTag,
      @NonNull ImageView imgTag, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLoadingProgressbar = contentLoadingProgressbar;
    this.iconTag = iconTag;
    this.imgTag = imgTag;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagInGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagInGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater generate the root's layout params
    // from parent while still returning the inflated root itself, not parent.
    View root = inflater.inflate(R.layout.item_tag_in_grid_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagInGridViewBinding bind(@NonNull View rootView) {
    // Any missing child view jumps past the block and is reported by its id.
    int id;
    missingId: {
      // The id resource is card_view while the field is cardView; a layout without that id stops
      // the search here, before any other child is checked.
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

      id = R.id.tvTagName;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ItemTagInGridViewBinding((ConstraintLayout) rootView, cardView,
          contentLoadingProgressbar, iconTag, imgTag, tvTagName);
    }
    // getResourceName turns the id of the failed lookup into its full package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
