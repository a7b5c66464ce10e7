/*
 * Binds the fragment_main layout, whose root is a DrawerLayout, to thirty-one typed view fields.
 * inflate builds the view tree and bind finds each required child by ID. The private constructor
 * then stores them. The lookups run in the order the fields are declared, so when several views
 * are missing the error names the earliest one. The binding holds no state beyond the root and
 * these view references.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;

/**
 * Implements ViewBinding, so generic code can call getRoot without knowing the layout.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the root it is given to DrawerLayout, so only a DrawerLayout root
   * can be bound.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Every view field is public and final: callers reach views directly, and each stays fixed to
   * the view bind found for the lifetime of the binding.
   */
  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final RelativeLayout editToolbar;

  @NonNull
  public final FloatingActionButton fabBtnAdd;

  @NonNull
  public final ImageView goToPremiumView;

  @NonNull
  public final ImageView icSortBooks;

  @NonNull
  public final ImageView iconBackOfEditBar;

  @NonNull
  public final ImageView iconBackOfSearchBar;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconDuplicate;

  @NonNull
  public final ImageView iconFindBooksTips;

  @NonNull
  public final ImageView iconFolder;

  @NonNull
  public final ImageView iconMarkAsFavorite;

  @NonNull
  public final ImageView iconMarkAsRead;

  @NonNull
  public final ImageView iconPencil;

  @NonNull
  public final ImageView iconSearchOfTopBar;

  @NonNull
  public final ImageView iconSelectAll;

  /**
   * Typed as RelativeLayout, unlike the ImageView fields around it; the view found under
   * R.id.icon_sort must be of that class.
   */
  @NonNull
  public final RelativeLayout iconSort;

  @NonNull
  public final Toolbar libraryToolBar;

  @NonNull
  public final AppBarLayout mainAppbarLayout;

  @NonNull
  public final ProgressBar mainProgressbar;

  @NonNull
  public final RelativeLayout mainToolbar;

  @NonNull
  public final TextView numberOfSelectedBooks;

  @NonNull
  public final ImageView searchBarClearIcon;

  @NonNull
  public final EditText searchBarEditText;

  @NonNull
  public final RelativeLayout searchToolbar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * toggleListGridLayout is a FrameLayout, while toggleListGridView below is an ImageView; each is
   * looked up separately, so both IDs must exist in the layout.
   */
  @NonNull
  public final FrameLayout toggleListGridLayout;

  @NonNull
  public final ImageView toggleListGridView;

  @NonNull
  public final ImageView toolbarMenuButton;

  @NonNull
  public final TextView txtLibraryName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes the root and all thirty-one views in field order; it is private, so only bind can build
   * an instance, after every lookup has succeeded.
   */
  private FragmentMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationBar, @NonNull RelativeLayout editToolbar,
      @NonNull FloatingActionButton fabBtnAdd, @NonNull ImageView goToPremiumView,
      @NonNull ImageView icSortBooks, @NonNull ImageView iconBackOfEditBar,
      @NonNull ImageView iconBackOfSearchBar, @NonNull ImageView iconDelete,
      @NonNull ImageView iconDuplicate, @NonNull ImageView iconFindBooksTips,
      @NonNull ImageView iconFolder, @NonNull ImageView iconMarkAsFavorite,
      @NonNull ImageView iconMarkAsRead, @NonNull ImageView iconPencil,
      @NonNull ImageView iconSearchOfTopBar, @NonNull ImageView iconSelectAll,
      @NonNull RelativeLayout iconSort, @NonNull Toolbar libraryToolBar,
      @NonNull AppBarLayout mainAppbarLayout, @NonNull ProgressBar mainProgressbar,
      @NonNull RelativeLayout mainToolbar, @NonNull TextView numberOfSelectedBooks,
      @NonNull ImageView searchBarClearIcon, @NonNull EditText searchBarEditText,
      @NonNull RelativeLayout searchToolbar, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout toggleListGridLayout, @NonNull ImageView toggleListGridView,
      @NonNull ImageView toolbarMenuButton, @NonNull TextView txtLibraryName,
      @NonNull ViewPager viewPager) {
    // Plain assignments; the constructor relies on bind's checks and stores each reference
    // unchanged.
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.editToolbar = editToolbar;
    this.fabBtnAdd = fabBtnAdd;
    this.goToPremiumView = goToPremiumView;
    this.icSortBooks = icSortBooks;
    this.iconBackOfEditBar = iconBackOfEditBar;
    this.iconBackOfSearchBar = iconBackOfSearchBar;
    this.iconDelete = iconDelete;
    this.iconDuplicate = iconDuplicate;
    this.iconFindBooksTips = iconFindBooksTips;
    this.iconFolder = iconFolder;
    this.iconMarkAsFavorite = iconMarkAsFavorite;
    this.iconMarkAsRead = iconMarkAsRead;
    this.iconPencil = iconPencil;
    this.iconSearchOfTopBar = iconSearchOfTopBar;
    this.iconSelectAll = iconSelectAll;
    this.iconSort = iconSort;
    this.libraryToolBar = libraryToolBar;
    this.mainAppbarLayout = mainAppbarLayout;
    this.mainProgressbar = mainProgressbar;
    this.mainToolbar = mainToolbar;
    this.numberOfSelectedBooks = numberOfSelectedBooks;
    this.searchBarClearIcon = searchBarClearIcon;
    this.searchBarEditText = searchBarEditText;
    this.searchToolbar = searchToolbar;
    this.tabLayout = tabLayout;
    this.toggleListGridLayout = toggleListGridLayout;
    this.toggleListGridView = toggleListGridView;
    this.toolbarMenuButton = toolbarMenuButton;
    this.txtLibraryName = txtLibraryName;
    this.viewPager = viewPager;
  }

  /**
   * Returns the stored DrawerLayout, narrowing the View return type of ViewBinding.getRoot so
   * callers need no cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no container layout parameters and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns the fragment_main root itself rather
    // than the parent; bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attaching by hand gives the same tree as attaching during inflation, but parent must then be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any fragment_main root that is already inflated. It throws a NullPointerException
   * when a required child is absent and a ClassCastException when a child or the root has an
   * unexpected class.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the first missing view.
    int id;
    // The labeled block ends in a return, so control passes its closing brace only through a
    // break, with id set to the lookup that returned null.
    missingId: {
      // findChildViewById returns null rather than throwing when no view with the ID exists under
      // rootView, and the null check that follows relies on this.
      id = R.id.bottom_navigation_bar;
      // The generic result is cast to the declared local type here. A view of another class under
      // this ID therefore fails with a ClassCastException before the null check runs.
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.edit_toolbar;
      RelativeLayout editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.fabBtnAdd;
      FloatingActionButton fabBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabBtnAdd == null) {
        break missingId;
      }

      id = R.id.go_to_premium_view;
      ImageView goToPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (goToPremiumView == null) {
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

      id = R.id.icon_duplicate;
      ImageView iconDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (iconDuplicate == null) {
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

      id = R.id.iconMarkAsFavorite;
      ImageView iconMarkAsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (iconMarkAsFavorite == null) {
        break missingId;
      }

      id = R.id.iconMarkAsRead;
      ImageView iconMarkAsRead = ViewBindings.findChildViewById(rootView, id);
      if (iconMarkAsRead == null) {
        break missingId;
      }

      id = R.id.icon_pencil;
      ImageView iconPencil = ViewBindings.findChildViewById(rootView, id);
      if (iconPencil == null) {
        break missingId;
      }

      id = R.id.icon_search_of_top_bar;
      ImageView iconSearchOfTopBar = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchOfTopBar == null) {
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

      id = R.id.libraryToolBar;
      Toolbar libraryToolBar = ViewBindings.findChildViewById(rootView, id);
      if (libraryToolBar == null) {
        break missingId;
      }

      id = R.id.mainAppbarLayout;
      AppBarLayout mainAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarLayout == null) {
        break missingId;
      }

      id = R.id.mainProgressbar;
      ProgressBar mainProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (mainProgressbar == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      RelativeLayout mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.number_of_selected_books;
      TextView numberOfSelectedBooks = ViewBindings.findChildViewById(rootView, id);
      if (numberOfSelectedBooks == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.toolbar_menu_button;
      ImageView toolbarMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenuButton == null) {
        break missingId;
      }

      id = R.id.txtLibraryName;
      TextView txtLibraryName = ViewBindings.findChildViewById(rootView, id);
      if (txtLibraryName == null) {
        break missingId;
      }

      // Last lookup: once a ViewPager is found under view_pager, all thirty-one checks have passed
      // and construction follows.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order. The DrawerLayout cast is where a root of
      // another class fails, after all the child lookups.
      return new FragmentMainBinding((DrawerLayout) rootView, bottomNavigationBar, editToolbar,
          fabBtnAdd, goToPremiumView, icSortBooks, iconBackOfEditBar, iconBackOfSearchBar,
          iconDelete, iconDuplicate, iconFindBooksTips, iconFolder, iconMarkAsFavorite,
          iconMarkAsRead, iconPencil, iconSearchOfTopBar, iconSelectAll, iconSort, libraryToolBar,
          mainAppbarLayout, mainProgressbar, mainToolbar, numberOfSelectedBooks, searchBarClearIcon,
          searchBarEditText, searchToolbar, tabLayout, toggleListGridLayout, toggleListGridView,
          toolbarMenuButton, txtLibraryName, viewPager);
    }
    // Example: if edit_toolbar is missing but bottom_navigation_bar exists, id equals
    // R.id.edit_toolbar here, and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, instead of later
    // when a non-null field is accessed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
