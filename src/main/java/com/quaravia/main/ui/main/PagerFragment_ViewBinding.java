/*
 * Looks up each view in a PagerFragment's layout by resource id, stores it in the matching
 * fragment field, and sets those fields back to null on unbind. Every lookup is optional, so an id
 * that is absent from the inflated layout leaves its field null instead of failing. The
 * constructor binds once; unbind may then be called exactly once.
 */
package com.quaravia.main.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravia.main.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class PagerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private PagerFragment target;

  /**
   * Must run on the UI thread with the fragment's inflated root as source.
   */
  @UiThread
  public PagerFragment_ViewBinding(PagerFragment target, View source) {
    this.target = target;

    // The quoted field description is used only in the error that Utils raises when the found view
    // is not of the requested class; a missing view just yields null.
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyListHint_View = Utils.findOptionalViewAsType(source, R.id.empty_book_hint, "field 'emptyListHint_View'", LinearLayout.class);
    target.emptyBookTextView = Utils.findOptionalViewAsType(source, R.id.empty_book_text_view, "field 'emptyBookTextView'", TextView.class);
    target.recyclerAzIndexBar = Utils.findOptionalViewAsType(source, R.id.book_list_view_index_bar, "field 'recyclerAzIndexBar'", IndexFastScrollRecyclerView.class);
    target.showListSpinnerLayout = Utils.findOptionalViewAsType(source, R.id.show_by_spinner_layout, "field 'showListSpinnerLayout'", LinearLayout.class);
    target.showListSpinner = Utils.findOptionalViewAsType(source, R.id.show_lend_or_borrow_spinner, "field 'showListSpinner'", Spinner.class);
    target.numOfTransactions = Utils.findOptionalViewAsType(source, R.id.num_of_transactions, "field 'numOfTransactions'", TextView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.pager_frag_progressbar, "field 'progressBar'", ProgressBar.class);
    target.shelfUrlLayout = Utils.findOptionalViewAsType(source, R.id.shelf_url_layout, "field 'shelfUrlLayout'", LinearLayout.class);
    target.shelfUrlTextView = Utils.findOptionalViewAsType(source, R.id.shelfUrlTextView, "field 'shelfUrlTextView'", TextView.class);
    target.filterLayout = Utils.findOptionalViewAsType(source, R.id.toolbar_filter_layout, "field 'filterLayout'", FrameLayout.class);
    target.icFilter = Utils.findOptionalViewAsType(source, R.id.icFilter, "field 'icFilter'", ImageView.class);
    target.numOfFilterBookView = Utils.findOptionalViewAsType(source, R.id.num_of_filter_book_view, "field 'numOfFilterBookView'", FrameLayout.class);
    target.numOfFilterBookText = Utils.findOptionalViewAsType(source, R.id.num_of_filter_book_text, "field 'numOfFilterBookText'", TextView.class);
    target.returnHomeView = Utils.findOptionalViewAsType(source, R.id.return_home, "field 'returnHomeView'", LinearLayout.class);
    target.returnHomeIcon = Utils.findOptionalViewAsType(source, R.id.imgReturnHome, "field 'returnHomeIcon'", ImageView.class);
    target.numberOfBooksView = Utils.findOptionalViewAsType(source, R.id.mylib_num_of_books, "field 'numberOfBooksView'", TextView.class);
    target.icSortBooks = Utils.findOptionalViewAsType(source, R.id.icSortBooks, "field 'icSortBooks'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local variable before the field is cleared, so the nulling below
    // still reaches it.
    PagerFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to the views, so the views can be
    // collected once they are torn down.
    target.mSwipeRefreshLayout = null;
    target.emptyListHint_View = null;
    target.emptyBookTextView = null;
    target.recyclerAzIndexBar = null;
    target.showListSpinnerLayout = null;
    target.showListSpinner = null;
    target.numOfTransactions = null;
    target.progressBar = null;
    target.shelfUrlLayout = null;
    target.shelfUrlTextView = null;
    target.filterLayout = null;
    target.icFilter = null;
    target.numOfFilterBookView = null;
    target.numOfFilterBookText = null;
    target.returnHomeView = null;
    target.returnHomeIcon = null;
    target.numberOfBooksView = null;
    target.icSortBooks = null;
  }
}
