/*
 * Binds the spinner_item_sort_by layout, whose only view is a TextView root. The binding has no
 * child fields and gives typed access to that TextView through getRoot. It is created by inflate
 * or by bind on an existing view.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class SpinnerItemSortByBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemSortByBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemSortByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemSortByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams. Attachment, if requested, happens through
    // addView, so the binding wraps the TextView rather than parent.
    View root = inflater.inflate(R.layout.spinner_item_sort_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemSortByBinding bind(@NonNull View rootView) {
    // A null argument is rejected here, before the cast, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a TextView.
    return new SpinnerItemSortByBinding((TextView) rootView);
  }
}
