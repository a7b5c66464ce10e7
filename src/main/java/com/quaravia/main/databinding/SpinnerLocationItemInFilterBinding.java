/*
 * Binds the spinner_location_item_in_filter layout, a RelativeLayout root with an icon ImageView
 * and a TextView. The inflate overloads inflate the root detached, attach it on request, and call
 * bind, which resolves both children once and throws if either is missing, so callers then work
 * only with the public fields. It shares its child ids with the other filter spinner item
 * bindings, so this layout must contain both.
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

public final class SpinnerLocationItemInFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ftSpinnerItemIcon;

  @NonNull
  public final TextView ftSpinnerItemTextView;

  /**
   * Private, so instances come only from bind with both children checked.
   */
  private SpinnerLocationItemInFilterBinding(@NonNull RelativeLayout rootView,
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
  public static SpinnerLocationItemInFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLocationItemInFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item root; when attachToParent is true it is added
    // to parent afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.spinner_location_item_in_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLocationItemInFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Because the icon is looked up first, a layout missing both children reports
      // ftSpinnerItemIcon.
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

      // The cast expects a RelativeLayout root; another root type throws ClassCastException.
      return new SpinnerLocationItemInFilterBinding((RelativeLayout) rootView, ftSpinnerItemIcon,
          ftSpinnerItemTextView);
    }
    // Reached only by a break; the resource name of the failed id tells which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
