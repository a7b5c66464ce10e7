/*
 * Gives typed, ready-found references to every view of the fragment_pager layout that the code
 * reads, so callers avoid repeated lookups. Control runs from either inflate overload, which
 * builds the view tree and passes its root to bind. bind looks up all nineteen child views by ID
 * and hands them, with the root, to the private constructor. Callers may also skip inflate and
 * call bind on a tree they inflated themselves. Instances share no state and every field is final,
 * so one binding stays tied to one inflated tree.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

@SuppressWarnings("ALL")
public final class FragmentPagerBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; it is the exact view bind
   * received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field below is non-null once built, because bind only constructs a binding
   * after every lookup has returned a view, so callers need no null checks.
   */
  @NonNull
  public final ImageView icFilter;

  @NonNull
  public final ImageView icTwig;

  @NonNull
  public final ImageView imgReturnHome;

  @NonNull
  public final LinearLayout layoutEmptyBookHint;

  @NonNull
  public final LinearLayout layoutFilterToolbar;

  @NonNull
  public final RelativeLayout layoutNumberOfItems;

  @NonNull
  public final LinearLayout layoutReturnHome;

  @NonNull
  public final LinearLayout layoutShelfUrl;

  @NonNull
  public final LinearLayout layoutShowBySpinner;

  @NonNull
  public final SwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final ProgressBar progressbarOfPager;

  @NonNull
  public final IndexFastScrollRecyclerView rcvAzIndexBar;

  @NonNull
  public final Spinner spinnerShowLendOrBorrow;

  @NonNull
  public final TextView txtEmptyItems;

  @NonNull
  public final TextView txtNumberOfBooks;

  @NonNull
  public final TextView txtNumberOfTransactions;

  @NonNull
  public final TextView txtRightArrow;

  @NonNull
  public final TextView txtShelfUrl;

  @NonNull
  public final TextView txtTopIndicator;

  /**
   * Only stores its arguments, since bind has already checked them. Several parameters share a
   * type, so the argument order in bind must match this list, or same-typed views would be swapped
   * without a compile error.
   */
  private FragmentPagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView icFilter,
      @NonNull ImageView icTwig, @NonNull ImageView imgReturnHome,
      @NonNull LinearLayout layoutEmptyBookHint, @NonNull LinearLayout layoutFilterToolbar,
      @NonNull RelativeLayout layoutNumberOfItems, @NonNull LinearLayout layoutReturnHome,
      @NonNull LinearLayout layoutShelfUrl, @NonNull LinearLayout layoutShowBySpinner,
      @NonNull SwipeRefreshLayout layoutSwipeRefresh, @NonNull ProgressBar progressbarOfPager,
      @NonNull IndexFastScrollRecyclerView rcvAzIndexBar,
      @NonNull Spinner spinnerShowLendOrBorrow, @NonNull TextView txtEmptyItems,
      @NonNull TextView txtNumberOfBooks, @NonNull TextView txtNumberOfTransactions,
      @NonNull TextView txtRightArrow, @NonNull TextView txtShelfUrl,
      @NonNull TextView txtTopIndicator) {
    this.rootView = rootView;
    this.icFilter = icFilter;
    this.icTwig = icTwig;
    this.imgReturnHome = imgReturnHome;
    this.layoutEmptyBookHint = layoutEmptyBookHint;
    this.layoutFilterToolbar = layoutFilterToolbar;
    this.layoutNumberOfItems = layoutNumberOfItems;
    this.layoutReturnHome = layoutReturnHome;
    this.layoutShelfUrl = layoutShelfUrl;
    this.layoutShowBySpinner = layoutShowBySpinner;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.progressbarOfPager = progressbarOfPager;
    this.rcvAzIndexBar = rcvAzIndexBar;
    this.spinnerShowLendOrBorrow = spinnerShowLendOrBorrow;
    this.txtEmptyItems = txtEmptyItems;
    this.txtNumberOfBooks = txtNumberOfBooks;
    this.txtNumberOfTransactions = txtNumberOfTransactions;
    this.txtRightArrow = txtRightArrow;
    this.txtShelfUrl = txtShelfUrl;
    this.txtTopIndicator = txtTopIndicator;
  }

  /**
   * Declared as FrameLayout rather than View, so callers can use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a container the inflater cannot build layout
   * parameters for the root element, so its layout_ attributes may be ignored.
   */
  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so attaching is left to the attachToParent flag below. A
    // non-null parent still lets the inflater derive layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_pager, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed check breaks out of this labelled block, skipping the return, and falls through to
    // the throw with id still holding the failed ID. For example, if both icTwig and txtShelfUrl
    // are absent, checking stops at icTwig and only that ID is reported.
    missingId: {
      id = R.id.icFilter;
      ImageView icFilter = ViewBindings.findChildViewById(rootView, id);
      if (icFilter == null) {
        break missingId;
      }

      id = R.id.icTwig;
      ImageView icTwig = ViewBindings.findChildViewById(rootView, id);
      if (icTwig == null) {
        break missingId;
      }

      id = R.id.imgReturnHome;
      ImageView imgReturnHome = ViewBindings.findChildViewById(rootView, id);
      if (imgReturnHome == null) {
        break missingId;
      }

      id = R.id.layoutEmptyBookHint;
      LinearLayout layoutEmptyBookHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyBookHint == null) {
        break missingId;
      }

      id = R.id.layoutFilterToolbar;
      LinearLayout layoutFilterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterToolbar == null) {
        break missingId;
      }

      id = R.id.layoutNumberOfItems;
      RelativeLayout layoutNumberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberOfItems == null) {
        break missingId;
      }

      id = R.id.layoutReturnHome;
      LinearLayout layoutReturnHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutReturnHome == null) {
        break missingId;
      }

      id = R.id.layoutShelfUrl;
      LinearLayout layoutShelfUrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutShelfUrl == null) {
        break missingId;
      }

      id = R.id.layoutShowBySpinner;
      LinearLayout layoutShowBySpinner = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowBySpinner == null) {
        break missingId;
      }

      id = R.id.layoutSwipeRefresh;
      SwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.progressbarOfPager;
      ProgressBar progressbarOfPager = ViewBindings.findChildViewById(rootView, id);
      if (progressbarOfPager == null) {
        break missingId;
      }

      id = R.id.rcvAzIndexBar;
      IndexFastScrollRecyclerView rcvAzIndexBar = ViewBindings.findChildViewById(rootView, id);
      if (rcvAzIndexBar == null) {
        break missingId;
      }

      id = R.id.spinnerShowLendOrBorrow;
      Spinner spinnerShowLendOrBorrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerShowLendOrBorrow == null) {
        break missingId;
      }

      // The resource ID is txt_empty_items while the field is txtEmptyItems, so an error for this
      // view shows the underscored name.
      id = R.id.txt_empty_items;
      TextView txtEmptyItems = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyItems == null) {
        break missingId;
      }

      id = R.id.txtNumberOfBooks;
      TextView txtNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfBooks == null) {
        break missingId;
      }

      id = R.id.txtNumberOfTransactions;
      TextView txtNumberOfTransactions = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfTransactions == null) {
        break missingId;
      }

      id = R.id.txtRightArrow;
      TextView txtRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (txtRightArrow == null) {
        break missingId;
      }

      id = R.id.txtShelfUrl;
      TextView txtShelfUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtShelfUrl == null) {
        break missingId;
      }

      id = R.id.txtTopIndicator;
      TextView txtTopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (txtTopIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout. Binding a view of any other
      // type throws ClassCastException here, after all lookups have passed.
      return new FragmentPagerBinding((FrameLayout) rootView, icFilter, icTwig, imgReturnHome,
          layoutEmptyBookHint, layoutFilterToolbar, layoutNumberOfItems, layoutReturnHome,
          layoutShelfUrl, layoutShowBySpinner, layoutSwipeRefresh, progressbarOfPager,
          rcvAzIndexBar, spinnerShowLendOrBorrow, txtEmptyItems, txtNumberOfBooks,
          txtNumberOfTransactions, txtRightArrow, txtShelfUrl, txtTopIndicator);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message can be matched against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
