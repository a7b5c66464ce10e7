/*
 * Hosts the scan screen inside a navigation host fragment and passes back, up and key events to
 * whichever fragment is in front. onCreate builds the view model from intent extras and the
 * inherited repositories before it inflates the layout, then shows a toast for each message the
 * view model posts. The network listener writes into that view model, so it needs onCreate to have
 * run first. The public helpers end the activity with a result, check for a camera flash and
 * vibrate the device.
 */
package com.quaravia.main.ui.scan

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.databinding.ActivityScanOneBinding
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.IBaseFragmentContract
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.utils.NetworkReceiver
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class ScanActivityOne : Hilt_ScanActivityOne() {

    companion object {

        private const val TAG = "ScanActivityOne"

        const val RESULT_RESTART_SCANNER = 3
    }

    private lateinit var binding : ActivityScanOneBinding
    private lateinit var viewModel: ScanActivityViewModel

    /**
     * Logs the old value before storing the new one; touching the lateinit viewModel before
     * initViewModel has run throws.
     */
    override val networkListener: NetworkReceiver.NetworkListener = object : NetworkReceiver.NetworkListener {
        override fun reconnectActivity(isNetworkAvailable: Boolean) {
            Timber.i("networkAvailable = ${viewModel.networkAvailable.value}")
            viewModel.networkAvailable.value = isNetworkAvailable
        }
    }

    /**
     * Takes the first child of the nav host's fragment manager; returns null if the host is
     * missing or that child is not a BaseFragment, but an empty child list makes get(0) throw.
     */
    private fun getForeGroundFragment(): IBaseFragmentContract.IBaseView? {
        val hostFragment = getHostFragment()
        val fragment= hostFragment?.childFragmentManager?.fragments?.get(0)
        return (fragment as? BaseFragment)
    }

    private fun getHostFragment(): Fragment? {
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        return hostFragment
    }

    private fun getScanFragment(): ScanFragment? {
        return getForeGroundFragment() as? ScanFragment
    }

    private fun initViewModel(intent: Intent) {
        // A missing extra, or one that is not an Int, falls back to position 0.
        val selectedFragPosition = intent.extras?.get("SELECTED_PAGER_FRAGMENT_POSITION") as? Int ?: 0
        val subShelfName = intent.getStringExtra("SUB_SHELF_NAME")
        val factory = ScanActivityViewModel.ScannerViewModelFactory(
            bookRepository = bookRepository,
            shelfRepository = shelfRepository,
            tagRepository = tagRepository,
            billingRepository = billingRepository,
            defaultSharedPref = defaultSharedPref,
            sharedPref = sharedPref,
            loc = loc,
            wishListString = wishListString
        )
        // The provider hands back the same instance after a configuration change, but the fragment
        // type and shelf name below are written again from the intent each time.
        viewModel = ViewModelProvider(this, factory)[ScanActivityViewModel::class.java]
        viewModel.selectedFragmentType = PagerFragType.fetchPosition(selectedFragPosition)
        viewModel.subShelfName = subShelfName
        Timber.d("selectedFragmentType = ${viewModel.selectedFragmentType}, subShelfName = ${viewModel.subShelfName}")
    }

    fun closeAndFinish(resultCode: Int, resultIntent: Intent?) {
        Timber.d("closeAndFinish, resultCode = $resultCode")
        setResult(resultCode, resultIntent)
        finish()
    }

    /**
     * Read from the application container on every access, so the application object must be a
     * ZalraTiaApp or the cast fails.
     */
    val billingRepository: BillingRepository
        get() = (application as ZalraTiaApp).appContainer.billingRepository

    fun hasFlash(): Boolean {
        val packageManager = this.applicationContext.packageManager
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    override fun hideLoading() {}

    /**
     * super is not called, so back handling rests entirely on the foreground fragment; with none
     * present the press does nothing.
     */
    override fun onBackPressed() {
        Timber.i("onBackPressed()")
        val fragment = getForeGroundFragment()
        fragment?.onBackPressed()
        // let Fragment onBackPressed handle this.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.i("onCreate()")

        val initTime = System.currentTimeMillis()
        initViewModel(intent)
        Timber.d("initViewModel takes ${System.currentTimeMillis() - initTime} ms" )

        binding = ActivityScanOneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.messageLiveData.observe(this) { messageId ->
            Timber.d("COLLECT messageId = $messageId")
            // -1 means no message, so it is skipped; null passes the check and reaches
            // showCustomToast, e.g. 5 shows, -1 does not.
            if (messageId == null || messageId != -1)
                showCustomToast(messageId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Ilog.i(TAG, "onDestroy()")
    }

    /**
     * Lets the scan fragment handle the key first, then falls back to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Timber.d("onKeyDown(): keyCode = $keyCode")
        // The elvis binds tighter than ||, so this reads (fragment result ?: false) || super; if
        // the fragment returns true, the default handling is skipped.
        return getScanFragment()?.onKeyDown(keyCode, event) ?: false || super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        Timber.i("onSupportNavigateUp()")
        // With no foreground BaseFragment, up navigation is reported as unhandled.
        return getForeGroundFragment()?.onNavigationUp() ?: false
    }

    override fun setAllViews() {

    }

    override fun showLoading() {}

    fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Half a second of vibration on every API level.
        val vibrationDuration: Long = 500
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    vibrationDuration,
                    120 // This parameter is not available before O.
                )
            )
        } else {
            // Before O only the duration can be set, at the device's default strength.
            vibrator.vibrate(vibrationDuration)
        }
    }
}
