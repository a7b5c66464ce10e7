/*
 * Binds the views of the start and due date layout used when adding or editing, so callers can
 * reach each child without their own ID lookups. inflate builds the layout from its resource and
 * passes the root view to bind. bind looks up eleven children by ID in a fixed order and hands
 * them, with the root cast to LinearLayoutCompat, to the private constructor. The first ID not
 * found stops the lookups and is reported by resource name in a NullPointerException, so a
 * returned binding has every field set.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class StartAndDueDateViewInAddAndEditActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind sets it by casting the view it is
   * given, so that view must be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText adDueDate;

  @NonNull
  public final ImageView adDueDatePicker;

  @NonNull
  public final EditText adStartDate;

  @NonNull
  public final ImageView adStartDatePicker;

  @NonNull
  public final ImageView addReminderBtn;

  @NonNull
  public final TextView dueDateLabel;

  @NonNull
  public final LinearLayout reminderLayout;

  @NonNull
  public final TextView startDateLabel;

  @NonNull
  public final ImageView timeReminderBtn;

  @NonNull
  public final TextView timeReminderTextView;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  /**
   * Private, so instances come only from bind, after each argument has been checked as non-null.
   */
  private StartAndDueDateViewInAddAndEditActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText adDueDate, @NonNull ImageView adDueDatePicker, @NonNull EditText adStartDate,
      @NonNull ImageView adStartDatePicker, @NonNull ImageView addReminderBtn,
      @NonNull TextView dueDateLabel, @NonNull LinearLayout reminderLayout,
      @NonNull TextView startDateLabel, @NonNull ImageView timeReminderBtn,
      @NonNull TextView timeReminderTextView, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.adDueDate = adDueDate;
    this.adDueDatePicker = adDueDatePicker;
    this.adStartDate = adStartDate;
    this.adStartDatePicker = adStartDatePicker;
    this.addReminderBtn = addReminderBtn;
    this.dueDateLabel = dueDateLabel;
    this.reminderLayout = reminderLayout;
    this.startDateLabel = startDateLabel;
    this.timeReminderBtn = timeReminderBtn;
    this.timeReminderTextView = timeReminderTextView;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAndDueDateViewInAddAndEditActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params for the root
    // element, so its layout attributes take effect only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAndDueDateViewInAddAndEditActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the call returns the inflated root rather than
    // the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.start_and_due_date_view_in_add_and_edit_activity, parent, false);
    // Attaching by hand keeps the bound view as the inflated root; a null parent with
    // attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAndDueDateViewInAddAndEditActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so that, after a break, the code below the block can name
    // the view that was not found.
    int id;
    // Each break skips the return and falls through to the exception, so the return is reached
    // only when all eleven lookups succeed.
    missingId: {
      id = R.id.ad_due_date;
      EditText adDueDate = (EditText) rootView.findViewById(id);
      if (adDueDate == null) {
        break missingId;
      }

      id = R.id.ad_due_date_picker;
      ImageView adDueDatePicker = (ImageView) rootView.findViewById(id);
      if (adDueDatePicker == null) {
        break missingId;
      }

      id = R.id.ad_start_date;
      EditText adStartDate = (EditText) rootView.findViewById(id);
      if (adStartDate == null) {
        break missingId;
      }

      id = R.id.ad_start_date_picker;
      ImageView adStartDatePicker = (ImageView) rootView.findViewById(id);
      if (adStartDatePicker == null) {
        break missingId;
      }

      id = R.id.add_reminder_btn;
      ImageView addReminderBtn = (ImageView) rootView.findViewById(id);
      if (addReminderBtn == null) {
        break missingId;
      }

      id = R.id.dueDateLabel;
      TextView dueDateLabel = (TextView) rootView.findViewById(id);
      if (dueDateLabel == null) {
        break missingId;
      }

      id = R.id.reminder_layout;
      LinearLayout reminderLayout = (LinearLayout) rootView.findViewById(id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.startDateLabel;
      TextView startDateLabel = (TextView) rootView.findViewById(id);
      if (startDateLabel == null) {
        break missingId;
      }

      id = R.id.time_reminder_btn;
      ImageView timeReminderBtn = (ImageView) rootView.findViewById(id);
      if (timeReminderBtn == null) {
        break missingId;
      }

      id = R.id.time_reminder_text_view;
      TextView timeReminderTextView = (TextView) rootView.findViewById(id);
      if (timeReminderTextView == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayoutCompat valueLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (valueLayout == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a LinearLayoutCompat; any other view
      // type throws a ClassCastException here.
      return new StartAndDueDateViewInAddAndEditActivityBinding((LinearLayoutCompat) rootView,
          adDueDate, adDueDatePicker, adStartDate, adStartDatePicker, addReminderBtn, dueDateLabel,
          reminderLayout, startDateLabel, timeReminderBtn, timeReminderTextView, valueLayout);
    }
    // id still holds the ID that failed, which getResourceName turns into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
