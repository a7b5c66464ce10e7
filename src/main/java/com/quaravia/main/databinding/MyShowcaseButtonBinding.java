/*
 * Binds my_showcase_button, whose root is a single Button with no child views, so bind only checks
 * for null and casts. Both inflate overloads end in bind, and getRoot returns that same Button.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class MyShowcaseButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private MyShowcaseButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static MyShowcaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyShowcaseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the Button itself, which the cast in bind
    // requires; attaching happens through addView only when asked.
    View root = inflater.inflate(R.layout.my_showcase_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyShowcaseButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than Button throws a ClassCastException here.
    return new MyShowcaseButtonBinding((Button) rootView);
  }
}
