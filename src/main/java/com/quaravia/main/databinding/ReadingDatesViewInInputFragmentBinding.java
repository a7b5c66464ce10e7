/*
 * Holds direct references to the views of the reading_dates_view_in_input_fragment layout: two
 * date text fields, their two input layouts, a value layout and the root. Callers either inflate
 * the layout through the inflate overloads, which both end in bind, or hand an already inflated
 * root to bind. bind finds every view once, up front, so later code reads the public fields
 * instead of searching the hierarchy, and it stops with an exception if any expected view is
 * absent.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class ReadingDatesViewInInputFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind passes the same object as
   * readingDatesMainView.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText edFinishedDate;

  @NonNull
  public final TextInputEditText edStartedDate;

  @NonNull
  public final TextInputLayout finishedDateInputLayout;

  @NonNull
  public final LinearLayoutCompat readingDatesMainView;

  @NonNull
  public final TextInputLayout startedDateInputLayout;

  @NonNull
  public final LinearLayoutCompat valueLayout;

  /**
   * Private, so instances come only from bind, which passes a view for every field only after each
   * lookup has succeeded.
   */
  private ReadingDatesViewInInputFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText edFinishedDate, @NonNull TextInputEditText edStartedDate,
      @NonNull TextInputLayout finishedDateInputLayout,
      @NonNull LinearLayoutCompat readingDatesMainView,
      @NonNull TextInputLayout startedDateInputLayout, @NonNull LinearLayoutCompat valueLayout) {
    this.rootView = rootView;
    this.edFinishedDate = edFinishedDate;
    this.edStartedDate = edStartedDate;
    this.finishedDateInputLayout = finishedDateInputLayout;
    this.readingDatesMainView = readingDatesMainView;
    this.startedDateInputLayout = startedDateInputLayout;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingDatesViewInInputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingDatesViewInInputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate would then return the parent instead of
    // the layout root, and bind needs the root; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.reading_dates_view_in_input_fragment, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingDatesViewInInputFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the message names the first
      // one checked, e.g. edFinishedDate rather than valueLayout.
      id = R.id.edFinishedDate;
      TextInputEditText edFinishedDate = ViewBindings.findChildViewById(rootView, id);
      if (edFinishedDate == null) {
        break missingId;
      }

      id = R.id.edStartedDate;
      TextInputEditText edStartedDate = ViewBindings.findChildViewById(rootView, id);
      if (edStartedDate == null) {
        break missingId;
      }

      id = R.id.finishedDateInputLayout;
      TextInputLayout finishedDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (finishedDateInputLayout == null) {
        break missingId;
      }

      // The main view is the root itself, so it is cast instead of searched for; a root that is
      // not a LinearLayoutCompat throws ClassCastException here.
      LinearLayoutCompat readingDatesMainView = (LinearLayoutCompat) rootView;

      id = R.id.startedDateInputLayout;
      TextInputLayout startedDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startedDateInputLayout == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayoutCompat valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      return new ReadingDatesViewInInputFragmentBinding((LinearLayoutCompat) rootView,
          edFinishedDate, edStartedDate, finishedDateInputLayout, readingDatesMainView,
          startedDateInputLayout, valueLayout);
    }
    // Reached only through a break; id still holds the failed lookup, which getResourceName turns
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
