/*
 * Binds the reminder_spinner_dropdown_item layout, a LinearLayout root holding a label TextView
 * and a value TextView. The inflate overloads produce the root view and pass it to bind, which
 * looks up both text views once and throws if either is missing, so a caller can fill the public
 * fields directly.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ReminderSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dropdownItemLabel;

  @NonNull
  public final TextView dropdownItemValue;

  /**
   * Only bind calls this, after both lookups returned a view.
   */
  private ReminderSpinnerDropdownItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dropdownItemLabel, @NonNull TextView dropdownItemValue) {
    this.rootView = rootView;
    this.dropdownItemLabel = dropdownItemLabel;
    this.dropdownItemValue = dropdownItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the row itself rather than the parent; when
    // attachToParent is true the row is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.reminder_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The label is checked first, so a layout missing both views reports dropdown_item_label.
      id = R.id.dropdown_item_label;
      TextView dropdownItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemLabel == null) {
        break missingId;
      }

      id = R.id.dropdown_item_value;
      TextView dropdownItemValue = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemValue == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ReminderSpinnerDropdownItemBinding((LinearLayout) rootView, dropdownItemLabel,
          dropdownItemValue);
    }
    // Turns the numeric id of the failed lookup into its resource name so the exception says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
