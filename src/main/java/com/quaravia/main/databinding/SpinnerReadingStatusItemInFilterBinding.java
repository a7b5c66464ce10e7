/*
 * Binds the spinner_reading_status_item_in_filter layout, a RelativeLayout root with an icon and a
 * text view, to typed final fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind finds each child by id and returns a binding only when all are present. When a child
 * is missing, bind throws with the missing id's resource name.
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

public final class SpinnerReadingStatusItemInFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ftSpinnerItemIcon;

  @NonNull
  public final TextView ftSpinnerItemTextView;

  private SpinnerReadingStatusItemInFilterBinding(@NonNull RelativeLayout rootView,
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
  public static SpinnerReadingStatusItemInFilterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null result from either lookup breaks to the throw after this block, with id still holding
    // the missing view. The icon is looked up first, so it is named if both are gone.
    missingId: {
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

      // The cast throws ClassCastException unless the bound root is a RelativeLayout.
      return new SpinnerReadingStatusItemInFilterBinding((RelativeLayout) rootView,
          ftSpinnerItemIcon, ftSpinnerItemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpinnerReadingStatusItemInFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerReadingStatusItemInFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only sets the root's layout params. Attaching is done by the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_reading_status_item_in_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
