package com.quaravia.main.ui.base

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.quaravia.main.R
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.ShelfRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.ui.base.define.SharedPrefKey
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.utils.NetworkReceiver
import com.quaravia.main.utils.UiUtils
import javax.inject.Inject

/**
 * Base of the current version's activities. Its @Inject fields are filled by the Hilt class each
 * @AndroidEntryPoint subclass extends.
 */
abstract class BaseActivity : AppCompatActivity(), IBaseActivityContract.IBaseView {

    @Inject lateinit var bookRepository: BookRepository
    @Inject lateinit var shelfRepository: ShelfRepository
    @Inject lateinit var tagRepository: TagRepository
    @Inject lateinit var defaultSharedPref: DefaultSharedPreferences
    @Inject lateinit var sharedPref: AppSharedPreferences
    @Inject lateinit var loc: Localization
    @Inject override lateinit var dateFormatter: DateFormatter

    companion object {
        /**
         * From Android 11 the covers live in the app's own Pictures folder, not under QuaraVia on
         * the external storage root.
         */
        val useScopedStorage: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * Told about every connectivity change while the activity is started; null listens to nothing.
     */
    open val networkListener: NetworkReceiver.NetworkListener? = null
    private val networkReceiver = NetworkReceiver()

    val isAndroid11AndHigher: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    val wishListString: String
        get() = getString(R.string.wish_list_contraction)

    /**
     * The app's own Pictures folder, or null while shared storage is unavailable.
     */
    val pictureDirectory: String?
        get() = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath

    /**
     * The genre list of the settings (the default genres until it is edited), A to Z.
     */
    val sortedGenresArray: Array<String>
        get() {
            val genres = sharedPref.getString(
                SharedPrefKey.App.GENRE_LIST,
                resources.getStringArray(R.array.genre_array).joinToString(";")
            ) ?: ""
            return genres.split(";").map { it.trim() }.filter { it.isNotEmpty() }
                .sortedWith(String.CASE_INSENSITIVE_ORDER).toTypedArray()
        }

    fun getSortedAzShelfNamesArrayWithWishlistString(): Array<String> =
        shelfRepository.getSortedAzShelfNamesArray() + wishListString

    fun getNaString(): String = getString(R.string.na)

    /**
     * True when the storage the app writes to is usable; otherwise asks for it (request code
     * 102) and returns false.
     */
    fun getStoragePermission(): Boolean =
        useScopedStorage || hasOrRequestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)

    /**
     * Reminders and push messages are notifications: from Android 13 on they are asked for
     * (request code 106).
     */
    fun getNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            hasOrRequestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 106)

    /**
     * Like getStoragePermission, for the camera too (request code 103 for the camera alone, 105
     * for both).
     */
    fun getCameraAndStoragePermissions(): Boolean =
        if (useScopedStorage) {
            hasOrRequestPermissions(arrayOf(Manifest.permission.CAMERA), 103)
        } else {
            hasOrRequestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 105
            )
        }

    /**
     * The requests above are made by the activity: their results go on to the shown screen, which
     * asked for them (the input screen makes its photo folders there).
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    private fun hasOrRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode)
        return false
    }

    /**
     * Dark navigation bar buttons on a light theme, light ones at night.
     */
    fun setAppearanceOfSystemNavigationBarButtons() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars =
            !UiUtils.isNightModeYes(this)
    }

    /**
     * Where no upgrade screen exists, the free-version limit is only announced.
     */
    open fun showUpgradeDialogOnScreen() {
        LimitBooksDialog.newInstance(false)
            .show(supportFragmentManager, LimitBooksDialog::class.java.simpleName)
    }

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        if (networkListener != null && !networkReceiver.isRegister) {
            networkReceiver.networkListener = networkListener
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            networkReceiver.isRegister = true
        }
    }

    override fun onStop() {
        if (networkReceiver.isRegister) {
            unregisterReceiver(networkReceiver)
            networkReceiver.isRegister = false
        }
        super.onStop()
    }

    fun alertTheBookExistInLibrary() {
        AlertDialog.Builder(this)
            .setTitle(R.string.book_exist)
            .setMessage(R.string.the_book_already_exists_in_library)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun alertUnexpectedError() {
        showCustomToast(R.string.unexpected_error)
    }

    override fun alertNoInternetAccess() {
        showCustomToast(R.string.no_internet_access)
    }

    override fun showCustomToast(messageId: Int) {
        showCustomToast(getString(messageId))
    }

    override fun showCustomToast(message: String) {
        showCustomToast(message, Gravity.BOTTOM)
    }

    /**
     * BOTTOM shows the toast 100 px up, CENTER 150 px above the centre.
     */
    @Suppress("DEPRECATION")
    fun showCustomToast(message: String, gravity: Int) {
        val layout = layoutInflater.inflate(R.layout.custom_toast, findViewById<ViewGroup>(R.id.custom_toast_container))
        layout.findViewById<TextView>(R.id.toast_text).text = message
        val toast = Toast(applicationContext)
        toast.setGravity(gravity, 0, if (gravity == Gravity.CENTER) -150 else 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
