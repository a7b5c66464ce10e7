/*
 * Binds the views of the start and due date layout shown on the details screen. inflate builds the
 * layout from its resource and passes the root to bind. bind looks up eight children by ID in a
 * fixed order, then uses the root itself, cast to LinearLayoutCompat, both as rootView and as
 * startAndDueDateLayout. The first ID not found ends the lookups and is reported by resource name
 * in a NullPointerException, so every field of a returned binding is non-null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class StartAndDueDateViewInDetailsActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the view it receives, so that view must be a
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView dtDueDate;

  @NonNull
  public final TextView dtReminderLabel;

  @NonNull
  public final RelativeLayout dtReminderLayout;

  @NonNull
  public final TextView dtStartDate;

  @NonNull
  public final LinearLayoutCompat dtStartDueDateLabels;

  @NonNull
  public final LinearLayoutCompat dtStartDueDateLayout;

  @NonNull
  public final ImageView dtTimeReminderIcon;

  @NonNull
  public final TextView dtTimeReminderTextView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both arguments rather
   * than searching for a child.
   */
  @NonNull
  public final LinearLayoutCompat startAndDueDateLayout;

  /**
   * Private, so instances come only from bind once each lookup has returned a view.
   */
  private StartAndDueDateViewInDetailsActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView dtDueDate, @NonNull TextView dtReminderLabel,
      @NonNull RelativeLayout dtReminderLayout, @NonNull TextView dtStartDate,
      @NonNull LinearLayoutCompat dtStartDueDateLabels,
      @NonNull LinearLayoutCompat dtStartDueDateLayout, @NonNull ImageView dtTimeReminderIcon,
      @NonNull TextView dtTimeReminderTextView,
      @NonNull LinearLayoutCompat startAndDueDateLayout) {
    this.rootView = rootView;
    this.dtDueDate = dtDueDate;
    this.dtReminderLabel = dtReminderLabel;
    this.dtReminderLayout = dtReminderLayout;
    this.dtStartDate = dtStartDate;
    this.dtStartDueDateLabels = dtStartDueDateLabels;
    this.dtStartDueDateLayout = dtStartDueDateLayout;
    this.dtTimeReminderIcon = dtTimeReminderIcon;
    this.dtTimeReminderTextView = dtTimeReminderTextView;
    this.startAndDueDateLayout = startAndDueDateLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAndDueDateViewInDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout attributes take effect only after
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAndDueDateViewInDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the call returns the inflated root, which is what bind needs; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.start_and_due_date_view_in_details_activity, parent, false);
    // The root is added by hand when requested; a null parent with attachToParent true throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAndDueDateViewInDetailsActivityBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so the code after the block can report which view was
    // not found.
    int id;
    // A break from any failed lookup skips the return below and reaches the exception instead.
    missingId: {
      id = R.id.dt_due_date;
      TextView dtDueDate = (TextView) rootView.findViewById(id);
      if (dtDueDate == null) {
        break missingId;
      }

      id = R.id.dt_reminder_label;
      TextView dtReminderLabel = (TextView) rootView.findViewById(id);
      if (dtReminderLabel == null) {
        break missingId;
      }

      id = R.id.dt_reminder_layout;
      RelativeLayout dtReminderLayout = (RelativeLayout) rootView.findViewById(id);
      if (dtReminderLayout == null) {
        break missingId;
      }

      id = R.id.dt_start_date;
      TextView dtStartDate = (TextView) rootView.findViewById(id);
      if (dtStartDate == null) {
        break missingId;
      }

      id = R.id.dt_start_due_date_labels;
      LinearLayoutCompat dtStartDueDateLabels = (LinearLayoutCompat) rootView.findViewById(id);
      if (dtStartDueDateLabels == null) {
        break missingId;
      }

      id = R.id.dt_start_due_date_layout;
      LinearLayoutCompat dtStartDueDateLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (dtStartDueDateLayout == null) {
        break missingId;
      }

      id = R.id.dt_time_reminder_icon;
      ImageView dtTimeReminderIcon = (ImageView) rootView.findViewById(id);
      if (dtTimeReminderIcon == null) {
        break missingId;
      }

      id = R.id.dt_time_reminder_text_view;
      TextView dtTimeReminderTextView = (TextView) rootView.findViewById(id);
      if (dtTimeReminderTextView == null) {
        break missingId;
      }

      // No search and no null check here: the root view is reused as this field, which needs the
      // layout's top element to be a LinearLayoutCompat.
      LinearLayoutCompat startAndDueDateLayout = (LinearLayoutCompat) rootView;

      return new StartAndDueDateViewInDetailsActivityBinding((LinearLayoutCompat) rootView,
          dtDueDate, dtReminderLabel, dtReminderLayout, dtStartDate, dtStartDueDateLabels,
          dtStartDueDateLayout, dtTimeReminderIcon, dtTimeReminderTextView, startAndDueDateLayout);
    }
    // id still holds the failed ID, and getResourceName turns it into a name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
