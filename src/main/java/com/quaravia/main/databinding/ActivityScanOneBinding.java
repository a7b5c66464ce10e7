/*
 * Binds the activity_scan_one layout, whose root is a FrameLayout, to a typed field for its
 * navigation host. The inflate overloads build the tree and pass the root to bind. bind finds the
 * host among the root's descendants and throws if it is absent.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ActivityScanOneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityScanOneBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent still supplies the layout params. addView then attaches
    // the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanOneBinding bind(@NonNull View rootView) {
    int id = R.id.nav_host_fragment;
    FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
    // A missing host is reported before the root is cast, as a NullPointerException naming the
    // id's resource. A root that is not a FrameLayout fails at the cast instead.
    if (navHostFragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityScanOneBinding((FrameLayout) rootView, navHostFragment);
  }
}
