package com.quaravia.main.ui.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.FileList
import com.quaravia.main.R
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.ui.about.AboutActivity
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.help.HelpFAQActivity
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.ui.settings.SettingActivity
import com.quaravia.main.ui.statistic.StatisticsActivity
import com.quaravia.main.utils.Utils
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmField
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener,
    AdapterSubShelf.OnLongBookItemClickCallback,
    AdapterWholeShelf.OnLongBookItemClickCallback,
    AdapterTransactionList.OnLongBookItemClickCallback2,
    AdapterWishList.OnLongBookItemClickCallback3,
    SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
    PagerFragment.FragmentCallBack,
    AdapterShelves.OnActionBookShelfCallback,
    EditShelvesOptionsDialog.OnEditShelvesCallBack,
    RenameDialog.RenameCallBack,
    NewItemDialog.NewItemCallBack,
    LimitShelvesDialog.LimitedShelvesCallBack,
    LimitBooksDialog.LimitedBooksCallBack,
    ChooseShelfDialog.ChooseShelfCallBack,
    RatingDialog.RatingCallBack,
    BillingProvider, BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack,
    FragmentExport.ExportCallback,
    FragmentRestore.RestoreCallBack,
    FragmentRestoreFromDrive.RestoreCallBack,
    FragmentBackup.BackupCallBack,
    SortByDialog.SortByCallBack {

    private var drawerLayout: DrawerLayout? = null
    private var disposable: CompositeDisposable? = null
    private val presenter = MainPresenter(this)

    private var editIcon: ImageView? = null
    private var makeACopyIcon: ImageView? = null
    private var mBillingManager: BillingManager? = null

    // =================================
    // 2 sharePreferences Variables
    private var defaultSharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    // =================================

    private var totalBooks = 0
    private var numOfBooksToShow = 0
    private var clickRateNowBtnTimes = 0
    private var openedInAppReviewDialog = false

    // checkedItemList:
    //  is a set of positions of the selected items.
    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()
    /**
     * -1 means no shelf is chosen; onExportToFiles sets it before the export dialog opens.
     */
    private var exportShelfIndex = -1

    // Used to check if drive service already signed or not
    private var isSigned = false
    /**
     * Backup and restore flags are set as a pair by the drawer so only one is true.
     */
    private var isRestore = false
    private var isBackup = false

    // Use a flag to know what import action user called
    private var importMergeDataType: MergeDataType = MergeDataType.REPLACE

    // Drive list file
    private var mFileList: FileList? = null

    override fun onClickButtonSelectDriveFile(position: Int) {
        if (Utils.isNetworkConnected(this))
            // The position indexes the last queried Drive list; if the list or its files are null,
            // nothing happens and no loading is shown.
            mFileList?.files?.get(position)?.let { file ->
                showLoading()
                downloadABackupFile(file)
            }
        else
            showCustomToast(getString(R.string.no_internet_access))
    }

    override fun onClickButtonSelectImportFile(type: MergeDataType) {
        // The merge type is stored before picking so the chosen file is imported with it.
        this.importMergeDataType = type
        openImportFilePicker()
    }

    override fun onClickFilterView() {
        clearSearch()
    }

    override fun onClickHomeButton() {
        if (inASubShelf)
            backHomeScreen()
    }

    override fun onClickRateBtn() {
        Timber.d("onClickRateBtn")
        // Read fresh from preferences on every click; false if the preferences are not set up yet.
        openedInAppReviewDialog =
            if (defaultSharedPref != null) defaultSharedPref!!.getBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", false) else false

        try {
            // Next rating prompt threshold: 50 more books for libraries up to 100, else 200 more.
            // For example, 80 books gives 130 and 150 books gives 350.
            val numOfBooks = if (totalBooks <= 100) totalBooks + 50 else totalBooks + 200
            this.numOfBooksToShow = numOfBooks
            editor?.putInt("NUM_OF_BOOKS_TO_SHOW", numOfBooksToShow)

            clickRateNowBtnTimes++
            editor?.putInt("CLICK_RATE_NOW_BUTTON_TIMES", clickRateNowBtnTimes)

            // The stop flag is written only when the count equals the maximum exactly, so the
            // click that reaches it persists the flag.
            if (clickRateNowBtnTimes == Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES)
                editor?.putBoolean("STOP_SHOW_RATING_DIALOG", true)

            // One apply writes the threshold, click count and stop flag together, asynchronously.
            editor?.apply()

            // if the user clicks rate now btn and doesn't give any review.
            if (!openedInAppReviewDialog) {
                // Users flagged before July 2021 always go to the Play Store; others get the
                // in-app review unless it was already opened.
                if (mIsUserBeforeJuly2021)      // people before July 2021 go to the Play Store
                    goToPlayStoreApp()
                else
                    openInAppReviewDialog()
            }
            else
                goToPlayStoreApp()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A close after at least one rate-now click pushes the prompt 100 books ahead, otherwise only
     * 10. For example, 40 books gives 140 or 50.
     */
    override fun onClickRateDlgCloseBtn() {
        // if the user clicks rateDlgCloseBtn
        this.numOfBooksToShow = if (clickRateNowBtnTimes >= 1) totalBooks + 100 else totalBooks + 10
        editor?.putInt("NUM_OF_BOOKS_TO_SHOW", this.numOfBooksToShow)
        editor?.apply()
    }

    override fun onConsumeFinished(token: String, result: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate()")
        presenter.onViewCreate()
        config()
        findAllViews()
        loadLibrary()
        // Handles the launch intent the same way as later intents, so a tab extra also applies on
        // first start.
        onNewIntent(this.intent)
        presenter.config()
    }

    override fun onDeleteShelf(index: Int) {
        val library = bookShelves!![index] as BookShelf
        // The library always keeps at least one shelf; the last one cannot be deleted.
        if (bookShelves!!.size > 1) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setNegativeButton(R.string.no) { di, i -> onDeleteShelfCancel(di, i) }
            builder.setTitle(getString(R.string.shelf_delete))
            builder.setMessage(getString(R.string.shelf_delete_warning) + " \"" + library.title + "\"?")
            builder.setPositiveButton(R.string.yes) { di, i ->
                onDeleteShelfConfirm(
                    this@MyLibraryActivity,
                    library,
                    index,
                    di,
                    i
                )
            }
            builder.setNegativeButton(R.string.no) { di, i -> onDeleteShelfCancelAgain(di, i) }
            builder.show()
        } else {
            showCustomToast(getString(R.string.shelf_at_least_one_in_library))
        }
    }

    override fun onDestroy() {
        Timber.i("onDestroy")
        super.onDestroy()

        //  Reset up before destroying.
        oldSelectedFragmentType = null
        selectedFragmentType = Const.FragType.SHELVES

        mBillingManager?.destroy()
        disposable?.clear()
        presenter.onDestroy()
    }

    override fun onExportToFiles(index: Int) {
        exportShelfIndex = index
        showExportDialog(bookShelves!![exportShelfIndex].title)
    }

    override fun onLongClickBookItemInBooksTab(posInWholeShelf: Int) {
        updateEditBarView(posInWholeShelf)

        // Edit and copy appear only when exactly one item is selected.
        if (checkedItemList.size == 1) {
            editIcon?.visibility = View.VISIBLE
            makeACopyIcon?.visibility = View.VISIBLE

        } else {
            editIcon?.visibility = View.GONE
            makeACopyIcon?.visibility = View.GONE
        }

        // Only the toggled row is rebound.
        getSelectedFragment()?.notifyItemChanged(posInWholeShelf)
    }

    override fun onLongClickBookItemInLendListTab(pos: Int) {
        updateEditBarView(pos)

        if (checkedItemList.size == 1)
            editIcon?.visibility = View.VISIBLE
        else
            editIcon?.visibility = View.GONE

        // Lend list items never offer copy.
        makeACopyIcon?.visibility = View.GONE

        getSelectedFragment()?.notifyItemChanged(pos)
    }

    override fun onLongClickBookItemInShelvesTab(posInAShelf: Int) {
        updateEditBarView(posInAShelf)

        if (checkedItemList.size == 1) {
            editIcon?.visibility = View.VISIBLE
            makeACopyIcon?.visibility = View.VISIBLE

        } else {
            editIcon?.visibility = View.GONE
            makeACopyIcon?.visibility = View.GONE
        }

        getSelectedFragment()?.notifyItemChanged(posInAShelf)
    }

    override fun onLongClickBookItemInWishListTab(pos: Int) {
        updateEditBarView(pos)

        // Wish list items offer neither edit nor copy.
        editIcon?.visibility = View.GONE
        makeACopyIcon?.visibility = View.GONE

        getSelectedFragment()?.notifyItemChanged(pos)
    }

    /**
     * Swaps with the following shelf, so index must be below the last position; the new order is
     * saved, then reloaded into the UI.
     */
    override fun onMoveShelfDown(index: Int) {
        val oldLibrary = bookShelves!![index] as BookShelf
        val nextLibrary = bookShelves!![index + 1] as BookShelf
        bookShelves!![index + 1] = oldLibrary
        bookShelves!![index] = nextLibrary
        bookShelves!!.saveToSharedPref()
        loadLibrary()
    }

    /**
     * Swaps with the preceding shelf, so index must be at least 1.
     */
    override fun onMoveShelfUp(index: Int) {
        val nextLibrary = bookShelves!![index] as BookShelf
        val oldLibrary = bookShelves!![index - 1] as BookShelf
        bookShelves!![index - 1] = nextLibrary
        bookShelves!![index] = oldLibrary
        bookShelves!!.saveToSharedPref()
        loadLibrary()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.BestSeller -> bestSellerClickListener()
            R.id.QuickStart -> {
                quickStart()
                drawerLayout?.closeDrawer(GravityCompat.START)
            }
            R.id.Backup -> {
                // Backup needs network up front; restore falls back to its dialog instead.
                if (Utils.isNetworkConnected(this)) {
                    isBackup = true
                    isRestore = false
                    getLastSignedAccount()
                    showBackupDialog()
                    drawerLayout?.closeDrawer(GravityCompat.START)

                } else showCustomToast(getString(R.string.no_internet_access))
            }
            R.id.Restore -> {
                isRestore = true
                isBackup = false
                getLastSignedAccount()

                // Signed in and online queries the Drive folder directly; otherwise the restore
                // dialog is shown.
                if (isSigned && Utils.isNetworkConnected(this)) {
                    showLoading()
                    queryFolder()

                } else showRestoreDialog()

                drawerLayout?.closeDrawer(GravityCompat.START)
            }
            R.id.Import -> {
                showImportDialog()
                drawerLayout!!.closeDrawer(GravityCompat.START)
            }
            R.id.Export -> {
                showExportDialog(null)
                drawerLayout!!.closeDrawer(GravityCompat.START)
            }
            R.id.Statistics -> {
                drawerLayout!!.closeDrawer(GravityCompat.START)
                startActivity(Intent(this, StatisticsActivity::class.java))
            }
            R.id.Setting -> {
                // Request code 106 identifies the settings result.
                startActivityForResult(Intent(this, SettingActivity::class.java), 106)
                drawerLayout!!.closeDrawer(GravityCompat.START)
            }
            R.id.Upgrade -> {
                onPurchaseButtonClicked()
                drawerLayout?.closeDrawer(GravityCompat.START)
            }
            R.id.About -> {
                drawerLayout?.closeDrawer(GravityCompat.START)
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.Help -> {
                drawerLayout?.closeDrawer(GravityCompat.START)
                startActivity(Intent(this, HelpFAQActivity::class.java))
            }
        }
        // Every item is reported as handled, including ids not listed.
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.extras != null) {
            // Any extras trigger the tab switch; a missing key makes getInt return 0.
            val getInt = intent.extras!!.getInt("TAB_LEND_LIST")
            // The previous tab is kept before switching.
            oldSelectedFragmentType = selectedFragmentType
            selectedFragmentType = Const.FragType.fetchValue(getInt)
        }
    }

    // ==================================================
    // FOR BILLING//SUBSCRIPTION
    // ==================================================
    fun onPurchaseButtonClicked() {
        Timber.d("Purchase button clicked.")
        showAcquireFragment()
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        purchaseList.forEach {
            // return@forEach only moves to the next purchase; the loop still visits all. The flag
            // is only ever set to true here.
            if (it.sku == "premium") {
                Timber.d("You are Premium! Congratulations!!!")
                mIsPremium = true
                return@forEach
            }
        }

        // The UI refreshes whether or not a premium purchase was found.
        showRefreshUi()
    }
    // ==================================================

    companion object {

        /**
         * Shared by all instances and read by other classes through the static fields.
         */
        @JvmField var bookShelves: BookShelves? = null
        @JvmField var inASubShelf = false

        @JvmField var oldSelectedFragmentType: Const.FragType? = null
        @JvmField var selectedFragmentType: Const.FragType = Const.FragType.SHELVES

        @JvmField var mIsUserBeforeJuly2021 = false

        @JvmField var mIsPremium = false
    }
}
