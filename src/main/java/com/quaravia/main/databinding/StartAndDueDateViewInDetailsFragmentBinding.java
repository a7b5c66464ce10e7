/*
 * Binds the views of the start and due date layout shown in a details screen to typed fields, so
 * callers reach each view without their own id lookups. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or call bind on a view that is already
 * inflated. bind finds each required child by id, and the private constructor only stores what
 * bind found. If any view is missing, no binding object is created and an exception names the
 * missing id.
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
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class StartAndDueDateViewInDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat dtStartDueDateLabels;

  @NonNull
  public final LinearLayoutCompat dtStartDueDateLayout;

  @NonNull
  public final TextView dueDateView;

  /**
   * This is the same object as rootView. bind casts the root to fill it rather than looking it up
   * by id.
   */
  @NonNull
  public final LinearLayoutCompat mainView;

  @NonNull
  public final TextView reminderLabel;

  @NonNull
  public final RelativeLayout reminderLayout;

  @NonNull
  public final TextView startDateView;

  @NonNull
  public final ImageView timeReminderIcon;

  @NonNull
  public final TextView timeReminderTextView;

  private StartAndDueDateViewInDetailsFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat dtStartDueDateLabels,
      @NonNull LinearLayoutCompat dtStartDueDateLayout, @NonNull TextView dueDateView,
      @NonNull LinearLayoutCompat mainView, @NonNull TextView reminderLabel,
      @NonNull RelativeLayout reminderLayout, @NonNull TextView startDateView,
      @NonNull ImageView timeReminderIcon, @NonNull TextView timeReminderTextView) {
    this.rootView = rootView;
    this.dtStartDueDateLabels = dtStartDueDateLabels;
    this.dtStartDueDateLayout = dtStartDueDateLayout;
    this.dueDateView = dueDateView;
    this.mainView = mainView;
    this.reminderLabel = reminderLabel;
    this.reminderLayout = reminderLayout;
    this.startDateView = startDateView;
    this.timeReminderIcon = timeReminderIcon;
    this.timeReminderTextView = timeReminderTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAndDueDateViewInDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAndDueDateViewInDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and false keeps the
    // inflater from attaching it. The attach is done by hand just below, so attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.start_and_due_date_view_in_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAndDueDateViewInDetailsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a failed lookup it still names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. Getting to the
    // return means all eight children were found.
    missingId: {
      id = R.id.dt_start_due_date_labels;
      LinearLayoutCompat dtStartDueDateLabels = ViewBindings.findChildViewById(rootView, id);
      if (dtStartDueDateLabels == null) {
        break missingId;
      }

      id = R.id.dt_start_due_date_layout;
      LinearLayoutCompat dtStartDueDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dtStartDueDateLayout == null) {
        break missingId;
      }

      id = R.id.dueDateView;
      TextView dueDateView = ViewBindings.findChildViewById(rootView, id);
      if (dueDateView == null) {
        break missingId;
      }

      // The root doubles as mainView. A root that is not a LinearLayoutCompat throws
      // ClassCastException here, not the missing-view error.
      LinearLayoutCompat mainView = (LinearLayoutCompat) rootView;

      id = R.id.reminderLabel;
      TextView reminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (reminderLabel == null) {
        break missingId;
      }

      id = R.id.reminderLayout;
      RelativeLayout reminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.startDateView;
      TextView startDateView = ViewBindings.findChildViewById(rootView, id);
      if (startDateView == null) {
        break missingId;
      }

      id = R.id.timeReminderIcon;
      ImageView timeReminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeReminderIcon == null) {
        break missingId;
      }

      id = R.id.timeReminderTextView;
      TextView timeReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeReminderTextView == null) {
        break missingId;
      }

      return new StartAndDueDateViewInDetailsFragmentBinding((LinearLayoutCompat) rootView,
          dtStartDueDateLabels, dtStartDueDateLayout, dueDateView, mainView, reminderLabel,
          reminderLayout, startDateView, timeReminderIcon, timeReminderTextView);
    }
    // Only the first missing id in lookup order is reported. For example, if dueDateView and
    // reminderLabel are both absent, the message names dueDateView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
