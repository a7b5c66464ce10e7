/*
 * Binds the library screen's layout, whose root is a DrawerLayout, to 31 typed view fields. They
 * include the app bar, a TabLayout and ViewPager, bottom navigation, a NavigationView, a floating
 * add button, four RelativeLayout sections and many ImageView icons. inflate loads
 * R.layout.activity_my_library detached, attaches it only if asked, and passes the root to bind.
 * bind resolves 30 ids one by one, breaking out at the first null, and takes the drawer field
 * straight from the root instead of by id. The resulting object holds no state beyond these final
 * references, all under the same root.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;

/**
 * Final and built only through bind, so no caller can construct it with an arbitrary set of views.
 */
public final class ActivityMyLibraryBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  /**
   * Not looked up by id: bind casts the root itself, so getRoot() == drawerLayout always holds and
   * no separate drawer id has to exist in the layout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * editBar, mainToolbar, searchBar and sortBooksView are all RelativeLayouts. This binding
   * changes no visibility, so which of them shows is left entirely to callers.
   */
  @NonNull
  public final RelativeLayout editBar;

  @NonNull
  public final ImageView editBarBackIcon;

  @NonNull
  public final ImageView editBarDeleteIcon;

  @NonNull
  public final ImageView editBarEditIcon;

  @NonNull
  public final ImageView editBarFolderIcon;

  @NonNull
  public final FloatingActionButton fabBtnAdd;

  @NonNull
  public final ImageView goToPremiumView;

  @NonNull
  public final ImageView icMakeACopy;

  @NonNull
  public final ImageView icMarkAsFavorite;

  @NonNull
  public final ImageView icMarkAsRead;

  @NonNull
  public final ImageView icSelectAll;

  @NonNull
  public final ImageView icSortBooks;

  /**
   * The one Toolbar widget here; mainToolbar, searchBar and editBar are RelativeLayouts and expose
   * no Toolbar methods.
   */
  @NonNull
  public final Toolbar libraryToolBar;

  @NonNull
  public final RelativeLayout mainToolbar;

  @NonNull
  public final TextView myLibName;

  @NonNull
  public final TabLayout myTabLayout;

  /**
   * A Material NavigationView found by id inside the DrawerLayout root; its placement in the
   * drawer is set by the layout, not here.
   */
  @NonNull
  public final NavigationView navigationView;

  /**
   * A plain TextView; whatever count it shows is set by callers, not by this binding.
   */
  @NonNull
  public final TextView numberOfSelectedBooks;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final ImageView searchBarBackIcon;

  @NonNull
  public final EditText searchBarEditText;

  @NonNull
  public final TextView searchBarNumberOfFoundBooks;

  @NonNull
  public final RelativeLayout sortBooksView;

  /**
   * toggleListGridLayout and toggleListGridView are separate ids, a FrameLayout and an ImageView,
   * each looked up on its own.
   */
  @NonNull
  public final FrameLayout toggleListGridLayout;

  @NonNull
  public final ImageView toggleListGridView;

  @NonNull
  public final ImageView toolbarMenuBtn;

  @NonNull
  public final ImageView toolbarSearchBtn;

  /**
   * An androidx ViewPager, separate from myTabLayout; nothing in this binding links the two.
   */
  @NonNull
  public final ViewPager viewpager;

  /**
   * Takes the root plus 31 views, and the argument order in bind must match exactly. Fourteen
   * parameters are ImageViews and four are RelativeLayouts, so a swapped pair among them would
   * compile yet bind the wrong view.
   */
  private ActivityMyLibraryBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull BottomNavigationView bottomNavigationBar,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout editBar,
      @NonNull ImageView editBarBackIcon, @NonNull ImageView editBarDeleteIcon,
      @NonNull ImageView editBarEditIcon, @NonNull ImageView editBarFolderIcon,
      @NonNull FloatingActionButton fabBtnAdd, @NonNull ImageView goToPremiumView,
      @NonNull ImageView icMakeACopy, @NonNull ImageView icMarkAsFavorite,
      @NonNull ImageView icMarkAsRead, @NonNull ImageView icSelectAll,
      @NonNull ImageView icSortBooks, @NonNull Toolbar libraryToolBar,
      @NonNull RelativeLayout mainToolbar, @NonNull TextView myLibName,
      @NonNull TabLayout myTabLayout, @NonNull NavigationView navigationView,
      @NonNull TextView numberOfSelectedBooks, @NonNull RelativeLayout searchBar,
      @NonNull ImageView searchBarBackIcon, @NonNull EditText searchBarEditText,
      @NonNull TextView searchBarNumberOfFoundBooks, @NonNull RelativeLayout sortBooksView,
      @NonNull FrameLayout toggleListGridLayout, @NonNull ImageView toggleListGridView,
      @NonNull ImageView toolbarMenuBtn, @NonNull ImageView toolbarSearchBtn,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bottomNavigationBar = bottomNavigationBar;
    this.drawerLayout = drawerLayout;
    this.editBar = editBar;
    this.editBarBackIcon = editBarBackIcon;
    this.editBarDeleteIcon = editBarDeleteIcon;
    this.editBarEditIcon = editBarEditIcon;
    this.editBarFolderIcon = editBarFolderIcon;
    this.fabBtnAdd = fabBtnAdd;
    this.goToPremiumView = goToPremiumView;
    this.icMakeACopy = icMakeACopy;
    this.icMarkAsFavorite = icMarkAsFavorite;
    this.icMarkAsRead = icMarkAsRead;
    this.icSelectAll = icSelectAll;
    this.icSortBooks = icSortBooks;
    this.libraryToolBar = libraryToolBar;
    this.mainToolbar = mainToolbar;
    this.myLibName = myLibName;
    this.myTabLayout = myTabLayout;
    this.navigationView = navigationView;
    this.numberOfSelectedBooks = numberOfSelectedBooks;
    this.searchBar = searchBar;
    this.searchBarBackIcon = searchBarBackIcon;
    this.searchBarEditText = searchBarEditText;
    this.searchBarNumberOfFoundBooks = searchBarNumberOfFoundBooks;
    this.sortBooksView = sortBooksView;
    this.toggleListGridLayout = toggleListGridLayout;
    this.toggleListGridView = toggleListGridView;
    this.toolbarMenuBtn = toolbarMenuBtn;
    this.toolbarSearchBtn = toolbarSearchBtn;
    this.viewpager = viewpager;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower DrawerLayout return type, so callers get drawer
   * methods without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params are applied and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's own DrawerLayout root for bind, and
    // attachToParent true requires a non-null parent. The view is added before bind runs, so a
    // bind failure leaves it already in the parent.
    View root = inflater.inflate(R.layout.activity_my_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLibraryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // The labeled block lets any failed lookup jump past the return with a single break, sharing
    // one throw at the end.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      // appbarLayout and this lookup run before the root cast below, so if either is missing the
      // missing-view error wins over a wrong root type.
      id = R.id.bottom_navigation_bar;
      BottomNavigationView bottomNavigationBar = rootView.findViewById(id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a DrawerLayout throws
      // ClassCastException here, once the first two lookups have succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.edit_bar;
      RelativeLayout editBar = rootView.findViewById(id);
      if (editBar == null) {
        break missingId;
      }

      id = R.id.edit_bar_back_icon;
      ImageView editBarBackIcon = rootView.findViewById(id);
      if (editBarBackIcon == null) {
        break missingId;
      }

      id = R.id.edit_bar_delete_icon;
      ImageView editBarDeleteIcon = rootView.findViewById(id);
      if (editBarDeleteIcon == null) {
        break missingId;
      }

      id = R.id.edit_bar_edit_icon;
      ImageView editBarEditIcon = rootView.findViewById(id);
      if (editBarEditIcon == null) {
        break missingId;
      }

      id = R.id.edit_bar_folder_icon;
      ImageView editBarFolderIcon = rootView.findViewById(id);
      if (editBarFolderIcon == null) {
        break missingId;
      }

      // Ids here mix camelCase (fabBtnAdd, icMakeACopy, sortBooksView) and snake_case. Each must
      // match the layout's id exactly, since R.id fields are generated from those names.
      id = R.id.fabBtnAdd;
      FloatingActionButton fabBtnAdd = rootView.findViewById(id);
      if (fabBtnAdd == null) {
        break missingId;
      }

      id = R.id.go_to_premium_view;
      ImageView goToPremiumView = rootView.findViewById(id);
      if (goToPremiumView == null) {
        break missingId;
      }

      id = R.id.icMakeACopy;
      ImageView icMakeACopy = rootView.findViewById(id);
      if (icMakeACopy == null) {
        break missingId;
      }

      id = R.id.icMarkAsFavorite;
      ImageView icMarkAsFavorite = rootView.findViewById(id);
      if (icMarkAsFavorite == null) {
        break missingId;
      }

      id = R.id.icMarkAsRead;
      ImageView icMarkAsRead = rootView.findViewById(id);
      if (icMarkAsRead == null) {
        break missingId;
      }

      id = R.id.icSelectAll;
      ImageView icSelectAll = rootView.findViewById(id);
      if (icSelectAll == null) {
        break missingId;
      }

      id = R.id.icSortBooks;
      ImageView icSortBooks = rootView.findViewById(id);
      if (icSortBooks == null) {
        break missingId;
      }

      id = R.id.libraryToolBar;
      Toolbar libraryToolBar = rootView.findViewById(id);
      if (libraryToolBar == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      RelativeLayout mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.my_lib_name;
      TextView myLibName = rootView.findViewById(id);
      if (myLibName == null) {
        break missingId;
      }

      id = R.id.my_tab_layout;
      TabLayout myTabLayout = rootView.findViewById(id);
      if (myTabLayout == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.number_of_selected_books;
      TextView numberOfSelectedBooks = rootView.findViewById(id);
      if (numberOfSelectedBooks == null) {
        break missingId;
      }

      id = R.id.search_bar;
      RelativeLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar_back_icon;
      ImageView searchBarBackIcon = rootView.findViewById(id);
      if (searchBarBackIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_edit_text;
      EditText searchBarEditText = rootView.findViewById(id);
      if (searchBarEditText == null) {
        break missingId;
      }

      // A TextView distinct from numberOfSelectedBooks; both are required, so the layout must
      // contain each of them.
      id = R.id.search_bar_number_of_found_books;
      TextView searchBarNumberOfFoundBooks = rootView.findViewById(id);
      if (searchBarNumberOfFoundBooks == null) {
        break missingId;
      }

      id = R.id.sortBooksView;
      RelativeLayout sortBooksView = rootView.findViewById(id);
      if (sortBooksView == null) {
        break missingId;
      }

      id = R.id.toggle_list_grid_layout;
      FrameLayout toggleListGridLayout = rootView.findViewById(id);
      if (toggleListGridLayout == null) {
        break missingId;
      }

      id = R.id.toggle_list_grid_view;
      ImageView toggleListGridView = rootView.findViewById(id);
      if (toggleListGridView == null) {
        break missingId;
      }

      id = R.id.toolbar_menu_btn;
      ImageView toolbarMenuBtn = rootView.findViewById(id);
      if (toolbarMenuBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_search_btn;
      ImageView toolbarSearchBtn = rootView.findViewById(id);
      if (toolbarSearchBtn == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all 30 ids resolved.
      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast a second time and passed as both rootView and drawerLayout, so the two
      // fields refer to one object.
      return new ActivityMyLibraryBinding((DrawerLayout) rootView, appbarLayout,
          bottomNavigationBar, drawerLayout, editBar, editBarBackIcon, editBarDeleteIcon,
          editBarEditIcon, editBarFolderIcon, fabBtnAdd, goToPremiumView, icMakeACopy,
          icMarkAsFavorite, icMarkAsRead, icSelectAll, icSortBooks, libraryToolBar, mainToolbar,
          myLibName, myTabLayout, navigationView, numberOfSelectedBooks, searchBar, searchBarBackIcon,
          searchBarEditText, searchBarNumberOfFoundBooks, sortBooksView, toggleListGridLayout,
          toggleListGridView, toolbarMenuBtn, toolbarSearchBtn, viewpager);
    }
    // For example, with everything present except viewpager, the first 29 lookups succeed. The
    // NullPointerException message then ends with that id's name in package:type/entry form, such
    // as id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
