/*
 * Binds the help and FAQ layout to nine typed views under a LinearLayout root. They are an app
 * bar, a Toolbar, a RelativeLayout and a LinearLayout bar, two back-icon ImageViews, a search
 * EditText with its icon, and a RecyclerView. inflate loads R.layout.activity_help_faq detached,
 * optionally adds it to a parent, and hands the root to bind. bind resolves the ids in declaration
 * order and stops at the first one not found. No state is kept beyond the final view references.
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

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class ActivityHelpFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView helpMainBarBackIcon;

  /**
   * Despite its name this is a RelativeLayout found by help_main_toolbar; the Toolbar widget
   * itself is helpToolbar.
   */
  @NonNull
  public final RelativeLayout helpMainToolbar;

  @NonNull
  public final RecyclerView helpRecycleView;

  @NonNull
  public final ImageView helpSearchBarBackIcon;

  @NonNull
  public final EditText helpSearchEditText;

  @NonNull
  public final ImageView helpSearchIcon;

  /**
   * Likewise a plain LinearLayout rather than a Toolbar; changing its type in the layout also
   * requires changing the type here and in bind.
   */
  @NonNull
  public final LinearLayout helpSearchToolbar;

  @NonNull
  public final Toolbar helpToolbar;

  /**
   * Parameter order must match the call in bind. Three parameters are ImageViews, so swapping two
   * of them would still compile but bind the wrong icons.
   */
  private ActivityHelpFaqBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView helpMainBarBackIcon,
      @NonNull RelativeLayout helpMainToolbar, @NonNull RecyclerView helpRecycleView,
      @NonNull ImageView helpSearchBarBackIcon, @NonNull EditText helpSearchEditText,
      @NonNull ImageView helpSearchIcon, @NonNull LinearLayout helpSearchToolbar,
      @NonNull Toolbar helpToolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.helpMainBarBackIcon = helpMainBarBackIcon;
    this.helpMainToolbar = helpMainToolbar;
    this.helpRecycleView = helpRecycleView;
    this.helpSearchBarBackIcon = helpSearchBarBackIcon;
    this.helpSearchEditText = helpSearchEditText;
    this.helpSearchIcon = helpSearchIcon;
    this.helpSearchToolbar = helpSearchToolbar;
    this.helpToolbar = helpToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps bind working on this layout's root rather than on the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_help_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpFaqBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups follow field order; with several views missing, only the first in this order is
      // reported.
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.help_main_bar_back_icon;
      ImageView helpMainBarBackIcon = rootView.findViewById(id);
      if (helpMainBarBackIcon == null) {
        break missingId;
      }

      id = R.id.help_main_toolbar;
      RelativeLayout helpMainToolbar = rootView.findViewById(id);
      if (helpMainToolbar == null) {
        break missingId;
      }

      id = R.id.help_recycle_view;
      RecyclerView helpRecycleView = rootView.findViewById(id);
      if (helpRecycleView == null) {
        break missingId;
      }

      id = R.id.help_search_bar_back_icon;
      ImageView helpSearchBarBackIcon = rootView.findViewById(id);
      if (helpSearchBarBackIcon == null) {
        break missingId;
      }

      id = R.id.help_search_edit_text;
      EditText helpSearchEditText = rootView.findViewById(id);
      if (helpSearchEditText == null) {
        break missingId;
      }

      id = R.id.help_search_icon;
      ImageView helpSearchIcon = rootView.findViewById(id);
      if (helpSearchIcon == null) {
        break missingId;
      }

      id = R.id.help_search_toolbar;
      LinearLayout helpSearchToolbar = rootView.findViewById(id);
      if (helpSearchToolbar == null) {
        break missingId;
      }

      id = R.id.help_toolbar;
      Toolbar helpToolbar = rootView.findViewById(id);
      if (helpToolbar == null) {
        break missingId;
      }

      // Casting requires a LinearLayout root, otherwise ClassCastException is thrown instead of
      // the missing-view error.
      return new ActivityHelpFaqBinding((LinearLayout) rootView, appbarLayout, helpMainBarBackIcon,
          helpMainToolbar, helpRecycleView, helpSearchBarBackIcon, helpSearchEditText,
          helpSearchIcon, helpSearchToolbar, helpToolbar);
    }
    // For example, if only help_search_icon is absent, the six earlier lookups succeed and the
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
