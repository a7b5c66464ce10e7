/*
 * Binds the fragment_detail layout, whose root must be a FrameLayout, to a holder with typed,
 * non-null references to seventeen child views plus the root. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order and returns a holder only when all of them are
 * present; otherwise it throws a NullPointerException that names the first missing resource. One
 * field, edContainer2, is not looked up by id at all: it is the root itself, so the holder refers
 * to that view twice.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;

public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as edContainer2, so changes made through either
   * field affect the same view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomBtnAdd;

  @NonNull
  public final AppBarLayout detailAppbarLayout;

  @NonNull
  public final BottomNavigationView detailsBottomNavigationBar;

  /**
   * Not found by id lookup; bind assigns the root view here, so this is always identical to
   * rootView.
   */
  @NonNull
  public final FrameLayout edContainer2;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final ImageView imgOfBottomBtnAdd;

  @NonNull
  public final LinearLayoutCompat layoutTitleAndSeries;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarIconInfo;

  @NonNull
  public final ImageView toolbarIconMenu;

  @NonNull
  public final ImageView toolbarIconShare;

  @NonNull
  public final TextView txtNavigationBackTitle;

  @NonNull
  public final TextView txtOfBottomBtnAdd;

  @NonNull
  public final TextView txtSeries;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * Private; reached only from bind once every lookup has produced a non-null view.
   */
  private FragmentDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat bottomBtnAdd, @NonNull AppBarLayout detailAppbarLayout,
      @NonNull BottomNavigationView detailsBottomNavigationBar, @NonNull FrameLayout edContainer2,
      @NonNull ImageView expandedImage, @NonNull ImageView imgOfBottomBtnAdd,
      @NonNull LinearLayoutCompat layoutTitleAndSeries, @NonNull TabLayout tabLayout,
      @NonNull TextView titleTxt, @NonNull Toolbar toolbar, @NonNull ImageView toolbarIconInfo,
      @NonNull ImageView toolbarIconMenu, @NonNull ImageView toolbarIconShare,
      @NonNull TextView txtNavigationBackTitle, @NonNull TextView txtOfBottomBtnAdd,
      @NonNull TextView txtSeries, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.bottomBtnAdd = bottomBtnAdd;
    this.detailAppbarLayout = detailAppbarLayout;
    this.detailsBottomNavigationBar = detailsBottomNavigationBar;
    this.edContainer2 = edContainer2;
    this.expandedImage = expandedImage;
    this.imgOfBottomBtnAdd = imgOfBottomBtnAdd;
    this.layoutTitleAndSeries = layoutTitleAndSeries;
    this.tabLayout = tabLayout;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
    this.toolbarIconInfo = toolbarIconInfo;
    this.toolbarIconMenu = toolbarIconMenu;
    this.toolbarIconShare = toolbarIconShare;
    this.txtNavigationBackTitle = txtNavigationBackTitle;
    this.txtOfBottomBtnAdd = txtOfBottomBtnAdd;
    this.txtSeries = txtSeries;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root and can be
    // cast to FrameLayout in bind; attaching to a parent is done by the explicit addView.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and each one first records its id, so a break carries the
    // id of the first absent view to the error path after the block.
    missingId: {
      id = R.id.bottomBtnAdd;
      LinearLayoutCompat bottomBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnAdd == null) {
        break missingId;
      }

      id = R.id.detailAppbarLayout;
      AppBarLayout detailAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailAppbarLayout == null) {
        break missingId;
      }

      // Resource ids written in snake case are exposed through camelCase fields, so this lookup
      // uses details_bottom_navigation_bar while the field is detailsBottomNavigationBar.
      id = R.id.details_bottom_navigation_bar;
      BottomNavigationView detailsBottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (detailsBottomNavigationBar == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView and never the view itself, so
      // the container that is the root is obtained by casting instead of searching. This cast runs
      // before the others and throws ClassCastException for a root of another type.
      FrameLayout edContainer2 = (FrameLayout) rootView;

      // Another snake-case id, expanded_image, which backs the expandedImage field.
      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.imgOfBottomBtnAdd;
      ImageView imgOfBottomBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgOfBottomBtnAdd == null) {
        break missingId;
      }

      id = R.id.layoutTitleAndSeries;
      LinearLayoutCompat layoutTitleAndSeries = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleAndSeries == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Toolbar here is the AppCompat widget imported at the top, so a plain platform Toolbar with
      // this id would fail the typed assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarIconInfo;
      ImageView toolbarIconInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconInfo == null) {
        break missingId;
      }

      id = R.id.toolbarIconMenu;
      ImageView toolbarIconMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconMenu == null) {
        break missingId;
      }

      id = R.id.toolbarIconShare;
      ImageView toolbarIconShare = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconShare == null) {
        break missingId;
      }

      // txt_navigation_back_title maps to txtNavigationBackTitle, in the same way as the other
      // snake-case ids.
      id = R.id.txt_navigation_back_title;
      TextView txtNavigationBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavigationBackTitle == null) {
        break missingId;
      }

      id = R.id.txtOfBottomBtnAdd;
      TextView txtOfBottomBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtOfBottomBtnAdd == null) {
        break missingId;
      }

      id = R.id.txtSeries;
      TextView txtSeries = ViewBindings.findChildViewById(rootView, id);
      if (txtSeries == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all seventeen searched children exist.
      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as edContainer2, so the constructor
      // receives eighteen views for seventeen lookups.
      return new FragmentDetailBinding((FrameLayout) rootView, bottomBtnAdd, detailAppbarLayout,
          detailsBottomNavigationBar, edContainer2, expandedImage, imgOfBottomBtnAdd,
          layoutTitleAndSeries, tabLayout, titleTxt, toolbar, toolbarIconInfo, toolbarIconMenu,
          toolbarIconShare, txtNavigationBackTitle, txtOfBottomBtnAdd, txtSeries, viewpager2);
    }
    // Only a break reaches here, so id is never left unset. For example, if tabLayout were
    // missing, every lookup after it would be skipped, and the message would give the qualified
    // name of the tabLayout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
