/*
 * Binds the activity_scanner layout to typed view references. Either inflate builds the view tree
 * and passes its root to bind, which looks up seven child views by id. bind then returns an
 * instance holding all of them, or throws an exception naming the first view it could not find.
 * The root and every view field are set once in the private constructor, so callers read the views
 * directly afterwards without repeating lookups.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityScannerBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayoutCompat. A layout whose top element is another type
   * therefore fails with ClassCastException, even after all seven lookups succeed.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icEnableBeepSound;

  @NonNull
  public final ImageView icKeyboard;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final ProgressBar scannerProgressbar;

  @NonNull
  public final SwitchCompat swBatchScan;

  @NonNull
  public final ImageView switchFlashlight;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityScannerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView icEnableBeepSound, @NonNull ImageView icKeyboard,
      @NonNull ImageView imgSettings, @NonNull ProgressBar scannerProgressbar,
      @NonNull SwitchCompat swBatchScan, @NonNull ImageView switchFlashlight,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.icEnableBeepSound = icEnableBeepSound;
    this.icKeyboard = icKeyboard;
    this.imgSettings = imgSettings;
    this.scannerProgressbar = scannerProgressbar;
    this.swBatchScan = swBatchScan;
    this.switchFlashlight = switchFlashlight;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root itself rather than the parent. The parent still supplies layout parameters. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ic_enable_beep_sound;
      ImageView icEnableBeepSound = rootView.findViewById(id);
      if (icEnableBeepSound == null) {
        break missingId;
      }

      id = R.id.icKeyboard;
      ImageView icKeyboard = rootView.findViewById(id);
      if (icKeyboard == null) {
        break missingId;
      }

      id = R.id.imgSettings;
      ImageView imgSettings = rootView.findViewById(id);
      if (imgSettings == null) {
        break missingId;
      }

      id = R.id.scanner_progressbar;
      ProgressBar scannerProgressbar = rootView.findViewById(id);
      if (scannerProgressbar == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and findViewById searches rootView and all its descendants.
      // If swBatchScan is absent, the first four lookups succeed and id still holds
      // R.id.swBatchScan at the break, so the exception names that view.
      id = R.id.swBatchScan;
      SwitchCompat swBatchScan = rootView.findViewById(id);
      if (swBatchScan == null) {
        break missingId;
      }

      id = R.id.switch_flashlight;
      ImageView switchFlashlight = rootView.findViewById(id);
      if (switchFlashlight == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      return new ActivityScannerBinding((LinearLayoutCompat) rootView, icEnableBeepSound,
          icKeyboard, imgSettings, scannerProgressbar, swBatchScan, switchFlashlight,
          zxingBarcodeScanner);
    }
    // Reached only through a break. It turns the numeric id into its qualified resource name so
    // the message identifies which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
