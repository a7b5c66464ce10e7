/*
 * Binds reading_dates_view_in_detail_fragment, whose LinearLayoutCompat root holds labels and
 * values for a started date and a finished date, plus an inner value layout. inflate builds the
 * tree and passes it to bind. bind finds the text views and inner layout by id and uses the root
 * itself for readingDatesMainView. It returns the binding, or throws a NullPointerException naming
 * the first missing id.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ReadingDatesViewInDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView labelFinishedDate;

  @NonNull
  public final TextView labelStartedDate;

  /**
   * Refers to the same object that getRoot returns, not to a separate child view.
   */
  @NonNull
  public final LinearLayoutCompat readingDatesMainView;

  @NonNull
  public final TextView txtFinishedDate;

  @NonNull
  public final TextView txtStartedDate;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  private ReadingDatesViewInDetailFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView labelFinishedDate, @NonNull TextView labelStartedDate,
      @NonNull LinearLayoutCompat readingDatesMainView, @NonNull TextView txtFinishedDate,
      @NonNull TextView txtStartedDate, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.labelFinishedDate = labelFinishedDate;
    this.labelStartedDate = labelStartedDate;
    this.readingDatesMainView = readingDatesMainView;
    this.txtFinishedDate = txtFinishedDate;
    this.txtStartedDate = txtStartedDate;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingDatesViewInDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingDatesViewInDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the LinearLayoutCompat root that bind casts;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.reading_dates_view_in_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingDatesViewInDetailFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view jumps past the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.labelFinishedDate;
      TextView labelFinishedDate = ViewBindings.findChildViewById(rootView, id);
      if (labelFinishedDate == null) {
        break missingId;
      }

      id = R.id.labelStartedDate;
      TextView labelStartedDate = ViewBindings.findChildViewById(rootView, id);
      if (labelStartedDate == null) {
        break missingId;
      }

      // readingDatesMainView is taken by casting the root rather than by lookup, so it has no null
      // check; findChildViewById searches only below the root. id is not changed here, so a root
      // of the wrong type gives a ClassCastException, not the missing-id error.
      LinearLayoutCompat readingDatesMainView = (LinearLayoutCompat) rootView;

      id = R.id.txtFinishedDate;
      TextView txtFinishedDate = ViewBindings.findChildViewById(rootView, id);
      if (txtFinishedDate == null) {
        break missingId;
      }

      id = R.id.txtStartedDate;
      TextView txtStartedDate = ViewBindings.findChildViewById(rootView, id);
      if (txtStartedDate == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      // Found among the root's descendants, so valueLayout is a different LinearLayoutCompat from
      // readingDatesMainView.
      LinearLayoutCompat valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      return new ReadingDatesViewInDetailFragmentBinding((LinearLayoutCompat) rootView,
          labelFinishedDate, labelStartedDate, readingDatesMainView, txtFinishedDate,
          txtStartedDate, valueLayout);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
