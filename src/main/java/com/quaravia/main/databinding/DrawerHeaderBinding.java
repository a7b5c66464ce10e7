/*
 * Binds drawer_header, whose root LinearLayout holds email and name text views, a profile image
 * and a version label. bind differs from the other bindings in one step: it exposes the root
 * itself as layoutDrawerHeader, so that field and getRoot() return the same object. inflate
 * creates the tree and delegates to bind, which throws, naming the first missing child ID.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailTxt;

  /**
   * The same object as rootView, so listeners or visibility set through either field affect that
   * one view.
   */
  @NonNull
  public final LinearLayout layoutDrawerHeader;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final TextView txtVersion;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView emailTxt,
      @NonNull LinearLayout layoutDrawerHeader, @NonNull TextView nameTxt,
      @NonNull ImageView profileImageView, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.emailTxt = emailTxt;
    this.layoutDrawerHeader = layoutDrawerHeader;
    this.nameTxt = nameTxt;
    this.profileImageView = profileImageView;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while parent still shapes the layout params. The
    // addView below then attaches, and it requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.emailTxt;
      TextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by a child lookup, which searches below the root
      // and would not match the root itself. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout layoutDrawerHeader = (LinearLayout) rootView;

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      return new DrawerHeaderBinding((LinearLayout) rootView, emailTxt, layoutDrawerHeader, nameTxt,
          profileImageView, txtVersion);
    }
    // If emailTxt is found but nameTxt is not, id holds R.id.nameTxt. The cast between them leaves
    // id unchanged, so the message names the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
