/*
 * Turns the fragment_wish layout into an object whose final fields point at its thirty-three
 * required views, so callers skip repeated lookups. Either inflate overload inflates the layout
 * and passes its root to bind; bind can also be called directly on a root already inflated from
 * that layout. bind looks each ID up in a fixed order and, only when every lookup succeeds, hands
 * the views and the root, cast to FrameLayout, to the private constructor; the first missing ID
 * ends the process with an exception. Fields are assigned once, so each instance stays tied to the
 * single view tree it was built from.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Implements ViewBinding so code that handles bindings generically can still reach the root
 * through getRoot; all other access is through the public final fields, which are non-null for any
 * instance bind returns.
 */
public final class FragmentWishBinding implements ViewBinding {
  /**
   * Private because getRoot already exposes it with the narrower FrameLayout type in place of the
   * View that ViewBinding declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout editToolbar;

  @NonNull
  public final AppBarLayout helpAppbarLayout;

  @NonNull
  public final ImageView icSortBooks;

  @NonNull
  public final ImageView iconBackOfEditBar;

  @NonNull
  public final ImageView iconBackOfMainBar;

  @NonNull
  public final ImageView iconBackOfSearchBar;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconFindBooksTips;

  @NonNull
  public final ImageView iconFolder;

  @NonNull
  public final ImageView iconPencil;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ImageView iconSelectAll;

  /**
   * Unlike most icon-named fields this is a RelativeLayout, the type bind uses for R.id.icon_sort,
   * so callers get container methods on it, not ImageView ones.
   */
  @NonNull
  public final RelativeLayout iconSort;

  @NonNull
  public final ImageView imgReturnHome;

  @NonNull
  public final LinearLayout layoutEmptyBookHint;

  @NonNull
  public final RelativeLayout layoutNumberOfItems;

  @NonNull
  public final LinearLayout layoutReturnHome;

  @NonNull
  public final LinearLayout layoutShelfUrl;

  @NonNull
  public final SwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final RelativeLayout mainToolbar;

  @NonNull
  public final TextView numberOfSelectedBooks;

  @NonNull
  public final ProgressBar progressbarOfPager;

  @NonNull
  public final IndexFastScrollRecyclerView rcvAzIndexBar;

  @NonNull
  public final ImageView searchBarClearIcon;

  @NonNull
  public final EditText searchBarEditText;

  @NonNull
  public final RelativeLayout searchToolbar;

  @NonNull
  public final FrameLayout toggleListGridLayout;

  @NonNull
  public final ImageView toggleListGridView;

