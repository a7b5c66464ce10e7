/*
 * Binds the ocr_capture layout, whose LinearLayout root holds a camera ImageButton, a
 * GraphicOverlay, a CameraSourcePreview and a ProgressBar. The overlay and preview types are the
 * project's own views. inflate builds the layout and forwards it to bind, which resolves the four
 * children by id and exposes the root twice, through getRoot and as topLayout.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;
import com.quaravia.main.ui.scan.ocr.CameraSourcePreview;
import com.quaravia.main.ui.scan.ocr.GraphicOverlay;

public final class OcrCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final CameraSourcePreview preview;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final LinearLayout topLayout;

  private OcrCaptureBinding(@NonNull LinearLayout rootView, @NonNull ImageButton cameraButton,
      @NonNull GraphicOverlay graphicOverlay, @NonNull CameraSourcePreview preview,
      @NonNull ProgressBar progressbar, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.graphicOverlay = graphicOverlay;
    this.preview = preview;
    this.progressbar = progressbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OcrCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned view as the layout root,
    // which bind casts. attachToParent must be false when parent is null.
    View root = inflater.inflate(R.layout.ocr_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.camera_button;
      ImageButton cameraButton = rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      // findViewById is generic, so its result is cast on assignment. A view with id preview that
      // is not a CameraSourcePreview throws ClassCastException instead of taking the missing-view
      // path.
      id = R.id.preview;
      CameraSourcePreview preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // topLayout is the root itself, not a lookup, so it adds no id check and is the same object
      // that getRoot returns.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new OcrCaptureBinding((LinearLayout) rootView, cameraButton, graphicOverlay, preview,
          progressbar, topLayout);
    }
    // id holds the id of the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
