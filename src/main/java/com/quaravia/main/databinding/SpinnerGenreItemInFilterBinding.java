/*
 * Binds the spinner_genre_item_in_filter layout, a RelativeLayout root with an icon ImageView and
 * a TextView. The inflate overloads create the root detached, attach it on request, and pass it to
 * bind, which resolves both children once and throws if either is absent. It relies on the same
 * child ids as the other filter spinner item bindings, so the layout must define both.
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

public final class SpinnerGenreItemInFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ftSpinnerItemIcon;

  @NonNull
  public final TextView ftSpinnerItemTextView;

  /**
   * Private, so every instance comes from bind with both child views present.
   */
  private SpinnerGenreItemInFilterBinding(@NonNull RelativeLayout rootView,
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
  public static SpinnerGenreItemInFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerGenreItemInFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the item root, not the parent, reaches bind; with attachToParent true the
    // root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.spinner_genre_item_in_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerGenreItemInFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checking the icon first means a layout lacking both views reports ftSpinnerItemIcon.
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SpinnerGenreItemInFilterBinding((RelativeLayout) rootView, ftSpinnerItemIcon,
          ftSpinnerItemTextView);
    }
    // id still holds the lookup that failed, and getResourceName gives its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
