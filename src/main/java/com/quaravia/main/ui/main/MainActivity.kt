/*
 * Runs the main screen: a navigation drawer, plus a navigation host whose first child fragment
 * receives the back, up, key and loading calls. On creation it builds the shared view model. It
 * then observes the view model's library state, commands, messages and most recently added book,
 * and uses them to raise upgrade, promotion and backup-reminder dialogs. Drawer and dialog
 * callbacks start file pickers, Google sign-in, the barcode scanner and Settings through result
 * launchers. Their results go either to MainActivityHelper or to export and import tasks that run
 * on the IO dispatcher. Fields such as exportShelfIndex, exportFileType and importMergeDataType
 * carry a choice made in a dialog over to the later picker result.
 */
package com.quaravia.main.ui.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.zxing.integration.android.IntentIntegrator
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateLocalization
import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main._application.Ilog
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.databinding.ActivityMainOneBinding
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.task.ExportTask
import com.quaravia.main.task.ImportTask
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.ui.main.dialog.DialogBackup
import com.quaravia.main.ui.main.dialog.DialogBackupReminder
import com.quaravia.main.ui.main.dialog.DialogExport
import com.quaravia.main.ui.main.dialog.DialogImport
import com.quaravia.main.ui.main.dialog.DialogRestartApp
import com.quaravia.main.ui.main.dialog.DialogRestore
import com.quaravia.main.ui.main.dialog.DialogRestoreFromDrive
import com.quaravia.main.ui.main.dialog.DialogUpdating
import com.quaravia.main.ui.notification.promotion.PromotionFragment
import com.quaravia.main.ui.scan.ScanActivityOne
import com.quaravia.main.ui.scan.ScanDefine
import com.quaravia.main.ui.settings.SettingActivity
import com.quaravia.main.ui.upgrade.UpgradeDialogOnScreenNew
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.NetworkReceiver
import com.quaravia.main.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Serves as MainContract.View, as the drawer's item listener and as the callback for the
 * limited-shelves dialog, so one instance answers the view model, the drawer menu and that dialog.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener, LimitShelvesDialog.LimitedShelvesCallBack {

    // == Constants ==
    companion object {
        /**
         * Tag passed to every Ilog call in this class.
         */
        private const val TAG = "MainActivity"
    }

    // == Variables ==
    private lateinit var binding: ActivityMainOneBinding
    /**
     * Cleared when an export task finishes outside the backup path, or when the export dialog is
     * cancelled.
     */
    var isExportFiles = false
    /**
     * True only while startImportTask's coroutine runs, from just before the IO work until the
     * result has been announced.
     */
    var isImportFiles = false
    /**
     * Stays null until setupRemoteConfig assigns it. The safe calls in fetchRemoteConfig and
     * saveRemoteConfigValue then do nothing, and the promotion flag reads as false.
     */
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Assigned in initViewModel. Any member that reads it before onCreate reaches that call would
     * throw the lateinit exception.
     */
    override lateinit var viewModel: MainActivityViewModel
    /**
     * Created while the activity object is being constructed, before onCreate runs, and handed
     * this activity as its only argument.
     */
    val helper = MainActivityHelper(this)

    //region No need to reset values when activity recreated.
    var isFirstTimeLaunchActivityInSession = true
    /**
     * A value of -1 means the whole library. Any value of 0 or more is an index into
     * viewModel.fullBookShelves. It is reset to -1 after the create-document result has been
     * handled.
     */
    var exportShelfIndex = -1
    /**
     * Holds the format chosen in the export dialog. It is read again when the create-document
     * result arrives, because that result carries only a URI.
     */
    var exportFileType = FileType.XLS
    /**
     * Set from the import dialog before the picker opens, and passed to ImportTask once a file of
     * a supported type comes back.
     */
    var importMergeDataType: MergeDataType = MergeDataType.REPLACE
    //endregion

    // ======================================== LIFECYCLE ===============================================
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires, so the splash theme
        // is in place before the window is set up.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        Timber.e("onCreate() - VersionCode = ${AppConfig.VERSION_CODE} --------------------------------------------->>>")

        // Set on every onCreate, so an activity recreated within the same process also counts as a
        // first launch.
        isFirstTimeLaunchActivityInSession = true

        //Init the viewModel first time
        initViewModel()

        // The view model already exists at this point, so setAllViews and the observers registered
        // below can read it.
        binding = ActivityMainOneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAllViews()
        getNotificationPermission()
        setUpBilling()
        // Observers are registered with this activity as owner. They receive values only while the
        // activity is at least started, and they are removed on destroy.
        observeLiveData()
        // setupRemoteConfig must come before the fetch on the next line. Otherwise remoteConfig is
        // still null and the fetch becomes a no-op.
        setupRemoteConfig()
        // Run in lifecycleScope because fetchRemoteConfig suspends in delay. The coroutine is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch { fetchRemoteConfig() }

        val intent = intent
        // Treats the launch intent the same way onNewIntent treats later intents.
        handleIntent(intent)

        if (AppConfig.DEBUG) {
            // The FCM token is only fetched and logged in debug builds.
            getFcmTokenOfDevice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.e("onDestroy")
    }

    override fun onStop() {
        super.onStop()
        // Sends -1, which the message observer in observeLiveData treats as an id that must not
        // produce a toast.
        viewModel.sendMessage(-1)
    }

    // ------------------ SET UP ALL VIEWS ----------------------------------
    private fun setUpBilling() {
        //Billing related stuff
        lifecycle.addObserver(billingRepository.getBillingLifecycleObserver())
    }

    /**
     * Read from the application's container on every access. The cast requires the running
     * application to be ZalraTiaApp.
     */
    val billingRepository: BillingRepository
        get() = (application as ZalraTiaApp).appContainer.billingRepository

    private fun initViewModel() {
        // Written to the view model's companion, so it is shared by every instance and is set
        // before the factory builds one.
        MainActivityViewModel.installedDate = installedDate
        val factory = MainActivityViewModel.MainActivityViewModelFactory(
            bookRepository,
            shelfRepository,
            tagRepository,
            billingRepository,
            defaultSharedPref,
            sharedPref,
            loc,
            wishListString
        )
        // ViewModelProvider returns the same instance across configuration changes, so flags such
        // as alreadyShownPromotionDialog survive a rotation.
        viewModel = ViewModelProvider(this, factory)[MainActivityViewModel::class.java]
    }

    private fun observeLiveData() {
        viewModel.libraryState.asLiveData().observe(this) { state ->
            when (state) {
                // Every other state is ignored. On IDLE the upgrade reminder check runs first,
                // then the helper receives the activity's current intent.
                State.DbState.IDLE -> {
                    shouldShowUpgradeDialog()
                    // getIntent still returns the launch intent here unless something calls
                    // setIntent, because onNewIntent below does not replace it.
                    helper.onLibraryIdle(intent)
                }

                else -> {}
            }
        }

        viewModel.command.asLiveData().observe(this) { command ->
            Ilog.d(TAG, "command = $command")
            when (command) {
                State.Command.SHOW_PROMOTION_DIALOG -> {
                    //we must read values from master shelf only,
                    if ((viewModel.fullWholeShelf.value?.size ?: 0) > 0) {
                        showPromotionDialog()
                        viewModel.alreadyShownPromotionDialog = true
                    }
                }

                else -> {}
            }
        }

        viewModel.messageLiveData.observe(this) { messageId ->
            Timber.d("COLLECT messageId = $messageId")
            // A null id still reaches showCustomToast. Only -1, or any message arriving while
            // helper.isRestore is true, is suppressed.
            if ((messageId != null && messageId == -1) || helper.isRestore) {
                //do nothing here
            } else {
                showCustomToast(messageId)
            }
        }

        viewModel.recentAddedBook.asLiveData().observe(this) { recentBook ->
            Ilog.d(TAG, "COLLECT recentAddedBook = $recentBook")
            // The new book is announced before the library's list holds it: it is counted here.
            val size = if (recentBook == null) 0 else (viewModel.readOnlyAllBooks.value?.size ?: 0) + 1
            // Worked example: with 29 books listed and a new book announced, size is 30. Since 30
            // % 15 == 0, the reminder shows if it has not just been shown. At 31, nothing happens.
            val shouldShow =
                size > 0 && size % 15 == 0 && !viewModel.alreadyRequiredUserToBackup
            if (shouldShow) {
                showBackupReminderDialog()
            }

            // The flag is true only right after a reminder. The next emission sets it back to
            // false, so it blocks only one repeat at the same count.
            viewModel.alreadyRequiredUserToBackup = shouldShow
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setAllViews() {
        // The navigation view is the only view set up here. The other screens are fragments inside
        // the navigation host.
        initNavigationView()
    }

    /**
     * This method initialize Navigation View
     */
    @SuppressLint("SetTextI18n")
    private fun initNavigationView() {
        binding.navigationView.setNavigationItemSelectedListener(this@MainActivity)
        // Inflates a new header into the drawer each time this runs.
        val navigationViewHeadView = binding.navigationView.inflateHeaderView(R.layout.drawer_header)
        // The version label is made visible only in debug builds and shows the version name
        // followed by the version code in parentheses.
        if (AppConfig.DEBUG) {
            val txtVersion = navigationViewHeadView.findViewById<TextView>(R.id.txtVersion)
            txtVersion?.apply {
                visibility = View.VISIBLE
                text = "${AppConfig.VERSION_NAME}(${AppConfig.VERSION_CODE})"
            }
        }
    }
    // --------------------- END SET UP ALL VIEWS ----------------------

    /**
     * Handle the Intent that launched the Activity
     */
    private fun handleIntent(intent: Intent) {
        Ilog.i(TAG, "handleIntent()")
        // Launched in lifecycleScope, so handleIntentAction, which receives this activity, runs on
        // the main thread and stops if the activity is destroyed.
        lifecycleScope.launch {
            handleIntentAction(intent, this@MainActivity)
        }
    }

    /**
     * The scanner started by IntentIntegrator.initiateScan replies through this older callback
     * under IntentIntegrator.REQUEST_CODE. Every other request code is passed on to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult(), requestCode = $requestCode")
        try {
            when (requestCode) {
                IntentIntegrator.REQUEST_CODE -> {
                    when (resultCode) {
                        RESULT_OK -> {
                            if (data == null) {
                                alertUnexpectedError()
                                return
                            }

                            // The extras are read by the string keys the scan screen puts in its
                            // result. A missing barcode becomes an empty string.
                            val barcode = data.getStringExtra("ISBN") ?: ""
                            val bookIDs = data.getIntArrayExtra("INDEXES_IN_WHOLE_SHELF")
                            val bookIDsList =
                                data.getSerializableExtra("FRAG_CONTAINS_BOOK_IDS")
                            val scanAction =
                                data.getSerializableExtra("SCAN_ACTION")
                            Timber.d("barcode == $barcode, bookIDs = ${bookIDs}, scanAction = $scanAction")
                            // No indexes, an empty index array or a blank barcode all lead to the
                            // book-already-in-library alert instead of opening a book.
                            if (bookIDs == null || bookIDs.isEmpty() || barcode.isBlank()) {
                                alertTheBookExistInLibrary()
                            } else {
                                when (scanAction) {
                                    // Only the SHOWIN action acts on a result. Any other scan
                                    // action, including a missing one, is ignored.
                                    ScanDefine.ScanAction.SHOWIN -> {
                                        lifecycleScope.launch {
                                            showScannedBook(bookIDs, this@MainActivity, barcode)
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }

                        // The scanner was closed because the barcode type was changed.
                        3 -> {
                            // This is the result code the scanner returns when the barcode type
                            // changes. The scanner restarts so the new formats are read from
                            // preferences.
                            reStartScanner()
                        }

                        else -> {
                            // Any other result code, including RESULT_CANCELED, shows the
                            // localized cancelled toast.
                            val message = getString(R.string.cancelled)
                            showCustomToast(message)
                        }
                    }
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        } catch (e: Exception) {
            // Any exception raised while reading the result is only logged. The activity stays on
            // its current screen.
            Timber.e("Exception here")
            e.printStackTrace()
        }
    }

    private fun reStartScanner() {
        startScanner()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed()")
        // Back handling goes only to the foreground fragment, and super is not called here. A
        // fragment that wants the default behaviour calls onSuperBackPressed.
        val currentFragment = getForeGroundFragment()
        currentFragment?.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        Timber.i("onSupportNavigateUp()")
        val currentFragment = getForeGroundFragment()
        // Returns false when the navigation host has no BaseFragment child.
        return currentFragment?.onNavigationUp() ?: false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Ilog.d(TAG, "onKeyDown(), keyCode = $keyCode, event = $event")
        val currentFragment = getForeGroundFragment()
        // The fragment sees the key first, but its return value is ignored. The result always
        // comes from super.onKeyDown.
        currentFragment?.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Backup, Restore and BestSeller leave the drawer open here. The other items close it
            // before acting.
            R.id.Backup -> helper.onMenuItemBackupTap()

            R.id.Restore -> helper.onMenuItemRestoreTap()

            R.id.QuickStart -> {
                getMainFragment()?.quickStart()
                closeSideMenu()
            }

            R.id.Export -> {
                closeSideMenu()
                showExportDialog(null)
            }

            R.id.Import -> {
                closeSideMenu()
                showImportDialog()
            }

            R.id.BestSeller -> bestSellerClickListener()

            R.id.Statistics -> {
                closeSideMenu()
                getMainFragment()?.navigateToStatisticFragment()
            }

            R.id.Setting -> {
                closeSideMenu()
                navigateToSettingsActivity()
            }

            R.id.Upgrade -> {
                closeSideMenu()
                getMainFragment()?.navigateToUpgradeFragment()
            }

            R.id.Help -> {
                closeSideMenu()
                getMainFragment()?.navigateToHelpFragment()
            }

            R.id.WishList -> {
                closeSideMenu()
                getMainFragment()?.navigateToWishListFragment()
            }

            R.id.About -> {
                closeSideMenu()
                getMainFragment()?.navigateToAboutFragment()
            }
        }
        // Reports every item as handled, including ids not matched above.
        return true
    }

    private fun bestSellerClickListener() {
        // Both links share the same localized path and differ only in scheme: https for the
        // browser, and the store app's own scheme when that app is installed.
        val launchWebUrl = "https://" + AmzAffiliateLocalization.bestsellerLink
        val launchAppUrl =
            "com.amazon.mobile.shopping.web://" + AmzAffiliateLocalization.bestsellerLink

        try {
            // A non-null launch intent for that package means the store app is installed, so its
            // custom-scheme URI is used. Otherwise the web URL is used.
            val uri = when (packageManager.getLaunchIntentForPackage("com.amazon.mShop.android.shopping")) {
                null -> Uri.parse(launchWebUrl)
                else -> Uri.parse(launchAppUrl)
            }

            val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun restartActivity() {
        Timber.d("restartActivity()")
        val intent = Intent(this, this::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_NEW_TASK starts a fresh instance of
        // this class, after finish() has already been requested for the current one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        finish()
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored. Otherwise the new intent is routed through handleIntent, just
        // like the launch intent.
        if (intent == null) {
            return
        }
        handleIntent(intent)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Timber.d("onTrimMemory(), level = $level")
        when (level) {
            // Glide's memory cache is cleared only for the three running trim levels. Background
            // and UI-hidden levels fall through.
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                Glide.get(this).clearMemory()
            }
        }
    }

    override fun onSuperBackPressed() {
        // Gives fragments a way to reach the default back behaviour, which onBackPressed above
        // bypasses.
        super.onBackPressed()
    }

    private fun getForeGroundFragment(): BaseFragment? {
        val hostFragment = getHostFragment()
        val childFragments = hostFragment?.childFragmentManager?.fragments
        // Takes the first child of the navigation host. The safe cast returns null when that child
        // is not a BaseFragment.
        return childFragments?.get(0) as? BaseFragment
    }

    private fun getHostFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        return navHostFragment
    }

    override fun showAlertDialog(
        title: String,
        message: String,
        negativeButtonText: String?,
        positiveButtonText: String,
        listener: BaseFragment.AlertDialogPositiveButtonClickListener?
    ) {
        Timber.d("showAlertDialog(), title = $title, message = $message")
        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            // The dialog cannot be cancelled, so only its buttons close it, and the listener runs
            // only from the positive button.
            setCancelable(false)
            // With a null negative text the dialog shows a single button.
            if (negativeButtonText != null) {
                setNegativeButton(negativeButtonText) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            setPositiveButton(positiveButtonText) { dialog, _ ->
                listener?.onPositiveButtonClick()
                dialog.dismiss()
            }
            show()
        }
    }

    /*
       * This method shows import dialog
       */
    override fun showImportDialog() {
        val dialog = DialogImport.newInstance()
        dialog.setListener(object : DialogImport.ImportCallBack {
            override fun onClickButtonSelectImportFile(mergeType: MergeDataType) {
                // The merge choice is kept on the activity because the picker result arrives later
                // through importFileResultLauncher.
                importMergeDataType = mergeType
                openImportFilePicker()
            }
        })
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogImport::class.java.simpleName)
        // commitAllowingStateLoss lets the dialog be added even after state has been saved. In
        // that case the dialog may not be restored later.
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * This method shows the Restore dialog
     */
    override fun showRestoreDialog() {
        val account = lastSignInAccount
        // An empty email is passed when no Google account is signed in.
        val email = account?.email ?: ""
        val dialog = DialogRestore.newInstance(email)
        dialog.setListener(object : DialogRestore.RestoreCallBack {
            override fun onButtonFileExplorerClick() {
                helper.onButtonFileExplorerClick()
            }

            override fun onButtonCancelRestoreClick() {
                helper.onButtonCancelRestoreClick()
            }

            override fun onButtonRestoreFromDriveClick() {
                helper.onButtonRestoreFromDriveClick()
            }
        })
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogRestore::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * This method shows restore drive dialog
     */
    override fun showRestoreFromDriveDialog() {
        val account: GoogleSignInAccount? = lastSignInAccount
        val email: String = account?.email ?: ""
        val dialog: DialogRestoreFromDrive = DialogRestoreFromDrive.newInstance(email)
        dialog.setListener(object : DialogRestoreFromDrive.RestoreFromDriveCallBack {
            override fun onButtonFileExplorerClick() {
                helper.onButtonFileExplorerClick()
            }

            override fun onButtonCancelRestoreClick() {
                helper.onButtonCancelRestoreClick()
            }

            override fun onButtonSelectDriveFileClick(position: Int) {
                helper.onButtonSelectDriveFileClick(position)
            }

            override fun onButtonDefaultRestoreClick() {
                helper.onButtonDefaultRestoreClick()
            }
        })
        val mFragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogRestoreFromDrive::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun showBackupDialog() {
        val account: GoogleSignInAccount? = lastSignInAccount
        val email: String = account?.email ?: ""
        val dialogBackup: DialogBackup = DialogBackup.newInstance(email)
        dialogBackup.setListener(object : DialogBackup.BackupCallBack {
            override fun onButtonChangeAccountOfFragmentBackupClick() {
                // Signs out first. requestGoogleSignOut's completion listener then starts a new
                // sign-in, which lets the user pick another account.
                requestGoogleSignOut()
                showLoading()
            }

            override fun onButtonCancelOfFragmentBackupClick() {
                // Clears the helper's backup flag, since no backup will run after a cancel.
                helper.isBackup = false
            }

            override fun onButtonOkOfFragmentBackupClick(
                includeCovers: Boolean,
                includeXlsFile: Boolean,
                keepTheOldFile: Boolean,
                saveToDownloadFolder: Boolean,
            ) {
                // The four options are stored on the helper before sign-in or the folder query, so
                // they are ready whichever path continues the backup.
                helper.includeCovers = includeCovers
                helper.includeXlsFile = includeXlsFile
                helper.keepTheOldBackupFile = keepTheOldFile
                helper.saveToDownloadFolder = saveToDownloadFolder

                // When the user is signed in, the backup goes straight to the Drive folder query.
                // Otherwise it waits for the sign-in result, which
                // signInGoogleAccountResultLauncher passes to the helper.
                when (helper.isSigned) {
                    true -> helper.queryFolder()
                    false -> requestGoogleSignIn()
                }

                // The loading indicator is shown on both paths.
                showLoading()
            }
        })

        val mFragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialogBackup, DialogBackup::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun showPromotionDialog() {
        Timber.i("showPromotionDialog()")
        val fragment =
            supportFragmentManager.findFragmentByTag(PromotionFragment::class.java.simpleName)
        // Looks up the promotion fragment by tag, so the remote config path and the
        // SHOW_PROMOTION_DIALOG command path do not stack two copies.
        if (fragment != null) {
            Ilog.d(TAG, "currentPromotionFragment is not null")
            return
        }

        val newPromotionFragment = PromotionFragment.newInstance()
        // The dialog cannot be dismissed by back or by an outside tap, only through its own
        // buttons.
        newPromotionFragment.isCancelable = false
        newPromotionFragment.setCallback(object : PromotionFragment.Callback {
            override fun onClickButtonUpgrade() {
                val mainFragment = getMainFragment()
                mainFragment?.navigateToUpgradeFragment()
            }

            override fun onClickButtonCancel() {
                Ilog.d(TAG, "cancel promotion dialog")
            }
        })

        val mFragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(newPromotionFragment, PromotionFragment::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun showRestartAppDialog() {
        Ilog.i(TAG, "showRestartAppDialog()")
        val dialog = DialogRestartApp()
        dialog.isCancelable = false
        // RestartAppDialogCallback is constructed here and given no arguments.
        dialog.callback = RestartAppDialogCallback()

        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogRestartApp::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    private suspend fun fetchRemoteConfig() {
        // The completion listener is registered with this activity, so the Tasks API removes it
        // when the activity stops.
        remoteConfig?.fetchAndActivate()
            ?.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    Ilog.d(TAG, "Config params updated: $updated")
                    saveRemoteConfigValue()
                } else {
                    Ilog.d(TAG, "Fetch failed")
                }
            }

        //Must setup ConfigUpdateListener for listening to config update events from the Firebase server
        delay(300)
        // The update listener receives this activity, so config changes pushed after startup can
        // reach saveRemoteConfigValue.
        remoteConfig?.addOnConfigUpdateListener(FetchRemoteConfigListener(this@MainActivity))
    }

    internal fun saveRemoteConfigValue() {
        // A missing key reads as false, and so does a null remoteConfig.
        val onPromotion = remoteConfig?.getBoolean("on_promotion") ?: false
        // Both the flow and the plain field of the view model receive the flag, so readers of
        // either see the same value.
        viewModel.onPromotionFlow.value = onPromotion
        viewModel.onPromotion = onPromotion
        Ilog.d(TAG, "onPromotion = $onPromotion")
        // Premium users never get the promotion from this path, even when the flag is on.
        if (onPromotion && !viewModel.premium) {
            showPromotionDialog()
        }
    }

    private fun setupRemoteConfig() {
        remoteConfig = Firebase.remoteConfig
        // setConfigSettingsAsync applies the settings built by RemoteConfigSettingsInit before the
        // fetch starts.
        val configSettings = remoteConfigSettings(RemoteConfigSettingsInit())
        remoteConfig?.setConfigSettingsAsync(configSettings)
    }

    private fun getFcmTokenOfDevice() {
        //Get FCM device token
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.w("Fetching FCM registration token failed ${task.exception}")
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
                Timber.d("Firebase device token: $token")
            }
    }

    /**
     * An helper method to check whether we should show upgrade dialog reminder or not.
     */
    private fun shouldRemindUpgrade(): Boolean {
        val size = viewModel.fullWholeShelf.value?.size ?: 0
        // Every condition must hold: not premium, not an old user, fewer than 10 reminders so far,
        // no more books than the free limit, and a network connection.
        val shouldShow =
            !viewModel.premium && !viewModel.mIsOldUser &&
                    getNumberOfTimesShowUpgradeReminder() < 10 &&
                    size <= viewModel.maxNumberOfBooksInFreeVersion &&
                    viewModel.networkAvailable.value
        if (shouldShow) {
            // Worked example: with 14 books and a stored count of 1, 14 / 10 = 1 equals the count,
            // so the reminder shows and the count becomes 2. At 14 books it will not show again,
            // but at 23 books it will.
            val mod = size / 10
            Timber.i("mod = $mod, numberOfTimesShown = ${getNumberOfTimesShowUpgradeReminder()}")
            if (mod == getNumberOfTimesShowUpgradeReminder()) {
                setNumberOfTimesShowUpgradeReminder(getNumberOfTimesShowUpgradeReminder() + 1)
                return true
            }
        }
        return false
    }

    private fun shouldShowUpgradeDialog() {
        //Remind user about upgrading if the conditions are fulfilled.
        if (shouldRemindUpgrade()) {
            showUpgradeDialogOnScreen()
        }
    }

    private fun getNumberOfTimesShowUpgradeReminder(): Int {
        // The count defaults to 1, so the first reminder is due once the library holds 10 to 19
        // books.
        return sharedPref.getInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", 1)
    }

    private fun setNumberOfTimesShowUpgradeReminder(number: Int) {
        sharedPref.putInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", number)
    }

    override fun onUpgradeToPROinLimitShelveDialog() {
        getMainFragment()?.navigateToUpgradeFragment()
    }

    private fun showBackupReminderDialog() {
        val dialog = DialogBackupReminder.newInstance()
        dialog.setListener(object : DialogBackupReminder.BackupReminderCallBack {
            override fun onButtonBackupClick() {
                helper.onMenuItemBackupTap()
            }

            // Closing the reminder does nothing. The next reminder depends only on the book count
            // in observeLiveData.
            override fun onButtonCloseClick() {
            }

        })
        // The reminder cannot be dismissed by back or by an outside tap, only through its buttons.
        dialog.isCancelable = false
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogBackupReminder::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }
    // =============================== END DIALOGS AREA ====================================

    // ======================================================================================
    private val settingsResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode != RESULT_OK) {
                // Any result other than RESULT_OK leaves the PreferenceState flags set, so they
                // are still pending on the next OK return from Settings.
                return@registerForActivityResult
            }

            if (PreferenceState.isLibNameChange) {
                // The library name is refreshed only when Settings reported a change. The flag is
                // then cleared so the refresh is not repeated.
                getMainFragment()?.setLibraryName()
                PreferenceState.isLibNameChange = false
            }

            if (PreferenceState.isBookShelvesChanged) {
                // A shelf change takes precedence. In the same pass, the date-format flags are
                // left set and are acted on only after a later OK result.
                viewModel.onShelvesNameInSettingsChanged()
                PreferenceState.isBookShelvesChanged = false
            } else if (PreferenceState.isDateFormatTypeChange || PreferenceState.isPublishedDateFormatTypeChange) {
                //The dateFormatType has been changed.
                getMainFragment()?.initViewPager()
                PreferenceState.isDateFormatTypeChange = false
                PreferenceState.isPublishedDateFormatTypeChange = false
            }

            // The general change flag is cleared on every OK result.
            PreferenceState.isChange = false
        }

    override fun navigateToSettingsActivity() {
        val intent = Intent(this, SettingActivity::class.java)
        settingsResultLauncher.launch(intent)
    }

    override val installedDate: Long
        get() {
            // Queried from the package manager on each read. The value comes from the time the app
            // was first installed.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            return packageInfo.firstInstallTime
        }

    /**
     * Rating the app, from About's Rate and from the rating prompt: once the in-app dialog has been
     * tried, or the install date passes isUserBeforeJuly2021, the Store page is opened directly.
     */
    fun rateTheApp() {
        if (viewModel.openedInAppReviewDialog || MainActivityViewModel.isUserBeforeJuly2021(installedDate)) {
            goToPlayStoreApp()
        } else {
            openInAppReviewDialog()
        }
    }

    /**
     * Uses the first valid method from:
     * - Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$myPackageName"))
     * - Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$myPackageName"))
     */
    private fun goToPlayStoreApp() {
        val universalLink = "http://play.google.com/store/apps/details?id=$packageName"
        val customLink = "market://details?id=$packageName"
        // Both intents are built up front. The custom-scheme one is tried first, and the web link
        // is used only if starting it throws.
        val intentUniversalPlayStoreLink = Intent(Intent.ACTION_VIEW, Uri.parse(universalLink))
        val intentCustomPlayStoreLink = Intent(Intent.ACTION_VIEW, Uri.parse(customLink))
        // These flags open the store page as a separate task that is left out of the back history.
        intentCustomPlayStoreLink.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intentCustomPlayStoreLink)
        } catch (e : Exception) {
            startActivity(intentUniversalPlayStoreLink)
        }
    }

    private fun openInAppReviewDialog() {
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = request.result
                    // Only a successful request leads to launching the review flow. Play decides
                    // whether the review card is actually shown, and completion does not report
                    // that.
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {
                        // The flow has finished.
                        Timber.i("Completed the review request")
                    }
                } else {
                    // There was some problem, log it.
                    Timber.e("Has problem with review request")
                }
                // Set on both success and failure, so rateTheApp opens the store page directly on
                // every later call.
                viewModel.openedInAppReviewDialog = true
        }
    }

    // ------------------------------- ACQUIRE FRAGMENT -------------------------------------------
    override fun showUpgradeDialogOnScreen() {
        Timber.i("showAcquireFragmentOnScreen()")
        val dialogUpgrade = UpgradeDialogOnScreenNew()
        // The upgrade dialog cannot be dismissed by back or by an outside tap.
        dialogUpgrade.isCancelable = false
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialogUpgrade, UpgradeDialogOnScreenNew::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }
    // ---------------------------- END ACQUIRE FRAGMENT ----------------------------------------

    val createDocumentForExportResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onCreateDocumentForExportReturnResult(result)
        }

    private fun onCreateDocumentForExportReturnResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK && result.data == null) {
            return
        }

        // The document selected by the user won't be returned in the intent.
        // Instead, a URI to that document will be contained in the return intent
        // provided to this method as a parameter.
        // Pull that URI using resultData?.data
        val uri: Uri = result.data?.data ?: return
        Timber.d("resultLauncher uri = $uri")
        // Without storage permission nothing is exported, and the user sees the no-permission
        // toast instead.
        if (!getStoragePermission()) {
            alertNoStoragePermission()
        } else {
            val shelf: BookShelf
            val type: ExportTask.DataType

            // A non-negative index exports that one shelf. Otherwise the whole library is exported
            // as the LIBRARY data type.
            when (exportShelfIndex >= 0) {
                true -> {
                    shelf = viewModel.fullBookShelves.value.get(exportShelfIndex)
                    type = ExportTask.DataType.SHELF
                }

                false -> {
                    shelf = viewModel.readOnlyAllBooks.value
                    type = ExportTask.DataType.LIBRARY
                }
            }
            showLoading()
            // A null File is passed, so the task writes to the URI the user chose.
            startExportTask(
                shelf,
                type, exportFileType, null, uri
            )
        }

        // Reset so the next export started from the drawer defaults to the whole library.
        exportShelfIndex = -1
    }

    /**
     * the SAF is platform-built-in file picker used for importing, exporting feature
     */
    override fun openImportFilePicker() {
        Timber.v("Opening import file picker.")

        val mimeType =
            arrayOf(FileType.XLS.mimeType, FileType.CSV.mimeType)
        val intent = createFilePickerIntent(mimeType)
        importFileResultLauncher.launch(intent)
    }

    override val sdCard: File
        get() = Environment.getExternalStorageDirectory()

    private val importFileResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onImportFilePickerReturnResult(result)
        }

    private fun onImportFilePickerReturnResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK && result.data?.data == null) {
            hideLoading()
            announceCanceled()
            return
        }

        // The URI is stored on the helper before the type check.
        helper.selectedFileUri = result.data?.data

        val uri = helper.selectedFileUri ?: return
        // Attempt to open the data file with the URI
        var fileType: FileType? = null
        val mimeType = contentResolver.getType(uri)
        Timber.i("Data file selectedFileUri: %s, mime type: %s", uri.toString(), mimeType)
        // The content resolver reports the MIME type. Any type other than the XLS or CSV MIME type
        // leaves fileType null.
        when (mimeType) {
            FileType.XLS.mimeType -> fileType = FileType.XLS
            FileType.CSV.mimeType -> fileType = FileType.CSV
        }

        // For an unsupported type the method returns without a toast and without showing loading.
        if (fileType == null) return

        // Everything seems to be good - start the task.
        showLoading()

        startImportTask(
            uri,
            isPremium = viewModel.premium, viewModel.mIsOldUser,
            importMergeDataType,
            fileType
        )
    }

    // ------------------------------------- RESTORE DATA FROM .ZIP FILE --------------------------
    /**
     * This is Android's  implementation for importing files from another app using @link Intent.ACTION_GET_CONTENT}
     */
    override fun openRestoreFilePicker() {
        Timber.v("Opening restore file picker.")
        // Restore accepts a zip archive or a raw SQLite file. The helper handles the result.
        val mimeType: Array<String> = arrayOf(
            "application/zip",
            "application/x-sqlite3"
        )
        val intent = createFilePickerIntent(mimeType)
        restoreFileResultLauncher.launch(intent)
    }

    private val restoreFileResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            helper.onRestoreFilePickerReturnResult(result)
        }

    /**
     * Both pickers are built with the ACTION_GET_CONTENT variant.
     */
    private fun createFilePickerIntent(mimeType: Array<String>) =
        createFilePickerIntentTargetAndroid11(mimeType)

    /**
     * @param mimeTypes this is the mime type of the content you want to load
     */
    @Deprecated(
        message = "ACTION_OPEN_DOCUMENT is deprecated on Android 11",
        replaceWith = ReplaceWith(expression = "ACTION_GET_CONTENT")
    )
    private fun createFilePickerIntentTargetAndroid10(mimeTypes: Array<String>): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Setting the type to a wildcard while listing EXTRA_MIME_TYPES lets the picker
            // restrict choices to several types at once.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
    }

    /**
     * @param mimeTypes this is the mime type of the content you want to load
     */
    private fun createFilePickerIntentTargetAndroid11(mimeTypes: Array<String>): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Same filters as the variant above, but with ACTION_GET_CONTENT, which returns a
            // content URI for a one-time read.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
    }

    override val cacheDirectory: File
        get() = cacheDir

    /**
     * Attempts to open files from the app's scoped directory.
     * This location only persists while the app is installed, and can be accessed directly with the normal File API.
     * getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
     */
    override val scopedDownloadDirectory: File?
        get() = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

    override val scopedPictureDirectory: File?
        get() = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    /**
     * The double-bang on the next line throws if the account is null, so the caller must pass a
     * signed-in account.
     */
    override fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?) {
        // Use the authenticated account to sign in to the Drive service.
        Timber.i("Signed in as %s", googleAccount!!.email)
        // The credential asks only for DRIVE_FILE, which covers files this app creates or opens,
        // not the user's whole Drive.
        val credential =
            GoogleAccountCredential.usingOAuth2(
                this, setOf(DriveScopes.DRIVE_FILE)
            )
        credential.selectedAccount = googleAccount.account
        val googleDriveService = Drive.Builder(
            AndroidHttp.newCompatibleTransport(),
            GsonFactory(),
            credential
        )
            .setApplicationName("Drive API Migration")
            .setRootUrl(DriveServiceHelper.rootUrl)
            .build()

        // The helper's Drive service is marked as not an auto backup, since it is built from a
        // user-started sign-in.
        helper.mDriveServiceHelper = newDriveServiceHelper(googleDriveService, false)
    }

    override fun newDriveServiceHelper(
        driveService: Drive?,
        isAutoBackup: Boolean
    ) = DriveServiceHelper(driveService, this, isAutoBackup)

    /**
     * This method move fragment to main fragment
     */
    override fun backHomeScreen() {
        val mainFragment = getMainFragment()
        mainFragment?.backHomeScreen()
    }

    // ============================ Menu Fragment Operator ========================================
    /**
     * This method open side menu
     */
    override fun openSideMenu() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * This method close side menu
     */
    override fun closeSideMenu() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * This method will get the main fragment
     */
    internal fun getMainFragment(): MainFragment? {
        //HomeFragment is the child of HostFragment, can get it by using childFragmentManager
        val hostFragment = getHostFragment()
        val fragments = hostFragment?.childFragmentManager?.fragments
        // Same lookup as getForeGroundFragment, but it returns null whenever the first child is
        // not the MainFragment. Drawer actions that call it then do nothing.
        return fragments?.get(0) as? MainFragment
    }

    /**
     * Lazy delegates defer getString until first use, after the activity has its resources, rather
     * than at construction.
     */
    private val strImportTitle: String by lazy { getString(R.string.import_title) }
    private val strImportLimitBooks: String by lazy {
        getString(R.string.import_limit_books)
    }
    private val strImportLimitShelves: String by lazy {
        getString(R.string.import_limit_shelves)
    }
    private val strRestore: String by lazy { getString(R.string.restore) }
    private val strRestoreWarningReplaceDb: String by lazy {
        getString(R.string.restore_warning_replace_current_db)
    }
    private val strNo: String by lazy { getString(R.string.no) }
    private val strYes: String by lazy { getString(R.string.yes) }
    private val strCancel: String by lazy { getString(R.string.cancel) }
    private val strOk: String by lazy { getString(R.string.ok) }

    override val importTitleStr: String
        get() = strImportTitle

    override val importLimitBooksStr: String
        get() = strImportLimitBooks

    override val importLimitShelvesStr: String
        get() = strImportLimitShelves

    //----------------------------------------------------------------------------------------------
    override val restoreStr: String
        get() = strRestore

    override val restoreWarningReplaceCurrentDatabaseStr: String
        get() = strRestoreWarningReplaceDb

    override val noStr: String
        get() = strNo

    override val yesStr: String
        get() = strYes

    override val cancelStr: String
        get() = strCancel

    override val okStr: String
        get() = strOk

    override val mLifecycleScope: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * Read from GoogleSignIn on every access, so it reflects sign-ins and sign-outs that happen
     * after the activity started.
     */
    override val lastSignInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(this)

    override fun isNightMode(): Boolean {
        return UiUtils.isNightModeYes(this)
    }

    override fun alertFullInternalMemory() {
        showCustomToast(R.string.full_internal_memory)
    }

    override fun alertNoStoragePermission() {
        showCustomToast(R.string.no_storage_permission)
    }

    override fun showLoading() {
        Timber.d("showLoading()")
        // Loading is shown on whichever BaseFragment is in front. With none, the call does
        // nothing.
        val currentFragment = getForeGroundFragment()
        currentFragment?.showLoading()
    }

    override fun hideLoading() {
        Timber.d("hideLoading()")
        val currentFragment = getForeGroundFragment()
        currentFragment?.hideLoading()
    }

    override fun requestGoogleSignIn() {
        Timber.d("requestGoogleSignIn()")
        // Requests the email and the DRIVE_FILE scope, matching the scope used to build the Drive
        // credential above.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()
        val client: GoogleSignInClient = GoogleSignIn.getClient(this, signInOptions)
        signInGoogleAccountResultLauncher.launch(client.signInIntent)
    }

    private val signInGoogleAccountResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            helper.onGoogleSignInGetClientReturnResult(result)
        }

    override val networkListener: NetworkReceiver.NetworkListener =
        object : NetworkReceiver.NetworkListener {
            // The receiver pushes connectivity into the view model. shouldRemindUpgrade reads it
            // and shows no reminder while offline.
            override fun reconnectActivity(isNetworkAvailable: Boolean) {
                Timber.i("networkAvailable = ${viewModel.networkAvailable.value}")
                viewModel.networkAvailable.value = isNetworkAvailable
            }
        }

    override fun announceBackupResult(success: Boolean) {
        val message: Int = when (success) {
            true -> R.string.backup_success
            false -> R.string.backup_failed
        }

        showCustomToast(message)
    }

    override fun requestGoogleSignOut() {
        Timber.d("Requesting sign-out")
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()
        val client = GoogleSignIn.getClient(this, signInOptions)
        // Sign-in restarts whenever sign-out completes, whether or not it succeeded.
        client.signOut().addOnCompleteListener { requestGoogleSignIn() }
    }

    override fun announceImportedResult(result: ImportTask.ImportResult) {
        when (result) {
            ImportTask.ImportResult.SUCCESS -> showCustomToast(R.string.import_success)
            // Reaching the book limit shows a blocking alert with only an OK button. Every other
            // result that is not SUCCESS shows the failure toast.
            ImportTask.ImportResult.LIMIT_BOOKS -> showAlertDialog(
                strImportTitle, strImportLimitBooks, null, strOk, null
            )
            else -> showCustomToast(R.string.import_fail)
        }
    }

    override fun announceBooksAreMoved(newShelfName: String) {
        val message: String = (getString(R.string.shelf_moved_to) + " " +
                newShelfName)
        showCustomToast(message)
    }

    override fun announceCanceled() {
        showCustomToast(R.string.cancel)
    }

    override fun announceRestoredResult(success: Boolean) {
        if (success) {
            Timber.d("Restored successfully")
            showCustomToast(R.string.restore_success)
        } else {
            Timber.d("Failed to restore!")
            showCustomToast(R.string.restore_fail)
        }
    }

    /**
     * This and the following properties pass through to the view model, so fragments that reach
     * them through the activity share its state.
     */
    val checkedItemList: HashSet<Int>
        get() = viewModel.checkedItemList.value

    var sortShelvesType: SortShelvesType
        get() = viewModel.sortShelvesType
        set(sortShelvesType) {
            viewModel.sortShelvesType = sortShelvesType
        }

    val sortTagsType: SortTagsType
        get() = viewModel.sortTagsType

    val isGridView: Boolean
        get() = viewModel.isGridView

    val isFilterSeries: Boolean
        get() = viewModel.isFilterSeries

    override fun showUpdatingDialog() {
        val dialog: DialogFragment = DialogUpdating()
        // The updating dialog cannot be dismissed by the user. hideUpdatingDialog closes it by
        // finding it through the same tag.
        dialog.isCancelable = false

        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogUpdating::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun hideUpdatingDialog() {
        val dialog: Fragment? = supportFragmentManager.findFragmentByTag(
            DialogUpdating::class.java.simpleName
        )
        // The type check also covers a missing fragment, since null is not a DialogUpdating.
        if (dialog !is DialogUpdating) {
            return
        }

        dialog.dismissAllowingStateLoss()
    }

    override fun setProgressOfUpdatingDialog(percent: Int) {
        Timber.d("setProgressOfUpdatingDialog($percent%)")
        val dialog: Fragment? = supportFragmentManager.findFragmentByTag(
            DialogUpdating::class.java.simpleName
        )
        // Progress updates are dropped when no updating dialog is attached.
        if (dialog !is DialogUpdating) {
            return
        }
        dialog.updateProgress(percent)
    }

    // --------------------------------- START SCAN BARCODE AREA ----------------------------------
    override fun startScanner() {
        // A missing preference falls back to 0. ScanDefine maps the stored value to the list of
        // formats the scanner accepts.
        val barcodeTypeValue = sharedPref.getInt("BARCODE_TYPE", 0)
        val barcodeFormat = ScanDefine.getBarcodeFormats(barcodeTypeValue)
        Timber.d("barcodeTypeValue = $barcodeTypeValue")
        val integrator = IntentIntegrator(this)
        integrator.setCaptureActivity(ScanActivityOne::class.java)
        integrator.setDesiredBarcodeFormats(barcodeFormat)
        integrator.setPrompt(getString(R.string.scan_isbn_code))
        integrator.setOrientationLocked(false)
        // The pager position and the sub-shelf name travel to the scan screen, which uses them to
        // find books for its result.
        integrator.addExtra(
            "SELECTED_PAGER_FRAGMENT_POSITION",
            viewModel.selectedFragmentType.pos
        )
        integrator.addExtra("SUB_SHELF_NAME", viewModel.subShelfName)
        integrator.initiateScan()
    }

    // =================================== START EXPORT AREA ========================================
    override fun showExportDialog(exportShelfName: String?) {
        // A null shelf name means the whole library, stored as -1.
        exportShelfIndex = exportShelfName?.let { viewModel.fullBookShelves.value.indexOfShelf(it) } ?: -1
        val dialog = DialogExport.newInstance(exportShelfName)
        dialog.setListener(object : DialogExport.ExportCallback {
            override fun onButtonExportClick(exportFileType: FileType, defaultFileName: String) {
                // Check if there are any books
                val bookShelf: BookShelf? = when (exportShelfIndex >= 0) {
                    // The shelf is checked for emptiness before the picker opens, so the user
                    // never names a file for an empty export.
                    true -> viewModel.fullBookShelves.value?.get(exportShelfIndex)
                    false -> viewModel.readOnlyAllBooks.value
                }

                if (bookShelf == null || bookShelf.isEmpty()) {
                    showCustomToast(R.string.no_books_found)
                    return
                }

                // This is the user selected exportFileType.
                this@MainActivity.exportFileType = exportFileType

                // All good and ready - start creating a file!
                val dataFileVersion = when (exportFileType) {
                    // The when has no else, so it compiles only while it covers every FileType. A
                    // new type needs a branch here.
                    FileType.XLS -> FileType.XLS
                    FileType.CSV -> FileType.CSV
                    FileType.ZIP -> FileType.ZIP
                }

                try {
                    // ACTION_CREATE_DOCUMENT asks the user where to save. The chosen URI returns
                    // through onCreateDocumentForExportReturnResult.
                    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                        // Filter to only show results that can be "opened".
                        addCategory(Intent.CATEGORY_OPENABLE)
                        // Create a file with the requested DataFileVersion.
                        type = dataFileVersion.mimeType
                        // Provide a default file name
                        putExtra(Intent.EXTRA_TITLE, defaultFileName)
                    }
                    createDocumentForExportResultLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    // This message is hard-coded in English rather than taken from string
                    // resources.
                    showCustomToast("No app found to handle this action! \nPlease install Google Sheets or Microsoft Excel apps and try again.")
                }
            }

            override fun onButtonCancelExportClick() {
                // Cancelling leaves exportShelfIndex as set when the dialog opened. The next
                // showExportDialog call overwrites it.
                isExportFiles = false
            }
        })

        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.add(dialog, DialogExport::class.java.simpleName)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun startExportTask(
        shelf: BookShelf,
        dataType: ExportTask.DataType,
        fileType: FileType,
        exportFile: File?,
        exportFileUri: Uri?
    ) {
        // We need to start a new thread to prevent blocking the UI.
        val exportTask =
            ExportTask(this, shelf, dataType, fileType, exportFile, exportFileUri)
        // The task is built on the main thread and run on the IO dispatcher. The result is handled
        // back on the main thread inside lifecycleScope.
        lifecycleScope.launch {
            val result: ExportTask.ExportResult = withContext(Dispatchers.IO) {
                exportResult(exportTask)
            }

            val isSuccess = result == ExportTask.ExportResult.SUCCESS
            // A backup save shows no toast and leaves loading as it is. On success it moves the
            // updating dialog to 25 percent, then clears the helper flag.
            if (!helper.isSavingABackup) {
                announceExportedResult(result)
                isExportFiles = false
                hideLoading()
            } else {
                Timber.d("Save a backup file ${if (isSuccess) "success" else "failed"}")
                if (isSuccess) {
                    setProgressOfUpdatingDialog(25)
                }
                helper.isSavingABackup = false
            }
        }
    }

    override fun announceExportedResult(result: ExportTask.ExportResult) {
        val message = when (result) {
            ExportTask.ExportResult.SUCCESS -> getString(R.string.export_successfully)
            ExportTask.ExportResult.PHOTO_FOLDER_NOT_FOUND -> getString(R.string.no_camera_permission)
            // This one message is hard-coded in English. Every other unmatched result shows the
            // localized export-failed text.
            ExportTask.ExportResult.FILE_NOT_FOUND -> "File not found!"
            else -> getString(R.string.export_failed)
        }

        showCustomToast(message)
    }

    // ===================================== START IMPORT AREA ======================================
    override fun startImportTask(uri: Uri, isPremium: Boolean, isOldUser: Boolean, mergeType: MergeDataType, fileType: FileType) {
        // Premium and old users may pass the free-version limit; the task counts the books a merge
        // keeps together with the file's.
        val importTask = ImportTask(
            this, mergeType,
            isPremium || isOldUser,
            viewModel.maxNumberOfBooksInFreeVersion
        )
        // The flag is raised on the main thread before the IO work and lowered only after the
        // result has been announced and loading hidden.
        lifecycleScope.launch {
            isImportFiles = true
            val result: ImportTask.ImportResult = withContext(Dispatchers.IO) {
                importResult(fileType, importTask, uri)
            }

            announceImportedResult(result)
            hideLoading()
            isImportFiles = false
        }
    }
}
