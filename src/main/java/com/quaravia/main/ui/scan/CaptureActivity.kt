/*
 * Runs a barcode scanning screen: a ZXing DecoratedBarcodeView is driven by a CaptureManager,
 * which is set up from the launching intent and starts decoding in onCreate. Each lifecycle
 * callback (pause, resume, destroy, saving state) is passed on to that manager only if it exists.
 * Torch state is shared between the view and the button: the view reports changes through the
 * TorchListener callbacks, which swap the button icon and set isTorchOn, and switchFlashlight
 * reads that flag to decide which way to toggle.
 */
package com.quaravia.main.ui.scan

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.quaravia.main.R
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class CaptureActivity : Activity(), DecoratedBarcodeView.TorchListener {
    private var capture: CaptureManager? = null
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var switchFlashlightButton: ImageView? = null
    /**
     * Set only in onTorchOn and onTorchOff, so it follows what the view reports rather than what
     * was last requested.
     */
    private var isTorchOn = false

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_capture)

        barcodeScannerView = findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView?
        barcodeScannerView?.setTorchListener(this)

        switchFlashlightButton = findViewById<View>(R.id.switch_flashlight) as ImageView?
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)


        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            switchFlashlightButton?.visibility = View.GONE
        }

        // The manager is built after the view is looked up, and it is set up from the intent and
        // saved state before decode() starts scanning.
        capture = CaptureManager(this, barcodeScannerView)
        capture?.initializeFromIntent(intent, savedInstanceState)
        capture?.decode()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (capture != null) capture!!.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key first; because || short-circuits, default activity
        // handling runs only when the view is missing or does not consume the key.
        return (if (barcodeScannerView == null) false
        else barcodeScannerView!!.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
        if (capture != null) capture!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (capture != null) capture!!.onResume()
    }

    /**
     * Both overloads pass the same outState to the manager, so its state is saved whichever
     * overload the system calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (capture != null) capture!!.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (capture != null) capture!!.onSaveInstanceState(outState)
    }


    override fun onTorchOff() {
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)
        isTorchOn = false
    }

    override fun onTorchOn() {
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_on_black_24dp)
        isTorchOn = true
    }

    // Method to switch flashlight ON/OFF
    fun switchFlashlight(view: View?) {
        // The icon and flag are not changed here; they update only when the view calls back
        // onTorchOn or onTorchOff.
        if (!isTorchOn) {
            if (barcodeScannerView != null) {
                barcodeScannerView!!.setTorchOn()
            }
        } else {
            if (barcodeScannerView != null) {
                barcodeScannerView!!.setTorchOff()
            }
        }
    }
}
