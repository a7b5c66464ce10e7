/*
 * Binds the genre_item layout, whose LinearLayoutCompat root must contain ad_genre_item_view,
 * edGenreAutoComplete and removeIcon. Inflation and binding follow the same path as
 * GenreItemBeginBinding, but this layout needs removeIcon where that one needs addIcon, and the
 * lookup order differs: edGenreAutoComplete is checked before the icon. Any missing ID stops bind
 * with a NullPointerException naming it.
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

public final class GenreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout adGenreItemView;

  @NonNull
  public final MaterialAutoCompleteTextView edGenreAutoComplete;

  @NonNull
  public final ImageView removeIcon;

  private GenreItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout adGenreItemView,
      @NonNull MaterialAutoCompleteTextView edGenreAutoComplete, @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.adGenreItemView = adGenreItemView;
    this.edGenreAutoComplete = edGenreAutoComplete;
    this.removeIcon = removeIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; parent must be non-null when attachToParent
    // is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed lookup leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static GenreItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.ad_genre_item_view;
      RelativeLayout adGenreItemView = ViewBindings.findChildViewById(rootView, id);
      if (adGenreItemView == null) {
        break missingId;
      }

      id = R.id.edGenreAutoComplete;
      MaterialAutoCompleteTextView edGenreAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (edGenreAutoComplete == null) {
        break missingId;
      }

      // Example: a root holding the first two IDs but not removeIcon gets past both checks above,
      // breaks here with id set to R.id.removeIcon, and the message names that entry.
      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      return new GenreItemBinding((LinearLayoutCompat) rootView, adGenreItemView,
          edGenreAutoComplete, removeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
