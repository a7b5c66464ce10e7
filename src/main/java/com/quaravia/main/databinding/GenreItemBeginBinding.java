/*
 * Binds the genre_item_begin layout, whose LinearLayoutCompat root must contain three views: the
 * ad_genre_item_view container, addIcon and the edGenreAutoComplete text field. Both inflate
 * overloads inflate that layout and pass the root to bind, which looks up the three IDs in order
 * and throws naming the first one missing; it differs from GenreItemBinding in needing addIcon
 * where that class needs removeIcon.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.quaravia.main.R;

public final class GenreItemBeginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout adGenreItemView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final MaterialAutoCompleteTextView edGenreAutoComplete;

  private GenreItemBeginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout adGenreItemView, @NonNull ImageView addIcon,
      @NonNull MaterialAutoCompleteTextView edGenreAutoComplete) {
    this.rootView = rootView;
    this.adGenreItemView = adGenreItemView;
    this.addIcon = addIcon;
    this.edGenreAutoComplete = edGenreAutoComplete;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreItemBeginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no parent to produce layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreItemBeginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the view is added through
    // addView instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.genre_item_begin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreItemBeginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.ad_genre_item_view;
      RelativeLayout adGenreItemView = ViewBindings.findChildViewById(rootView, id);
      if (adGenreItemView == null) {
        break missingId;
      }

      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      // Looked up last, so if it and addIcon are both missing, only addIcon is reported.
      id = R.id.edGenreAutoComplete;
      MaterialAutoCompleteTextView edGenreAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (edGenreAutoComplete == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat; any other root type throws
      // ClassCastException here after all three lookups succeed.
      return new GenreItemBeginBinding((LinearLayoutCompat) rootView, adGenreItemView, addIcon,
          edGenreAutoComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
