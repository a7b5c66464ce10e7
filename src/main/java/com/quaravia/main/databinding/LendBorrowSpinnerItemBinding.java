/*
 * Binds lend_borrow_spinner_item, a layout whose root is itself a TextView with no children to
 * look up. inflate creates that view, and bind wraps it after a null check, so getRoot returns the
 * same TextView that was inflated or passed in.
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

public final class LendBorrowSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LendBorrowSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LendBorrowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LendBorrowSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the TextView itself, which bind casts.
    View root = inflater.inflate(R.layout.lend_borrow_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LendBorrowSpinnerItemBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView, even though the parameter
    // is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    return new LendBorrowSpinnerItemBinding((TextView) rootView);
  }
}
