/*
 * Connects the activity_search_book layout to ten typed view fields: a toolbar, a keyword field
 * with search and clear icons, a result list, a progress bar and several text views. Either
 * inflate creates the views and hands the root to bind. bind checks each required id in turn and
 * builds the object only when every view exists. Otherwise it throws NullPointerException carrying
 * the resource name of the first missing id. Fields never change after construction, so one
 * instance serves the layout for its whole life.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class ActivitySearchBookBinding implements ViewBinding {
  /**
   * Returned by getRoot. The instance is only obtainable through bind, so this always refers to
   * the same view tree that the child fields were found in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final EditText edSearchKeyword;

  @NonNull
  public final ImageView iconClear;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final RecyclerView listViewSearchResult;

  @NonNull
  public final Toolbar searchBookToolbar;

  @NonNull
  public final ProgressBar searchProgressbar;

  @NonNull
  public final LinearLayout searchTxtLayout;

  @NonNull
  public final TextView txtNoBooksFound;

  @NonNull
  public final TextView txtNoInternet;

  /**
   * Private, so bind is the single place that guarantees none of these arguments is null.
   */
  private ActivitySearchBookBinding(@NonNull LinearLayout rootView, @NonNull TextView addText,
      @NonNull EditText edSearchKeyword, @NonNull ImageView iconClear, @NonNull ImageView iconSearch,
      @NonNull RecyclerView listViewSearchResult, @NonNull Toolbar searchBookToolbar,
      @NonNull ProgressBar searchProgressbar, @NonNull LinearLayout searchTxtLayout,
      @NonNull TextView txtNoBooksFound, @NonNull TextView txtNoInternet) {
    this.rootView = rootView;
    this.addText = addText;
    this.edSearchKeyword = edSearchKeyword;
    this.iconClear = iconClear;
    this.iconSearch = iconSearch;
    this.listViewSearchResult = listViewSearchResult;
    this.searchBookToolbar = searchBookToolbar;
    this.searchProgressbar = searchProgressbar;
    this.searchTxtLayout = searchTxtLayout;
    this.txtNoBooksFound = txtNoBooksFound;
    this.txtNoInternet = txtNoInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent's layout parameters; the caller places the returned
    // root, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent generate layout parameters without LayoutInflater
    // attaching the view. Attachment is done separately below, so bind always receives the layout
    // root. With attachToParent true, a null parent causes NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_search_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at any break id names the view that failed.
      // If only txtNoInternet is missing, nine views are found and then discarded before the
      // exception is thrown.
      id = R.id.add_text;
      TextView addText = rootView.findViewById(id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.ed_search_keyword;
      EditText edSearchKeyword = rootView.findViewById(id);
      if (edSearchKeyword == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      ImageView iconClear = rootView.findViewById(id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = rootView.findViewById(id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.list_view_search_result;
      RecyclerView listViewSearchResult = rootView.findViewById(id);
      if (listViewSearchResult == null) {
        break missingId;
      }

      id = R.id.search_book_toolbar;
      Toolbar searchBookToolbar = rootView.findViewById(id);
      if (searchBookToolbar == null) {
        break missingId;
      }

      id = R.id.search_progressbar;
      ProgressBar searchProgressbar = rootView.findViewById(id);
      if (searchProgressbar == null) {
        break missingId;
      }

      id = R.id.search_txt_layout;
      LinearLayout searchTxtLayout = rootView.findViewById(id);
      if (searchTxtLayout == null) {
        break missingId;
      }

      id = R.id.txt_no_books_found;
      TextView txtNoBooksFound = rootView.findViewById(id);
      if (txtNoBooksFound == null) {
        break missingId;
      }

      id = R.id.txtNoInternet;
      TextView txtNoInternet = rootView.findViewById(id);
      if (txtNoInternet == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. searchTxtLayout is a
      // separate LinearLayout found by id, not the root.
      return new ActivitySearchBookBinding((LinearLayout) rootView, addText, edSearchKeyword,
          iconClear, iconSearch, listViewSearchResult, searchBookToolbar, searchProgressbar,
          searchTxtLayout, txtNoBooksFound, txtNoInternet);
    }
    // Builds the message from the resource name rather than the raw integer, so the missing id is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
