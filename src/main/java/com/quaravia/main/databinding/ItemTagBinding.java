/*
 * Wraps the item_tag layout as typed references to its root ConstraintLayout and seven child
 * views. Either inflate overload inflates the layout and hands the new view to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws a NullPointerException. Every field is final and set once in the private
 * constructor, so bind is the only way to get an instance, and its references never change
 * afterward.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View breakLine;

  @NonNull
  public final ImageView iconMenu;

  @NonNull
  public final ImageView iconTag;

  @NonNull
  public final FrameLayout layoutTagIcon;

  @NonNull
  public final ConstraintLayout layoutTagName;

  @NonNull
  public final TextView tvNumberOfItems;

  @NonNull
  public final TextView tvTagName;

  private ItemTagBinding(@NonNull ConstraintLayout rootView, @NonNull View breakLine,
      @NonNull ImageView iconMenu, @NonNull ImageView iconTag, @NonNull FrameLayout layoutTagIcon,
      @NonNull ConstraintLayout layoutTagName, @NonNull TextView tvNumberOfItems,
      @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.breakLine = breakLine;
    this.iconMenu = iconMenu;
    this.iconTag = iconTag;
    this.layoutTagIcon = layoutTagIcon;
    this.layoutTagName = layoutTagName;
    this.tvNumberOfItems = tvNumberOfItems;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be applied against, and
    // the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent, which is what bind must receive; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Any missing child view jumps past the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.breakLine;
      // findChildViewById searches the views below rootView and returns null when none of them has
      // the id.
      View breakLine = ViewBindings.findChildViewById(rootView, id);
      if (breakLine == null) {
        break missingId;
      }

      id = R.id.iconMenu;
      ImageView iconMenu = ViewBindings.findChildViewById(rootView, id);
      if (iconMenu == null) {
        break missingId;
      }

      id = R.id.iconTag;
      ImageView iconTag = ViewBindings.findChildViewById(rootView, id);
      if (iconTag == null) {
        break missingId;
      }

      id = R.id.layoutTagIcon;
      FrameLayout layoutTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagIcon == null) {
        break missingId;
      }

      id = R.id.layoutTagName;
      ConstraintLayout layoutTagName = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagName == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException rather than the missing-id error.
      return new ItemTagBinding((ConstraintLayout) rootView, breakLine, iconMenu, iconTag,
          layoutTagIcon, layoutTagName, tvNumberOfItems, tvTagName);
    }
    // id still holds the last id tried, so when several views are missing only the first in lookup
    // order is named, e.g. "com.quaravia.main:id/breakLine".
    String missingId = rootView.getResources().getResourceName(id);
    // Failures surface as NullPointerException, so callers that want to catch a bad layout must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
