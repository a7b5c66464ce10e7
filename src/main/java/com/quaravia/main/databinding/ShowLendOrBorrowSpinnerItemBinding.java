/*
 * Binds the show_lend_or_borrow_spinner_item layout, whose only view is a root TextView, so the
 * binding exposes nothing beyond getRoot.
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

public final class ShowLendOrBorrowSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ShowLendOrBorrowSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowLendOrBorrowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowLendOrBorrowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the TextView itself; when attachToParent is true it is added
    // to parent afterwards, which must then be non-null.
    View root = inflater.inflate(R.layout.show_lend_or_borrow_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowLendOrBorrowSpinnerItemBinding bind(@NonNull View rootView) {
    // Null is rejected here because casting null to TextView would not throw and the binding would
    // hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new ShowLendOrBorrowSpinnerItemBinding((TextView) rootView);
  }
}