  /**
   * This is the AndroidX AppCompat Toolbar, not android.widget.Toolbar, which matters when passing
   * it to methods that expect one or the other.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtEmptyItems;

  @NonNull
  public final TextView txtNumberOfBooks;

  @NonNull
  public final TextView txtShelfUrl;

  @NonNull
  public final TextView txtTopIndicator;

  /**
   * Private, so the only route to an instance is bind, which checks every view for null first; the
   * constructor only stores the references and checks nothing itself.
   */
  private FragmentWishBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout editToolbar,
      @NonNull AppBarLayout helpAppbarLayout, @NonNull ImageView icSortBooks,
      @NonNull ImageView iconBackOfEditBar, @NonNull ImageView iconBackOfMainBar,
      @NonNull ImageView iconBackOfSearchBar, @NonNull ImageView iconDelete,
      @NonNull ImageView iconFindBooksTips, @NonNull ImageView iconFolder,
      @NonNull ImageView iconPencil, @NonNull ImageView iconSearch, @NonNull ImageView iconSelectAll,
      @NonNull RelativeLayout iconSort, @NonNull ImageView imgReturnHome,
      @NonNull LinearLayout layoutEmptyBookHint, @NonNull RelativeLayout layoutNumberOfItems,
      @NonNull LinearLayout layoutReturnHome, @NonNull LinearLayout layoutShelfUrl,
      @NonNull SwipeRefreshLayout layoutSwipeRefresh, @NonNull RelativeLayout mainToolbar,
      @NonNull TextView numberOfSelectedBooks, @NonNull ProgressBar progressbarOfPager,
      @NonNull IndexFastScrollRecyclerView rcvAzIndexBar, @NonNull ImageView searchBarClearIcon,
      @NonNull EditText searchBarEditText, @NonNull RelativeLayout searchToolbar,
      @NonNull FrameLayout toggleListGridLayout, @NonNull ImageView toggleListGridView,
      @NonNull Toolbar toolbar, @NonNull TextView txtEmptyItems, @NonNull TextView txtNumberOfBooks,
      @NonNull TextView txtShelfUrl, @NonNull TextView txtTopIndicator) {
    this.rootView = rootView;
    this.editToolbar = editToolbar;
    this.helpAppbarLayout = helpAppbarLayout;
    this.icSortBooks = icSortBooks;
    this.iconBackOfEditBar = iconBackOfEditBar;
    this.iconBackOfMainBar = iconBackOfMainBar;
    this.iconBackOfSearchBar = iconBackOfSearchBar;
    this.iconDelete = iconDelete;
    this.iconFindBooksTips = iconFindBooksTips;
    this.iconFolder = iconFolder;
    this.iconPencil = iconPencil;
    this.iconSearch = iconSearch;
    this.iconSelectAll = iconSelectAll;
    this.iconSort = iconSort;
    this.imgReturnHome = imgReturnHome;
    this.layoutEmptyBookHint = layoutEmptyBookHint;
    this.layoutNumberOfItems = layoutNumberOfItems;
    this.layoutReturnHome = layoutReturnHome;
    this.layoutShelfUrl = layoutShelfUrl;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.mainToolbar = mainToolbar;
    this.numberOfSelectedBooks = numberOfSelectedBooks;
    this.progressbarOfPager = progressbarOfPager;
    this.rcvAzIndexBar = rcvAzIndexBar;
    this.searchBarClearIcon = searchBarClearIcon;
    this.searchBarEditText = searchBarEditText;
    this.searchToolbar = searchToolbar;
    this.toggleListGridLayout = toggleListGridLayout;
    this.toggleListGridView = toggleListGridView;
    this.toolbar = toolbar;
    this.txtEmptyItems = txtEmptyItems;
    this.txtNumberOfBooks = txtNumberOfBooks;
    this.txtShelfUrl = txtShelfUrl;
    this.txtTopIndicator = txtTopIndicator;
  }

  /**
   * Returns the very view passed to bind. When the binding came from inflate(inflater) or from
   * inflate with attachToParent false, this root is still detached and the caller must add it to a
   * parent itself.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params generated from a parent and any
   * layout_ attributes on the layout root are dropped by LayoutInflater.
   */
  @NonNull
  public static FragmentWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to LayoutInflater only so the root's layout_ attributes can become layout params
   * of the right type, but always with attachToRoot false; attaching happens afterwards through
   * addView, which keeps the inflated root, not parent, as the value passed to bind.
   */
  @NonNull
  public static FragmentWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wish, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view, but only a FrameLayout root whose descendants include all thirty-three IDs
   * yields a binding; a root of another type passes every lookup and then fails with
   * ClassCastException at the cast in the return statement.
   */
  @NonNull
  public static FragmentWishBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    // The labeled block lets any failed lookup break straight past the return to the error path
    // with id still holding the ID that failed; the label shares its name with the String below,
    // which is legal because labels and variables live in separate namespaces.
    missingId: {
      // Each step sets id before the lookup so the error path can name it. findChildViewById
      // searches the root's children and their descendants but not the root itself, returning null
      // when no match is found; a match of the wrong class fails the local assignment with
      // ClassCastException instead.
      id = R.id.edit_toolbar;
      RelativeLayout editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      // Order matters only for reporting: if both helpAppbarLayout and toolbar are missing, the
      // break here fires first and only helpAppbarLayout is named.
      id = R.id.helpAppbarLayout;
      AppBarLayout helpAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpAppbarLayout == null) {
        break missingId;
      }

      id = R.id.icSortBooks;
      ImageView icSortBooks = ViewBindings.findChildViewById(rootView, id);
      if (icSortBooks == null) {
        break missingId;
      }

      id = R.id.icon_back_of_edit_bar;
      ImageView iconBackOfEditBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBackOfEditBar == null) {
        break missingId;
      }

      id = R.id.iconBackOfMainBar;
      ImageView iconBackOfMainBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBackOfMainBar == null) {
        break missingId;
      }

      id = R.id.icon_back_of_search_bar;
      ImageView iconBackOfSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBackOfSearchBar == null) {
        break missingId;
      }

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.iconFindBooksTips;
      ImageView iconFindBooksTips = ViewBindings.findChildViewById(rootView, id);
      if (iconFindBooksTips == null) {
        break missingId;
      }

      id = R.id.icon_folder;
      ImageView iconFolder = ViewBindings.findChildViewById(rootView, id);
      if (iconFolder == null) {
        break missingId;
      }

      id = R.id.icon_pencil;
      ImageView iconPencil = ViewBindings.findChildViewById(rootView, id);
      if (iconPencil == null) {
        break missingId;
      }

      id = R.id.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.iconSelectAll;
      ImageView iconSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectAll == null) {
        break missingId;
      }

      id = R.id.icon_sort;
      RelativeLayout iconSort = ViewBindings.findChildViewById(rootView, id);
      if (iconSort == null) {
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

      id = R.id.layoutSwipeRefresh;
      SwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      RelativeLayout mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.number_of_selected_books;
      TextView numberOfSelectedBooks = ViewBindings.findChildViewById(rootView, id);
      if (numberOfSelectedBooks == null) {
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

      id = R.id.search_bar_clear_icon;
      ImageView searchBarClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarClearIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_edit_text;
      EditText searchBarEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchBarEditText == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      RelativeLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.toggle_list_grid_layout;
      FrameLayout toggleListGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleListGridLayout == null) {
        break missingId;
      }

      id = R.id.toggle_list_grid_view;
      ImageView toggleListGridView = ViewBindings.findChildViewById(rootView, id);
      if (toggleListGridView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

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

      // Reached only when all thirty-three lookups returned non-null; argument order must match
      // the constructor's parameter order exactly, since adjacent parameters often share a type
      // and a swap would still compile.
      return new FragmentWishBinding((FrameLayout) rootView, editToolbar, helpAppbarLayout,
          icSortBooks, iconBackOfEditBar, iconBackOfMainBar, iconBackOfSearchBar, iconDelete,
          iconFindBooksTips, iconFolder, iconPencil, iconSearch, iconSelectAll, iconSort,
          imgReturnHome, layoutEmptyBookHint, layoutNumberOfItems, layoutReturnHome, layoutShelfUrl,
          layoutSwipeRefresh, mainToolbar, numberOfSelectedBooks, progressbarOfPager, rcvAzIndexBar,
          searchBarClearIcon, searchBarEditText, searchToolbar, toggleListGridLayout,
          toggleListGridView, toolbar, txtEmptyItems, txtNumberOfBooks, txtShelfUrl,
          txtTopIndicator);
    }
    // Example: with edit_toolbar present but helpAppbarLayout absent, id holds
    // R.id.helpAppbarLayout at the break, getResourceName returns a package:type/entry string
    // ending in id/helpAppbarLayout, and that string is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never one with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
