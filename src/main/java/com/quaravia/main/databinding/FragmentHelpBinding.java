/*
 * Connects the views of the fragment_help layout to typed fields, either by inflating that layout
 * or by binding a root that is already inflated. Both inflate overloads end in bind. bind looks up
 * nine child views by ID, stops at the first one not found and throws a NullPointerException
 * naming it. Otherwise it hands every view to the private constructor. The binding keeps final
 * references, so each field points at the same view for as long as the binding lives, and getRoot
 * returns the LinearLayout at the top.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the root it is given to LinearLayout, so a root of another
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout helpAppbarLayout;

  @NonNull
  public final ImageView iconBackOfMainBar;

  @NonNull
  public final ImageView iconBackOfSearchBar;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final RelativeLayout mainToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; no argument is
   * checked here.
   */
  private FragmentHelpBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout helpAppbarLayout, @NonNull ImageView iconBackOfMainBar,
      @NonNull ImageView iconBackOfSearchBar, @NonNull ImageView iconSearch,
      @NonNull RelativeLayout mainToolbar, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEditText, @NonNull LinearLayout searchToolbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.helpAppbarLayout = helpAppbarLayout;
    this.iconBackOfMainBar = iconBackOfMainBar;
    this.iconBackOfSearchBar = iconBackOfSearchBar;
    this.iconSearch = iconSearch;
    this.mainToolbar = mainToolbar;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.searchToolbar = searchToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns the layout root itself rather than the
    // parent. Attaching is then done by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.helpAppbarLayout;
      AppBarLayout helpAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpAppbarLayout == null) {
        break missingId;
      }

      id = R.id.iconBackOfMainBar;
      ImageView iconBackOfMainBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBackOfMainBar == null) {
        break missingId;
      }

      id = R.id.iconBackOfSearchBar;
      ImageView iconBackOfSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBackOfSearchBar == null) {
        break missingId;
      }

      id = R.id.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      RelativeLayout mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchToolbar;
      LinearLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new FragmentHelpBinding((LinearLayout) rootView, helpAppbarLayout, iconBackOfMainBar,
          iconBackOfSearchBar, iconSearch, mainToolbar, recyclerView, searchEditText,
          searchToolbar, toolbar);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // it into a package:type/entry name for the message; for example, a missing searchEditText
    // reports the entry searchEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
