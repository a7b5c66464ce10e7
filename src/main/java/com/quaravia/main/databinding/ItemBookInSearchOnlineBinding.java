/*
 * Inflates the item_book_in_search_online layout and keeps its root LinearLayout, six plain child
 * views and two nested bindings for included sub-layouts. inflate hands the new root to bind. bind
 * finds each id in order, wraps the two included views in their own binding types, and then builds
 * the instance. Any id that cannot be found stops bind with an exception that names it.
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

/**
 * Instances come only from bind, through the private constructor. Every field is final.
 */
public final class ItemBookInSearchOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object rather than a View. The included layout's root is reached through that
   * binding, not through a field here.
   */
  @NonNull
  public final ComponentAddTriangleBinding componentAdd;

  @NonNull
  public final ComponentCoverOfBookItemBinding componentCover;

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

  /**
   * Receives the two nested bindings already built by bind, together with the checked plain views.
   */
  private ItemBookInSearchOnlineBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentAddTriangleBinding componentAdd,
      @NonNull ComponentCoverOfBookItemBinding componentCover,
      @NonNull LinearLayout layoutItem, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView tvAuthor, @NonNull TextView tvNumberOfPages,
      @NonNull TextView tvPublishedYear, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.componentAdd = componentAdd;
    this.componentCover = componentCover;
    this.layoutItem = layoutItem;
    this.ratingBar = ratingBar;
    this.tvAuthor = tvAuthor;
    this.tvNumberOfPages = tvNumberOfPages;
    this.tvPublishedYear = tvPublishedYear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attaching.
   */
  @NonNull
  public static ItemBookInSearchOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInSearchOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root itself, which is then bound. A non-null parent only
    // provides LayoutParams here.
    View root = inflater.inflate(R.layout.item_book_in_search_online, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInSearchOnlineBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.componentAdd;
      // Found as a plain View because only the binding built from it is stored.
      View componentAdd = ViewBindings.findChildViewById(rootView, id);
      if (componentAdd == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup. It therefore executes even when an id
      // checked further down, such as tvTitle, turns out to be missing.
      ComponentAddTriangleBinding binding_componentAdd = ComponentAddTriangleBinding.bind(componentAdd);

      id = R.id.componentCover;
      View componentCover = ViewBindings.findChildViewById(rootView, id);
      if (componentCover == null) {
        break missingId;
      }
      // Same pattern as componentAdd: the found View is wrapped, and only the wrapper is passed to
      // the constructor.
      ComponentCoverOfBookItemBinding binding_componentCover = ComponentCoverOfBookItemBinding.bind(componentCover);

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

      // The cast expects a LinearLayout root and runs only after all eight lookups have succeeded.
      return new ItemBookInSearchOnlineBinding((LinearLayout) rootView, binding_componentAdd,
          binding_componentCover, layoutItem, ratingBar, tvAuthor, tvNumberOfPages, tvPublishedYear,
          tvTitle);
    }
    // id still holds the value of the lookup that broke out, and it is converted to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
