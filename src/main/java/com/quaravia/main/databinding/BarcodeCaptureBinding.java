/*
 * Binds the barcode_capture layout to a toolbar, two icons, a camera preview and a graphic
 * overlay, with a LinearLayout root. inflate builds the tree and calls bind. bind looks up five
 * children in order and throws naming the first absent one. The sixth field, topLayout, needs no
 * lookup because it is the root itself.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;
import com.quaravia.main.ui.scan.barcode.camera.CameraSourcePreview;
import com.quaravia.main.ui.scan.barcode.camera.GraphicOverlay;

public final class BarcodeCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar detailBookToolbar;

  @NonNull
  public final ImageView dtEditIcon;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final CameraSourcePreview preview;

  @NonNull
  public final ImageView saveIcon;

  /**
   * The same object as rootView and getRoot(), typed for direct use; it is not a separate child
   * view.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so only bind creates instances, after confirming every looked-up child exists.
   */
  private BarcodeCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar detailBookToolbar, @NonNull ImageView dtEditIcon,
      @NonNull GraphicOverlay graphicOverlay, @NonNull CameraSourcePreview preview,
      @NonNull ImageView saveIcon, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.detailBookToolbar = detailBookToolbar;
    this.dtEditIcon = dtEditIcon;
    this.graphicOverlay = graphicOverlay;
    this.preview = preview;
    this.saveIcon = saveIcon;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is this layout's root, which bind then casts.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.barcode_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeCaptureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each search covers rootView and its descendants. The order matters for the error message:
      // if dt_edit_icon and save_icon are both missing, only dt_edit_icon is reported.
      id = R.id.detail_book_toolbar;
      Toolbar detailBookToolbar = rootView.findViewById(id);
      if (detailBookToolbar == null) {
        break missingId;
      }

      id = R.id.dt_edit_icon;
      ImageView dtEditIcon = rootView.findViewById(id);
      if (dtEditIcon == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.preview;
      CameraSourcePreview preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.save_icon;
      ImageView saveIcon = rootView.findViewById(id);
      if (saveIcon == null) {
        break missingId;
      }

      // No findViewById and no null check: the root is assumed to be a LinearLayout, so a
      // different root type throws ClassCastException here rather than reporting a missing view.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new BarcodeCaptureBinding((LinearLayout) rootView, detailBookToolbar, dtEditIcon,
          graphicOverlay, preview, saveIcon, topLayout);
    }
    // Reached only through a break, when id holds the first id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
