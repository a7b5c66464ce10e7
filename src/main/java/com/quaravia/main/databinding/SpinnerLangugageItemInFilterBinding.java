/*
 * Binds the spinner_langugage_item_in_filter layout: a RelativeLayout root with an icon ImageView
 * and a TextView. Both inflate overloads inflate the root without attaching it through the
 * inflater, add it to a parent when asked, and end in bind. bind looks up the two children once
 * and throws naming the first absent one, leaving callers to use the public fields. The child ids
 * are the ones shared by the other filter spinner item bindings, so this layout must define both.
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

public final class SpinnerLangugageItemInFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ftSpinnerItemIcon;

  @NonNull
  public final TextView ftSpinnerItemTextView;

  /**
   * Called only by bind once both children have been found.
   */
  private SpinnerLangugageItemInFilterBinding(@NonNull RelativeLayout rootView,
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
  public static SpinnerLangugageItemInFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLangugageItemInFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so the item root is returned; attachToParent true then adds
    // it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_langugage_item_in_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLangugageItemInFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The icon is checked before the text, so with both absent the message names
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

      // A root of any type other than RelativeLayout throws ClassCastException.
      return new SpinnerLangugageItemInFilterBinding((RelativeLayout) rootView, ftSpinnerItemIcon,
          ftSpinnerItemTextView);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
