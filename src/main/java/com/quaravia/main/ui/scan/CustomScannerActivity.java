/*
 * Runs a barcode scanner screen on the ZXing embedded library, with a flashlight toggle. onCreate
 * wires the DecoratedBarcodeView, hides the toggle when the device has no camera flash, and hands
 * the view to a CaptureManager that reads scan settings from the launching intent and starts
 * decoding. Lifecycle and state-saving calls are forwarded to the CaptureManager. Torch callbacks
 * set isTorchOn and the button icon, and switchFlashlight reads that flag to decide the next
 * request.
 */
package com.quaravia.main.ui.scan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaravia.main.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    /**
     * Changed only in the torch callbacks, not when a torch change is requested.
     */
    private boolean isTorchOn = false;
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private ImageView switchFlashlightButton;

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_scanner);

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // Registered before any toggling so onTorchOn and onTorchOff keep icon and flag in step
        // with the torch.
        barcodeScannerView.setTorchListener(this);

        switchFlashlightButton = findViewById(R.id.switch_flashlight);
        switchFlashlightButton.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp);

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash())
            switchFlashlightButton.setVisibility(View.GONE);

        capture = new CaptureManager(CustomScannerActivity.this, barcodeScannerView);
        // Takes scan options from the launching intent and any saved state, so it must run before
        // decode.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees key events first; keys it does not handle fall back to default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        capture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOff() {
        switchFlashlightButton.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp);
        isTorchOn = false;
    }

    @Override
    public void onTorchOn() {
        switchFlashlightButton.setImageResource(R.drawable.zxing_ic_flash_on_black_24dp);
        isTorchOn = true;
    }

    // Switch flashlight ON/OFF (if device has flash)
    public void switchFlashlight(View view) {
        // The choice uses the flag last set by onTorchOn or onTorchOff, so the action matches the
        // icon shown.
        if (!isTorchOn)
            barcodeScannerView.setTorchOn();
        else
            barcodeScannerView.setTorchOff();
    }
}
