/*
 * Binds the fragment_skoolib layout, a ConstraintLayout root with an app bar, a toolbar, a title,
 * a nested scroll view and a WebView, into final typed fields. inflate creates the tree and hands
 * its root to bind. bind looks up five required ids in a fixed order and either builds the binding
 * through the private constructor or throws a NullPointerException that carries the resource name
 * of the first missing id. A returned instance therefore always has every field non-null.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

/**
 * Holds references only; it configures none of the views, so setting up the WebView or toolbar is
 * left to whoever uses the binding.
 */
public final class FragmentSkoolibBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBarLayout;

  /**
   * Typed as WebView, so the layout must use that class or a subclass under this id, or bind's
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private FragmentSkoolibBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout topBarLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.title = title;
    this.toolbar = toolbar;
    this.topBarLayout = topBarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkoolibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkoolibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the ConstraintLayout root for bind. A true
    // attachToParent then adds that root to parent itself, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_skoolib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkoolibBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run nestedScrollView, title, toolbar, topBarLayout, webView. For example, if both
    // toolbar and webView are absent, the message names only toolbar.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      AppBarLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached after all five views were found. The cast fails if the layout's root is not a
      // ConstraintLayout.
      return new FragmentSkoolibBinding((ConstraintLayout) rootView, nestedScrollView, title,
          toolbar, topBarLayout, webView);
    }
    // Runs only after a break, with id left at the failed lookup. The thrown message joins a fixed
    // prefix with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
