/*
 * Binds list_item_in_adapter, a LinearLayout root with an edit icon, a name text, a second icon
 * and an inner LinearLayout. inflate builds the view tree and passes it to bind. bind looks the
 * four children up by id in order and returns a binding only when each one is found. A missing
 * child ends the search at once and raises a NullPointerException with that id's resource name.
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

public final class ListItemInAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cateEdit;

  @NonNull
  public final TextView cateName;

  /**
   * This field and its id cate_reoder must stay in step with the layout, since bind finds the view
   * by that exact id.
   */
  @NonNull
  public final ImageView cateReoder;

  @NonNull
  public final LinearLayout layoutItem;

  private ListItemInAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView cateEdit,
      @NonNull TextView cateName, @NonNull ImageView cateReoder, @NonNull LinearLayout layoutItem) {
    this.rootView = rootView;
    this.cateEdit = cateEdit;
    this.cateName = cateName;
    this.cateReoder = cateReoder;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the LinearLayout root rather than parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_in_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInAdapterBinding bind(@NonNull View rootView) {
    // Any missing child view jumps past the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cate_edit;
      ImageView cateEdit = ViewBindings.findChildViewById(rootView, id);
      if (cateEdit == null) {
        break missingId;
      }

      id = R.id.cate_name;
      TextView cateName = ViewBindings.findChildViewById(rootView, id);
      if (cateName == null) {
        break missingId;
      }

      id = R.id.cate_reoder;
      ImageView cateReoder = ViewBindings.findChildViewById(rootView, id);
      if (cateReoder == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so layoutItem is a nested LinearLayout
      // separate from the root returned by getRoot.
      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ListItemInAdapterBinding((LinearLayout) rootView, cateEdit, cateName, cateReoder,
          layoutItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
