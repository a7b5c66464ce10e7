/*
 * Gives typed references to the fourteen views of the fragment_scan layout that the code reads,
 * including a DecoratedBarcodeView and a RecyclerView. Either inflate overload builds the tree and
 * hands its root to bind. bind finds each view by ID in a fixed order and passes them, with the
 * root, to the private constructor, which only stores them. The first missing ID ends binding with
 * a NullPointerException that names it. All fields are final, so a binding stays tied to one tree.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

@SuppressWarnings("ALL")
public final class FragmentScanBinding implements ViewBinding {
  /**
   * Private root, returned as ConstraintLayout by getRoot; bind casts the view it receives to this
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is non-null once built, since bind constructs a binding only after all
   * fourteen lookups succeed.
   */
  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView icBatchScanAdd;

  @NonNull
  public final ImageView icEnableBeepSound;

  @NonNull
  public final ImageView icKeyboard;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final LinearLayout layoutSwitchBatchScan;

  @NonNull
  public final FrameLayout layoutZxingScanner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcvScanResults;

  @NonNull
  public final Switch switchBatchScan;

  @NonNull
  public final ImageView switchFlashLight;

  @NonNull
  public final TextView txtNumberOfScannedBooks;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Stores its arguments as given. Several parameters share the ImageView type, so the argument
   * order in bind must match this list, or views would be swapped without a compile error.
   */
  private FragmentScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull ImageView icBatchScanAdd,
      @NonNull ImageView icEnableBeepSound, @NonNull ImageView icKeyboard,
      @NonNull ImageView imgBack, @NonNull ImageView imgSettings,
      @NonNull LinearLayout layoutSwitchBatchScan, @NonNull FrameLayout layoutZxingScanner,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rcvScanResults,
      @NonNull Switch switchBatchScan, @NonNull ImageView switchFlashLight,
      @NonNull TextView txtNumberOfScannedBooks, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.icBatchScanAdd = icBatchScanAdd;
    this.icEnableBeepSound = icEnableBeepSound;
    this.icKeyboard = icKeyboard;
    this.imgBack = imgBack;
    this.imgSettings = imgSettings;
    this.layoutSwitchBatchScan = layoutSwitchBatchScan;
    this.layoutZxingScanner = layoutZxingScanner;
    this.progressBar = progressBar;
    this.rcvScanResults = rcvScanResults;
    this.switchBatchScan = switchBatchScan;
    this.switchFlashLight = switchFlashLight;
    this.txtNumberOfScannedBooks = txtNumberOfScannedBooks;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout parameters from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so adding the root to parent is done only by the explicit addView
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A null lookup breaks to the throw below with id left at the ID being checked, so the first
    // absent view in this order is the one reported. With imgBack and progressBar both missing,
    // the message names imgBack.
    missingId: {
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.icBatchScanAdd;
      ImageView icBatchScanAdd = ViewBindings.findChildViewById(rootView, id);
      if (icBatchScanAdd == null) {
        break missingId;
      }

      id = R.id.icEnableBeepSound;
      ImageView icEnableBeepSound = ViewBindings.findChildViewById(rootView, id);
      if (icEnableBeepSound == null) {
        break missingId;
      }

      id = R.id.icKeyboard;
      ImageView icKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (icKeyboard == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgSettings;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      id = R.id.layoutSwitchBatchScan;
      LinearLayout layoutSwitchBatchScan = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchBatchScan == null) {
        break missingId;
      }

      id = R.id.layoutZxingScanner;
      FrameLayout layoutZxingScanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutZxingScanner == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rcvScanResults;
      RecyclerView rcvScanResults = ViewBindings.findChildViewById(rootView, id);
      if (rcvScanResults == null) {
        break missingId;
      }

      id = R.id.switchBatchScan;
      Switch switchBatchScan = ViewBindings.findChildViewById(rootView, id);
      if (switchBatchScan == null) {
        break missingId;
      }

      id = R.id.switchFlashLight;
      ImageView switchFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashLight == null) {
        break missingId;
      }

      id = R.id.txtNumberOfScannedBooks;
      TextView txtNumberOfScannedBooks = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfScannedBooks == null) {
        break missingId;
      }

      // The ID is zxing_barcode_scanner while the field is zxingBarcodeScanner, so a failure here
      // reports the underscored name.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all lookups pass.
      return new FragmentScanBinding((ConstraintLayout) rootView, bottomBar, icBatchScanAdd,
          icEnableBeepSound, icKeyboard, imgBack, imgSettings, layoutSwitchBatchScan,
          layoutZxingScanner, progressBar, rcvScanResults, switchBatchScan, switchFlashLight,
          txtNumberOfScannedBooks, zxingBarcodeScanner);
    }
    // getResourceName gives the full package:type/entry name for id, which makes the error
    // traceable to the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller receives a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
