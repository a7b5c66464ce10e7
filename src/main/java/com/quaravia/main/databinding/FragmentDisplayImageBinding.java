/*
 * Holds typed references to the six child views of the fragment_display_image layout plus its
 * ConstraintLayout root. inflate builds the tree from R.layout.fragment_display_image and hands it
 * to bind. bind looks up each id in order and either returns a complete binding or throws for the
 * first id it cannot find.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

// The binding class contains references to all the views in the layout, making it easy to find and use views in the fragment.
public final class FragmentDisplayImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSelect;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView txtErrorMessage;

  /**
   * Only bind calls this private constructor, and only after all six views were found; it stores
   * each one unchanged.
   */
  private FragmentDisplayImageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSelect, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout layoutActions, @NonNull ProgressBar progressbar,
      @NonNull TextView txtErrorMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSelect = btnSelect;
    this.imageView = imageView;
    this.layoutActions = layoutActions;
    this.progressbar = progressbar;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can build layout params; adding the root to parent
   * happens separately, and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentDisplayImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_display_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayImageBinding bind(@NonNull View rootView) {
    // Shared with the failure path so the message names the last id tried. If both buttons are
    // found but imageView is not, id is R.id.imageView, and layoutActions, progressbar and
    // txtErrorMessage are never searched.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txtErrorMessage;
      TextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentDisplayImageBinding((ConstraintLayout) rootView, btnCancel, btnSelect,
          imageView, layoutActions, progressbar, txtErrorMessage);
    }
    // A missing btnSelect, for example, produces "Missing required view with ID:
    // com.quaravia.main:id/btnSelect".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a full binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
