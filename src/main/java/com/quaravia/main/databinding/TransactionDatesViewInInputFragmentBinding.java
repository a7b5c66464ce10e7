/*
 * Gives typed access to the views of the transaction dates input layout: Material text inputs and
 * TextInputLayouts for start and due dates, a reminder row with two image buttons and a text, and
 * two containers. inflate builds the tree from the layout resource and hands the root to bind.
 * bind finds each child by ID in a fixed order, casts the root and passes all references to the
 * private constructor. A binding exists only when every lookup succeeded; otherwise bind throws
 * with the name of the first missing view.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class TransactionDatesViewInInputFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot and passed again as loanMainView, so both fields hold the same root view.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView addReminderBtn;

  @NonNull
  public final TextInputLayout dueDateInputLayout;

  @NonNull
  public final TextInputEditText edDueDateView;

  @NonNull
  public final TextInputEditText edStartDateView;

  @NonNull
  public final LinearLayout layoutReminder;

  @NonNull
  public final LinearLayoutCompat loanMainView;

  @NonNull
  public final TextInputLayout startDateInputLayout;

  @NonNull
  public final ImageView timeReminderBtn;

  @NonNull
  public final TextView txtTimeReminder;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  private TransactionDatesViewInInputFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView addReminderBtn, @NonNull TextInputLayout dueDateInputLayout,
      @NonNull TextInputEditText edDueDateView, @NonNull TextInputEditText edStartDateView,
      @NonNull LinearLayout layoutReminder, @NonNull LinearLayoutCompat loanMainView,
      @NonNull TextInputLayout startDateInputLayout, @NonNull ImageView timeReminderBtn,
      @NonNull TextView txtTimeReminder, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.addReminderBtn = addReminderBtn;
    this.dueDateInputLayout = dueDateInputLayout;
    this.edDueDateView = edDueDateView;
    this.edStartDateView = edStartDateView;
    this.layoutReminder = layoutReminder;
    this.loanMainView = loanMainView;
    this.startDateInputLayout = startDateInputLayout;
    this.timeReminderBtn = timeReminderBtn;
    this.txtTimeReminder = txtTimeReminder;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDatesViewInInputFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: there is no parent, so the returned root is detached and its own layout_
    // attributes get no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDatesViewInInputFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachment happens below, so the inflater returns
    // the layout's root rather than the parent, which bind needs to cast and search.
    View root = inflater.inflate(R.layout.transaction_dates_view_in_input_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDatesViewInInputFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is reassigned before every lookup, so breaking out leaves it set to the ID that was not
    // found; the return inside the block is the only success path.
    missingId: {
      id = R.id.addReminderBtn;
      ImageView addReminderBtn = ViewBindings.findChildViewById(rootView, id);
      if (addReminderBtn == null) {
        break missingId;
      }

      id = R.id.dueDateInputLayout;
      TextInputLayout dueDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueDateInputLayout == null) {
        break missingId;
      }

      id = R.id.edDueDateView;
      TextInputEditText edDueDateView = ViewBindings.findChildViewById(rootView, id);
      if (edDueDateView == null) {
        break missingId;
      }

      id = R.id.edStartDateView;
      TextInputEditText edStartDateView = ViewBindings.findChildViewById(rootView, id);
      if (edStartDateView == null) {
        break missingId;
      }

      id = R.id.layoutReminder;
      LinearLayout layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }

      // The root itself is loanMainView; here the cast comes after five lookups, and a root that
      // is not a LinearLayoutCompat throws ClassCastException instead of the missing-view error.
      LinearLayoutCompat loanMainView = (LinearLayoutCompat) rootView;

      id = R.id.startDateInputLayout;
      TextInputLayout startDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateInputLayout == null) {
        break missingId;
      }

      // Searched by the time_reminder_btn ID, whose spelling differs from the timeReminderBtn
      // field it fills.
      id = R.id.time_reminder_btn;
      ImageView timeReminderBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeReminderBtn == null) {
        break missingId;
      }

      id = R.id.txtTimeReminder;
      TextView txtTimeReminder = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeReminder == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayoutCompat valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      return new TransactionDatesViewInInputFragmentBinding((LinearLayoutCompat) rootView,
          addReminderBtn, dueDateInputLayout, edDueDateView, edStartDateView, layoutReminder,
          loanMainView, startDateInputLayout, timeReminderBtn, txtTimeReminder, valueLayout);
    }
    // Converts the failing numeric ID into its package:id/entry resource name, so a missing start
    // date field reports ...:id/edStartDateView.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with that name appended, so no binding with a null field is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
