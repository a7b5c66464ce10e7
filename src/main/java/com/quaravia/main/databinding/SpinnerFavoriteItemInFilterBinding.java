/*
 * Binds the spinner_favorite_item_in_filter layout, a RelativeLayout root with an icon ImageView
 * and a TextView. The inflate overloads make the root without attaching it through the inflater,
 * optionally add it to a parent, and then call bind, which resolves both children once and throws
 * if either is missing. It uses the same child ids as the other filter spinner item bindings, so
 * this layout needs both.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class SpinnerFavoriteItemInFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ftSpinnerItemIcon;

  @NonNull
  public final TextView ftSpinnerItemTextView;

  /**
   * Private, so every instance comes from bind with both children already checked.
   */
  private SpinnerFavoriteItemInFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ftSpinnerItemIcon, @NonNull TextView ftSpinnerItemTextView) {
    this.rootView = rootView;
    this.ftSpinnerItemIcon = ftSpinnerItemIcon;
    this.ftSpinnerItemTextView = ftSpinnerItemTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerFavoriteItemInFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerFavoriteItemInFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the item root; when attachToParent is true the
    // root is then added, and parent must not be null.
    View root = inflater.inflate(R.layout.spinner_favorite_item_in_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerFavoriteItemInFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order of checks decides the error: with both children absent, ftSpinnerItemIcon is named,
      // since it is checked first.
      id = R.id.ftSpinnerItemIcon;
      ImageView ftSpinnerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ftSpinnerItemIcon == null) {
        break missingId;
      }

      id = R.id.ftSpinnerItemTextView;
      TextView ftSpinnerItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (ftSpinnerItemTextView == null) {
        break missingId;
      }

      // Casting assumes the layout root is a RelativeLayout; anything else throws
      // ClassCastException.
      return new SpinnerFavoriteItemInFilterBinding((RelativeLayout) rootView, ftSpinnerItemIcon,
          ftSpinnerItemTextView);
    }
    // Converts the id that failed to a resource name so the thrown message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
