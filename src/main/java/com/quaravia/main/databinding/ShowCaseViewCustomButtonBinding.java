/*
 * Wraps the show_case_view_custom_button layout, whose root is a single Button. The binding
 * therefore has no child fields, and getRoot returns that Button.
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

public final class ShowCaseViewCustomButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ShowCaseViewCustomButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCaseViewCustomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowCaseViewCustomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.show_case_view_custom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowCaseViewCustomButtonBinding bind(@NonNull View rootView) {
    // This explicit check enforces the @NonNull annotation at runtime, so a null argument throws a
    // NullPointerException named rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are needed; the cast alone requires the root to be a Button and throws
    // ClassCastException for any other view type.
    return new ShowCaseViewCustomButtonBinding((Button) rootView);
  }
}
