/*
 * Binds the views of the start and due date input layout, which has editable date fields, their
 * labels and the reminder buttons, to typed fields. The flow matches the details variant: inflate
 * creates the layout and hands it to bind, and bind resolves every required child by id before
 * calling the private constructor. That constructor only stores the views. A single missing view
 * stops binding with an exception that names the first id that could not be found. The root is a
 * LinearLayoutCompat and is also exposed as mainView.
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

public final class StartAndDueDateViewInInputFragmentBinding implements ViewBinding {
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

  /**
   * Refers to the root view itself, not to a separate child. The same object is returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayoutCompat mainView;

  @NonNull
  public final TextView reminderTextView;

  @NonNull
  public final TextInputLayout startDateInputLayout;

  @NonNull
  public final ImageView timeReminderBtn;

  @NonNull
  public final TextView txtDueDateLabel;

  @NonNull
  public final TextView txtStartDateLabel;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  private StartAndDueDateViewInInputFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView addReminderBtn, @NonNull TextInputLayout dueDateInputLayout,
      @NonNull TextInputEditText edDueDateView, @NonNull TextInputEditText edStartDateView,
      @NonNull LinearLayout layoutReminder, @NonNull LinearLayoutCompat mainView,
      @NonNull TextView reminderTextView, @NonNull TextInputLayout startDateInputLayout,
      @NonNull ImageView timeReminderBtn, @NonNull TextView txtDueDateLabel,
      @NonNull TextView txtStartDateLabel, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.addReminderBtn = addReminderBtn;
    this.dueDateInputLayout = dueDateInputLayout;
    this.edDueDateView = edDueDateView;
    this.edStartDateView = edStartDateView;
    this.layoutReminder = layoutReminder;
    this.mainView = mainView;
    this.reminderTextView = reminderTextView;
    this.startDateInputLayout = startDateInputLayout;
    this.timeReminderBtn = timeReminderBtn;
    this.txtDueDateLabel = txtDueDateLabel;
    this.txtStartDateLabel = txtStartDateLabel;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAndDueDateViewInInputFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAndDueDateViewInInputFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed at false so the inflater returns the root of this layout,
    // not the parent. This return value is needed for bind. Attaching, when asked for, happens
    // afterward through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.start_and_due_date_view_in_input_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAndDueDateViewInInputFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path after it can read the id of the lookup that
    // failed.
    int id;
    // The eleven id lookups share one failure exit. Each null result breaks here, and control
    // skips straight to building the error message.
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

      // The root is reused as mainView with no lookup. If the root is some other view type, the
      // cast fails with ClassCastException before any later lookups run.
      LinearLayoutCompat mainView = (LinearLayoutCompat) rootView;

      id = R.id.reminderTextView;
      TextView reminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (reminderTextView == null) {
        break missingId;
      }

      id = R.id.startDateInputLayout;
      TextInputLayout startDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateInputLayout == null) {
        break missingId;
      }

      // This id uses a different resource name from its field, so the error text for this view
      // reads time_reminder_btn, not timeReminderBtn.
      id = R.id.time_reminder_btn;
      ImageView timeReminderBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeReminderBtn == null) {
        break missingId;
      }

      id = R.id.txtDueDateLabel;
      TextView txtDueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDueDateLabel == null) {
        break missingId;
      }

      id = R.id.txtStartDateLabel;
      TextView txtStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtStartDateLabel == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayoutCompat valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as mainView.
      return new StartAndDueDateViewInInputFragmentBinding((LinearLayoutCompat) rootView,
          addReminderBtn, dueDateInputLayout, edDueDateView, edStartDateView, layoutReminder,
          mainView, reminderTextView, startDateInputLayout, timeReminderBtn, txtDueDateLabel,
          txtStartDateLabel, valueLayout);
    }
    // Converts the numeric id into its resource name so the message is readable. For a missing
    // txtDueDateLabel, the message ends in that name given in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
