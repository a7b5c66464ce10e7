/*
 * Binds the views of the book-search screen layout to typed final fields so callers avoid repeated
 * ID lookups. Either inflate overload turns the layout resource into a view tree and hands its
 * root to bind. bind looks up thirteen views by ID in a fixed order and stops at the first one
 * missing. The private constructor runs only after every lookup succeeds, so an instance always
 * holds a non-null reference in each field. A missing view ends binding with a
 * NullPointerException, and a root that is not a ConstraintLayout fails at the final cast.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

public final class FragmentSearchBookBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which ViewBinding requires; it is the same object that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once from bind's lookups and never reassigned, so reading
   * it always gives the view found at bind time.
   */
  @NonNull
  public final ImageView iconClear;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final CardView keywordCardView;

  @NonNull
  public final RecyclerView listViewSearchResult;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextInputEditText searchKeywordEd;

  @NonNull
  public final TextInputLayout searchKeywordInputLayout;

  @NonNull
  public final Toolbar searchOnlineToolbar;

  @NonNull
  public final ProgressBar searchProgressbar;

  @NonNull
  public final LinearLayoutCompat searchTxtLayout;

  @NonNull
  public final AppBarLayout topBarLayout;

  @NonNull
  public final TextView txtNoBooksFound;

  @NonNull
  public final TextView txtNoInternet;

  private FragmentSearchBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconClear, @NonNull ImageView iconSearch,
      @NonNull CardView keywordCardView, @NonNull RecyclerView listViewSearchResult,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextInputEditText searchKeywordEd,
      @NonNull TextInputLayout searchKeywordInputLayout, @NonNull Toolbar searchOnlineToolbar,
      @NonNull ProgressBar searchProgressbar, @NonNull LinearLayoutCompat searchTxtLayout,
      @NonNull AppBarLayout topBarLayout, @NonNull TextView txtNoBooksFound,
      @NonNull TextView txtNoInternet) {
    this.rootView = rootView;
    this.iconClear = iconClear;
    this.iconSearch = iconSearch;
    this.keywordCardView = keywordCardView;
    this.listViewSearchResult = listViewSearchResult;
    this.loadingProgressBar = loadingProgressBar;
    this.searchKeywordEd = searchKeywordEd;
    this.searchKeywordInputLayout = searchKeywordInputLayout;
    this.searchOnlineToolbar = searchOnlineToolbar;
    this.searchProgressbar = searchProgressbar;
    this.searchTxtLayout = searchTxtLayout;
    this.topBarLayout = topBarLayout;
    this.txtNoBooksFound = txtNoBooksFound;
    this.txtNoInternet = txtNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's XML layout parameters and leaves
   * the root unattached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentSearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be generated for it. Attachment stays
    // false here and is done by hand, so the result is always the layout root, never the parent.
    View root = inflater.inflate(R.layout.fragment_search_book, parent, false);
    // A true attachToParent needs a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so if bind throws, the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBookBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID below.
    int id;
    // The first view that fails decides the message: with both icon_search and txtNoInternet
    // absent, only icon_search is reported, because the block is left at its check.
    missingId: {
      id = R.id.icon_clear;
      // findChildViewById returns null rather than throwing for an absent ID; with duplicate IDs
      // it returns whichever match its search reaches first.
      ImageView iconClear = ViewBindings.findChildViewById(rootView, id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.keyword_card_view;
      CardView keywordCardView = ViewBindings.findChildViewById(rootView, id);
      if (keywordCardView == null) {
        break missingId;
      }

      id = R.id.list_view_search_result;
      RecyclerView listViewSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (listViewSearchResult == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.searchKeywordEd;
      TextInputEditText searchKeywordEd = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordEd == null) {
        break missingId;
      }

      id = R.id.searchKeywordInputLayout;
      TextInputLayout searchKeywordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordInputLayout == null) {
        break missingId;
      }

      id = R.id.searchOnlineToolbar;
      Toolbar searchOnlineToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchOnlineToolbar == null) {
        break missingId;
      }

      id = R.id.search_progressbar;
      ProgressBar searchProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressbar == null) {
        break missingId;
      }

      id = R.id.search_txt_layout;
      LinearLayoutCompat searchTxtLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTxtLayout == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      AppBarLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.txt_no_books_found;
      TextView txtNoBooksFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNoBooksFound == null) {
        break missingId;
      }

      id = R.id.txtNoInternet;
      TextView txtNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (txtNoInternet == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a missing view is reported before a wrong root type
      // could raise ClassCastException.
      return new FragmentSearchBookBinding((ConstraintLayout) rootView, iconClear, iconSearch,
          keywordCardView, listViewSearchResult, loadingProgressBar, searchKeywordEd,
          searchKeywordInputLayout, searchOnlineToolbar, searchProgressbar, searchTxtLayout,
          topBarLayout, txtNoBooksFound, txtNoInternet);
    }
    // Reached only through a break, so id holds the first absent view's ID. It is turned into its
    // full resource name, for example "com.quaravia.main:id/icon_clear".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding; a layout lacking any one of the thirteen views
    // ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
