/*
 * Gives typed access to the views of the transaction dates detail layout: start and due date texts
 * with their labels, a reminder row with two image buttons and a text, a divider and two
 * containers. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind finds each child by ID, casts the root and passes everything to the private constructor.
 * Instances come only from bind, so every field is filled once a binding exists; if any child is
 * absent, bind throws rather than return a partial binding.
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

public final class TransactionDatesViewInDetailFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object in as
   * loanMainView, so both fields refer to one view.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView addReminderBtn;

  @NonNull
  public final View breakLineOfTransactionDates;

  @NonNull
  public final TextView edLoanDueDate;

  @NonNull
  public final TextView edLoanStartDate;

  @NonNull
  public final TextView labelLoanDueDate;

  @NonNull
  public final TextView labelLoanStartDate;

  @NonNull
  public final RelativeLayout layoutReminder;

  @NonNull
  public final RelativeLayout layoutStartAndDueDates;

  /**
   * Not found by ID: this is the root view itself, cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat loanMainView;

  @NonNull
  public final ImageView timeReminderBtn;

  @NonNull
  public final TextView txtTimeReminder;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  private TransactionDatesViewInDetailFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView addReminderBtn, @NonNull View breakLineOfTransactionDates,
      @NonNull TextView edLoanDueDate, @NonNull TextView edLoanStartDate,
      @NonNull TextView labelLoanDueDate, @NonNull TextView labelLoanStartDate,
      @NonNull RelativeLayout layoutReminder, @NonNull RelativeLayout layoutStartAndDueDates,
      @NonNull LinearLayoutCompat loanMainView, @NonNull ImageView timeReminderBtn,
      @NonNull TextView txtTimeReminder, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.addReminderBtn = addReminderBtn;
    this.breakLineOfTransactionDates = breakLineOfTransactionDates;
    this.edLoanDueDate = edLoanDueDate;
    this.edLoanStartDate = edLoanStartDate;
    this.labelLoanDueDate = labelLoanDueDate;
    this.labelLoanStartDate = labelLoanStartDate;
    this.layoutReminder = layoutReminder;
    this.layoutStartAndDueDates = layoutStartAndDueDates;
    this.loanMainView = loanMainView;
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
  public static TransactionDatesViewInDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attachment the root comes back detached, and its own layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDatesViewInDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would then return the parent;
    // adding the view by hand keeps root pointing at the layout's own top view for bind, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.transaction_dates_view_in_detail_fragment, parent, false);
    if (attachToParent) {
      // Precondition: a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDatesViewInDetailFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // failed; full success returns inside the block and never reaches the code after it.
    missingId: {
      id = R.id.addReminderBtn;
      ImageView addReminderBtn = ViewBindings.findChildViewById(rootView, id);
      if (addReminderBtn == null) {
        break missingId;
      }

      id = R.id.breakLineOfTransactionDates;
      View breakLineOfTransactionDates = ViewBindings.findChildViewById(rootView, id);
      if (breakLineOfTransactionDates == null) {
        break missingId;
      }

      id = R.id.edLoanDueDate;
      TextView edLoanDueDate = ViewBindings.findChildViewById(rootView, id);
      if (edLoanDueDate == null) {
        break missingId;
      }

      id = R.id.edLoanStartDate;
      TextView edLoanStartDate = ViewBindings.findChildViewById(rootView, id);
      if (edLoanStartDate == null) {
        break missingId;
      }

      id = R.id.labelLoanDueDate;
      TextView labelLoanDueDate = ViewBindings.findChildViewById(rootView, id);
      if (labelLoanDueDate == null) {
        break missingId;
      }

      id = R.id.labelLoanStartDate;
      TextView labelLoanStartDate = ViewBindings.findChildViewById(rootView, id);
      if (labelLoanStartDate == null) {
        break missingId;
      }

      id = R.id.layoutReminder;
      RelativeLayout layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }

      id = R.id.layoutStartAndDueDates;
      RelativeLayout layoutStartAndDueDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartAndDueDates == null) {
        break missingId;
      }

      // The root doubles as loanMainView; a root that is not a LinearLayoutCompat fails this cast
      // with ClassCastException, after the eight lookups above have passed.
      LinearLayoutCompat loanMainView = (LinearLayoutCompat) rootView;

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

      return new TransactionDatesViewInDetailFragmentBinding((LinearLayoutCompat) rootView,
          addReminderBtn, breakLineOfTransactionDates, edLoanDueDate, edLoanStartDate,
          labelLoanDueDate, labelLoanStartDate, layoutReminder, layoutStartAndDueDates,
          loanMainView, timeReminderBtn, txtTimeReminder, valueLayout);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing divider would report
    // ...:id/breakLineOfTransactionDates.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required view fails the whole binding, so no field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
