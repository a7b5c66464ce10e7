package com.quaravia.main.ui.main

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.FileList
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.User
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.main.view.ChooseShelfDialog
import com.quaravia.main.ui.main.view.FragmentBackup
import com.quaravia.main.ui.main.view.FragmentExport
import com.quaravia.main.ui.main.view.FragmentImport
import com.quaravia.main.ui.main.view.FragmentRestore
import com.quaravia.main.ui.main.view.FragmentRestoreFromDrive
import com.quaravia.main.ui.main.view.RatingDialog
import com.quaravia.main.ui.main.view.SortByDialog
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.SmartFragmentStatePagerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.HashSet
import kotlin.jvm.JvmField
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.File as GoogleFile
import com.google.zxing.integration.android.IntentIntegrator
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.quaravia.main.R
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateLocalization
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.billingmodule.skulist.AcquireFragment
import com.quaravia.main.billingmodule.skulist.AcquireFragmentOnScreen
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Format
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.task.DeleteShelfThread
import com.quaravia.main.task.ExportThread
import com.quaravia.main.task.ImportThread
import com.quaravia.main.task.ImportThread.ImportResult
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.task.RenameShelfThread
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.BookUtils.Companion.createAContentValues
import com.quaravia.main.ui.BookUtils.Companion.currentDate
import com.quaravia.main.ui.BookUtils.Companion.getTheSameBooksInShelf
import com.quaravia.main.ui.about.AboutActivity
import com.quaravia.main.ui.add.AddBookActivity
import com.quaravia.main.ui.detail.BookDetailActivity
import com.quaravia.main.ui.editbook.EditBookActivity
import com.quaravia.main.ui.filter.FavoriteStatus
import com.quaravia.main.ui.filter.PublishedDate
import com.quaravia.main.ui.filter.ReadingStatus
import com.quaravia.main.ui.help.HelpFAQActivity
import com.quaravia.main.ui.main.MainPresenter.Companion.filterShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.subShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.wholeShelf
import com.quaravia.main.ui.main.MainPresenter.Companion.wishFragShelf
import com.quaravia.main.ui.main.State.MyBookState
import com.quaravia.main.ui.scan.ScannerActivity
import com.quaravia.main.ui.scan.ScannerSettingsFragment
import com.quaravia.main.ui.search.SearchOnlineActivity
import com.quaravia.main.ui.settings.SettingActivity
import com.quaravia.main.ui.statistic.StatisticsActivity
import com.quaravia.main.utils.BottomNavigationViewHelper
import com.quaravia.main.utils.FileUtils
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.annotation.Nonnull
import kotlin.jvm.JvmStatic
import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(), MainContract.View,
    NavigationView.OnNavigationItemSelectedListener,
        AdapterSubShelf.OnLongBookItemClickCallback,
        AdapterWholeShelf.OnLongBookItemClickCallback, AdapterTransactionList.OnLongBookItemClickCallback2,
        AdapterWishList.OnLongBookItemClickCallback3, SameIsbnMultiOptionsDialog.OnSameIsbnCallBackMultiOptions,
        PagerFragment.FragmentCallBack, AdapterShelves.OnActionBookShelfCallback,
        EditShelvesOptionsDialog.OnEditShelvesCallBack,
        RenameDialog.RenameCallBack,
        NewItemDialog.NewItemCallBack,LimitShelvesDialog.LimitedShelvesCallBack, LimitBooksDialog.LimitedBooksCallBack,
        ChooseShelfDialog.ChooseShelfCallBack ,
        RatingDialog.RatingCallBack, BillingProvider, BillingManager.BillingUpdatesListener,
        FragmentImport.ImportCallBack,
        FragmentExport.ExportCallback, FragmentRestore.RestoreCallBack, FragmentRestoreFromDrive.RestoreCallBack,
        FragmentBackup.BackupCallBack, SortByDialog.SortByCallBack
{

    //region VARIABLE

    private var disposable: CompositeDisposable? = null

    // Created with this activity as its view. onCreate calls presenter.onViewCreate before config
    // and calls presenter.config last, and onDestroy calls presenter.onDestroy, so the presenter
    // lives exactly as long as the activity.
    private val presenter = MainPresenter(this)

    // setUpDiamondGridView sets this view to GONE and shows the list/grid toggle in its place,
    // both at startup and again from showRefreshUi after a purchase update.
    private var diamondView: ImageView? = null

    private var toggleListGridView: ImageView? = null

    // lateinit: setUpDiamondGridView passes it to setOnClickListener from findAllViews and
    // showRefreshUi, so it has to hold a listener before either runs, or Kotlin throws
    // UninitializedPropertyAccessException on the read.
    private lateinit var toggleListGridViewListener: View.OnClickListener

    // Positions of the selected rows in whichever list the visible page shows, as chosen by
    // getCurrentBookShelf. They are not book ids, so the set must be cleared whenever that list
    // changes or is re-sorted. Being a HashSet, it holds each position once and keeps no selection
    // order. @JvmField exposes it to Java code as a public field.
    @JvmField
    var checkedItemList = HashSet<Int>()


    // Read from CLICK_RATE_NOW_BUTTON_TIMES in showRatingDialogIfEligible, raised by one in
    // onClickRateBtn, and compared with Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES.
    // onClickRateDlgCloseBtn uses it to pick a longer delay for users who clicked Rate before.
    private var clickRateNowBtnTimes: Int = 0

    // Created in config. Message 400 points its wholeShelf, transactionShelf and wishShelf at the
    // same MainPresenter list objects, and initViewPager passes it with !! to the PagerAdapter, so
    // config must run before the first initViewPager.
    private var mUser: User? = null

    // Set by the first back press on the main bar and cleared by a delayed runnable after 2000 ms.
    // A second press inside that window reaches super.onBackPressed and leaves the screen.
    private var doubleBackToExitPressedOnce = false

    // Assigned in loadLibrary from DbOpenHelper.getInstance. getWritableDatabase dereferences it
    // with !!, so any database call before the first loadLibrary throws.
    private var dbOpenHelper: DbOpenHelper? = null

    // Opened lazily by getWritableDatabase and reopened there if closed. addOneCopy and duplicate
    // check isOpen and skip the insert instead of reopening, which leaves their result at -1.
    private var dbWrite: SQLiteDatabase? = null

    // Together with isRestore, tells the shared Drive and export callbacks which flow is running.
    // queryFolder, handleSignInResult, cancelBackupOrRestore and message 502 all branch on these
    // flags, and finishBackupOrRestore clears both.
    private var isBackup = false

    // Set from the backup dialog in onClickButtonBackupOK. zip adds the Photos and Icons folders
    // to the archive only while it is true.
    private var includeCovers = true

    // When true, createFile gives each backup a date-stamped name, so a new Drive file is made
    // every time. When false, queryFolder goes through queryBackupFilesToBackup, which writes over
    // the newest existing backup file.
    private var keepTheOldBackupFile = false

    // The trimmed, lower-cased query set by searchBookObserver. onShelfClick reapplies it to a
    // shelf that is opened while a search is active.
    private var mSearchTxt = ""

    // A value of -1 leaves the search counter blank (see setNumberOfFoundBooks). Zero or more is
    // shown as a number.
    private var numberOfFoundBooks = -1

    // Which bar showToolBar made visible: MAIN_BAR shows the title bar, SEARCH_BAR the search
    // field, and EDIT_BAR the actions for selected books.
    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    //region Navigation bar

    private var fabBtnAdd: FloatingActionButton? = null

    // Target of the current showcase step. quickStart sets it, and each click handled by
    // onClickGotItButtonInShowCaseView replaces it.
    private var viewTarget: ViewTarget? = null

    // Built in quickStart and null before the tour first runs, so the safe calls in the tour
    // listener do nothing until then.
    private var showcaseView: ShowcaseView? = null

    private var drawerLayout: DrawerLayout? = null

    // Created by initViewPager and replaced on every call, for example on each finished library
    // read or list/grid toggle. pagerAdapterInstance builds it on first use, so getFragment does
    // not see a null adapter once the layout is set.
    private var pagerAdapter: SmartFragmentStatePagerAdapter? = null

    // Shown on the shelves and wish list pages and hidden on the books and transaction pages. The
    // scroll callbacks hide it on scroll up and show it again on scroll down.
    private var bottomNavigationBar: BottomNavigationView? = null

    private var myLibraryName: TextView? = null

    private var folderIcon: ImageView? = null

    private var editIcon: ImageView? = null

    // Edit bar counter, written from checkedItemList.size by setNumberOfCheckedItemView and by the
    // select-all handler.
    private var numOfSelectedItemView: TextView? = null

    // Search bar counter written by setNumberOfFoundBooks. It is blank while numberOfFoundBooks is
    // -1.
    private var numberOfFoundBooksView: TextView? = null

    // Document returned for request 502. Its MIME type decides between restoring a zip archive,
    // restoring a database file, and importing a spreadsheet.
    private var selectedFileUri: Uri? = null

    private var selectAllIcon: ImageView? = null

    private var sortBooksView: RelativeLayout? = null

    private var searchButton: ImageView? = null

    private var makeACopyIcon: ImageView? = null

    private var markAsFavoriteIcon: ImageView? = null

    private var markAsReadIcon: ImageView? = null

    private var searchEdText: EditText? = null

    // Bar shown before the current showToolBar call. showToolBar compares against this old value
    // and overwrites it only at its end, so the cleanup for leaving the edit bar runs only when
    // the edit bar really was showing.
    private var toolbarStatus: ToolbarStatus? = null

    private var mainToolbar: RelativeLayout? = null

    private var editToolBar: RelativeLayout? = null

    private var searchToolBar: RelativeLayout? = null

    //endregion

    private var includeXlsFile = false

    // Drive list file
    private var mFileList: FileList? = null

    // Created by initDriveServiceHelperInstance after sign-in, or with a null Drive service when
    // request 502 restores from a local file. Each Drive step dereferences it with !!.
    private var mDriveServiceHelper: DriveServiceHelper? = null

    // Id of the Drive folder whose name equals EXTERNAL_STORAGE_APP_FOLDER_NAME, found by
    // queryFolder or created by createFolder. createFile cancels the backup while it is null or
    // empty.
    private var mFolderId: String? = null

    // Drive file that saveFile writes the zip into. It is either new from createFile or the newest
    // backup picked by queryBackupFilesToBackup; saveFile cancels when it is null.
    private var mOpenFileId: String? = null

    // Last signed-in account, read through lastSignedAccount. Its email is shown in the backup and
    // restore dialogs, which receive an empty string when there is no account.
    private var signInAccount: GoogleSignInAccount? = null

    // =================================

    private var totalBooks = 0

    // Guard that lets loadLibrary start only one ReadLibraryTask at a time. Message 400 clears it
    // through setLoadingLibrary(false). A reload asked for during a read is dropped, not queued.
    private var isLoadingLibrary = false

    // Blocks a second AddBookActivity launch from repeated taps. onActivityResult clears it after
    // handling any result.
    private var isAddingBookManual = false

    // Read from IS_FIRST_TIME_LAUNCH_APP in findAllViews. It also makes
    // arrangeBooksIntoBookShelves save the shelves even when nothing changed.
    private var isFirstTimeLaunchApp = false

    // True only when the last account was granted the drive.file scope. The backup and restore
    // entry points skip requestSignIn while it is set.
    private var isSigned = false

    // Set while an ImportThread runs and cleared by message 501. onActivityResult reads it to
    // decide whether to show the progress bar.
    private var isImportFiles = false

    // Index in bookShelves of the shelf to export, or -1 for the whole library. export resets it
    // to -1 after starting each ExportThread, so the next export covers the whole library unless
    // onExportToFiles sets it again.
    private var exportShelfIndex = -1

    // Set by export when either format is asked for, and cleared by message 502 (plain export) or
    // by onClickButtonCancel.
    private var isExportFiles = false

    // Cache file a zipped backup is downloaded into before unzip. deleteTempDownloadFile removes
    // it after unzipping and in finishBackupOrRestore.
    private var tmpDownloadFile: File? = null

    // Start time of the last loadLibrary. It is only used to log how long the read took when
    // message 400 arrives.
    private var time0 = 0L

    // Total book count (library plus wish list) at which the rating dialog may appear again. It
    // defaults to rateFirstTargetBookNumber and is pushed higher by onClickRateBtn and
    // onClickRateDlgCloseBtn.
    private var numOfBooksToShow: Int = 0

    // Set while restoring from Drive or from a picked file. It decides what handleSignInResult and
    // queryFolder do and makes onActivityResult show the progress bar.
    private var isRestore = false

    // Created in config with this activity as listener. onResume queries purchases only while its
    // response code is 0, and onDestroy releases it.
    private var mBillingManager: BillingManager? = null

    // =================================
    // 2 sharePreferences Variables
    private var defaultSharedPref: SharedPreferences? = null

    // Editor of sharedPref (the file named by app_preference_config), not of defaultSharedPref.
    // Many methods put values into this single instance and call apply, so a put left pending by
    // one method is written by the next apply anywhere.
    var editor: SharedPreferences.Editor? = null

    // Private preferences file named by R.string.app_preference_config, handed to BookShelves in
    // config. It holds app state such as first launch, grid view, rating counters, the upgrade
    // reminder count and the last backup time. defaultSharedPref holds settings values such as
    // sort orders and the library name.
    private var sharedPref: SharedPreferences? = null

    // Mirrors OPENED_THE_IN_APP_REVIEW_DIALOG in defaultSharedPref. Once it is true,
    // onClickRateBtn sends users to the store page instead of the in-app review flow.
    private var openedInAppReviewDialog: Boolean =false

    // Drives the tour that quickStart starts on the scan button. Each click raises count1 and
    // moves the highlight: steps 1 to 8 point at search online, manual add, list/grid toggle,
    // sort, search, book count, filter and menu, and step 8 relabels the button as done. The ninth
    // click matches no step, so the tour resets, hides and asks for permissions.
    private var onClickGotItButtonInShowCaseView: View.OnClickListener = object : View.OnClickListener {
        // step of the showcase tour, 0 when it is not running
        var count1 = 0

        override fun onClick(view: View) {
            var mTitleId = -1
            var mContentId = -1
            count1++
            when (count1) {
                1 -> {
                    viewTarget = ViewTarget(R.id.search_online, this@MyLibraryActivity)
                    mTitleId = R.string.search_online
                    mContentId = R.string.search_online_desc
                }
                2 -> {
                    viewTarget = ViewTarget(R.id.add_book_manual, this@MyLibraryActivity)
                    mTitleId = R.string.add_book_manual
                    mContentId = R.string.add_book_manual_desc
                }
                3 -> {
                    viewTarget = ViewTarget(R.id.toggle_list_grid_view, this@MyLibraryActivity)
                    mTitleId = R.string.toggle_view
                    mContentId = R.string.toggle_view_desc
                }
                4 -> {
                    viewTarget = ViewTarget(R.id.sortBooksView, this@MyLibraryActivity)
                    mTitleId = R.string.sort_by
                    mContentId = R.string.sort_by_desc
                }
                5 -> {
                    viewTarget = ViewTarget(R.id.toolbar_search_btn, this@MyLibraryActivity)
                    mTitleId = R.string.look_for_a_book
                    mContentId = R.string.look_for_a_book_desc
                }
                6 -> {
                    viewTarget = ViewTarget(R.id.mylib_num_of_books, this@MyLibraryActivity)
                    mTitleId = R.string.books_or_shelves_number_of
                    mContentId = R.string.books_or_shelves_number_of_desc
                }
                7 -> {
                    viewTarget = ViewTarget(R.id.toolbar_filter_layout, this@MyLibraryActivity)
                    mTitleId = R.string.filter_books
                    mContentId = R.string.filter_books_desc
                }
                8 -> {
                    viewTarget = ViewTarget(R.id.toolbar_menu_btn, this@MyLibraryActivity)
                    mTitleId = R.string.menu
                    mContentId = R.string.menu_desc
                    showcaseView?.setButtonText(getString(R.string.done))
                }
                else -> {
                }
            }

            // Both ids stay -1 only past the last step. With count1 at 9, for example, the else
            // branch resets the counter to 0, so a later quickStart starts the tour from step 1
            // again.
            if (mTitleId != -1 && mContentId != -1) {
                showcaseView?.setTarget(viewTarget)
                showcaseView?.setContentTitle(getString(mTitleId))
                showcaseView?.setContentText(getString(mContentId))
            } else {
                count1 = 0
                showcaseView?.hide()
                getPermissions()
            }
        }
    }

    //endregion

    //region GET SetShelves Option Stored in SharePref

    //region Sort Shelves
    private var sortShelvesTypeValue: Int = 0

    //endregion

    //region Sort Books
    private var sortBooksTypeValue: Int = 0

    //endregion

    //endregion

    private var importMergeDataType = MergeDataType.REPLACE

    // Name of the Drive backup file. createFile sets it, or queryBackupFilesToBackup takes it from
    // the newest backup, and saveFile uploads the zip under it.
    private var fileName: String? = null

    // When set from the backup dialog, zip also copies the finished archive into the public
    // Downloads folder before uploading.
    private var saveToDownloadFolder = false

    // Set to this in config. requestSignOut dereferences it with !! to build the sign-in client.
    private var mContext: MyLibraryActivity? = null

    /* *********************************************** define variable for Google Drive Backup/Restore *********************************************/
    private var tmpZipFile: File? = null

    // Main-looper handler through which ReadLibraryTask, ImportThread, ExportThread,
    // RenameShelfThread and DeleteShelfThread report back. Each result arrives as msg.what with
    // its payload in msg.obj and is handled on the UI thread.
    private val mHandler = @SuppressLint("HandlerLeak")

    // Installed on the pager by initViewPager. On every page change it updates
    // selectedFragmentType, drops the old selection when needed, and sets up the FAB, bottom bar,
    // search hint and list for the new page.
    private val onSelectedPageListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The previous page is recorded before the new one, so clearOldFrag below can redraw
            // the page being left rather than the page being shown.
            oldSelectedFragmentType = selectedFragmentType
            selectedFragmentType = FragType.fetchValue(position)

            Timber.d("selectedFragmentType = $selectedFragmentType, oldSelectedFragmentType = $oldSelectedFragmentType")
            /*
            if selectedFragmentType is Shelves, and oldSelectedFragmentType is not Books, then we need to clear up the checkedItemList
            if selectedFragmentType is Books, and oldSelectedFragmentType is not Shelves, then we need to clear up the checkedItemList
            if selectedFragmentType is TRANSACTION_LIST, then we need to clear up the checkedItemList
            if selectedFragmentType is WISH_LIST, then we need to clear up the checkedItemList
            if checkedItemList is not empty, then we need to clear up the checkedItemList
            * */
            if ((selectedFragmentType == FragType.SHELVES && oldSelectedFragmentType != FragType.BOOKS)
                    || (selectedFragmentType == FragType.BOOKS && oldSelectedFragmentType != FragType.SHELVES)
                    || selectedFragmentType == FragType.TRANSACTION_LIST
                    || selectedFragmentType == FragType.WISH_LIST
                    || !checkedItemList.isEmpty()) {
                // we are about to leave the old page, so use oldSelectedFragmentType
                oldSelectedFragmentType?.let { clearOldFrag(it.pos) }
            }

            val frag = getSelectedFragment() // get this page's fragment

            // Each page gets its own FAB, bottom bar and search hint. Only the shelves and books
            // pages run the deferred reload and reapply the filter or search state.
            when (selectedFragmentType) {
                FragType.SHELVES -> {
                    if (inASubShelf) {
                        fabBtnAdd?.hide()
                    } else {
                        fabBtnAdd?.show()
                    }

                    frag?.setNumberOfFilterBookText(numberOfFilteredBooks)

                    bottomNavigationBar?.visibility = View.VISIBLE
                    // needReadDatabaseAgain is a deferred reload flag in the companion. It is
                    // consumed here when the shelves or books page appears, and in request 107.
                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }
                    filterOrSearch(frag)
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                FragType.BOOKS -> {
                    fabBtnAdd?.hide()

                    frag?.setNumberOfFilterBookText(numberOfFilteredBooks)

                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }

                    bottomNavigationBar?.visibility = View.GONE
                    filterOrSearch(frag)
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                FragType.TRANSACTION_LIST -> {
                    fabBtnAdd?.hide()
                    bottomNavigationBar?.visibility = View.GONE
                    val hint = if (mLendSpinnerPos == 0) { // 0 means lending, 1 means borrowing
                        R.string.title_isbn_or_borrower_name
                    } else{
                        R.string.title_isbn_or_lender_name
                    }
                    searchEdText?.setHint(hint)
                }
                FragType.WISH_LIST -> {
                    fabBtnAdd?.hide()
                    bottomNavigationBar?.visibility = View.VISIBLE
                    searchEdText?.setHint(R.string.title_author_or_isbn)
                }
                else -> {
                }
            }
            // The item counter belongs to each fragment, so it is refreshed for the page that just
            // became visible.
            setNumberOfItemsView()
        }

        override fun onPageScrollStateChanged(state: Int) {}

        // Always goes back to the main bar. Only when something was selected does it clear
        // checkedItemList and redraw the page at oldPosition, so its check marks disappear.
        private fun clearOldFrag(oldPosition: Int) {
            Timber.d("clearOldFrag")
            showToolBar(ToolbarStatus.MAIN_BAR)
            if (checkedItemList.size > 0) {
                checkedItemList.clear()
                val type = FragType.fetchValue(oldPosition)
                getFragment(type)?.notifyDataSetChanged()
            }
        }

        // Reapplies the active filter or search to the page just shown. In FULL_BOOKS mode it
        // refreshes only when newState differs from oldState, then sets oldState to newState, so
        // the next page switch skips the refresh until the state changes again.
        private fun filterOrSearch(frag: MyFragment?) {
            when (newState) {
                MyBookState.IS_FILTER -> filter()
                MyBookState.IS_SEARCH -> search()
                MyBookState.FULL_BOOKS -> {
                    if (newState != oldState/*while you are searching, and do something else, and come back*/) {
                        if (selectedFragmentType == FragType.SHELVES) {
                            if (inASubShelf) {
                                frag?.refreshItemList(null) // refresh mSubShelf list
                            } else {
                                frag?.refreshItemList()
                            }
                        }

                        if (selectedFragmentType == FragType.BOOKS && frag != null) { // refresh whole books list
                            frag.refreshItemList(MainPresenter.wholeShelf)
                        }
                        oldState = newState
                    }
                }
                else -> {
                }
            }
        }
    }


    // Codes handled: 400 library read, 501 import, 502 export, 405 shelf rename, 406 shelf delete.
    // Any other code goes to Handler's default handling.
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                400 -> { // reading the library finished
                    // Clearing the guard first lets the next loadLibrary call start a new read.
                    setLoadingLibrary(false)
                    Timber.d("read library take time is: " + (System.currentTimeMillis() - time0) + " milliseconds")
                    // msg.obj holds four lists in a fixed order: whole library, lent books,
                    // borrowed books, wish list. Each static shelf is cleared and refilled in
                    // place rather than replaced, so anything holding these shelf objects,
                    // including mUser below, sees the new books.
                    val array = msg.obj as ArrayList<ArrayList<ABook>>

                    MainPresenter.wholeShelf.clear()
                    MainPresenter.lendFragShelf.clear()
                    MainPresenter.borrowFragShelf.clear()
                    MainPresenter.wishFragShelf.clear()
                    MainPresenter.subShelf.clear()

                    MainPresenter.wholeShelf.addAll(array[0])
                    MainPresenter.lendFragShelf.addAll(array[1]) /** this is for transaction lending list */
                    MainPresenter.borrowFragShelf.addAll(array[2]) /** this is for transaction borrowing list */
                    MainPresenter.wishFragShelf.addAll(array[3])

                    // apply the chosen sort order again when it is one of these types
                    if (sortBooksTypeValue == ReadLibraryTask.SortBooksType.AUTHOR_FIRST_NAME.value
                        || sortBooksTypeValue == ReadLibraryTask.SortBooksType.DATE_ADDED.value
                        || sortBooksTypeValue == ReadLibraryTask.SortBooksType.PUBLISHED_DATE.value) {
                        sortBooks(sortBooksTypeValue)
                    }

                    // mUser shares the same list objects as MainPresenter, so the pager adapter
                    // built from mUser in initViewPager reads the fresh data.
                    mUser?.wholeShelf = MainPresenter.wholeShelf
                    mUser?.transactionShelf = MainPresenter.lendFragShelf
                    mUser?.wishShelf = MainPresenter.wishFragShelf

                    /** the purpose below is to reflect the book info separated by shelf */
                    arrangeBooksIntoBookShelves()

                    /** get mSubShelf if we are in one */
                    if (subShelfName!!.isNotEmpty()) {
                        // arrangeBooksIntoBookShelves has just rebuilt every shelf, so the opened
                        // shelf is found again by name. If no shelf has that name any more,
                        // MainPresenter.subShelf stays the emptied list cleared above.
                        if (bookShelves!!.size >= 1) {
                            val subShelf = bookShelves!!.findSubShelfByName(subShelfName!!)
                            if (subShelf != null) {
                                MainPresenter.subShelf = subShelf
                            }
                        }
                    }

                    // The pager and its adapter are rebuilt after each read, and initViewPager
                    // moves to the page held in selectedFragmentType.
                    initViewPager()
                    when (selectedFragmentType) {
                        FragType.SHELVES -> {
                            // After the rebuild the shelves page shows unfiltered data, so an
                            // active filter is run again over the new shelves.
                            if (isFilter) {
                                filter()
                            }
                        }
                        else -> {
                        }
                    }

                    setNumberOfItemsView()
                    presenter.getAutoCompleteData()

                    // shouldRemindUpgrade also raises its stored counter whenever it returns true,
                    // so each reminder threshold fires once.
                    if (shouldRemindUpgrade()) {
                        showAcquireFragmentOnScreen()
                    }
                    Timber.d("load all books in library")
                }
                501 -> { // import finished
                    val mImportResult = msg.obj as ImportResult
                    // SUCCESS reloads the library. LIMIT_BOOKS and LIMIT_SHELVES show a blocking
                    // notice, and any other result shows a failure toast. The import flag and
                    // progress bar are reset afterwards in every case.
                    when (mImportResult) {
                        ImportResult.SUCCESS -> loadLibrary()
                        ImportResult.LIMIT_BOOKS -> {
                            val builder = AlertDialog.Builder(this@MyLibraryActivity)
                            builder.setCancelable(false)
                            builder.setTitle(getString(R.string.import_title))
                            builder.setMessage(getString(R.string.import_limit_books))
                            builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            builder.show()
                        }
                        ImportResult.LIMIT_SHELVES -> {
                            val builder = AlertDialog.Builder(this@MyLibraryActivity)
                            builder.setCancelable(false)
                            builder.setTitle(getString(R.string.import_title))
                            builder.setMessage(getString(R.string.import_limit_shelves))
                            builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            builder.show()
                        }
                        else -> {
                            showCustomToast(getString(R.string.import_fail))
                        }
                    }
                    isImportFiles = false
                    hideLoading()
                }
                502 -> { // export finished
                    // During a backup, a finished spreadsheet export is the step before zipping
                    // (see prepareBeforeZipping), so the Drive upload continues from here and the
                    // Boolean in msg.obj is not read.
                    if (isBackup) {
                        zip()
                    } else {
                        val flag1 = msg.obj as Boolean
                        if (flag1) {
                            showCustomToast(R.string.export_successfully)
                        } else {
                            showCustomToast(R.string.export_failed)
                        }
                        isExportFiles = false
                        hideLoading()
                    }
                }
                405 -> { // rename shelf
                    // A shelfPos below 0 marks a failed rename. On success the title is changed in
                    // memory and saved before loadLibrary, so arrangeBooksIntoBookShelves reads
                    // the new title from the preferences.
                    val shelf = msg.obj as BookShelf
                    val shelfPos = shelf.shelfPos!!
                    var message = getString(R.string.error_occurs_try_again)
                    if (shelfPos >= 0) {
                        val bookShelf = bookShelves!![shelfPos]
                        bookShelf!!.title = shelf.title
                        bookShelves!!.saveToSharedPref()
                        loadLibrary()
                        message = getString(R.string.shelf_rename_success)
                    }
                    showCustomToast(message)
                    hideLoading()
                }
                406 -> { // delete shelf
                    // A position below 0 marks a failed delete. On success the shelf is removed at
                    // that index and the list saved before the reload rebuilds the shelves from
                    // the preferences.
                    val bookShelfPosition = msg.obj as Int
                    var message = R.string.error_occurs_try_again
                    if (bookShelfPosition >= 0) {
                        bookShelves!!.removeAt(bookShelfPosition)
                        bookShelves!!.saveToSharedPref()
                        val fragment = getSelectedFragment()
                        fragment?.notifyDataSetChanged() /** to reflect the changes */

                        setNumberOfItemsView()
                        loadLibrary()
                        message = R.string.successfully_deleted
                    }
                    setNumberOfItemsView()
                    showCustomToast(message)
                    hideLoading()
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }


    // Inserts newBook into wholeShelf at pos. Inside an opened shelf it also appends the book to
    // subShelf and re-sorts it with sortBooksTypeValue. It returns false only for a null book and
    // true otherwise, including when no fragment is created yet or when the visible page is
    // neither shelves nor books, where only the list changes.
    private fun addBookToList(newBook: ABook?, pos: Int): Boolean {
        if (newBook == null)
            return false

        val frag = getSelectedFragment()
        val shelf: BookShelf?
        when (selectedFragmentType) {
            Const.FragType.SHELVES -> {
                // Add to wholeShelf
                MainPresenter.wholeShelf.add(pos, newBook)

                // Add to subShelf if it is a same shelf
                if (inASubShelf) {
                    MainPresenter.subShelf.add(newBook)
                    MainPresenter.subShelf.sort(sortBooksTypeValue)
                    if (frag == null)
                        return true
                    shelf = null
                } else {
                    // Update view
                    if (frag == null)
                        return true
                    frag.refreshItemList()
                    return true
                }
            }
            Const.FragType.BOOKS -> {
                // Add to wholeshelf
                MainPresenter.wholeShelf.add(pos, newBook)
                if (frag == null) {
                    return true
                }
                shelf = MainPresenter.wholeShelf
            }
            else -> return true
        }
        frag.refreshItemList(shelf)
        return true
    }

    // Passes all saved shelf titles to a non-cancelable NewItemDialog. The chosen name comes back
    // through onReturnNewItemName. commitAllowingStateLoss lets the dialog be added even after the
    // activity state has been saved.
    private fun addNewShelf() {
        val allShelvesTitle = bookShelves!!.getShelfArrayFromSharedPref()

        val newItemDialog = NewItemDialog.newInstance(NewItemDialog.Type.NewShelf, allShelvesTitle)
        newItemDialog.setListener(this)

        /*
                    Give cancelable property
             */
        newItemDialog.setCancelable(false)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(newItemDialog, NewItemDialog::class.java.simpleName + "-" + "Shelf")
        fragmentTransaction.commitAllowingStateLoss()
    }

    // Adds one more copy of a scanned book. It finds the highest copy number among the given
    // wholeShelf indexes, gives the book at that index copy max + 1 and today's date, and inserts
    // it as a new row. For example, copies 0, 2 and 1 make the new row copy 3. It returns true
    // only when the insert gave a row id.
    private fun addOneCopy(indexesInWholeShelf: ArrayList<Int>): Boolean {
        var result = -1.toLong()
        if (dbWrite?.isOpen == true) {
            val wholeShelf = MainPresenter.wholeShelf
            var maxCopies = 0
            var maxCopiesIndex = indexesInWholeShelf[0]
            for (index in indexesInWholeShelf) {
                // An index outside wholeShelf returns false straight away, with no toast.
                if (index >= wholeShelf.size)
                    return false

                val book = wholeShelf[index]
                val copies = book?.copy ?: 0
                if (maxCopies < copies) {
                    maxCopies = copies
                    maxCopiesIndex = index
                }
            }
            val book = wholeShelf[maxCopiesIndex]
            if (book != null) {
                // The existing book object in wholeShelf is changed in place and inserted as a new
                // row. The loadLibrary call below then replaces every list with fresh rows from
                // the database.
                book.copy = maxCopies + 1 // +1 copy
                book.dateAdded = BookUtils.currentDate
                val values = BookUtils.createAContentValues(book)
                result = dbWrite?.insert("book_library", null, values) ?: -1.toLong()
                book.bookID = result.toInt()

                // Update mFilter first, then main list
                if (newState == State.MyBookState.IS_FILTER) {
                    clearFilter()
                } else if (newState == State.MyBookState.IS_SEARCH) {
                    clearSearch()
                }
                showToolBar(ToolbarStatus.MAIN_BAR)
                loadLibrary()
            }
        }
        showCustomToast(if (result != (-1).toLong()) R.string.copy_add_one_success else R.string.error_occurs_try_again)

        return result != (-1).toLong()
    }

    private fun announceBooksAreMoved(newShelfName: String) {
        showCustomToast(getString(R.string.shelf_moved_to) + " " + newShelfName)
    }

    // Rebuilds bookShelves from the saved shelf list and fills each shelf with books from
    // wholeShelf. An empty saved list gets a single shelf titled NA. A book's shelf name is
    // matched ignoring case; a name with no matching shelf creates a new shelf and marks the list
    // for saving. A book with no shelf name is put on the first shelf and given its title in
    // memory.
    private fun arrangeBooksIntoBookShelves() {
        Timber.i("arrangeBooksIntoBookShelves")
        bookShelves!!.clear()
        bookShelves!!.getFromSharedPref()
        if (bookShelves!!.isEmpty()) {
            bookShelves!!.add(BookShelf("NA"))
        }
        val default = bookShelves!![0]

        var hasChanged = false

        for (book in MainPresenter.wholeShelf) {
            if (book == null)
                continue  // null item

            val shelfName = book.bookShelf
            if (shelfName != null && shelfName.isNotEmpty()) {
                var foundShelf = false
                for (shelf in bookShelves!!) {
                    if (shelf.title.equals(shelfName, ignoreCase = true)) {
                        shelf.add(book)
                        if (book.isRead() == 1)
                            shelf.plusNumberOfReadBooks()
                        foundShelf = true
                        break
                    }
                }
                if (!foundShelf) {
                    // Create new shelf if the book has one and can't find its shelf in the bookshelves list

                    val nShelf = BookShelf(shelfName)
                    nShelf.add(book)
                    if (book.isRead() == 1)
                        nShelf.plusNumberOfReadBooks()

                    bookShelves!!.add(nShelf)
                    hasChanged = true
                }
            } else {
                // Put to the default shelf

                book.bookShelf = default.title
                default.add(book)
            }
        }
        if (isFirstTimeLaunchApp || hasChanged)
            bookShelves!!.saveToSharedPref()

        // Shelves are sorted by sortShelvesTypeValue before the positions are assigned, so
        // shelfPos always matches the sorted index.
        bookShelves!!.sort(sortShelvesTypeValue)

        // Assign every Shelf his position
        val size = bookShelves!!.size - 1
        var j = 0
        // With three shelves, size is 2 and the loop gives them shelfPos 0, 1 and 2.
        // backHomeScreen and message 405 use shelfPos to index bookShelves, so it has to be
        // reassigned after every sort.
        while (j <= size) {
            bookShelves!![j].shelfPos = j++
        }
        Timber.d("Finished arrange books")
    }

    // Handles back from inside an opened shelf. It may first show the rating dialog when online
    // and not stopped. With the search or edit bar open, it only returns to the main bar and keeps
    // the shelf open. Otherwise it leaves the shelf: it clears the selection and any filter,
    // resets the opened-shelf state and shows the shelf list again.
    private fun backHomeScreen() {
        // Show rating dialog

        if (Utils.isNetworkConnected(this)
            && !sharedPref!!.getBoolean("STOP_SHOW_RATING_DIALOG", false)
        ) {
            showRatingDialogIfEligible()
        }

        val fragment = getFragment(Const.FragType.SHELVES)

        if (toolbarStatus == ToolbarStatus.SEARCH_BAR || toolbarStatus == ToolbarStatus.EDIT_BAR) {
            // clear list and show main bar
            showToolBar(ToolbarStatus.MAIN_BAR)
            if (isFilter() || isSearch()) {
                checkedItemList.clear()
            } else {
                Companion.setNewState(State.MyBookState.FULL_BOOKS)
                // In full mode the opened shelf is fetched again from bookShelves by its shelfPos,
                // so it points at the current shelf object after edits.
                MainPresenter.subShelf = bookShelves!![MainPresenter.subShelf.shelfPos!!]
                setNumberOfItemsView()
            }
            fragment?.notifyDataSetChanged()
        } else {
            showToolBar(ToolbarStatus.MAIN_BAR)

            fragment?.hideIndexBar()
            inASubShelf = false
            subShelfName = ""
            checkedItemList.clear()
            if (newState == State.MyBookState.IS_FILTER) {
                // clear current filter
                Companion.setNewState(State.MyBookState.FULL_BOOKS)
                mFilter = FilterConfig()
                if (fragment != null) {
                    setNumberOfFilterBookText(fragment, -1)
                }
            }
            showShelvesView()
        }
    }

    private fun bestSellerClickListener() {
        // Countries without a supported best-seller link get no action.
        val countryCode = presenter.locale.country
        // Check if Amazon is supported in this country
        if (!AmzAffiliateUtils.isSupportedBestSellerLinkCountry(countryCode)) {
            // Do nothing
            return
        }

        val bestSellerUrl = "https://" + AmzAffiliateLocalization.bestsellerLink
        val deepLink = "com.amazon.mobile.shopping.web://" + AmzAffiliateLocalization.bestsellerLink

        try {
            // If Amazon App is available on device, user will get best seller page on Amazon's page
            // If not, the best seller url is opened
            val uri: Uri = if (packageManager.getLaunchIntentForPackage("com.amazon.mShop.android.shopping") != null) {
                Uri.parse(deepLink)
            } else {
                Uri.parse(bestSellerUrl)
            }
            val myIntent = Intent()
            myIntent.action = Intent.ACTION_VIEW
            myIntent.data = uri
            startActivity(myIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Chooses the failure message from isBackup. It has to run before finishBackupOrRestore clears
    // that flag, which finishBackupOrRestore only does after the message id has been passed in.
    private fun cancelBackupOrRestore() {
        finishBackupOrRestore(if (isBackup) R.string.backup_failed else R.string.restore_fail)
    }

    // Does nothing unless filtering. Replacing mFilter with a new FilterConfig resets every
    // criterion, and the filter counter is set to -1 so the visible page hides it.
    private fun clearFilter() {
        if (isFilter()) {
            // clear filtering

            checkedItemList.clear()
            showToolBar(ToolbarStatus.MAIN_BAR)

            Companion.setNewState(State.MyBookState.FULL_BOOKS)
            mFilter = FilterConfig()
            val fragment = getSelectedFragment()
            if (fragment != null) {
                setNumberOfFilterBookText(fragment, -1)
            }
        }
    }

    /**
     * Clear search
     */
    private fun clearSearch() {
        // Changes only the state and the bar. showToolBar(MAIN_BAR) empties a non-blank search
        // field, and that text change later reaches searchBookObserver, which runs search() with
        // an empty query.
        if (isSearch()) {
            checkedItemList.clear()
            showToolBar(ToolbarStatus.MAIN_BAR)

            Companion.setNewState(State.MyBookState.FULL_BOOKS)
        }
    }

    // Sets up state in an order that matters. The preferences and editor come first, then the
    // content view, so the findViewById calls further down and in findAllViews can find views.
    // bookShelves receives sharedPref before any load. The page, state and toolbar fields start at
    // shelves, full books and main bar. The search stream ignores the starting text, waits 250 ms
    // after typing stops, drops repeated events, and delivers on the main thread because search()
    // touches views.
    private fun config() {
        /*
        SharedPref
         */
        sharedPref = getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
        editor = sharedPref?.edit()
        /*
        Layout/UI
         */
        initLayout()

        mContext = this

        /*
        Variable
         */
        mUser = User()

        /*
        Shared Preferences
         */
        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        /*
        Fragment type
         */
        oldSelectedFragmentType = selectedFragmentType
        selectedFragmentType = Const.FragType.SHELVES
        bookShelves = BookShelves(this).apply {
            sharedPreference = sharedPref
        }
        oldState = State.MyBookState.FULL_BOOKS
        newState = State.MyBookState.FULL_BOOKS
        toolbarStatus = ToolbarStatus.MAIN_BAR
        isAddingBookManual = false
        isGridView = sharedPref?.getBoolean("IS_GRID_VIEW", false) ?: false
        numberOfFilteredBooks = -1

        /*
        Initialise BillingManager
         */
        mBillingManager = BillingManager(this, this)

        /*
        Search bar
         */
        numberOfFoundBooksView = findViewById(R.id.search_bar_number_of_found_books)
        searchEdText = findViewById(R.id.search_bar_edit_text)
        disposable = CompositeDisposable()
        // The subscription is kept in disposable so onDestroy can clear it.
        disposable?.add(
            RxTextView.textChangeEvents(this.searchEdText!!).skipInitialValue()
                .debounce(250, TimeUnit.MILLISECONDS)
                .distinctUntilChanged().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // Change thread to Main thread
                .subscribeWith(searchBookObserver())
        )

        // Init locale
        BookShelf.language = presenter.locale.language

        /*
        Init FilterConfig
         */
        Companion.filterInstance

        // Both flags compare the app's first install time with fixed cutoffs. mIsOldUser lifts the
        // 100-book limit and the upgrade reminder; mIsUserBeforeJuly2021 sends Rate clicks to the
        // store page.
        mIsOldUser = getIsOldUser()
        mIsUserBeforeJuly2021 = getIsUserBeforeJuly2021()
    }


    // Creates the backup file in the Drive folder. With keepTheOldBackupFile the name carries the
    // current month, day and year as eight digits in MMddyyyy form, so one file is kept per day.
    // Otherwise one fixed name is used. On success the new file id is stored and zipping is
    // prepared; a missing folder id or a failed create cancels the backup.
    private fun createFile() {
        Timber.d("Creating a file.")

        fileName = if (keepTheOldBackupFile) {
            ("handy_library_manual_backup_"
                    + SimpleDateFormat("MMddyyyy", Locale.US).format(Calendar.getInstance().timeInMillis)
                    + ".zip")
        } else {
            "handy_library_manual_backup.zip"
        }
        if (mFolderId == null || mFolderId!!.isEmpty()) {
            cancelBackupOrRestore()
            return
        }

        mDriveServiceHelper!!.let {
            val id = mFolderId
            val fileName = fileName
            it.createFile(id, fileName)
                    .addOnSuccessListener { r: String ->
                        mOpenFileId = r
                        prepareBeforeZipping()
                    }
                    .addOnFailureListener { e ->
                        Timber.e("Couldn't create file.%s", e.toString())
                        cancelBackupOrRestore()
                    }
        }

    }

    // Opens the document picker for openable files limited to the spreadsheet MIME type. The
    // result comes back as request 502, shared with the restore picker.
    private fun createFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/vnd.ms-excel"

        return intent
    }

    // Creates the backup folder on Drive. On success its id is stored and createFile runs next; on
    // failure the backup is cancelled.
    private fun createFolder() {
        Timber.d("Create a folder.")

        mDriveServiceHelper!!.let {
            it.createFolder()
                    .addOnSuccessListener { r: String ->
                        Timber.e("create folder ZalraTia successfully")
                        mFolderId = r
                        createFile()
                    }
                    .addOnFailureListener { e ->
                        Timber.e("Couldn't create file. %s", e)
                        cancelBackupOrRestore()
                    }
        }
    }

    // The picker allows any type, and EXTRA_MIME_TYPES narrows the choice to zip archives and
    // SQLite files, which are the two types that request 502 restores.
    private fun createRestoreFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("application/zip", "application/x-sqlite3")
        intent.type = "*/*" //the accepted types are passed in EXTRA_MIME_TYPES
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        return intent
    }


    // Deletes the row whose _id equals the book id, opening the database first if needed. A
    // missing id deletes nothing.
    private fun deleteABookInDatabase(BEAN_OBJECT_ID: Int) {
        val bookID = BEAN_OBJECT_ID.toString()
        val args = arrayOf(bookID)
        getWritableDatabase()
        dbWrite!!.delete("book_library", "_id = ? ", args)
    }

    // Deletes the selected books shown in the current list. The first pass turns positions into
    // book ids, deletes cover files and, on the books page, removes each book from its own shelf.
    // The second pass deletes rows and removes books by id. Collecting ids first matters because
    // removing by position would shift the positions still waiting in checkedItemList.
    private fun deleteBookFromCurrentBookShelf() {
        val curList = getCurrentBookShelf(false)
        val bookIdList = ArrayList<Int>(checkedItemList.size)
        val iterator = checkedItemList.iterator()

        while (iterator.hasNext()) {
            val index = iterator.next()

            // A position of -1 is skipped. A position past the end stops the first pass, so later
            // positions in the set are not deleted.
            if (index != -1) {
                if (index < curList!!.size) {
                    val aBook = curList[index] ?: continue
                    val bookID = aBook.bookID
                    bookIdList.add(bookID)
                    deleteIconAndPhoto(aBook)  //delete icon and book cover from Storage

                    // On the books page the current list is wholeShelf, so the book's own shelf in
                    // bookShelves would keep a stale entry without this step.
                    if (selectedFragmentType == FragType.BOOKS) {
                        removeBookFromList(findShelfByName(aBook.bookShelf), bookID)
                    }
                } else {
                    Timber.e("Error at deleteBook, index out of bound")
                    break
                }
            }
        }

        // Nothing valid was selected, so no row is touched.
        if (bookIdList.size == 0) return

        for (bookId in bookIdList) {
            deleteABookInDatabase(bookId)
            removeBookFromAllLists(curList, bookId)
        }
    }

    // Builds and shows a confirmation dialog; the deletion runs only in the Yes handler.
    // @Synchronized locks on the activity. With one selection, the message names the book title
    // cut to 30 characters and its copy number when above 0. The Yes action differs by page:
    // delete books, untrack lent or borrowed books, or delete wish list items.
    @Synchronized
    private fun deleteBooks(isScanning: Boolean) {
        if (checkedItemList.size == 0) return

        val isSingleDeletion = checkedItemList.size == 1
        val fragToUpdate = getSelectedFragment()
        val deleteBooksBuilder = AlertDialog.Builder(this)
        deleteBooksBuilder.setCancelable(false)
        deleteBooksBuilder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
        var dialogTitle = ""
        var dialogMessage = ""
        var bookTitle = ""
        var bookCopy = ""

        if (isSingleDeletion) {
            // With a single selection, a position that maps to no book cancels the dialog.
            val aBook = nextBookFromCheckedListInCurrentShelf(isScanning) ?: return
            bookTitle = TextUtils.cutDown(aBook.title, 30)
            val curCopy = aBook.copy
            if (curCopy > 0) {
                bookCopy = getString(R.string.copy, curCopy)
            }
        }

        when (selectedFragmentType) {
            FragType.BOOKS, FragType.SHELVES -> {
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_delete)

                    dialogMessage = resources.getString(R.string.book_warning_delete)
                    dialogMessage = (
                            if (!bookCopy.isBlank())
                                "$dialogMessage \"$bookTitle\" $bookCopy ?"
                            else
                                "$dialogMessage \"$bookTitle\" ?"
                            )

                } else {
                    dialogTitle = getString(R.string.books_delete)
                    dialogMessage = getString(R.string.books_warning_delete)
                }

                // A delete started from a scan in full mode selects a position in wholeShelf (see
                // onScanToDeleteBook), so it takes the whole-shelf path instead of the current
                // list.
                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    if (isFullBooks() && isScanning) {
                        deleteOneBookFromWholeShelf()
                    } else {
                        deleteBookFromCurrentBookShelf()
                    }
                    refreshUiAfterDelete(dialog)

                    if (selectedFragmentType == FragType.SHELVES && fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(null)
                    }
                    if (selectedFragmentType == FragType.BOOKS && fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(MainPresenter.wholeShelf)
                    }
                }
            }
            FragType.TRANSACTION_LIST -> {
                // The list is captured when the dialog is built, so the Yes action works on the
                // list that was shown then, even if the lend/borrow toggle changed since.
                val curTransactionList = AdapterTransactionList.currentShelf
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_untrack)
                    dialogMessage = resources.getString(R.string.book_warning_remove_lend_item) + " \"" + bookTitle + "\" ?"
                } else {
                    dialogTitle = getString(R.string.book_untrack_many)
                    dialogMessage = getString(R.string.books_warning_remove_lend_items)
                }

                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    removeBookFromTransactionList(curTransactionList)
                    refreshUiAfterDelete(dialog)

                    if (fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(curTransactionList)
                    }
                }
            }
            FragType.WISH_LIST -> {
                if (isSingleDeletion) {
                    dialogTitle = getString(R.string.book_delete)
                    dialogMessage = resources.getString(R.string.book_warning_delete) + " \"" + bookTitle + "\" ?"
                } else {
                    dialogTitle = getString(R.string.book_delete)
                    dialogMessage = getString(R.string.books_warning_delete)
                }

                deleteBooksBuilder.setPositiveButton(R.string.yes) { dialog, _ ->
                    deleteBookFromCurrentBookShelf()
                    refreshUiAfterDelete(dialog)

                    if (fragToUpdate != null) { //update Book RecyclerView Fragment
                        fragToUpdate.notifyDataSetChanged(MainPresenter.wishFragShelf)
                    }
                }
            }
            else -> {
            }
        }

        deleteBooksBuilder.setTitle(dialogTitle)
        deleteBooksBuilder.setMessage(dialogMessage)
        deleteBooksBuilder.show()
    }

    @Synchronized
    private fun deleteIconAndPhoto(aBook: ABook?) {
        // A null book makes aBook?.copy null, which is not 0, so nothing is deleted for it.
        if (aBook?.copy == 0) { //delete the cover only when we delete the original book, not a copy
            val pathToPhoto = aBook.photoPath
            val pathToIcon = aBook.iconPath
            if (pathToPhoto?.isNotBlank() == true) {
                FileUtils.deleteFile(pathToPhoto)
            }
            if (pathToIcon?.isNotBlank() == true) {
                FileUtils.deleteFile(pathToIcon)
            }
        }
    }

    // Scan path: uses only the first position the set yields. It deletes the covers, the database
    // row and the entries in the book's shelf and in wholeShelf. An out-of-range position is only
    // logged.
    private fun deleteOneBookFromWholeShelf() {
        val iterator = checkedItemList.iterator()
        if (!iterator.hasNext()) return
        val index = iterator.next()

        if (index >= 0 && index < MainPresenter.wholeShelf.size) {
            val aBook = MainPresenter.wholeShelf[index]
            if (aBook == null) return
            val bookID = aBook.bookID

            deleteIconAndPhoto(aBook)  //delete icon and book cover from Storage
            val curSubShelf = findShelfByName(aBook.bookShelf)
            deleteABookInDatabase(bookID)
            removeBookFromList(curSubShelf, bookID)
            removeBookFromList(MainPresenter.wholeShelf, bookID)
        } else {
            Timber.e("Error at deleteBook, index out of bound")
        }
    }

    // Deletes the cache file of a downloaded zip if one is recorded. A failed delete is not
    // logged, and the field keeps pointing at the file.
    private fun deleteTempDownloadFile() {
        if (tmpDownloadFile != null) {
            val isRemoved = tmpDownloadFile!!.delete()
            if (isRemoved) {
                Timber.d("Delete tmp download file success")
            }
        }
    }

    // Same as deleteTempDownloadFile, for the archive made by zip.
    private fun deleteTempZipFile() {
        if (tmpZipFile != null) {
            val isRemoved = tmpZipFile!!.delete()
            if (isRemoved) {
                Timber.d("Delete tmp zip file success")
            }
        }
    }


    /** START PROCEDURE TO RESTORE FROM GOOGLE DRIVE */
    private fun downloadABackupFile(file: GoogleFile) {
        // A Drive backup of SQLite type is downloaded straight over the live database file. A zip
        // backup first needs 10485760 bytes (10 MiB) of free internal memory and then goes to a
        // new temp file in cacheDir. A finished database download ends the restore at once, while
        // a zip is unzipped first; a failed download reports FAILED.
        var backupFile: File

        if ("application/x-sqlite3" == file.mimeType) {
            val path = DbOpenHelper.databaseFilePath
            backupFile = File(path)
        } else {
            if (!Utils.checkAvailableInternalMemory(10485760)) {
                showCustomToast(getString(R.string.full_internal_memory))
                return

            } else {
                try {
                    backupFile = File.createTempFile("ZalraTiaCompressedTempFile", ".zip", cacheDir)
                    tmpDownloadFile = backupFile

                    Timber.i("readBackupFile, db file's name is: %s", file.name)
                } catch (e: IOException) {
                    e.printStackTrace()
                    cancelBackupOrRestore()
                    return
                }

            }
        }

        mDriveServiceHelper!!.let {
            it.downloadABackupFile(file.id, backupFile)
                    .addOnSuccessListener { _ ->
                        if ("application/x-sqlite3" == file.mimeType) {
                            onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)

                        } else {
                            unzip(backupFile)
                        }
                    }
                    .addOnFailureListener { _ -> onFinishRestore(DriveServiceHelper.RestoreStatus.FAILED) }
        }
    }


    // Inserts a further copy of the given book. The new ABook is built from it with copy set to
    // the highest copy number among the same books found in wholeShelf plus one. For example,
    // existing copies 0 and 1 give copy 2. The change is written to the database, the filter or
    // search is left, and the library reloads. It returns false with no toast when no matching
    // book is found.
    private fun duplicate(book: ABook): Boolean {
        var rowId = -1L
        val theSameBooksInShelf = getTheSameBooksInShelf(book, wholeShelf, false, true)
        if (theSameBooksInShelf.isEmpty()) return false
        if (dbWrite?.isOpen == true) {
            var max = 0
            for (i in theSameBooksInShelf) {
                // Only an index strictly greater than wholeShelf.size is rejected here before
                // wholeShelf[i] is read.
                if (i > wholeShelf.size) return false
                val copy = wholeShelf[i]?.copy ?: 0
                if (max < copy) max = copy
            }
            val newBook = ABook(book)
            newBook.copy = max + 1
            newBook.dateAdded = currentDate
            val values = createAContentValues(newBook)
            rowId = dbWrite?.insert("book_library",
                null, values) ?: -1L
            newBook.bookID = rowId.toInt()
            when(newState) {
                MyBookState.IS_FILTER -> clearFilter()
                MyBookState.IS_SEARCH -> clearSearch()
                else -> {}
            }
            showToolBar(ToolbarStatus.MAIN_BAR)
            loadLibrary()
        }
        val isFail = rowId == -1L
        showCustomToast(if (!isFail) R.string.copy_add_one_success else R.string.error_occurs_try_again)
        return !isFail
    }

    // Starts an ExportThread that writes the chosen formats to exportDirectory and reports through
    // message 502. It returns false only when asked for a format without storage permission. It
    // returns true when nothing was asked for, and prepareBeforeZipping reads true as a sign that
    // zipping will continue from message 502.
    private fun export(exportXls: Boolean, exportCsv: Boolean, exportDirectory: File?): Boolean {
        isExportFiles = (exportXls || exportCsv)
        if (isExportFiles) {
            if (!getStoragePermission()) {
                showCustomToast(getString(R.string.no_storage_permission))
                return false
            } else {
                // exportShelfIndex picks one shelf from bookShelves; -1 passes null, which stands
                // for the whole library export.
                val shelf = if (exportShelfIndex >= 0)
                    bookShelves!![exportShelfIndex]
                else null
                val thread = ExportThread(
                    this,
                    mHandler,
                    exportXls, exportCsv,
                    shelf, exportDirectory, isBackup
                )
                thread.start()
                // Reset after starting, so a later export from the drawer covers the whole
                // library.
                exportShelfIndex = -1
            }
        }
        if (isExportFiles && getStoragePermission()) {
            showLoading()
        }
        return true
    }

    // Filters the visible page with mFilter and stores the matched count in numberOfFilteredBooks.
    // That count is -1 (hidden) when the filter keeps every book. For example, 4 matches out of 10
    // books gives 4, and 10 out of 10 gives -1. On the wish list page only the state changes to
    // IS_FILTER.
    private fun filter() {
        val selectedFrag = getSelectedFragment() ?: return
        Timber.d("filter, selectedFrag is $selectedFragmentType")
        setNewState(MyBookState.IS_FILTER)
        when(selectedFragmentType) {
            FragType.WISH_LIST -> {
            }
            FragType.SHELVES -> {
                if (inASubShelf) {
                    val newBookShelf = findBooksMatchFilterConditions(subShelf, mFilter)
                    filterShelf.clear()
                    filterShelf.addAll(newBookShelf)
                    var size = -1
                    if (filterShelf.size < subShelf.size) size = filterShelf.size
                    numberOfFilteredBooks = size
                    selectedFrag.refreshItemList(filterShelf)
                } else {
                    // At the shelf list level, matching books are grouped per shelf into
                    // filterBookShelves, and the total number of matches is returned.
                    numberOfFilteredBooks = filterShelvesMatchConditions()
                    selectedFrag.refreshItemList()
                }
            }
            FragType.BOOKS -> {
                val newBookShelf = findBooksMatchFilterConditions(wholeShelf, mFilter)   // filter shelf of books
                filterShelf.clear()
                filterShelf.addAll(newBookShelf)
                var size = -1
                if (filterShelf.size < wholeShelf.size) size = filterShelf.size
                numberOfFilteredBooks = size
                selectedFrag.refreshItemList(filterShelf)
            }
            else -> {
            }
        }
        selectedFrag.setNumberOfFilterBookText(numberOfFilteredBooks)
    }

    // Builds a new filterBookShelves holding a filtered copy of each shelf that has at least one
    // match. For example, shelves matching 3, 0 and 2 books give two shelves and a return of 5.
    private fun filterShelvesMatchConditions(): Int {
        filterBookShelves = BookShelves(this)
        var numberOfBooks = 0
        bookShelves!!.let {
            for (i in 0..(it.size - 1)) {
                val newBookShelf = findBooksMatchFilterConditions(it[i], mFilter)   // filter shelf of books
                if (newBookShelf.isNotEmpty()) {
                    filterBookShelves!!.add(newBookShelf)
                    numberOfBooks += newBookShelf.size
                }
            }
        }
        return numberOfBooks
    }

    // Finds the views and wires their click handlers. It uses defaultSharedPref, sharedPref and
    // editor with !!, so config must run first. It also decides the first-launch tour and the
    // first rating target, and writes both with the final apply.
    private fun findAllViews() {
        drawerLayout = findViewById(R.id.drawer_layout)
        mainToolbar = findViewById(R.id.main_toolbar)
        val navigationView: NavigationView = findViewById(R.id.navigation_view)
        navigationView.setNavigationItemSelectedListener(this)
        myLibraryName = findViewById(R.id.my_lib_name)
        // The library title comes from the lib_name_pref setting, with the localised word for
        // library as default. Request 106 updates it after the settings screen.
        val libName = defaultSharedPref!!.getString("lib_name_pref", getString(R.string.library))
        myLibraryName?.text = libName
        val menuButton = findViewById<ImageView>(R.id.toolbar_menu_btn)
        menuButton.setOnClickListener {
            drawerLayout?.openDrawer(GravityCompat.START)
        }
        sortBooksView = findViewById(R.id.sortBooksView)
        sortBooksView?.setOnClickListener {
            onClickSortBooksView()
        }
        diamondView = findViewById(R.id.go_to_premium_view)
        toggleListGridView = findViewById(R.id.toggle_list_grid_view)
        setUpDiamondGridView()
        searchButton = findViewById(R.id.toolbar_search_btn)
        searchButton?.setOnClickListener {
            showToolBar(ToolbarStatus.SEARCH_BAR)
        }
        searchToolBar = findViewById(R.id.search_bar)
        val searchBackIcon: ImageView = findViewById(R.id.search_bar_back_icon)
        // Back on the search bar leaves filter or search mode if one is active; clearFilter and
        // clearSearch switch to the main bar themselves.
        searchBackIcon.setOnClickListener {
            when(newState) {
                MyBookState.IS_FILTER -> {
                    clearFilter()
                }
                MyBookState.IS_SEARCH -> {
                    clearSearch()
                }
                else -> {
                    showToolBar(ToolbarStatus.MAIN_BAR)
                }
            }
        }
        editToolBar = findViewById(R.id.edit_bar)
        val editBackIcon: ImageView = findViewById(R.id.edit_bar_back_icon)
        editBackIcon.setOnClickListener {
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
        numOfSelectedItemView = findViewById(R.id.number_of_selected_books)
        val deleteIcon: ImageView = findViewById(R.id.edit_bar_delete_icon)
        deleteIcon.setOnClickListener {
            if (deleteBooks()) {
                showCustomToast(R.string.delete_book_success)
                showToolBar(ToolbarStatus.MAIN_BAR)
                loadLibrary()
            } else {
                deleteIcon.isClickable = true
            }
        }
        editIcon = findViewById(R.id.edit_bar_edit_icon)
        // Editing needs exactly one selected book. Any other count empties the selection without
        // redrawing the list.
        editIcon?.setOnClickListener {
            if (checkedItemList.size == 1) {
                if (selectedFragmentType == FragType.WISH_LIST) {
                    val book = wishList[checkedItemList.elementAt(0)]
                    val dialog = AddOrEditABookDialog.newInstance(book
                        , book?.bookShelf!!, isEdit = true, isWishList = true)
                    dialog.show(supportFragmentManager, Const.GET_NEW_BOOK_DIALOG_TAG)
                } else {
                    val book = nextBookFromCheckedListInCurrentShelf(false)
                    if (book!= null) {
                        val dialog = AddOrEditABookDialog.newInstance(book, book.bookShelf, isEdit = true, isWishList = false)
                        dialog.show(supportFragmentManager, Const.GET_NEW_BOOK_DIALOG_TAG)
                    }
                }
            }
            else checkedItemList.clear()
        }
        selectAllIcon = findViewById(R.id.icSelectAll)
        // Selects every position of the list the current state shows: filter results, search
        // results or the full opened shelf. On the shelf list itself nothing is selected, because
        // its rows are shelves.
        selectAllIcon?.setOnClickListener {
            when(selectedFragmentType) {
                FragType.SHELVES -> {
                    if (inASubShelf) {
                        when (newState) {
                            MyBookState.IS_FILTER -> {
                                for (i in filterShelf.indices)
                                    checkedItemList.add(i)
                            }
                            MyBookState.IS_SEARCH -> {
                                for (i in searchShelf.indices)
                                    checkedItemList.add(i)
                            }
                            else -> {
                                for (i in subShelf.indices)
                                    checkedItemList.add(i)
                            }
                        }
                        numOfSelectedItemView?.text = checkedItemList.size.toString()
                        val frag = pagerFragment.getFragment(Const.FRAG_SHELVES) as FragmentShelves
                        frag.getBookAdapter().notifyDataSetChanged()
                    }
                }
                FragType.BOOKS -> {
                    for (i in wholeShelf.indices)
                        checkedItemList.add(i)
                    numOfSelectedItemView?.text = checkedItemList.size.toString()
                    pagerFragment.refreshWholeBooks()
                }
                FragType.WISH_LIST -> {
                    for (i in wishList.indices)
                        checkedItemList.add(i)
                    pagerFragment.refreshWishList(wishList)
                    numOfSelectedItemView?.text = checkedItemList.size.toString()
                }
                else -> {}
            }
        }
        markAsReadIcon = findViewById(R.id.icMarkAsRead)
        // On the wish list page the new read state is the opposite of the first selected item's
        // state. Result 1 shows success, 0 opens the excess books dialog and keeps the edit bar,
        // and any other value shows an error.
        markAsReadIcon?.setOnClickListener {
            var enableExcessBooks = false
            var wishIndex = -1
            var isRead = true
            if (selectedFragmentType == FragType.WISH_LIST) {
                val wish = wishList[checkedItemList.elementAt(0)]
                wishIndex = wish?.dbWishIndex!!
                isRead = !(wish.isRead)
            }
            when(markBooksAsReadOrUnread(wishIndex, isRead)) {
                1 -> showCustomToast(R.string.mark_as_read_success)
                0 -> enableExcessBooks = true
                else -> showCustomToast(R.string.unknown_error)
            }
            if (!enableExcessBooks) showToolBar(ToolbarStatus.MAIN_BAR)
            else showExcessBooksDialog()
            markAsReadIcon?.isClickable = true
        }
        markAsFavoriteIcon = findViewById(R.id.icMarkAsFavorite)
        markAsFavoriteIcon?.setOnClickListener {
            var wishIndex = -1
            if (selectedFragmentType == FragType.WISH_LIST) {
                val wish = wishList[checkedItemList.elementAt(0)]
                wishIndex = wish?.dbWishIndex!!
            }
            if (markBooksAsFavoriteOrUnFavorite(wishIndex)) {
                showCustomToast(R.string.mark_as_favorite_success)
            }
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
        folderIcon = findViewById(R.id.edit_bar_folder_icon)
        // The icon is disabled while the dialog is prepared. The dialog starts from the current
        // shelf name (the wish list title on the wish page), and the chosen shelf comes back
        // through onChooseAShelfReturn.
        folderIcon?.setOnClickListener {
            folderIcon?.isClickable = false
            val book = nextBookFromCheckedListInCurrentShelf(false)
            if (book!= null) {
                showChooseShelfDialog((if (selectedFragmentType == FragType.WISH_LIST) wishFragShelf.title else book.bookShelf), false)
            }
            folderIcon?.isClickable = true
        }
        makeACopyIcon = findViewById(R.id.icMakeACopy)
        // Copying needs exactly one selection; any other count empties the selection.
        makeACopyIcon?.setOnClickListener {
            if (checkedItemList.size == 1) {
                val book = nextBookFromCheckedListInCurrentShelf(false)
                if (book!= null) {
                    duplicate(book)
                }
            }
            else checkedItemList.clear()
        }
        fabBtnAdd = findViewById(R.id.fabBtnAdd)
        fabBtnAdd?.setOnClickListener {
            addNewShelf()
        }

        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationBar, this)
        bottomNavigationBar?.selectedItemId = R.id.scan_isbn
        // The listener returns false for every item, so the tapped item is not kept as the
        // selected one and can be tapped again. Scan opens the add-book dialog (marked for the
        // wish list on that page), and my_books opens the import dialog when storage access is
        // available.
        bottomNavigationBar?.setOnNavigationItemSelectedListener {  item ->
            when (item.itemId) {
                R.id.scan_isbn -> {
                    AddOrEditABookDialog.newInstance(ABook(), "new book",
                        isEdit = false, isWishList = selectedFragmentType == FragType.WISH_LIST).show(supportFragmentManager,
                        Const.GET_NEW_BOOK_DIALOG_TAG)
                    false
                }
                R.id.my_books -> {
                    if (getUrisPermission()) {
                        showLoading()
                        FragmentImport.newInstance().show(supportFragmentManager, FragmentImport.FRAG_TAG)
                    } else {
                        showCustomToast(getString(R.string.no_storage_permission))
                    }

                    false
                }
                else -> {
                    showCustomToast("Error occurs! Try again\nIf it is not removed, please send us feedback!")

                    false
                }
            }
        }

        // First launch starts the tour and clears the flag. The put is written by the apply at the
        // end of this method.
        isFirstTimeLaunchApp = sharedPref!!.getBoolean("IS_FIRST_TIME_LAUNCH_APP", true)
        if (isFirstTimeLaunchApp) {
            quickStart()
            editor!!.putBoolean("IS_FIRST_TIME_LAUNCH_APP", false)
        }
        // The first rating target is chosen once and kept; its value tells new users from old ones
        val targetBookNumber = sharedPref!!.getInt("FIRST_TARGET_BOOK_NUMBER", -1)
        rateFirstTargetBookNumber = targetBookNumber
        if (targetBookNumber == -1) {
            if (isFirstTimeLaunchApp) {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_NEW_USERS
                isNewUser = true
            } else {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_OLD_USERS
                isNewUser = false
            }
            editor?.putInt("FIRST_TARGET_BOOK_NUMBER", rateFirstTargetBookNumber)
        } else {
            isNewUser = targetBookNumber == Const.FIRST_TARGET_NEW_USERS
        }
        editor?.apply()
    }


    //-------------------------------------------------- Filter ----------------------------------------------

    // A book is matched if it satisfies all criteria
    // Match all shelf books to make a new filtered shelf
    private fun findBooksMatchFilterConditions(shelf: BookShelf?, filter: FilterConfig?): BookShelf {
        // Returns a new shelf built from the source shelf and then emptied, holding only the books
        // that pass every criterion. Checks stop at the first failing criterion, in the order
        // author, publisher, year, genre, series, language, format, rating, favorite, reading
        // status. A null filter returns the empty shelf; a null source shelf throws on !!. The
        // result's read count is counted again from the matches.
        val numOfShelfBooks = shelf!!.size
        val booksMatchFilterCondition = BookShelf(shelf)
        booksMatchFilterCondition.clear()
        if (filter == null) {
            return booksMatchFilterCondition // empty
        }
        val mAuthor = filter.author.item.value as String?
        val mPublisher = filter.publisher.item.value as String?
        val mPubObj = filter.publishedYear.item.value as PublishedDate? // can be empty
        val mGenre = filter.genre.item.value as String?
        val mSeries = filter.series.item.value as String?
        val mLanguage = filter.language.item.value as String?
        val mFormat = filter.format.item.value as Format?
        val mRatingGroup = filter.ratingGroup.item.value as RatingGroup?
        val mFavorite = filter.favoriteStatus.item.value as FavoriteStatus?
        val mReadingStatus = filter.readingStatus.item.value as ReadingStatus?
        var numOfMatchedAndReadBooks = 0
        for (i in 0 until numOfShelfBooks) {
            val tempBook: ABook = shelf[i] ?: continue
            // check author
            if (!isMatchAuthor(mAuthor, tempBook)) continue
            // check publisher
            if (!isMatchPublisher(mPublisher, tempBook)) continue
            // check date
            if (!isMatchPublishedYear(mPubObj, tempBook)) continue
            // check genre
            if (!isMatchGenre(mGenre, tempBook)) continue
            // check series
            if (!isMatchSeries(mSeries, tempBook)) continue
            // check language
            if (!isMatchLanguage(mLanguage, tempBook)) continue
            // check format
            if (!isMatchFormat(mFormat, tempBook)) continue
            // check rating
            if (!isMatchRating(mRatingGroup, tempBook)) continue
            // check favorite
            if (!isMatchFavorite(mFavorite, tempBook)) continue
            // check reading status
            if (!isMatchReadingStatus(mReadingStatus, tempBook)) continue
            // OK. It's a match
            booksMatchFilterCondition.add(tempBook)
            if (tempBook.isRead == 1) {
                numOfMatchedAndReadBooks++
            }
        }
        // When a specific series is chosen, the matches are ordered by series instead of the
        // library's sort order.
        if (mSeries != allSeries) {
            // Sort by series
            booksMatchFilterCondition.sort(ReadLibraryTask.SortBooksType.SERIES.value)
        }
        booksMatchFilterCondition.numOfReadBooks = numOfMatchedAndReadBooks
        return booksMatchFilterCondition
    }

    // Ends a backup or restore in any outcome. It clears both flags (isRestore copies the
    // already-cleared isBackup), deletes both temp files, hides the progress bar and shows the
    // given message.
    private fun finishBackupOrRestore(@StringRes strId: Int) {
        Timber.d("finishBackupOrRestore()")
        isBackup = false
        isRestore = isBackup
        deleteTempZipFile()
        deleteTempDownloadFile()
        hideLoading()
        val str = getString(strId)
        showCustomToast(str)
    }

    // Looks up the special shelves by title first, then the sub-shelves of the library
    private fun findShelfByName(shelfName: String?): BookShelf? {
        // The title is checked against the search, filter, wish list and lending shelves first,
        // and any other name is looked up among the user's shelves. With bookShelves null the
        // result is null.
        return when (shelfName) {
            MainPresenter.searchResultShelf.title -> MainPresenter.searchResultShelf
            MainPresenter.filterShelf.title -> MainPresenter.filterShelf
            MainPresenter.wishFragShelf.title -> MainPresenter.wishFragShelf
            MainPresenter.lendFragShelf.title -> MainPresenter.lendFragShelf
            else -> {
                if (bookShelves == null) null
                else bookShelves!!.findSubShelfByName(shelfName!!)
            }
        }
    }

    // Decides which list the positions in checkedItemList refer to. Search results and filter
    // results take priority over the page. In full mode, the shelves page gives wholeShelf at the
    // top level and the opened shelf inside one, the books page gives wholeShelf, the transaction
    // page gives the list its adapter shows, and the wish page gives the wish list.
    private fun getCurrentBookShelf(isScanning: Boolean): BookShelf? {
        val bookShelf: BookShelf?
        if (isScanning) {
            // Scanned books go to the whole shelf, or to the wish list shelf for the other fragments
            bookShelf = when (selectedFragmentType) {
                Const.FragType.SHELVES, Const.FragType.BOOKS -> MainPresenter.wholeShelf
                else -> MainPresenter.wishFragShelf
            }
        } else
            bookShelf = when (newState) {
                State.MyBookState.FULL_BOOKS -> {
                    when (selectedFragmentType) {
                        Const.FragType.SHELVES -> if (!inASubShelf) MainPresenter.wholeShelf else MainPresenter.subShelf
                        Const.FragType.BOOKS -> MainPresenter.wholeShelf
                        Const.FragType.TRANSACTION_LIST -> AdapterTransactionList.currentShelf
                        Const.FragType.WISH_LIST -> MainPresenter.wishFragShelf
                    }
                }
                State.MyBookState.IS_SEARCH -> MainPresenter.searchResultShelf
                State.MyBookState.IS_FILTER -> MainPresenter.filterShelf
            }
        return bookShelf
    }

    // Shelf groups shown on the shelf list in each state: the real shelves, the search groups from
    // searchShelvesContainKeyword, or the filter groups from filterShelvesMatchConditions.
    // onShelfClick reads row positions from it.
    @Nonnull
    private fun getCurrentBookShelves(): BookShelves? {
        return when (newState) {
            State.MyBookState.FULL_BOOKS -> bookShelves
            State.MyBookState.IS_SEARCH -> searchBookShelves
            State.MyBookState.IS_FILTER -> filterBookShelves
        }
    }

    // Returns null for a position past the end of the current list. The found book is stamped with
    // its position in bookPos, which launchEditActivity sends with the book so the edit result can
    // replace the same row.
    private fun getBookFromPositionInCurrentShelf(pos: Int, isScanning: Boolean): ABook? {
        var result: ABook? = null
        val currentShelf = getCurrentBookShelf(isScanning)
        if (pos < currentShelf!!.size) {
            result = currentShelf[pos]
        }
        result?.bookPos = pos
        return result
    }

    // Reads the book with the given id from the database
    private fun getABookById(bookId: Int): ABook {
        getWritableDatabase()
        return ReadLibraryTask.getABookById(bookId, dbWrite)
    }

    // Each of these labels is read from resources on every access. A filter value equal to one of
    // them means that criterion is switched off.
    private val allAuthors: String
        get() = getString(R.string.authors_all)

    private val allGenres: String
        get() = getString(R.string.genres_all)

    private val allLanguages: String
        get() = getString(R.string.languages_all)

    private val allPublishers: String
        get() = getString(R.string.publishers_all)

    private val allSeries: String
        get() = getString(R.string.series_all)

    //-------------------------------- Button Clicks Definition ---------------------------------------------------
    private fun onToolbarMenuItemSelected(item: MenuItem): Boolean {
        // Scan opens the barcode scanner. Manual add is ignored while one is already open and is
        // checked against the free book limit before AddBookActivity starts as request 101. Online
        // search needs a network and starts as request 102. The method returns true for every
        // item.
        when (item.itemId) {
            R.id.scan_isbn -> {
                showToolBar(ToolbarStatus.MAIN_BAR)
                startScanner()
            }
            R.id.add_book_manual -> if (!isAddingBookManual) {
                if (isAllowedToAddNewBooks()) {
                    isAddingBookManual = true
                    showToolBar(ToolbarStatus.MAIN_BAR)
                    val book = ABook()
                    book.sourceActivity = 100
                    val intent = Intent(this, AddBookActivity::class.java)
                    intent.putExtra("BOOK_PARCEL", book)
                    startActivityForResult(intent, 101)
                } else {
                    showLimitBooksDialog()
                }
            }
            R.id.search_online -> {
                showToolBar(ToolbarStatus.MAIN_BAR)
                if (Utils.isNetworkConnected(this)) {
                    startActivityForResult(Intent(this, SearchOnlineActivity::class.java), 102)
                } else {
                    val str = getString(R.string.no_internet_access)
                    showCustomToast(str)
                }
            }
        }
        return true
    }

    // Filtering and searching do not run together, so an active filter is cleared and the list
    // refreshed before the search bar opens.
    private fun onSearchIconClick(view: View?) {
        clearFilter()
        getSelectedFragment()?.refreshItemList()
        showToolBar(ToolbarStatus.SEARCH_BAR)
        numberOfFoundBooksView!!.text = ""
    }

    private fun onCloseSearchClick(view: View?) {
        showToolBar(ToolbarStatus.MAIN_BAR)
    }

    private fun onCloseEditBarClick(view: View?) {
                showToolBar(ToolbarStatus.MAIN_BAR)
    }

    // deleteBooks only shows the confirmation dialog, so the icon is clickable again at once and
    // the deletion happens when Yes is pressed.
    private fun onDeleteClick(deleteIcon: ImageView, view: View?) {
        deleteIcon.isClickable = false
        deleteBooks(false)
        deleteIcon.isClickable = true
    }

    // Opens EditBookActivity for the first selected book; with nothing selected,
    // launchEditActivity closes the edit bar instead.
    private fun onEditClick(view: View?) {
        editIcon?.isClickable = false
        launchEditActivity()
        editIcon?.isClickable = true
    }

    // Works as a toggle. If fewer positions are selected than the list has, every position is
    // selected; otherwise all are cleared. For example, 3 of 5 selected gives all 5, and 5 of 5
    // gives none. With several selected, edit and copy are hidden because they act on a single
    // book. An empty list ends up clearing and returning to the main bar.
    private fun onSelectAllClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)

// -------------------------- This is code for Select All|Unselect All Button --------------------------
        if (checkedItemList.size < currentBookShelf!!.size) {
            // Select All
            checkedItemList.clear()
            for (i in 0 until currentBookShelf.size) {
                checkedItemList.add(i)
            }
            // Hide editIcon and mnuMakeACopy
            editIcon?.visibility = View.INVISIBLE
            makeACopyIcon!!.visibility = View.GONE
        } else {
            // Clear all and unselect all items
            checkedItemList.clear()
        }
        if (checkedItemList.isEmpty()) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        } else {
            setNumberOfCheckedItemView()
        }
        getSelectedFragment()?.notifyDataSetChanged()
    }

    // Flips the read flag of each selected book, writes its row, and updates the read counter of
    // the current list. Positions past the end of the list throw here.
    private fun onMarkReadClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)
        for (pos in checkedItemList) {
            val book = currentBookShelf!![pos]
            book!!.isRead = if (book.isRead == 0) 1 else 0
            updateABookToDatabase(book)
            currentBookShelf.updateNumberOfReadBooks(book.isRead)
        }
        getSelectedFragment()?.notifyDataSetChanged() // Note this: need to update views
    }

    // Flips the favorite flag of each selected book and writes its row.
    private fun onFavoriteClick(view: View?) {
        val currentBookShelf = getCurrentBookShelf(false)
        for (pos in checkedItemList) {
            val book = currentBookShelf!![pos]
            book!!.isFavorite = if (book.isFavorite == 0) 1 else 0
            updateABookToDatabase(book)
        }
        getSelectedFragment()?.notifyDataSetChanged() // Note this: need to update views
    }


    // Applies the result of BookDetailActivity. The book is read again from the database by id. If
    // its shelf or wish state changed, it belongs in other lists and the library is reloaded;
    // otherwise it is replaced in the current list and in the underlying list when a search or
    // filter list is shown. The lending or borrowing list is chosen by transactionType 2 for
    // borrowing and anything else for lending. Any exception is caught and printed.
    private fun getEditResultFromBookDetail(data: Intent) {
        try {
            Timber.i("getEditResultFromBookDetail()")
            val bundle = data.getBundleExtra("DETAIL_BOOK_RESULT")
            val bookPos = bundle!!.getInt("BOOK_POSITION", -1)
            val bookId = bundle.getInt("_ID", -1)
            // A missing position or id leaves every list as it was.
            if (bookPos == -1 || bookId == -1) {
                return
            }
            val currentShelf = getCurrentBookShelf(false)
            val oldBook = currentShelf!![bookPos]
            val editBook = this.getABookById(bookId)
            // A change of shelf or of wish state moves the book between lists, which only a full
            // reload rebuilds.
            if (editBook!!.bookShelf != oldBook?.bookShelf
                || editBook.isWish() != oldBook?.isWish()) {
                this.loadLibrary()
                return
            }
            val currentFragment: MyFragment? = selectedFragment
            currentShelf[bookPos] = editBook
            val transactionShelf = if (editBook.transactionType == 2)
                MainPresenter.borrowFragShelf else MainPresenter.lendFragShelf
            // With a search or filter list shown, the same book also sits in the opened shelf or
            // wholeShelf at a different position, so it is found there by id and replaced.
            when (selectedFragmentType) {
                Const.FragType.SHELVES -> {
                    if (isFilter() || isSearch()) {
                        val pos = BookUtils.findIndexById(MainPresenter.subShelf, editBook.bookID)
                        MainPresenter.subShelf[pos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(null)

                    if (oldBook!!.isRead != editBook.isRead) {
                        MainPresenter.subShelf.updateNumberOfReadBooks(editBook.isRead)
                    }
                    this.updateBookToTransactionShelf(editBook, transactionShelf)
                }
                Const.FragType.BOOKS -> {
                    if (isFilter() || isSearch()) {
                        val pos = BookUtils.findIndexById(MainPresenter.wholeShelf, editBook.bookID)
                        MainPresenter.wholeShelf[pos] = editBook
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(MainPresenter.wholeShelf)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.TRANSACTION_LIST -> {
                    if (editBook.transactionType == 0) {
                        transactionShelf!!.removeAt(bookPos)
                    } else {
                        transactionShelf!![bookPos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(transactionShelf)
                    this.updateBookToSubShelf(editBook)
                }
                Const.FragType.WISH_LIST -> {
                    if (isFilter() || isSearch()) {
                        MainPresenter.wishFragShelf[bookPos] = editBook
                    }
                    currentFragment?.notifyDataSetChanged(MainPresenter.wishFragShelf)
                }
                else -> {}
            }
            this.setNumberOfItemsView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Applies the result of EditBookActivity, whose extras carry the edited book and its position
    // in the current list. A changed shelf or wish state triggers a full reload. Otherwise the
    // book is replaced in the current list and in the opened shelf or wholeShelf found by id, and
    // any exception is caught and printed.
    private fun getEditResultFromEditBook(data: Intent) {
        try {
            Timber.d("getEditResultFromEditBook()")
            checkedItemList!!.clear()
            val currentShelf = getCurrentBookShelf(false)
            val position = data.getIntExtra("BOOK_POSITION", -1)
            val oldBook = currentShelf!![position]
            val editBook = data.getParcelableExtra<ABook>("BOOK_PARCEL")
            if (editBook == null || position == -1) {
                return
            }
            if (editBook.bookShelf != oldBook?.bookShelf
                || editBook.isWish() != oldBook?.isWish()) {
                this.loadLibrary()
                return
            }
            val transactionShelf: BookShelf? = if (editBook.transactionType == 2) {
                MainPresenter.borrowFragShelf
            } else {
                MainPresenter.lendFragShelf
            }

            val currentFragment: MyFragment? = selectedFragment
            when (selectedFragmentType) {
                Const.FragType.SHELVES -> {
                    val name = editBook.bookShelf
                    val pos: Int = BookUtils.findIndexById(MainPresenter.subShelf, editBook.bookID)
                    when (newState) {
                        State.MyBookState.FULL_BOOKS -> {
                            MainPresenter.subShelf[position] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            if (oldBook!!.isRead != editBook.isRead) {
                                MainPresenter.subShelf.updateNumberOfReadBooks(editBook.isRead)
                            }
                        }
                        State.MyBookState.IS_SEARCH -> {
                            // During a search inside an opened shelf, a book moved to a shelf
                            // named differently from subShelfName leaves the results. The search
                            // bar stays up while results remain; otherwise the screen returns to
                            // full mode and the main bar.
                            if (name != subShelfName) {
                                MainPresenter.searchResultShelf.removeAt(position)
                            } else {
                                MainPresenter.searchResultShelf[position] = editBook
                            }
                            MainPresenter.subShelf[pos] = editBook
                            if (MainPresenter.searchResultShelf.size > 0) {
                                editToolBar!!.visibility = View.INVISIBLE
                                searchToolBar!!.visibility = View.VISIBLE
                            } else {
                                setNewState(State.MyBookState.FULL_BOOKS)
                                this.showToolBar(
                                    ToolbarStatus.MAIN_BAR)
                            }
                        }
                        // Same rule for filter results; an emptied filter list returns to full
                        // mode.
                        State.MyBookState.IS_FILTER -> {
                            if (name != subShelfName) {
                                MainPresenter.filterShelf.removeAt(position)
                            } else {
                                MainPresenter.filterShelf[position] = editBook
                            }
                            MainPresenter.subShelf[pos] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            if (MainPresenter.filterShelf.size == 0) setNewState(State.MyBookState.FULL_BOOKS)
                        }
                        else -> {}
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(null)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.BOOKS -> {
                    val name = editBook.bookShelf
                    val pos = BookUtils.findIndexById(MainPresenter.wholeShelf, editBook.bookID)
                    when (newState) {
                        State.MyBookState.FULL_BOOKS -> {
                            MainPresenter.wholeShelf[position] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                        }
                        State.MyBookState.IS_SEARCH -> {
                            MainPresenter.searchResultShelf[position] = editBook
                            MainPresenter.wholeShelf[pos] = editBook
                            if (MainPresenter.searchResultShelf.size > 0) {
                                if (editToolBar != null)
                                    editToolBar!!.visibility = View.INVISIBLE
                                if (searchToolBar != null)
                                    searchToolBar!!.visibility = View.VISIBLE
                            } else {
                                setNewState(State.MyBookState.FULL_BOOKS)
                                this.showToolBar(
                                    ToolbarStatus.MAIN_BAR)
                            }
                        }
                        State.MyBookState.IS_FILTER -> {
                            MainPresenter.filterShelf[position] = editBook
                            MainPresenter.wholeShelf[pos] = editBook
                            this.showToolBar(
                                ToolbarStatus.MAIN_BAR)
                            if (MainPresenter.filterShelf.size == 0) setNewState(State.MyBookState.FULL_BOOKS)
                        }
                        else -> {}
                    }
                    if (currentFragment == null) {
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    } else {
                        currentFragment.notifyDataSetChanged(MainPresenter.wholeShelf)
                        this.updateBookToTransactionShelf(editBook, transactionShelf)
                    }
                }
                Const.FragType.TRANSACTION_LIST -> {
                    transactionShelf!![position] = editBook
                    currentFragment?.notifyDataSetChanged(transactionShelf)
                    this.showToolBar(ToolbarStatus.MAIN_BAR)
                    this.updateBookToSubShelf(editBook)
                }
                else -> {}
            }
            this.setNumberOfCheckedItemView()
            this.setNumberOfItemsView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns the fragment the pager adapter has registered at the page's position, or null when
    // that page has not been created yet.
    private fun getFragment(type: Const.FragType): MyFragment? {
        val adapter = pagerAdapterInstance
        return adapter?.getRegisteredFragment(type.pos) as MyFragment?
    }

    private val selectedFragment: MyFragment?

        private get() = getFragment(selectedFragmentType)

    // Builds the pager on first access, so getFragment does not meet a null adapter once the
    // content view exists.
    private val pagerAdapterInstance: SmartFragmentStatePagerAdapter?

        private get() {
            if (pagerAdapter == null) {
                this.initViewPager()
            }
            return pagerAdapter
        }

    // True when the app's first install time falls before a fixed cutoff parsed from a
    // day/month/year string. A parse failure leaves it false. The result steers onClickRateBtn
    // towards the store page instead of the in-app review.
    private fun getIsUserBeforeJuly2021(): Boolean {
        val packageManager = this.packageManager
        val packageName = this.packageName
        var isOldUser = false
        val pInstalled = packageManager.getPackageInfo(packageName, 0)
        val activateDate = SimpleDateFormat("d/M/yyyy", Locale.US)
        val installDate = pInstalled.firstInstallTime
        try {
            val stopDate = activateDate.parse("1/7/2021")
            isOldUser = installDate < (stopDate?.time ?: 0L)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isOldUser
    }

    // Same comparison against a different cutoff. The result lifts the 100-book limit and the
    // upgrade reminder and is passed to ImportThread.
    private fun getIsOldUser(): Boolean {
        val packageManager = this.packageManager
        val packageName = this.packageName
        var isOldUser = false
        val installDate = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        val activateDate = SimpleDateFormat("d/M/yyyy", Locale.US)
        try {
            val stopDate = activateDate.parse("10/4/2021")
            isOldUser = installDate < (stopDate?.time ?: 0L)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isOldUser
    }

    // Reads the last signed-in Google account and sets up Drive if it holds the Drive file scope.
    private val lastSignedAccount: Unit
        get() {
            val requiredScopes: MutableSet<Scope> = HashSet(1)
            requiredScopes.add(Scope("https://www.googleapis.com/auth/drive.file"))
            signInAccount = GoogleSignIn.getLastSignedInAccount(this)
            // containsAll means an account signed in without the Drive scope counts as not signed,
            // so backup and restore ask for sign-in again.
            isSigned = signInAccount?.grantedScopes?.containsAll(requiredScopes) == true
            Timber.d("backUpDrive - signed = %s", isSigned)
            if (isSigned) {
                initDriveServiceHelperInstance(signInAccount)
            }
        }

    // Returns the file with the largest createdTime. It starts from the last element, and files
    // without a time are skipped. For example, times 5, 9 and 7 give the second file; if no file
    // has a time, the last element is returned. A null or empty list gives null.
    private fun getLatestCreatedFile(files: MutableList<File>?): File? {
        if (files == null || files.isEmpty()) {
            return null
        }
        var result = files[files.size - 1]
        var max = if (result.createdTime != null) result.createdTime.value else 0L
        //get the latest backup file
        for (file in files) {
            if (file.createdTime == null) continue
            Timber.i("created time: %d", file.createdTime.value)
            if (max < file.createdTime.value) {
                max = file.createdTime.value
                result = file
            }
        }
        return result
    }

    // Asks for camera and storage write permission on API 23 and up. It requests both at once with
    // code 104 when both are missing, camera alone with 103, or storage alone with 102. It returns
    // false whenever a request was sent, true when both are already granted, and true below API
    // 23.
    private fun getPermissions(): Boolean {
        val canUse = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            val rw = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            if (camera && rw) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    104)
                return canUse
            }
            if (camera) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.CAMERA),
                    103)
                return canUse
            }
            if (rw) {
                ActivityCompat.requestPermissions(this@MyLibraryActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102)
                return canUse
            }
            return true
        } else {
            return true
        }
    }

    // Label of the not-available entry. A filter value equal to it matches books whose field is
    // blank.
    private fun getNaItem(): String {
        return this.getString(R.string.na)
    }


    private val isFullBooks: Boolean
        get() = newState === State.MyBookState.FULL_BOOKS

    private val isSearch: Boolean
        get() = newState === State.MyBookState.IS_SEARCH

    // The sort type is stored as a string. A missing value reads as 0, and a non-numeric value
    // throws NumberFormatException from toInt. The value is copied to mUser for the pager adapter.
    private fun getSortBooksTypeFromSharedPref() {
        sortBooksTypeValue = (defaultSharedPref!!.getString("sort_by_pref", "0")
                ?: 0).toString().toInt()
        mUser?.sortBooksTypeValue = sortBooksTypeValue
        Timber.i("sortBooksTypeValue = %d", sortBooksTypeValue)
    }

    // A missing shelf sort preference reads as 3. The value is stored as a string and parsed here.
    private fun getSortShelvesTypeFromSharedPref() {
        sortShelvesTypeValue = defaultSharedPref!!.getString("sort_shelves_by_pref", "3")!!.toInt()
        Timber.i("sortShelvesTypeValue = %d", sortShelvesTypeValue)
    }

    // Opens the database through dbOpenHelper only when there is no connection yet or the old one
    // is closed, so repeated calls reuse one connection.
    private fun getWritableDatabase() {
        if (dbWrite == null || !dbWrite!!.isOpen) {
            dbWrite = dbOpenHelper!!.writableDatabase
        }
    }

    // Opens the app's store listing through the market scheme. FLAG_ACTIVITY_NO_HISTORY keeps the
    // store out of the back stack, and NEW_DOCUMENT is added on API 21 and up. If no app handles
    // that link, the exception is caught and the web listing opens instead.
    private fun goToPlayStoreApp() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToPlayStoreActivity = Intent(Intent.ACTION_VIEW, uri)
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        }
        goToPlayStoreActivity.addFlags(flags)
        try {
            startActivity(goToPlayStoreActivity)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    // [start signIn]
    /**
     * Handles the result of the Google sign-in activity.
     */
    private fun handleSignInResult(result: Intent) {
        // After a successful sign-in, sets up Drive and continues the pending backup or restore
        // with queryFolder. With neither flow pending it reports a failure, which shows the
        // restore message because isBackup is false. A failed sign-in ends the flow with the
        // sign-in failure message.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener { googleSignInAccount ->
                    getLastSignedAccount()
                    initDriveServiceHelperInstance(googleSignInAccount)
                    if (isBackup || isRestore) {
                        queryFolder()
                    } else {
                        cancelBackupOrRestore()
                    }
                }
                .addOnFailureListener { e ->
                    Timber.e("Unable to sign in. - %s", e.toString())
                    getLastSignedAccount()
                    finishBackupOrRestore(R.string.sign_in_failed)
                }
    }

    // A book matches when ALL is chosen or when its rating falls in the chosen group. Groups are
    // compared by identity, and a null group matches nothing.
    private fun isMatchRating(mRatingGroup: RatingGroup?, book: ABook): Boolean {
        return mRatingGroup === RatingGroup.ALL || mRatingGroup === RatingGroup.fetchRatingString(book.rating)
    }

    // ALL matches every book. The N/A choice matches books with a blank genre. Any other value has
    // to equal one entry of the book's comma-separated genre list.
    private fun isMatchGenre(mGenre: String?, book: ABook): Boolean {
        if (mGenre == allGenres) {
            return true
        }
        if (mGenre == naItem && book.genre.isNullOrBlank()) {
            return true
        }
        return hasGenre(mGenre, book)
    }

    // ALL matches every book; otherwise the format's type has to equal the book's format value.
    private fun isMatchFormat(mFormat: Format, book: ABook): Boolean {
        return mFormat === Format.ALL || mFormat.type == book.format
    }

    // FAVOR matches isFavorite 1, NOT matches 0, ALL matches every book. A null status matches
    // nothing.
    private fun isMatchFavorite(mFavoriteStatus: FavoriteStatus?, book: ABook): Boolean {
        val all = mFavoriteStatus === FavoriteStatus.ALL
        val favor = mFavoriteStatus === FavoriteStatus.FAVOR
        val not = mFavoriteStatus === FavoriteStatus.NOT
        return all || not && book.isFavorite == 0 || favor && book.isFavorite == 1
    }

    // YEAR matches when the chosen year text appears anywhere inside the book's published date,
    // for example year 2001 inside a stored date like 2001-05. NA matches books whose published
    // date fails PublishedDate.isValidPublishedDate. A null publishedDate never matches YEAR.
    private fun isMatchPublishedYear(pubObj: PublishedDate, book: ABook): Boolean {
        Timber.i("pub type = " + pubObj.type)
        return (pubObj.type === PublishedDate.YearType.ALL_YEARS
                || pubObj.type === PublishedDate.YearType.YEAR
                && book.publishedDate?.contains(pubObj.getPublishedYearStr(this), false) == true
                || pubObj.type === PublishedDate.YearType.NA && !PublishedDate.isValidPublishedDate(book.publishedDate))
    }

    // Only the first author is compared, and it has to be an exact match. The N/A choice matches
    // books whose first author has blank first and last names.
    private fun isMatchAuthor(mAuthor: String?, book: ABook): Boolean {
        val result = mAuthor == allAuthors || mAuthor == book.author1 ||
                mAuthor == naItem && isNaAuthor(book)
        return result
    }

    // Splits the first author with BookUtils.getLastAndFirstNameFromDb, taking index 0 as the last
    // name and 1 as the first, and removes commas. The author counts as missing when both parts
    // are blank, for example a stored value of only a comma.
    private fun isNaAuthor(book: ABook): Boolean {
        var firstName: String
        var lastName: String
        val author1 = book.author1.trim()
        val names = BookUtils.getLastAndFirstNameFromDb(author1)
        lastName = names[0].replace(",", "")
        firstName = names[1].replace(",", "")
        return lastName.isBlank() && firstName.isBlank()
    }

    // ALL matches every book, N/A matches a blank publisher, and any other value has to equal the
    // publisher exactly, including case.
    private fun isMatchPublisher(mPublisher: String?, book: ABook): Boolean {
        if (mPublisher == allPublishers) {
            return true
        }
        if (mPublisher == naItem && book.publisher.isNullOrBlank()) {
            return true
        }
        return (mPublisher == book.publisher)
    }

    // A book is READ when isRead is 1. It is READING when the current page is above 0 and below
    // the page count, and UNREAD otherwise. For example, page 50 of 300 is READING, while page 300
    // of 300 with isRead 0 is UNREAD.
    private fun isMatchReadingStatus(readingStatus: ReadingStatus?, book: ABook): Boolean {
        val all = readingStatus == ReadingStatus.ALL_READING_STATUS
        val read = readingStatus == ReadingStatus.READ
        val reading = readingStatus == ReadingStatus.READING
        val unread = readingStatus == ReadingStatus.UNREAD
        val bookStatus = if (book.isRead == 1) ReadingStatus.READ
        else if(book.currentPage > 0 && book.currentPage < book.pageNumber) ReadingStatus.READING
        else ReadingStatus.UNREAD
        return all || read && (bookStatus === ReadingStatus.READ) || reading && (bookStatus === ReadingStatus.READING) || unread && (bookStatus === ReadingStatus.UNREAD)
    }

    // ALL matches every book, N/A matches a blank language, and any other value has to equal the
    // language exactly.
    private fun isMatchLanguage(mLanguage: String?, book: ABook): Boolean {
        if (mLanguage == allLanguages) {
            return true
        }
        if (mLanguage == naItem && book.language.isNullOrBlank()) {
            return true
        }
        return (mLanguage == book.language)
    }

    // ALL matches every book, N/A matches a blank series, and any other value has to equal the
    // series exactly.
    private fun isMatchSeries(mSeries: String?, book: ABook): Boolean {
        if (mSeries == allSeries) {
            return true
        }
        if (mSeries == naItem && book.series.isNullOrBlank()) {
            return true
        }
        return (mSeries == book.series)
    }

    // Splits the trimmed genre text on comma plus space and compares each part exactly. For
    // example, "Fantasy, Horror" matches Horror, but "Fantasy,Horror" yields one part and does
    // not.
    private fun hasGenre(mGenre: String?, book: ABook): Boolean {
        var tmpGenre = book.genre
        if (tmpGenre != null) {
            tmpGenre = tmpGenre.trim()
            if (tmpGenre.isNotEmpty()) {
                val parts = tmpGenre.split(", ")
                for (s in parts) {
                    if (s == mGenre) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Builds the Drive client for the given account, which must not be null, with a credential
    // limited to the drive.file scope, so the client reaches only files the app created or opened.
    // Every later backup and restore step goes through the helper created here.
    private fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?) {
        // Use the authenticated account to sign in to the Drive service.
        Timber.i("Signed in as %s", googleAccount!!.email)
        // Get a handle to the Drive API.
        val credential = GoogleAccountCredential.usingOAuth2(this, setOf(DriveScopes.DRIVE_FILE))
        credential.selectedAccount = googleAccount.account
        val googleDriveService = Drive.Builder(
                AndroidHttp.newCompatibleTransport(), GsonFactory(), credential)
                .setApplicationName("Drive API Migration")
                .build()
        mDriveServiceHelper = DriveServiceHelper(googleDriveService, this, false)
    }

    // [END signIn]

    private fun initLayout() {
        // Must run before any findViewById in config or findAllViews.
        setContentView(R.layout.activity_my_library)
        setSupportActionBar(findViewById(R.id.libraryToolBar))
    }

    // Each call makes a new PagerAdapter over mUser, sets the page listener again, opens the page
    // named by selectedFragmentType and links the tabs. Message 400 and the list/grid toggle both
    // rely on this rebuild.
    private fun initViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.setOnPageChangeListener(onSelectedPageListener)
        pagerAdapter = PagerAdapter(supportFragmentManager, this, mUser!!)
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(selectedFragmentType.pos)
        val tabLayout = findViewById<TabLayout>(R.id.my_tab_layout)
        tabLayout.setupWithViewPager(viewPager)
    }

    // With nothing selected it only leaves the edit bar. Otherwise it sends the first selected
    // book and its position (set by getBookFromPositionInCurrentShelf) to EditBookActivity as
    // request 103, which getEditResultFromEditBook handles.
    private fun launchEditActivity() {
        if (checkedItemList.size == 0) {
            if (toolbarStatus === MyLibraryActivity.ToolbarStatus.EDIT_BAR) {
                showToolBar(MyLibraryActivity.ToolbarStatus.MAIN_BAR)
            }
            return
        }
        val book = nextBookFromCheckedListInCurrentShelf(false)
        if (book != null) {
            book.sourceActivity = 100
            book.showDetailTab = true
            val launchEditBookActivity = Intent(this, EditBookActivity::class.java)
            launchEditBookActivity.putExtra("BOOK_POSITION", book.bookPos)
            launchEditBookActivity.putExtra("BOOK_PARCEL", book)
            startActivityForResult(launchEditBookActivity, 103)
        }
    }

    // Takes whichever position the set's iterator yields first. For a HashSet that is not the
    // selection order, so callers act on the right book only when one item is selected.
    private fun nextBookFromCheckedListInCurrentShelf(isScanning: Boolean): ABook? {
        if (!checkedItemList.iterator().hasNext()) {
            return null
        }
        val pos = checkedItemList.iterator().next()
        return getBookFromPositionInCurrentShelf(pos, isScanning)
    }

    // Below API 23 permissions are granted at install, so only newer versions check
    // WRITE_EXTERNAL_STORAGE at run time.
    private fun getStoragePermission(): Boolean {
        var havePermission = false
        if (Build.VERSION.SDK_INT < 23) {
            havePermission = true
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                havePermission = true
            }
        }
        return havePermission
    }

    // Starts a full read of the database unless one is already running. The sort preferences are
    // read first because ReadLibraryTask receives sortBooksTypeValue, and message 400 reuses both
    // values when it sorts and arranges. The result comes back as message 400.
    private fun loadLibrary() {
        Timber.d("loadLibrary")
        if (!isLoadingLibrary) {
            isLoadingLibrary = true
            getSortShelvesTypeFromSharedPref()
            getSortBooksTypeFromSharedPref()

            // set up db
            dbOpenHelper = DbOpenHelper.getInstance(applicationContext)
            time0 = System.currentTimeMillis()
            getWritableDatabase()
            // Get info from db
            val readLibraryTask = ReadLibraryTask(dbWrite, mHandler, sortBooksTypeValue)
            readLibraryTask.start()
        }
    }

    // At the top level of the shelves page the dialog sorts shelves; everywhere else it sorts
    // books.
    private fun onClickSortBooksView() {
        if (selectedFragmentType === Const.FragType.SHELVES && !inASubShelf) {
            showSortTypesOfShelvesDialog()
       } else {
            showSortTypesOfBooksDialog()
       }
    }

    // Clears the selection and counters after a confirmed delete. The search bar stays up during a
    // search so the user can keep working with the results.
    private fun refreshUiAfterDelete(dialog: DialogInterface) {
        val message = getString(R.string.successfully_deleted)
        showCustomToast(message)
        checkedItemList.clear()
        setNumberOfCheckedItemView()
        dialog.dismiss()
        setNumberOfItemsView()
        if (!isSearch){
            showToolBar(ToolbarStatus.MAIN_BAR)
        }
    }

    // Removes the book by id from the given list and from the lists that still hold it. On the
    // books page that is wholeShelf, with the filter count updated. On the wish page it is the
    // wish list when a search or filter list was shown. Inside an opened shelf it is wholeShelf,
    // and also the opened shelf when a search or filter list was shown.
    private fun removeBookFromAllLists(shelf: BookShelf?, bookID: Int) {
        // Remove in current list.
        removeBookFromList(shelf, bookID)

        if (selectedFragmentType == Const.FragType.BOOKS) {
            removeBookFromList(MainPresenter.wholeShelf, bookID)
            if (isFilter) {
                numberOfFilteredBooks = MainPresenter.filterShelf.size
                val selectedFragment = getSelectedFragment() ?: return
                selectedFragment.setNumberOfFilterBookText(numberOfFilteredBooks)
            }
        } else if (selectedFragmentType == Const.FragType.WISH_LIST) {
            if (!isSearch && !isFilter) {
                return
            }
            removeBookFromList(MainPresenter.wishFragShelf, bookID)
        } else if (inASubShelf) {
            removeBookFromList(MainPresenter.wholeShelf, bookID)
            if (!isSearch && !isFilter) {
                return
            }
            removeBookFromList(MainPresenter.subShelf, bookID)
            if (isFilter) {
                numberOfFilteredBooks = MainPresenter.filterShelf.size
                val selectedFragment = getSelectedFragment() ?: return
                selectedFragment.setNumberOfFilterBookText(numberOfFilteredBooks)
            }
        }
    }

    // Removes the first entry whose id equals bookIDToRemove. An unknown id or a null shelf leaves
    // the list unchanged.
    private fun removeBookFromList(shelf: BookShelf?, bookIDToRemove: Int) {
        val index = BookUtils.findIndexById(shelf, bookIDToRemove)
        if (index >= 0 && shelf != null) {
            shelf.removeAt(index)
        }
    }

    // Ends tracking for each selected lent or borrowed book. Ids are collected first so removals
    // do not shift positions, and a position past the end stops collecting. Each book is read
    // again from the database by id, its transaction type, person and dates are cleared, the full
    // row is written back, and the book is dropped from the list and updated on its shelf.
    private fun removeBookFromTransactionList(shelf: BookShelf?) {
        if (shelf == null) {
            return
        }
        val transactionIdsToUpdate = ArrayList<Int>(checkedItemList.size)
        for (index in checkedItemList) {
            if (index >= shelf.size) {
                Timber.e("Error at deleteBook, index out of bound")
                break
            }
            val bookAt = shelf[index]
            transactionIdsToUpdate.add(bookAt!!.bookID)
        }
        if (transactionIdsToUpdate.size == 0) {
            return
        }
        for (transactionId in transactionIdsToUpdate) {
            val book = getABookById(transactionId)
            book.transactionType = 0
            book.person = ""
            book.startDate = ""
            book.dueDate = ""
            // Update database.
            updateABookToDatabase(book)
            // Remove updated item.
            removeBookFromList(shelf, transactionId)
            // Update shelf book list.
            updateBookToSubShelf(book)
        }
    }

    // Hides progress and reports the outcome. On success it first leaves an opened shelf, because
    // the reload replaces every shelf object, and then reloads. CANCEL shows the cancel text, and
    // any status not listed returns without a toast.
    private fun onFinishRestore(status: DriveServiceHelper.RestoreStatus) {
        hideLoading()
        val messageId: String
        when (status) {
            DriveServiceHelper.RestoreStatus.CANCEL -> messageId = getString(R.string.cancel)
            DriveServiceHelper.RestoreStatus.SUCCESS -> {
                // Reload both subShelf and wholeShelf when restoring.
                if (MyLibraryActivity.inASubShelf) {
                    backHomeScreen()
                }
                loadLibrary()
                messageId = getString(R.string.restore_success)
            }
            DriveServiceHelper.RestoreStatus.FAILED -> messageId = getString(R.string.restore_fail)
            else -> return
        }
        showCustomToast(messageId)
    }

    // Needs 10 * 1024 * 1024 bytes (10 MiB) of free internal memory for the temp zip, otherwise
    // the backup is cancelled. With the spreadsheet option it exports first, and zipping then
    // continues from message 502; if export returns false, zipping starts at once without the
    // spreadsheet.
    private fun prepareBeforeZipping() {
        if (!Utils.checkAvailableInternalMemory(10 * 1024 * 1024)) {
            cancelBackupOrRestore()
            Timber.e("Not enough storage to create a tmp zip file.")
            return
        }
        if (includeXlsFile) {
            val publicDocDir = Environment.getExternalStorageDirectory()
            val exportPath = File(publicDocDir.absolutePath + File.separator + "QuaraVia")
            if (export(true, false, exportPath)) {
                return
            }
        }
        zip()
    }

    // Reuses the newest backup file: its id and name become the upload target, so zip overwrites
    // it. An empty folder falls back to createFile. A failed query ends the backup with a
    // not-found message.
    private fun queryBackupFilesToBackup() {
        mDriveServiceHelper!!.queryBackupFilesToBackup()
            .addOnSuccessListener { fileList: FileList ->
                val backupFiles = fileList.files
                val lastBackupFile = getLatestCreatedFile(backupFiles)
                if (lastBackupFile != null) {
                    mOpenFileId = lastBackupFile.id
                    fileName = lastBackupFile.name
                    prepareBeforeZipping()
                } else {
                    createFile()
                }
            }
            .addOnFailureListener { e: Exception ->
                finishBackupOrRestore(R.string.can_not_find_a_backup_file)
                Timber.e("Unable to query db files. %s", e.toString())
            }
    }

    // Stores the listed backups in mFileList and shows the chooser. The position picked there
    // comes back to onClickButtonSelectDriveFile as an index into mFileList.
    private fun queryBackupFilesToRestore() {
        mDriveServiceHelper!!.queryBackupFilesToRestore()
            .addOnSuccessListener { fileList: FileList ->
                val backupFiles = fileList.files
                mFileList = fileList
                hideLoading()
                showRestoreFromDriveDialog()
            }
            .addOnFailureListener { e: Exception ->
                finishBackupOrRestore(R.string.can_not_find_a_backup_file)
                Timber.e("Unable to query db files. %s", e.toString())
            }
    }

    // Looks for the backup folder by its exact name, which equals
    // EXTERNAL_STORAGE_APP_FOLDER_NAME, and keeps the first match. For a backup it either creates
    // a new file (keep old files), reuses the newest one, or creates the folder first. For a
    // restore it lists the backups or reports that no folder exists. No helper, or a failed query,
    // cancels the flow.
    private fun queryFolder() {
        if (mDriveServiceHelper == null) {
            cancelBackupOrRestore()
            return
        }
        Timber.d("Querying for files.")
        mDriveServiceHelper!!.queryFolder()
            .addOnSuccessListener { fileList: FileList ->
                var hasBackupFolder = false
                for (file in fileList.files) {
                    if ("QuaraVia" == file.name) {
                        Timber.i("Found the back-up folder")
                        hasBackupFolder = true
                        mFolderId = file.id
                        break
                    }
                }
                if (isBackup) {
                    if (hasBackupFolder) {
                        if (keepTheOldBackupFile) {
                            createFile()
                        } else {
                            queryBackupFilesToBackup()
                        }
                    } else {
                        createFolder()
                    }
                } else if (isRestore) {
                    if (hasBackupFolder) {
                        queryBackupFilesToRestore()
                    } else {
                        finishBackupOrRestore(R.string.can_not_find_a_backup_folder)
                    }
                }
            }
            .addOnFailureListener { e: Exception ->
                Timber.e("Unable to query folder. %s", e.toString())
                cancelBackupOrRestore()
            }
    }

    // Uses request 502, the same code as the restore picker. onActivityResult tells them apart
    // only by the picked file's MIME type.
    private fun openImportFilePicker() {
        Timber.v("Opening import file picker.")
        val intent = createFilePickerIntent()
        this.startActivityForResult(intent, 502)
    }

    // Runs the in-app review flow. The flag is stored whether the request worked or not, so every
    // later Rate click goes to the store page instead.
    private fun openInAppReviewDialog() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (request.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo!!)
                flow.addOnCompleteListener {
                    Timber.i("Completed the review request")
                }
            } else {
                Timber.e("Has problem with review request")
            }
            openedInAppReviewDialog = true
            val editor = defaultSharedPref?.edit()
            editor?.putBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", true)
            editor?.apply()
        }
    }

    // Shares request 502 with the import picker; a zip or SQLite file leads to a restore.
    private fun openRestoreFilePicker() {
        Timber.v("Opening restore file picker.")
        val intent = createRestoreFilePickerIntent()
        this.startActivityForResult(intent, 502)
    }

    // Starts the first-run tour on the scan button, blocking touches outside it. An extra inflated
    // button ends the tour at once and asks for permissions. The next button hands each click to
    // onClickGotItButtonInShowCaseView, which walks the remaining steps.
    private fun quickStart() {
        showToolBar(ToolbarStatus.MAIN_BAR)
        if (fabBtnAdd != null) {
            fabBtnAdd!!.show()
        }
        bottomNavigationBar!!.visibility = View.VISIBLE
        showcaseView = ShowcaseView.Builder(this)
            .withMaterialShowcase()
            .setStyle(R.style.CustomShowcaseTheme4)
            .setContentTitle(R.string.scan_isbn)
            .setContentText(R.string.scan_isbn_desc)
            .blockAllTouches()
            .build()
        val lang = presenter.locale.language
        val buttonLayoutParams = LayoutInflater.from(this)
            .inflate(R.layout.my_showcase_button, showcaseView, false) as Button
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
        // For right-to-left languages both buttons are placed from the other side: the skip button
        // gets its 50 px margin on the end, and the next button a 370 dp end margin instead of 100
        // px.
        val isRightToLeft = lang == "ar" || lang == "he" || lang == "iw"
        if (!isRightToLeft) {
            lp.setMargins(50, 0, 0, 250)
        } else {
            lp.setMargins(0, 0, 50, 250)
        }
        showcaseView?.addView(buttonLayoutParams, lp)
        buttonLayoutParams.setOnClickListener {
            showcaseView?.hide()
            getPermissions()
        }
        viewTarget = ViewTarget(R.id.scan_isbn, this)
        showcaseView?.setTarget(viewTarget)
        showcaseView?.setButtonText(getString(R.string.next))
        val rlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        val defaultMargin = if (!isRightToLeft) {
            100
        } else {
            Utils.convertDpToPixel(370, this)
        }
        rlp.setMargins(0, 0, defaultMargin, 250)
        showcaseView?.setButtonPosition(rlp)
        showcaseView?.show()
        showcaseView?.overrideButtonClick(onClickGotItButtonInShowCaseView)
    }

    // Asks for email plus the drive.file scope. The result comes back as request 501 and goes to
    // handleSignInResult.
    private fun requestSignIn() {
        Timber.d("Requesting sign-in")

        // Create the signInIntent here.
        val driveScope = Scope("https://www.googleapis.com/auth/drive.file")
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(driveScope)
            .build()
        val client = GoogleSignIn.getClient(this, googleSignInOptions)
        val signInIntent = client.signInIntent
        startActivityForResult(signInIntent, 501)
    }


    // Signs out and then starts sign-in again, so the user can choose a different account.
    // isSigned is cleared once sign-out completes.
    private fun requestSignOut() {
        Timber.d("Requesting sign-out")
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()

        val client = GoogleSignIn.getClient(mContext!!, signInOptions)
        // The given callback is run on the main thread.
        client.signOut().addOnCompleteListener {
            isSigned = false
            requestSignIn()
        }
    }

    // Uploads the zip into the target Drive file under fileName. On success the time of the latest
    // backup is stored in sharedPref and the backup ends with a success message. A null file id or
    // a failed upload cancels the backup.
    private fun saveFile(mOpenFileId: String?, zipFile: File) {
        mOpenFileId?.let {
            Timber.d("Saving %s", it)
            mDriveServiceHelper!!.saveFile(mOpenFileId, fileName, zipFile)
                .addOnSuccessListener {
                    Timber.i("Save file to drive success")
                    getEditor()?.putLong("BACKUP_LATEST_TIME", Calendar.getInstance().timeInMillis)
                    getEditor()?.apply()
                    finishBackupOrRestore(R.string.backup_success)
                }.addOnFailureListener { exception ->
                    Timber.e("Unable to save file via REST. %s", exception.toString())
                    cancelBackupOrRestore()
                }
        } ?: kotlin.run { cancelBackupOrRestore() }
    }

    // Copies the archive into the public Downloads folder as handy_library_ followed by eight
    // MMddyyyy digits and .zip. A second backup on the same day overwrites the first, since copyTo
    // is called with overwrite set to true. Only FileNotFoundException is caught here.
    private fun saveToTheDownloadFolder(file: File) {
        val downloadsPath: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        var outputPath = File(downloadsPath, "")
        if (!outputPath.isDirectory) {
            outputPath.mkdirs()
        }

        val calendar: Calendar = Calendar.getInstance()
        val name: String = "handy_library_" + SimpleDateFormat("MMddyyyy", Locale.US).format(calendar.timeInMillis) + ".zip"
        outputPath = File(outputPath, name)

        try {
            file.copyTo(outputPath, true)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    // Runs mSearchTxt against the list the visible page shows, after clearing old results and the
    // selection. A non-empty query switches to IS_SEARCH; at the top level of the shelves page it
    // groups matches per shelf instead. An empty query goes back to FULL_BOOKS, shows the full
    // list again and blanks the counter.
    private fun search() {

        Timber.d("search, keywords = $mSearchTxt")
        var mBookShelf: BookShelf?
        val frag: MyFragment = getSelectedFragment() ?: return
        MainPresenter.searchResultShelf.clear()
        checkedItemList.clear()

        when (selectedFragmentType) {
            Const.FragType.SHELVES -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    if (inASubShelf) {
                        searchBookInShelf(mSearchTxt, MainPresenter.subShelf)
                        showSearchResult(frag)
                    } else {
                        searchShelvesContainKeyword(mSearchTxt)
                        frag.refreshItemList()
                        setNumberOfFoundBooks()
                    }

                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    if (inASubShelf) {
                        frag.refreshItemList(null)
                    } else {
                        frag.refreshItemList()
                    }
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.BOOKS -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    searchBookInShelf(mSearchTxt, MainPresenter.wholeShelf)
                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = MainPresenter.wholeShelf
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.TRANSACTION_LIST -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)

                    // mLendSpinnerPos 0 shows lent books and any other value borrowed ones; the
                    // search covers only the list that is shown.
                    when (mLendSpinnerPos) {
                        0 -> {  //view lent books
                            searchBookInShelf(mSearchTxt, MainPresenter.lendFragShelf)
                        }
                        else -> {  // view borrowed
                            searchBookInShelf(mSearchTxt, MainPresenter.borrowFragShelf)
                        }
                    }

                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = when (mLendSpinnerPos) {
                        0 -> MainPresenter.lendFragShelf
                        else -> MainPresenter.borrowFragShelf
                    }
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            Const.FragType.WISH_LIST -> {

                if (mSearchTxt.isNotEmpty()) {
                    setNewState(State.MyBookState.IS_SEARCH)
                    searchBookInShelf(mSearchTxt, MainPresenter.wishFragShelf)
                    showSearchResult(frag)
                } else {
                    setNewState(State.MyBookState.FULL_BOOKS)
                    mBookShelf = MainPresenter.wishFragShelf
                    frag.refreshItemList(mBookShelf)
                    numberOfFoundBooks = -1
                    setNumberOfFoundBooks()
                }
            }

            else -> {}
        }
    }

    // Appends matches to searchResultShelf without clearing it first, so callers clear it.
    // Special-character handling is passed to BookUtils.maybeMatchBook only for lists of at most
    // 100 books when the locale language is not en. The lending and borrowing shelves are
    // recognised by their titles, which tells the matcher to search them as transaction lists.
    private fun searchBookInShelf(searchTxt: String, searchShelf: BookShelf?) {
        if (searchShelf == null) {
            return
        }
        val mSearchTxt = searchTxt.lowercase(Locale.getDefault())
        val avoidSpecialChar = searchShelf.size <= 100 && "en" != presenter.getLocale()?.language
        val searchInTransactionList = searchShelf.title == "lendShelf" || searchShelf.title == "borrowShelf"
        for (book in searchShelf) {
            if (book == null) {
                continue
            }
            if (BookUtils.maybeMatchBook(mSearchTxt, book, avoidSpecialChar, searchInTransactionList)) {
                MainPresenter.searchResultShelf.add(book)
            }
        }
        numberOfFoundBooks = MainPresenter.searchResultShelf.size
    }

    // Turns each text change into a search. An open edit bar is updated first, and the -1 entry
    // that adds does not last because search() clears the selection. The text is trimmed,
    // lower-cased and has each pair of spaces replaced by one, left to right; for example "a  b"
    // becomes "a b". Errors only show a toast.
    private fun searchBookObserver(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(textViewTextChangeEvent: TextViewTextChangeEvent) {
                Timber.d("TextViewTextChangeEvent: onNext()")
                if (toolbarStatus == ToolbarStatus.EDIT_BAR) {
                    updateEditBarView(-1)
                }
                mSearchTxt = textViewTextChangeEvent.text().toString().trim { it <= ' ' }
                // there may be 2 or more spaces between words
                mSearchTxt = mSearchTxt.lowercase(Locale.getDefault()).replace(" {2}".toRegex(), " ")
                search()
            }

            override fun onError(e: Throwable) {
                showCustomToast(getString(R.string.error_occurs_try_again))
            }

            override fun onComplete() {}
        }
    }

    // Appends every book in wholeShelf whose ISBN equals the scanned text exactly.
    // onScanToViewBook clears the results before calling.
    private fun searchIsbnInMyBooks(isbnNumber: String) {
        for (entry in MainPresenter.wholeShelf) {
            if (entry != null) {
                val isbn = entry.isbn
                if (isbn != null && isbn == isbnNumber) {
                    MainPresenter.searchResultShelf.add(entry)
                }
            }
        }
    }

    // Builds searchBookShelves from a filtered copy of every shelf, each holding only the books
    // that match searchTxt and its own read count. Shelves without matches are left out, and
    // numberOfFoundBooks is the total match count.
    private fun searchShelvesContainKeyword(searchTxt: String) {
        searchBookShelves = BookShelves(this)
        numberOfFoundBooks = 0
        for (i in 0..bookShelves!!.size - 1) {
            val shelf = BookShelf(
                bookShelves!![i]!!
            )
            val bookList: MutableList<ABook?> = ArrayList()
            var numOfReadBooks = 0
            for (book in shelf) {
                if (BookUtils.maybeMatchBook(searchTxt, book!!, false, false)) {
                    bookList.add(book)
                    if (book.isRead == 1) {
                        numOfReadBooks++
                    }
                }
            }
            shelf.clear()
            shelf.addAll(bookList)
            shelf.numOfReadBooks = numOfReadBooks
            if (bookList.size > 0) {
                numberOfFoundBooks += shelf.size
                searchBookShelves!!.add(shelf)
            }
        }
        Timber.e("search finished")
    }

    private fun setNumberOfCheckedItemView() {
        numOfSelectedItemView!!.text = checkedItemList.size.toString()
    }

    // Stores the count in the companion as well, so onPageSelected can show it again after a page
    // change.
    private fun setNumberOfFilterBookText(frag: MyFragment, number: Int) {
        numberOfFilteredBooks = number
        frag.setNumberOfFilterBookText(number)
    }

    private fun setNumberOfFoundBooks() {
        // numberOfFoundBooks : -1 => empty (do not display when it's the whole book list)
        // numberOfFoundBooks :  0 => display 0 (when it's a search result)

        val str = if (numberOfFoundBooks != -1) numberOfFoundBooks.toString() else ""
        numberOfFoundBooksView!!.text = str
    }

    // The counter belongs to the visible fragment, which reads its own list.
    private fun setNumberOfItemsView() {
        getSelectedFragment()?.setNumberOfItemsView()
    }

    // Shows the list/grid toggle and hides the premium icon. showRefreshUi calls this again after
    // purchases update.
    private fun setUpDiamondGridView() {
        toggleListGridView?.visibility = View.VISIBLE
        toggleListGridView?.setOnClickListener(toggleListGridViewListener)
        diamondView?.visibility = View.GONE
    }

    // Decides whether to show the upgrade screen after a library read. It applies only to users
    // who are neither premium nor exempt by install time, with at most 100 books, a network
    // connection and fewer than 10 reminders so far. It fires when the book count divided by 10
    // equals the stored count, which then goes up by one. For example, 25 books with a count of 2
    // fires and stores 3; the next reminder then needs 30 to 39 books.
    private fun shouldRemindUpgrade(): Boolean {
        val numberOfBooks = MainPresenter.wholeShelf.size
        val numberOfTimesShown: Int = sharedPref?.getInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", 1) ?: 1
        if (!mIsPremium && !mIsOldUser && numberOfTimesShown < 10
            && numberOfBooks <= 100 && Utils.isNetworkConnected(this)) {
            val mod = numberOfBooks / 10
            Timber.i("mod = $mod, numberOfTimesShown = $numberOfTimesShown")
            return if (mod == numberOfTimesShown) {
                editor?.putInt("NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER", numberOfTimesShown + 1)
                editor?.apply()
                true
            } else false
        } else return false
    }

    // Upgrade screen that the user can dismiss, opened from the drawer and from the limit dialogs.
    private fun showAcquireFragment() {

        val dialog = AcquireFragment()
        dialog.isCancelable = true
        supportFragmentManager.beginTransaction()
            .apply {
                add(dialog, AcquireFragment::class.java.simpleName)
                commitAllowingStateLoss()
            }
    }

    // Upgrade reminder from shouldRemindUpgrade. It is not cancelable, so it has to be closed from
    // inside.
    private fun showAcquireFragmentOnScreen() {

        val dialog = AcquireFragmentOnScreen()
        dialog.isCancelable = false
        supportFragmentManager.beginTransaction()
            .apply {
                add(dialog, AcquireFragmentOnScreen::class.java.simpleName)
                commitAllowingStateLoss()
            }
    }


    // Shows the backup options with the signed-in email. OK leads to onClickButtonBackupOK, and
    // cancel to onBackupCancel.
    private fun showBackupDialog() {
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentBackup.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentBackup::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Non-cancelable shelf chooser that starts from the given shelf name. isChildShelf is passed
    // as true for moves started from a scan. The choice comes back through onChooseAShelfReturn.
    private fun showChooseShelfDialog(currentSelectedShelfName: String, isChildShelf: Boolean) {
        val chooseTargetShelfDialog =
            ChooseShelfDialog.newInstance(currentSelectedShelfName, isChildShelf, false)
        chooseTargetShelfDialog.setListener(this@MyLibraryActivity)
        chooseTargetShelfDialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(chooseTargetShelfDialog, ChooseShelfDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Options for the shelf at recyclerPosition, given the total shelf count. The chosen action
    // reaches this activity through the listener set here.
    private fun showEditShelvesDialog(recyclerPosition: Int, fragType: Int) {
        val dialog =
            EditShelvesOptionsDialog.newInstance(
                recyclerPosition,
                bookShelves!!.size,
                fragType
            )

        dialog.setListener(this)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, EditShelvesOptionsDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Shows the export options for a shelf name, or null from the drawer. The choice leads to
    // onClickButtonExport or onClickButtonCancel.
    private fun showExportDialog(selectedShelfName: String) {
        val dialog = FragmentExport.newInstance(selectedShelfName)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentExport::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    private fun showImportDialog() {
        val dialog = FragmentImport.newInstance()
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentImport::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Shown when a free user reaches the book limit. Its upgrade button leads to onUpgradeToPRO.
    private fun showLimitBooksDialog() {
        val dialog = LimitBooksDialog.newInstance(true)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, LimitBooksDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Offers actions for a scanned ISBN that already exists. rowIds are positions in wholeShelf
    // from the scanner result, and each action returns through one of the onScanTo callbacks.
    private fun showOptionsCaseSameIsbn(isbn: String, rowIds: ArrayList<Int>) {
        val dialogOption = SameIsbnMultiOptionsDialog.newInstance(
            isbn,
            rowIds,
            100
        )
        dialogOption.setListener(this@MyLibraryActivity)
        val ftOption = supportFragmentManager.beginTransaction()
        ftOption.add(dialogOption, SameIsbnMultiOptionsDialog::class.java.simpleName)
        ftOption.commitAllowingStateLoss()
    }

    // Non-cancelable rating prompt. Its buttons lead to onClickRateBtn and onClickRateDlgCloseBtn.
    private fun showRatingDialog() {
        val dialog = RatingDialog.newInstance()
        dialog.setListener(this@MyLibraryActivity)
        dialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, RatingDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * Shows the rating prompt once enough books are stored and neither the prompt count
     * nor the "rate now" click count has reached its limit.
     */
    private fun showRatingDialogIfEligible() {
        // Shows the rating dialog once the library plus wish list reaches NUM_OF_BOOKS_TO_SHOW
        // (default rateFirstTargetBookNumber), while both the display count and the Rate click
        // count are below their limits. Each display raises the count. STOP_SHOW_RATING_DIALOG is
        // stored once the count hits the limit, and also for any user not marked new, even when no
        // dialog was shown, so backHomeScreen skips the check afterwards.
        try {
            totalBooks = MainPresenter.wholeShelf.size +
                    MainPresenter.wishFragShelf.size

            // read config info from SharedPreference
            numOfBooksToShow = sharedPref!!.getInt(
                "NUM_OF_BOOKS_TO_SHOW",
                rateFirstTargetBookNumber
            )

            // read show rating dialog times
            var showRatingTimes = sharedPref!!.getInt(
                "SHOW_RATING_DIALOG_TIMES",
                0
            )

            // read click rate now button times
            clickRateNowBtnTimes = sharedPref!!.getInt(
                "CLICK_RATE_NOW_BUTTON_TIMES",
                0
            )

            if (totalBooks >= numOfBooksToShow &&
                showRatingTimes < Const.MAX_SHOW_RATING_DIALOG_TIMES &&
                clickRateNowBtnTimes < Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES
            ) {
                showRatingDialog()
                showRatingTimes += 1
                editor?.putInt("SHOW_RATING_DIALOG_TIMES", showRatingTimes)
            }

            // stop prompting once the limit is reached or for users who are not new
            if (showRatingTimes == Const.MAX_SHOW_RATING_DIALOG_TIMES ||
                !isNewUser
            ) {
                editor?.putBoolean("STOP_SHOW_RATING_DIALOG", true)
            }
            editor?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Passes the premium state to an open upgrade screen and resets the toolbar icons after
    // purchases update.
    private fun showRefreshUi() {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(AcquireFragment::class.java.simpleName)
        if (fragment != null) {
            val acqFrag = fragment as? AcquireFragment
            acqFrag?.refreshUI(mIsPremium)
        }
        setUpDiamondGridView()
    }

    // Shows restore options with the signed-in email: restore from Drive, pick a local file, or
    // cancel.
    private fun showRestoreDialog() {
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentRestore.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentRestore::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Lists the Drive backups found by queryBackupFilesToRestore, which are kept in mFileList.
    private fun showRestoreFromDriveDialog() {
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentRestoreFromDrive.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentRestoreFromDrive::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Shows the results and sets the counter to their size, so 0 is shown as 0 rather than blank.
    private fun showSearchResult(frag: MyFragment) {
        // 显示搜索结果
        frag.refreshItemList(MainPresenter.searchResultShelf)
        numberOfFoundBooks = MainPresenter.searchResultShelf.size
        setNumberOfFoundBooks()
    }

    /**
     * show only shelves
     */
    private fun showShelvesView() {
        // Refreshes the shelf list, shows the folder icon and the add-shelf button, and updates
        // the counter. backHomeScreen calls it after leaving an opened shelf.
        val shelvesFrag = getFragment(Const.FragType.SHELVES)
        shelvesFrag?.setShelfPathView(subShelfName)
        shelvesFrag?.refreshItemList()
        // 显示主书架
        folderIcon?.visibility = View.VISIBLE
        fabBtnAdd?.show()

        setNumberOfItemsView()
    }

    // Both sort dialogs report to onSelectedSortType and differ only in the SortObject value, the
    // current type and the fragment tag.
    private fun showSortTypesOfBooksDialog() {
        val dialog = SortByDialog.newInstance(
            BookShelves.SortObject.BOOK.value,
            sortBooksTypeValue
        )
        dialog.setListener(this)
        dialog.isCancelable = true

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, SortByDialog::class.java.simpleName + "-Books")
        ft.commitAllowingStateLoss()
    }

    private fun showSortTypesOfShelvesDialog() {
        val dialog = SortByDialog.newInstance(
            BookShelves.SortObject.SHELF.value,
            sortShelvesTypeValue
        )

        dialog.setListener(this)
        dialog.isCancelable = true

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, SortByDialog::class.java.simpleName + "-Shelves")
        ft.commitAllowingStateLoss()
    }

    // Fills the shelves page with the opened shelf and shows its path. The add-shelf button is
    // hidden because shelves do not contain shelves. The found-books counter shows the size of
    // searchResultShelf, which onShelfClick fills when a search is active.
    private fun showSubShelfView(rowItem: BookShelf?) {
        Timber.d("showSubShelfView")
        val shelvesFrag = getFragment(Const.FragType.SHELVES)
        shelvesFrag?.refreshItemList(MainPresenter.subShelf)
        shelvesFrag?.setShelfPathView(rowItem?.title)
        shelvesFrag?.updateIndexBarView()
        // 显示子书架
        fabBtnAdd?.hide()
        bottomNavigationBar?.visibility = View.VISIBLE

        setNumberOfItemsView()

        numberOfFoundBooks = MainPresenter.searchResultShelf.size
        setNumberOfFoundBooks()
    }

    // Shows one bar and hides the others. Leaving to the main bar empties a non-blank search
    // field, which leads the search observer to restore the full list. The search bar clears old
    // results only when no search is active. Leaving the edit bar for either of these clears the
    // selection. The edit bar hides the folder icon on the books and transaction pages and the
    // read icon on the wish page.
    private fun showToolBar(toolbarStatus: ToolbarStatus) {
        when (toolbarStatus) {
            ToolbarStatus.MAIN_BAR -> {
                mainToolbar?.visibility = View.VISIBLE
                searchToolBar?.visibility = View.GONE
                editToolBar?.visibility = View.GONE
                if (searchEdText?.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    searchEdText?.setText("")
                    Utils.hideKeyboard(this@MyLibraryActivity, searchEdText)
                }
                if (this.toolbarStatus == ToolbarStatus.EDIT_BAR) {
                    checkedItemList.clear()
                    getSelectedFragment()?.notifyDataSetChanged()
                }
            }
            ToolbarStatus.SEARCH_BAR -> {
                mainToolbar!!.visibility = View.GONE
                searchToolBar!!.visibility = View.VISIBLE
                editToolBar!!.visibility = View.GONE
                checkedItemList.clear()
                if (newState != State.MyBookState.IS_SEARCH) {
                    searchEdText!!.requestFocus()
                    Utils.showKeyboard(this@MyLibraryActivity, searchEdText)
                    MainPresenter.searchResultShelf.clear()
                }
                if (this.toolbarStatus == ToolbarStatus.EDIT_BAR) {
                    checkedItemList.clear()
                    getSelectedFragment()?.notifyDataSetChanged()
                }
            }
            ToolbarStatus.EDIT_BAR -> {
                mainToolbar?.visibility = View.GONE
                searchToolBar?.visibility = View.GONE
                editToolBar?.visibility = View.VISIBLE
                // transaction list and books fragments show no folder icon
                val gone = if ((selectedFragmentType == Const.FragType.TRANSACTION_LIST)
                    or (selectedFragmentType == Const.FragType.BOOKS)
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                folderIcon?.visibility = gone

                // wishlist fragment has no markAsRead icon
                val gone2 = if ((selectedFragmentType == Const.FragType.WISH_LIST)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                markAsReadIcon?.visibility = gone2
            }
        }
        // Stored last, so the checks above compared against the bar that was showing before this
        // call.
        this.toolbarStatus = toolbarStatus
    }

    // Sorts every list the pages can show, including the opened shelf, with the same type, so
    // positions stay consistent after a change of sort order.
    private fun sortBooks(sortType: Int) {
        MainPresenter.wholeShelf.sort(sortType)
        MainPresenter.subShelf.sort(sortType)
        MainPresenter.lendFragShelf.sort(sortType)
        MainPresenter.borrowFragShelf.sort(sortType)
        MainPresenter.wishFragShelf.sort(sortType)
    }

    // Re-sorts the shelves in place and refreshes the shelves page.
    private fun sortShelves(sortType: Int) {
        Timber.i("sortShelves, sortType = %d", sortType)
        bookShelves?.sort(sortType)
        val fragment : MyFragment? = getFragment(Const.FragType.SHELVES)
        fragment?.refreshItemList()
    }


    /**
     * Start scanning barcode.
     */
    private fun startScanner() {
        // The barcode types come from the BARCODE_TYPE preference (0 when unset). IntentIntegrator
        // starts ScannerActivity with the rotation unlocked, and its result comes back through
        // onActivityResult.
        val barcodeTypeValue = sharedPref?.getInt("BARCODE_TYPE", 0) ?: 0
        val barcodeType = ScannerSettingsFragment.getBarcodeFormats(barcodeTypeValue)
        Timber.d("barcodeTypeValue = $barcodeTypeValue")
        val integrator = IntentIntegrator(this)
        integrator.setCaptureActivity(ScannerActivity::class.java)
        integrator.setDesiredBarcodeFormats(barcodeType)
        integrator.setPrompt(getString(R.string.scan_isbn_code))
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    // Extracts the downloaded archive into external storage, then reports a finished restore and
    // deletes the temp download. A null file returns without ending the restore; a failed
    // extraction cancels it.
    private fun unzip(zipFile: File?) {
        if (zipFile == null) {
            return
        }
        val directory = Environment.getExternalStorageDirectory()
        mDriveServiceHelper!!.unzip(zipFile, directory)
            .addOnSuccessListener {
                onFinishRestore(DriveServiceHelper.RestoreStatus.SUCCESS)
                deleteTempDownloadFile()
            }
            .addOnFailureListener {
                Timber.e("Unzipping failed. %s", it.toString())
                cancelBackupOrRestore()
            }
    }

    // Database
    /**
     * Writes the values of the edited book to its row in the database.
     */
    private fun updateABookToDatabase(editBook: ABook?) {
        // bookID has to equal the row's _id; an unknown id updates no row and gives no error.
        val whereArgs = arrayOf(editBook!!.bookID.toString())
        val values = BookUtils.createAContentValues(editBook)

        getWritableDatabase()
        dbWrite!!.update("book_library", values, "_id = ?", whereArgs)
    }

    // Finds the shelf whose title equals the book's shelf name exactly (the last match wins) and
    // replaces the book there by id, redrawing the shelves page. Case matters here, unlike in
    // arrangeBooksIntoBookShelves. An unknown shelf or a book missing from it changes nothing.
    private fun updateBookToSubShelf(editBook: ABook) {
        var editShelf: BookShelf? = null
        bookShelves!!.forEach {
            if (it?.title == editBook.bookShelf) editShelf = it
        }
        if (editShelf == null) return
        val index = BookUtils.findIndexById(editShelf, editBook.bookID)
        if (index != -1) {
            editShelf?.set(index, editBook)
            getFragment(FragType.SHELVES)?.notifyDataSetChanged(null)
        }
    }

    // Keeps the lending or borrowing list current after an edit. Type 0 means no transaction and
    // returns. A book new to the list is added and the list re-sorted with the saved sort type; a
    // known one is replaced in place. The transaction page redraws only when it is showing that
    // same list.
    private fun updateBookToTransactionShelf(
        editBook: ABook,
        shelf: BookShelf?
    ) {
        val transactionType = editBook.transactionType
        if (transactionType == 0) return
        val indexOfFoundBook = BookUtils.findIndexById(shelf, editBook.bookID)
        if (indexOfFoundBook == -1) {
            shelf!!.add(editBook)
            getSortBooksTypeFromSharedPref()
            shelf.sort(sortBooksTypeValue)
        } else {
            shelf!![indexOfFoundBook] = editBook
        }
        val fragment =
            getFragment(FragType.TRANSACTION_LIST) ?: return
        val currentShelfTitle = AdapterTransactionList.currentShelf?.title
        // Type 1 is a lent book, any other type a borrowed one
        val isShownShelf = if (transactionType == 1) {
            currentShelfTitle == MainPresenter.Companion.getLendFragShelf().title
        } else {
            currentShelfTitle == MainPresenter.Companion.getBorrowFragShelf().title
        }
        if (isShownShelf) {
            fragment.refreshItemList(shelf)
        }
    }

    // Toggles pos in the selection, opening the edit bar first if needed. An empty selection
    // returns to the main bar; otherwise the counter is updated.
    private fun updateEditBarView(pos: Int) {
        if (toolbarStatus != ToolbarStatus.EDIT_BAR) {
            showToolBar(ToolbarStatus.EDIT_BAR)
        }
        if (checkedItemList.contains(pos)) {
            checkedItemList.remove(pos)
        } else {
            checkedItemList.add(pos)
        }
        if (checkedItemList.size == 0) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        } else {
            setNumberOfCheckedItemView()
        }
    }

    /**
     * Zips the database file, optionally the xls file and optionally the
     * covers and icons folders, then saves the zip file.
     */
    private fun zip() {
        // Zips the database file, plus the exported spreadsheet when chosen, plus the Photos and
        // Icons folders when covers are included. On success it may copy the archive to Downloads,
        // starts the upload and records the archive for deletion when the flow ends.
        // includeXlsFile is reset right away because the file list has already been built.
        val databaseFile = File(DbOpenHelper.getDatabaseFilePath())
        val storageDirectory = Environment.getExternalStorageDirectory()
        val xlsFile = File(storageDirectory.absolutePath + File.separator + "QuaraVia" + File.separator + "QuaraVia.xls")
        val files = if (includeXlsFile) {
            arrayOf(databaseFile, xlsFile)
        } else {  // Include only book database file if user unchecked Xls file
            arrayOf(databaseFile)
        }
        val topFolder = File(
            storageDirectory.absolutePath +
                    File.separator + "QuaraVia"
        )
        val bookCoverDir = File(topFolder.toString() + File.separator + "Photos")
        val imgFileRef = File(topFolder.toString() + File.separator + "Icons")
        val folders = if (includeCovers) {
            arrayOf(bookCoverDir, imgFileRef)
        } else {  //  Do not include book covers and icons
            arrayOf<File>()
        }
        mDriveServiceHelper?.zip(files, folders)
            ?.addOnSuccessListener {
                if (saveToDownloadFolder)
                    saveToTheDownloadFolder(it)
                saveFile(mOpenFileId, it)
                tmpZipFile = it
            }
            ?.addOnFailureListener {
                Timber.e("Zipping failed. %s", it.toString())
                cancelBackupOrRestore()
            }
        includeXlsFile = false
    }

    // Run after the filter screen returns OK. If every criterion is back at its all value, the
    // screen leaves filter mode, hides the filter count and shows the full list of the visible
    // page; otherwise the filter is applied.
    fun checkFilterConfig() {
        val frag = (getSelectedFragment() ?: return)

        val allAuthorsKey = getString(R.string.authors_all)
        val allPublishersKey = getString(R.string.publishers_all)
        val allGenresKey = getString(R.string.genres_all)
        val allSeriesKey = getString(R.string.series_all)
        val allLanguagesKey = getString(R.string.languages_all)

        val publishedYearType = mFilter
            ?.publishedYear
            ?.item
            ?.value
            ?.type
        val format = mFilter
            ?.format
            ?.item
            ?.value
        if (mFilter?.author?.item?.value == allAuthorsKey
            && mFilter?.publisher?.item?.value == allPublishersKey
            && publishedYearType == PublishedDate.YearType.ALL_YEARS
            && mFilter?.genre?.item?.value == allGenresKey
            && mFilter?.series?.item?.value == allSeriesKey
            && mFilter?.language?.item?.value == allLanguagesKey
            && format == Format.ALL
            && mFilter
                ?.ratingGroup
                ?.item
                ?.value == RatingGroup.ALL
            && mFilter?.readingStatus?.item?.value ==
            ReadingStatus.ALL_READING_STATUS
            && mFilter?.favoriteStatus?.item?.value ==
            FavoriteStatus.ALL
        ) {
            setNewState(State.MyBookState.FULL_BOOKS)
            setNumberOfFilterBookText(frag, -1)
            if (selectedFragmentType == FragType.SHELVES) {
                if (inASubShelf) {
                    frag.refreshItemList(null)
                } else {
                    frag.refreshItemList()
                }
            } else if (selectedFragmentType == FragType.BOOKS) {
                frag.refreshItemList(MainPresenter.Companion.getWholeShelf())
            }
        } else {
            filter()
        }
    }

    // The billing module reaches the activity's single BillingManager through this getter.
    override fun getBillingManager(): BillingManager? {
        return mBillingManager
    }

    // Hides the progress bar of the fragment that is visible at the time of this call.
    override fun hideLoading() {
        getSelectedFragment()?.hideProgressBar()
    }


        private set

    /**
     * @return true once the billing client has reported a response code.
     */
    val isBillingManagerReady: Boolean
        get() = mBillingManager != null && mBillingManager!!.billingClientResponseCode > -1

    // True while the lists show filter results; most list choices in this file branch on it.
    fun isFilter(): Boolean {
        return newState == State.MyBookState.IS_FILTER
    }

    /**
     * @return true when filtering by a specific series (not empty and not "all").
     */
    fun isFilterSeries(): Boolean {
        // The all value for series is read from R.string.all.
        val all = getString(R.string.all)
        val series: String? = mFilter?.series?.item?.value
        return newState == State.MyBookState.IS_FILTER && series?.isNotEmpty() == true && series != all
    }

    override fun isPremiumPurchased(): Boolean {
        return mIsPremium
    }

    // Dispatches every activity result by request code. Any exception is caught and only logged,
    // and isAddingBookManual is cleared after handling.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("call onActivityResult();")
        try {
            when (requestCode) {
                103 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        getEditResultFromEditBook(data)
                    }
                }
                // Barcode scanner result; result code 3 restarts the scanner
                49374 -> {
                    // Result code 3 starts the scanner again; any other non-OK code counts as a
                    // cancel.
                    if (resultCode != Activity.RESULT_OK) {
                        if (resultCode == 3) {
                            startScanner()
                        } else {
                            showCustomToast(getString(R.string.cancelled))
                        }
                    } else if (data != null) {
                        // A scanned ISBN that already exists arrives with its positions in
                        // wholeShelf and opens the options dialog. An OK result with no data
                        // reloads the library.
                        val isbn = data.getStringExtra("ISBN") ?: ""
                        val shelfIndexes = data.getIntegerArrayListExtra("INDEXES_IN_WHOLE_SHELF") ?: ArrayList()

                        if (shelfIndexes.isNotEmpty() && isbn.isNotBlank()) {
                            showOptionsCaseSameIsbn(isbn, shelfIndexes)
                        } else {
                            BookUtils.alertTheBookExistInLibrary(this)
                        }
                    } else {
                        loadLibrary()
                    }
                }
                104 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        getEditResultFromBookDetail(data)
                    }
                }
                105 -> if (resultCode == Activity.RESULT_OK) {
                    checkFilterConfig()
                }
                // Settings may have renamed the library, deleted it, changed sort types or changed
                // shelves. Each flag is checked and cleared here, and only one reload runs.
                106 -> if (resultCode == Activity.RESULT_OK) {
                    if (PreferenceState.isLibNameChange()) {
                        val libraryName = defaultSharedPref!!.getString("lib_name_pref", getString(R.string.library))
                        myLibraryName!!.text = libraryName
                        PreferenceState.setIsLibNameChange(false)
                    }
                    if (PreferenceState.isLibraryDeleted()) {
                        loadLibrary()
                        PreferenceState.setIsLibraryDeleted(false)
                    } else if (PreferenceState.isSortTypeChanged()) {
                        loadLibrary()
                    } else if (PreferenceState.isBookShelvesChanged()) {
                        loadLibrary()
                        PreferenceState.setIsBookShelvesChanged(false)
                    }
                    PreferenceState.setIsChange(false)
                }
                // Runs the deferred reload first, then reloads again when the search screen added
                // a book.
                107 -> {
                    if (needReadDatabaseAgain) {
                        loadLibrary()
                        needReadDatabaseAgain = false
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        Timber.d("Add a book in search, result code = %s", resultCode)
                        loadLibrary()
                    }
                }
                102 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        Timber.d("Add a book in search, result code = %s", resultCode)
                        loadLibrary()
                    }
                }
                501 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        handleSignInResult(data)
                    } else {
                        finishBackupOrRestore(R.string.sign_in_failed)
                    }
                }
                502 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        selectedFileUri = data.data
                        if (selectedFileUri != null) {
                            val contentResolver = contentResolver
                            val mimeType = contentResolver.getType(selectedFileUri!!)

                            Timber.i("Data file uri: %s, mime type: %s", selectedFileUri.toString(), mimeType)
                            // The picked file's MIME type chooses the action. A zip is downloaded
                            // into a cache temp file and restored. A SQLite file is copied
                            // straight over the live database. A spreadsheet is imported by
                            // ImportThread with the chosen merge type. Both restore paths use a
                            // helper with no Drive service, because the source is a local
                            // document.
                            if ("application/zip" == mimeType) {
                                isRestore = true

                                val file = File.createTempFile("ZalraTiaCompressedTempFile", ".zip", cacheDir)
                                tmpDownloadFile = file
                                mDriveServiceHelper = DriveServiceHelper(null, this, false)
                                mDriveServiceHelper!!.downloadABackupFile(selectedFileUri, file)
                                    .addOnSuccessListener { onZipDownloadSuccess(this, file, it) }
                                    .addOnFailureListener { onZipDownloadFailure(this, it) }

                            } else if ("application/x-sqlite3" == mimeType) {
                                isRestore = true

                                val dbFile = File(DbOpenHelper.getDatabaseFilePath())
                                mDriveServiceHelper = DriveServiceHelper(null, this, false)
                                mDriveServiceHelper!!.downloadABackupFile(selectedFileUri, dbFile)
                                    .addOnSuccessListener { onSqliteDownloadSuccess(this, it) }
                                    .addOnFailureListener { onSqliteDownloadFailure(this, it) }
                            } else if ("application/vnd.ms-excel" == mimeType) {
                                isImportFiles = true

                                getWritableDatabase()
                                val importThread = ImportThread(this, selectedFileUri, dbWrite, mHandler, isPremiumPurchased(),
                                        mIsOldUser, importMergeDataType)
                                importThread.start()
                            } else if (mimeType != null && mimeType.contains(".csv")) {
                                // CSV files are not handled here
                            }
                            if (isRestore || isImportFiles) {
                                showLoading()
                            }
                        }
                    } else {
                        // Leaving the picker without a file reports a cancelled restore.
                        onFinishRestore(DriveServiceHelper.RestoreStatus.CANCEL)
                    }
                }
                101 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (newState != State.MyBookState.IS_SEARCH) {
                            showToolBar(ToolbarStatus.MAIN_BAR)
                        }
                        loadLibrary()
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            isAddingBookManual = false
        } catch (e: Exception) {
            Timber.e("Exception here")
            e.printStackTrace()
        }

    }

    // Back steps out of one layer at a time. On the shelves page an active filter or search is
    // cleared first. Then an edit bar over a search goes back to the search bar, and any other
    // open bar goes back to the main bar. From the main bar, two presses within 2000 ms leave the
    // screen. Inside an opened shelf on the shelves page, back goes to the shelf list.
    override fun onBackPressed() {
        if (!inASubShelf || selectedFragmentType != Const.FragType.SHELVES) {

            //  On the SHELVES fragment, leave the filter or search mode first.
            if (selectedFragmentType == Const.FragType.SHELVES) {
                if (newState == State.MyBookState.IS_FILTER) {
                    clearFilter()
                    getSelectedFragment()?.refreshItemList()
                    return
                } else if (newState == State.MyBookState.IS_SEARCH) {
                    clearSearch()
                    getSelectedFragment()?.refreshItemList()
                    return
                }
            }

            if (newState == State.MyBookState.IS_SEARCH && toolbarStatus == ToolbarStatus.EDIT_BAR) {
                showToolBar(ToolbarStatus.SEARCH_BAR) //  back to search toolbar
            } else if (toolbarStatus == ToolbarStatus.SEARCH_BAR || toolbarStatus == ToolbarStatus.EDIT_BAR) {
                showToolBar(ToolbarStatus.MAIN_BAR) //  else, back to main toolbar
            } else {

                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed()
                    return
                }

                this.doubleBackToExitPressedOnce = true

                showCustomToast(getString(R.string.press_back_again_to_exit))

                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
        } else {
            backHomeScreen()
        }
    }

    override fun onBillingClientSetupFinished() {}

    override fun onBackupCancel() {
        isBackup = false
    }

    override fun onCancelRestore() {
        isRestore = false
    }

    // Moves the selected books to the chosen shelf. Each book gets the new shelf name, is added to
    // the new shelf and is written back. Leaving the wish list clears wish and stamps today as
    // added date and adds the book to wholeShelf. Entering the wish list sets wish and clears the
    // shelf name. The books are then removed by id from the old shelf, or from the shown list when
    // no old shelf is found, and from the search, filter and whole lists as needed.
    override fun onChooseAShelfReturn(oldSubShelfName: String, newSubShelfName: String, isScanning: Boolean) {

        //  Find the current, old and new shelves
        val currentBookShelf = getCurrentBookShelf(isScanning) ?: return
        val oldShelf = findShelfByName(oldSubShelfName)
        var newShelf: BookShelf? = findShelfByName(newSubShelfName) ?: return

        // With nothing selected nothing moves. A null current or new shelf has already returned
        // above.
        if (checkedItemList.size == 0) return

        val indices = ArrayList<Int>(checkedItemList.size)
        for (shelfIndex in checkedItemList) {

            if (shelfIndex >= currentBookShelf.size) {
                Timber.e("Error at update shelf, index out of bound")
                break
            }

            val aBook = currentBookShelf[shelfIndex] ?: continue

            aBook.bookShelf = newSubShelfName
            newShelf!!.add(aBook)
            if (oldSubShelfName == MainPresenter.wishFragShelf.title) {
                aBook.wish = 0
                aBook.dateAdded = BookUtils.getCurrentDate()
                MainPresenter.wholeShelf.add(aBook)
            }
            if (newSubShelfName == MainPresenter.wishFragShelf.title) {
                aBook.wish = 1
                aBook.bookShelf = ""
            }

            updateABookToDatabase(aBook)

            indices.add(aBook.bookID)
        }

        if (indices.size == 0) return

        for (index in indices) {
            if (oldShelf != null) {
                removeBookFromList(oldShelf, index)
            } else {
                removeBookFromList(currentBookShelf, index)
            }
            //  then, remove from the search result shelf and filter shelf
            if (isSearch()) {
                removeBookFromList(MainPresenter.searchResultShelf, index)
            }
            if (isFilter()) {
                removeBookFromList(MainPresenter.filterShelf, index)
            }

            //  If the new shelf is the wish list shelf, remove the book from the whole shelf
            if (newSubShelfName == MainPresenter.wishFragShelf.title) {
                removeBookFromList(MainPresenter.wholeShelf, index)
            }
        }

        if (newState != State.MyBookState.IS_SEARCH) {
            showToolBar(ToolbarStatus.MAIN_BAR)
        }

        checkedItemList.clear()
        setNumberOfCheckedItemView()

        // The target shelf, and wholeShelf when books came from the wish list, are re-sorted with
        // the saved sort type because new entries were appended at the end.
        getSortBooksTypeFromSharedPref()

        newShelf!!.sort(sortBooksTypeValue)

        if (oldSubShelfName == MainPresenter.wishFragShelf.title) {
            MainPresenter.wholeShelf.sort(sortBooksTypeValue)
        }

        //  If the current fragment is the same with the adapter, after remove item, notify data set changed.
        val selectedFragment = getSelectedFragment()
        when (selectedFragmentType) {
            Const.FragType.BOOKS -> selectedFragment?.notifyDataSetChanged(MainPresenter.wholeShelf)
            Const.FragType.WISH_LIST -> selectedFragment?.notifyDataSetChanged(MainPresenter.wishFragShelf)
            else -> selectedFragment?.notifyDataSetChanged(null)
        }

        announceBooksAreMoved(newSubShelfName)
        setNumberOfItemsView()
    }

    // Stores the backup options and continues with queryFolder when already signed in, or with
    // sign-in first. The progress bar stays up until finishBackupOrRestore.
    override fun onClickButtonBackupOK(includeCovers: Boolean, includeXlsFile: Boolean, keepTheOldFile: Boolean, saveToDownloadFolder: Boolean) {
        this.includeCovers = includeCovers
        this.includeXlsFile = includeXlsFile
        this.keepTheOldBackupFile = keepTheOldFile
        this.saveToDownloadFolder = saveToDownloadFolder
        if (isSigned) {  //  Already sign in
            queryFolder()
        } else {
            requestSignIn()
        }
        showLoading()
    }


    override fun onClickButtonCancel() {
        //  cancel export
        isExportFiles = false
    }


    // Signs out and signs in again so another Drive account can be chosen.
    override fun onClickButtonChangeAccount() {
        requestSignOut()
        showLoading()
    }

    // Starts an import with no file uri, using the chosen merge type. Storage permission is
    // needed, and the result comes back as message 501.
    override fun onClickButtonDefaultImport(type: MergeDataType) {
        importMergeDataType = type

        if (getStoragePermission()) {
            getWritableDatabase()
            val importThread = ImportThread(this, null, dbWrite, mHandler, isPremiumPurchased(), mIsOldUser, type)
            importThread.start()
            showLoading()
        } else {
            showCustomToast(getString(R.string.no_storage_permission))
        }
    }

    /**
     * @param exportXls: if false, do not create the XLS file
     * @param exportCsv: if false, do not create the CSV file
     */
    override fun onClickButtonExport(exportXls: Boolean, exportCsv: Boolean) {
        // Exports into the public Downloads folder. The shelf comes from exportShelfIndex, set by
        // onExportToFiles, or is the whole library when it is -1.
        val dirDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val exportDir = File(dirDownloads, "")
        export(exportXls, exportCsv, exportDir)
    }

    override fun onClickButtonFileExplorer() {
        openRestoreFilePicker()
    }

    // Without a network the restore is dropped and the restore options show again. Otherwise it
    // continues like the drawer's restore item, signing in first when needed.
    override fun onClickButtonRestoreFromDrive() {
        if (Utils.isNetworkConnected(this)) {
            if (isSigned) { // Already signed in
                queryFolder()
            } else { // Authentication
                requestSignIn()
            }
            showLoading()
        } else {
            isRestore = false
            showCustomToast(getString(R.string.no_internet_access))
            showRestoreDialog()
        }
    }


    // position indexes mFileList from the restore chooser. A position with no file does nothing; a
    // valid one starts the download.
    override fun onClickButtonSelectDriveFile(position: Int) {
        if (Utils.isNetworkConnected(this))
            mFileList?.files?.get(position)?.let { file ->
                showLoading()
                downloadABackupFile(file)
            }
        else
            showCustomToast(getString(R.string.no_internet_access))
    }

    // The merge type is kept for the import that starts when the picked file returns through
    // request 502.
    override fun onClickButtonSelectImportFile(type: MergeDataType) {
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

    // Pushes the next rating threshold up by 50 books for libraries of at most 100 and by 200
    // above that; for example 80 books gives 130 and 150 gives 350. It also counts the click and
    // stops further prompts when the click limit is reached. The first time, users counted by
    // install time as early go to the store page and others get the in-app review; after a review
    // dialog has opened, Rate always goes to the store page.
    override fun onClickRateBtn() {
        Timber.d("onClickRateBtn")
        openedInAppReviewDialog =
            if (defaultSharedPref != null) defaultSharedPref!!.getBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", false) else false

        try {
            val numOfBooks = if (totalBooks <= 100) totalBooks + 50 else totalBooks + 200
            this.numOfBooksToShow = numOfBooks
            editor?.putInt("NUM_OF_BOOKS_TO_SHOW", numOfBooksToShow)

            clickRateNowBtnTimes++
            editor?.putInt("CLICK_RATE_NOW_BUTTON_TIMES", clickRateNowBtnTimes)

            if (clickRateNowBtnTimes == Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES)
                editor?.putBoolean("STOP_SHOW_RATING_DIALOG", true)

            editor?.apply()

            // if the user clicks rate now btn and doesn't give any review.
            if (!openedInAppReviewDialog) {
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

    // Closing the dialog delays the next prompt by 10 books, or by 100 for users who clicked Rate
    // before. For example, 40 books gives a threshold of 50 or 140.
    override fun onClickRateDlgCloseBtn() {
        // if the user clicks rateDlgCloseBtn
        this.numOfBooksToShow = if (clickRateNowBtnTimes >= 1) totalBooks + 100 else totalBooks + 10
        editor?.putInt("NUM_OF_BOOKS_TO_SHOW", this.numOfBooksToShow)
        editor?.apply()
    }

    override fun onConsumeFinished(token: String, result: Int) {
    }

    // The order matters: config sets up the preferences, content view and state; findAllViews
    // wires the views using those preferences; loadLibrary starts the first read; and the launch
    // intent may then pick the starting page before the presenter is configured.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate()")
        presenter.onViewCreate()
        config()
        findAllViews()
        loadLibrary()
        onNewIntent(this.intent)
        presenter.config()
    }

    // A library always keeps at least one shelf, so deleting the last one only shows a toast.
    // Confirming starts a DeleteShelfThread for the shelf's title and position, and the result
    // arrives as message 406.
    override fun onDeleteShelf(index: Int) {
        val library = bookShelves!![index] as BookShelf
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

    // The page fields live in the companion and outlast the activity, so they are reset here and
    // the next instance opens on the shelves page. Billing and the search subscription are
    // released as well.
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

    // Remembers the shelf index for export and opens the export options with its title.
    override fun onExportToFiles(index: Int) {
        exportShelfIndex = index
        showExportDialog(bookShelves!![exportShelfIndex].title)
    }

    // Toggles the long-pressed row in the selection. Edit and copy show only while exactly one
    // book is selected. Only that row is redrawn.
    override fun onLongClickBookItemInBooksTab(posInWholeShelf: Int) {
        updateEditBarView(posInWholeShelf)

        if (checkedItemList.size == 1) {
            editIcon?.visibility = View.VISIBLE
            makeACopyIcon?.visibility = View.VISIBLE

        } else {
            editIcon?.visibility = View.GONE
            makeACopyIcon?.visibility = View.GONE
        }

        getSelectedFragment()?.notifyItemChanged(posInWholeShelf)
    }

    // Transaction rows allow editing a single selection but never copying.
    override fun onLongClickBookItemInLendListTab(pos: Int) {
        updateEditBarView(pos)

        if (checkedItemList.size == 1)
            editIcon?.visibility = View.VISIBLE
        else
            editIcon?.visibility = View.GONE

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

    // Wish list rows allow neither editing nor copying from the edit bar.
    override fun onLongClickBookItemInWishListTab(pos: Int) {
        updateEditBarView(pos)

        editIcon?.visibility = View.GONE
        makeACopyIcon?.visibility = View.GONE

        getSelectedFragment()?.notifyItemChanged(pos)
    }

    // Swaps the shelf with the one below it, saves the new order and reloads. index must be below
    // the last position; at the last shelf index + 1 is out of range.
    override fun onMoveShelfDown(index: Int) {
        val oldLibrary = bookShelves!![index] as BookShelf
        val nextLibrary = bookShelves!![index + 1] as BookShelf
        bookShelves!![index + 1] = oldLibrary
        bookShelves!![index] = nextLibrary
        bookShelves!!.saveToSharedPref()
        loadLibrary()
    }

    // Swaps the shelf with the one above it; index must be at least 1.
    override fun onMoveShelfUp(index: Int) {
        val nextLibrary = bookShelves!![index] as BookShelf
        val oldLibrary = bookShelves!![index - 1] as BookShelf
        bookShelves!![index - 1] = nextLibrary
        bookShelves!![index] = oldLibrary
        bookShelves!!.saveToSharedPref()
        loadLibrary()
    }

    // Drawer actions. Backup needs a network, sets the backup flag, reads the last account and
    // shows the backup options. Restore sets the restore flag and goes straight to the Drive
    // listing when signed in and online, otherwise shows the restore options. Settings returns as
    // request 106. The method returns true for every item.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.BestSeller -> bestSellerClickListener()
            R.id.QuickStart -> {
                quickStart()
                drawerLayout?.closeDrawer(GravityCompat.START)
            }
            R.id.Backup -> {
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
        return true
    }

    // An intent with extras chooses the starting page from TAB_LEND_LIST, and a missing key reads
    // as 0. The page is only recorded here; initViewPager moves to it on the next build.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.extras != null) {
            val getInt = intent.extras!!.getInt("TAB_LEND_LIST")
            oldSelectedFragmentType = selectedFragmentType
            selectedFragmentType = Const.FragType.fetchValue(getInt)
        }
    }

    // ==================================================
    // FOR BILLING//SUBSCRIPTION
    // ==================================================
    fun onPurchaseButtonClicked() {
        // Purchases go through the upgrade screen, which uses the BillingManager from
        // getBillingManager.
        Timber.d("Purchase button clicked.")
        showAcquireFragment()
    }

    // Sets premium when any purchase has the premium SKU; return@forEach only ends that element's
    // lambda. The flag is never cleared here, so premium stays on for the life of the process.
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        purchaseList.forEach {
            if (it.sku == "premium") {
                Timber.d("You are Premium! Congratulations!!!")
                mIsPremium = true
                return@forEach
            }
        }

        showRefreshUi()
    }


    // Scrolling down shows the bottom bar again except on the books and transaction pages, and the
    // add-shelf button only at the top level of the shelves page.
    override fun onRecycleViewScrollDown() {
        Timber.d("Scroll down")
        if (selectedFragmentType != Const.FragType.BOOKS
                && selectedFragmentType != Const.FragType.TRANSACTION_LIST) {
            if(bottomNavigationBar != null){
                bottomNavigationBar!!.visibility = View.VISIBLE
            }
        }
        if (selectedFragmentType == Const.FragType.SHELVES && !inASubShelf) {
            if (fabBtnAdd != null) {
                fabBtnAdd!!.show()
            }
        }
    }

    override fun onRecycleViewScrollUp() {
        Timber.d("Scroll up")
        if (fabBtnAdd != null) {
            fabBtnAdd!!.hide()
        }
        if(bottomNavigationBar != null){
            bottomNavigationBar!!.visibility = View.GONE
        }
    }

    // Renames the shelf in the database on a worker thread; message 405 then updates bookShelves
    // and reloads.
    override fun onRenameResult(oldName: String?, newName: String?, index: Int, type: RenameDialog.Type?) {
        getWritableDatabase()
        RenameShelfThread(dbWrite, mHandler, index, oldName, newName).start()
        showLoading()
    }

    // An index with no shelf shows an error. Otherwise a non-cancelable rename dialog opens, and
    // its result comes back to onRenameResult.
    override fun onRenameShelf(index: Int) {
        val selectedShelf = bookShelves?.get(index) ?: run {
            showCustomToast(R.string.unexpected_error)
            return
        }

        val dialog = RenameDialog.newInstance(selectedShelf.title, index, RenameDialog.Type.RenameShelf)
        dialog.setListener(this)
        dialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, RenameDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    // Purchases are queried again on every resume once the billing client reported response code
    // 0.
    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        if(mBillingManager != null){
            if (mBillingManager!!.getBillingClientResponseCode() == 0) {
                mBillingManager!!.queryPurchases()
            }
        }
        setNumberOfItemsView()
    }

    // Adds an empty shelf with the returned name at the end, saves the list, re-sorts the shelves
    // and refreshes the counter. A null name adds nothing.
    override fun onReturnNewItemName(name: String?) {
        Timber.i("onReturnNewItemName")
        if (name == null) return
        val shelf = BookShelf(name)
        bookShelves?.add(shelf)
        shelf.shelfPos = bookShelves?.let { it.size - 1 }
        bookShelves?.saveToSharedPref()
        sortShelves(sortShelvesTypeValue)
        setNumberOfItemsView()
        val msg = getString(R.string.successfully_added)
        showCustomToast(msg)
    }

    // indexes are positions in wholeShelf of the existing copies from the scanner result.
    override fun onScanToAddACopy(isbn: String?, indexes: ArrayList<Int>?) {
        if(indexes == null) {
            return
        }
        addOneCopy(indexes)
    }

    // Selects the scanned book's position and opens the shelf chooser with isChildShelf true. The
    // list is wholeShelf on the shelves page and the wish list on any other page, and an index
    // past its end does nothing.
    override fun onScanToChangeShelf(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return
        val index = indexes[0]

        val myShelf = if (selectedFragmentType == Const.FragType.SHELVES) {
            MainPresenter.wholeShelf
        } else {
            // Wish list
            MainPresenter.wishFragShelf
        }
        if(index >= myShelf.size) {
            return
        }

        checkedItemList.add(index)
        myShelf[index]?.let {
            showChooseShelfDialog(it.bookShelf, true)
        }
    }

    // Selects the first scanned position and opens the delete dialog on the scan path, which
    // removes the book from wholeShelf.
    override fun onScanToDeleteBook(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null || indexes.size == 0) {
            showCustomToast(R.string.unexpected_error)
            return
        }

        val index = indexes[0]
        checkedItemList.add(index) //Add index of book to be deleted
        deleteBooks(true)
    }

    // Opens EditBookActivity for the scanned book with the detail tab hidden. Its result returns
    // as request 103 with the scanned position. Pages other than shelves and wish list do nothing.
    override fun onScanToLendOrBorrow(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return
        val index = indexes[0]

        val selectedAbook = if (selectedFragmentType == Const.FragType.SHELVES) {
            MainPresenter.wholeShelf[index]
        } else if (selectedFragmentType == Const.FragType.WISH_LIST) {
            MainPresenter.wishFragShelf[index]
        } else {
            null
        }
        selectedAbook ?: return

        selectedAbook.sourceActivity = 100
        selectedAbook.isShowDetailTab = false
        val intent = Intent(this, EditBookActivity::class.java)
        intent.putExtra("BOOK_POSITION", index)
        intent.putExtra("BOOK_PARCEL", selectedAbook)
        startActivityForResult(intent, 103)
    }

    // When exactly one book has the scanned ISBN, its detail screen opens as request 104.
    // Otherwise the search bar opens with the ISBN typed in, and the search observer lists every
    // match.
    override fun onScanToViewBook(isbn: String?, indexes: ArrayList<Int>?) {
        if(isbn == null || indexes == null) return

        MainPresenter.searchResultShelf.clear()
        searchIsbnInMyBooks(isbn)

        if (MainPresenter.searchResultShelf.size == 1) {
            //Start view book activity
            if(indexes.size == 0) {
                showCustomToast(R.string.unexpected_error)
                return
            }

            val book = MainPresenter.wholeShelf[indexes[0]]!!
            book.bookPos = (indexes[0])
            book.sourceActivity = 100
            val intent = Intent(mContext, BookDetailActivity::class.java)
            intent.putExtra("BOOK_PARCEL", book)
            startActivityForResult(intent, 104)
        } else {
            showToolBar(ToolbarStatus.SEARCH_BAR)
            searchEdText!!.setText(isbn)
        }
    }

    override fun onSelectAShelfReturn(oldShelfName: String, newShelfName: String, isFromScan: Boolean) {}

    // A book sort is saved to sort_by_pref and applied through a full reload, which reads the
    // preference again. A shelf sort is saved to sort_shelves_by_pref and applied in place.
    override fun onSelectedSortType(sortObjectValue: Int, sortTypeValue: Int) {
        Timber.i("sortTypeValue = %d", sortTypeValue)
        val editSharedPref = defaultSharedPref?.edit()
        if (sortObjectValue == BookShelves.SortObject.BOOK.value) {
            sortBooksTypeValue = sortTypeValue

            if(mUser != null) mUser!!.sortBooksTypeValue = sortBooksTypeValue
            editSharedPref?.putString("sort_by_pref", sortBooksTypeValue.toString())
            editSharedPref?.apply()
            loadLibrary()
        } else {
            sortShelvesTypeValue = sortTypeValue
            editSharedPref?.putString("sort_shelves_by_pref", sortTypeValue.toString())
            editSharedPref?.apply()
            sortShelves(sortTypeValue)
        }
    }

    // Opens a shelf from the shelf list. In search or filter mode the clicked row belongs to the
    // search or filter groups, so the real shelf is looked up by that row's title. An active
    // search or filter is then run again inside the opened shelf.
    override fun onShelfClick(pos: Int) {
        //When a shelf is clicked
        Timber.d("onShelfClick")
        val anItemOnScreen = getCurrentBookShelves()?.get(pos)
        val subShelf: BookShelf? = if (!isSearch() && !isFilter()) {
            bookShelves?.get(pos)
        } else {
            var name = ""
            if (anItemOnScreen?.title != null) {
                name = anItemOnScreen.title!!
            }
            bookShelves?.findSubShelfByName(name)
        }
        if (subShelf == null) {
            showCustomToast(R.string.unexpected_error)
            return
        }

        inASubShelf = true
        MainPresenter.subShelf = subShelf
        subShelfName = subShelf.title

        if (mSearchTxt.isNotEmpty()) {
            MainPresenter.searchResultShelf.clear()
            searchBookInShelf(mSearchTxt, MainPresenter.subShelf)
        }

        if (isFilter()) {
            MainPresenter.filterShelf.clear()
            filter()
        }
        showSubShelfView(subShelf)
    }

    // Shelf options are offered only in full mode, since the positions of the search and filter
    // groups do not match bookShelves.
    override fun onShelfLongClick(pos: Int) {
        if (isFullBooks()) {
            showEditShelvesDialog(pos, sortShelvesTypeValue)
        }
    }

    override fun onStart() {
        super.onStart()
        Utils.Activity = 100
        Timber.d("onStart();")
    }

    // Pull-to-refresh returns to the main bar and reloads; the reload is skipped while a read is
    // still running.
    override fun onSwipeRefreshLayout() {
        showToolBar(ToolbarStatus.MAIN_BAR)
        loadLibrary()
    }

    // Remembers which transaction list is shown (0 for lent, otherwise borrowed) for search and
    // the search hint, and refreshes the transaction page if it exists.
    override fun onToggleLendBorrowList(spinnerPos: Int) {
        try {
            mLendSpinnerPos = spinnerPos

            val fragment = getFragment(Const.FragType.TRANSACTION_LIST)
            if (fragment == null) {
                return
            } else {
                fragment.refreshItemList(if (spinnerPos == 0) {
                    MainPresenter.lendFragShelf
                } else {
                    MainPresenter.borrowFragShelf
                })
            }
        } catch (exception: Exception) {
            Timber.e("Error at onToggleLendBorrowList")
            exception.printStackTrace()
        }
    }

    override fun onUpgradeToPRO() {
        onPurchaseButtonClicked()
    }

    override fun onUpgradeToPROinLimitShelveDialog() {
        onPurchaseButtonClicked()
    }

    fun setDefaultSharedPref(defaultSharedPref: SharedPreferences?) {
        this.defaultSharedPref = defaultSharedPref
    }

    fun setDoubleBackToExitPressedOnce(doubleBackToExitPressedOnce: Boolean) {
        this.doubleBackToExitPressedOnce = doubleBackToExitPressedOnce
    }

    fun setEditor(editor: SharedPreferences.Editor?) {
        this.editor = editor
    }

    // Message 400 calls this with false to re-enable loadLibrary.
    fun setLoadingLibrary(isLoadingLibrary: Boolean) {
        this.isLoadingLibrary = isLoadingLibrary
    }

    fun setMFileList(mFileList: FileList?) {
        this.mFileList = mFileList
    }

    fun setNumberOfFoundBooks(numberOfFoundBooks: Int) {
        this.numberOfFoundBooks = numberOfFoundBooks
    }

    fun setSharedPref(sharedPref: SharedPreferences?) {
        this.sharedPref = sharedPref
    }

    fun setSortBooksTypeValue(sortBooksTypeValue: Int) {
        this.sortBooksTypeValue = sortBooksTypeValue
    }

    fun setTime0(time0: Long) {
        this.time0 = time0
    }

    override fun showCustomToast(@StringRes stringId: Int) {
        val msg = getString(stringId)
        showCustomToast(msg)
    }

    // Shows the text in the custom toast layout, near the bottom with a 100 px offset, for the
    // short duration.
    override fun showCustomToast(str: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast,
                findViewById<ViewGroup>(R.id.custom_toast_container))
        val text: TextView = layout.findViewById(R.id.toast_text)
        text.text = str
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.BOTTOM, 0, 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    // Shows the progress bar of the fragment visible at the time of the call.
    override fun showLoading() {
        val currentFragment = getSelectedFragment()
        currentFragment?.showProgressBar()
    }

    // Static state shared with the pager fragments and adapters. It outlives any single activity
    // instance, which is why onDestroy resets the page fields.
    companion object {

        /**
         * Prefix of the cache files that zip backups are downloaded into.
         */
        const val COMPRESSED_TEMPORARY_PREFIX_FILE_NAME = "ZalraTiaCompressedTempFile"

        /**
         * Name of the backup folder on Drive and of the local folder that holds the spreadsheet,
         * photos and icons.
         */
        const val EXTERNAL_STORAGE_APP_FOLDER_NAME = "QuaraVia"

        private const val REQUEST_CODE_DRIVE_SIGN_IN = 501

        private const val REQUEST_CODE_SAF_OPEN_FILE = 502

        /**
         * The user's shelves, rebuilt by arrangeBooksIntoBookShelves after every read. Positions
         * in this list equal each shelf's shelfPos.
         */
        @JvmField
        var bookShelves: BookShelves? = null
        @JvmField
        var filterBookShelves: BookShelves? = null

        @JvmField
        var searchBookShelves: BookShelves? = null

        /**
         * True while one shelf is open on the shelves page; MainPresenter.subShelf then holds its
         * books.
         */
        @JvmField
        var inASubShelf = false

        /**
         * Layout choice stored as IS_GRID_VIEW and changed by the toggle, which rebuilds the
         * pager.
         */
        @JvmField
        var isGridView = false

        /**
         * True when the first rating target was chosen on a first launch. Users who are not new
         * get the stop flag the first time the rating check runs.
         */
        private var isNewUser = false

        /**
         * Current filter criteria. filterInstance creates it on first use, and clearing a filter
         * replaces it with a new FilterConfig.
         */
        private var mFilter: FilterConfig? = null

        @JvmField
        var mIsOldUser = false

        /**
         * Set by onPurchasesUpdated. It lifts the book limit and the upgrade reminder and is
         * passed to ImportThread.
         */
        @JvmField
        var mIsPremium = false

        @JvmField
        var mIsUserBeforeJuly2021 = false

        /**
         * 0 while the transaction page shows lent books, any other value for borrowed ones.
         */
        @JvmField
        var mLendSpinnerPos: Int = 0

        /**
         * Asks for a reload the next time the shelves or books page appears, or when request 107
         * returns.
         */
        @JvmField
        var needReadDatabaseAgain = false

        @JvmField
        var oldSelectedFragmentType: Const.FragType? = null

        /**
         * First book count at which the rating dialog may appear, stored once as
         * FIRST_TARGET_BOOK_NUMBER.
         */
        private var rateFirstTargetBookNumber = 0

        /**
         * Title of the opened shelf, or empty at the top level. Message 400 uses it to find the
         * shelf again after a reload.
         */
        var subShelfName: String? = ""
        @JvmField
        var selectedFragmentType: Const.FragType = Const.FragType.SHELVES

        @JvmField
        var oldState = newState

        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS.also { oldState = it }

        /**
         * Count of books left by the active filter, or -1 when the count is hidden.
         */
        @JvmField
        var numberOfFilteredBooks = -1
        @JvmField var inASubShelf: Boolean = false
        @JvmField var isGridView: Boolean = false
        @JvmField var oldSelectedFragmentType: Const.FragType? = null
        @JvmField var bookShelves: BookShelves? = null
        @JvmField var mIsOldUser: Boolean = false
        @JvmField var mIsUserBeforeJuly2021: Boolean = false
        @JvmField var selectedFragmentType = Const.FragType.SHELVES
        @JvmField var numberOfFilteredBooks: Int = -1
        @JvmField var oldState: State.MyBookState = State.MyBookState.FULL_BOOKS
        @JvmField var newState: State.MyBookState = State.MyBookState.FULL_BOOKS
        @JvmStatic
        fun getFilterInstance(): FilterConfig? {
            return Filter.getInstance()
        }

        /**
         * Handles shelf deleting operation has been confirmed.
         */
        private fun onDeleteShelfConfirmed(activity: MyLibraryActivity, shelfToDeleted: BookShelf, positionToDeleted: Int,
                                           dialog: DialogInterface, which: Int) {
            // Deletes the shelf's books on a worker thread by title and position; message 406 then
            // removes the shelf from the list and reloads.
            activity.getWritableDatabase()
            DeleteShelfThread(activity.dbWrite, activity.mHandler, shelfToDeleted.title, positionToDeleted).start()
            dialog.dismiss()
            activity.showLoading()
        }

        /**
         * Handles delete shelf process has been cancelled.
         */
        private fun onDeleteShelfDismissed(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
        @JvmField var bookShelves: BookShelves? = null
        @JvmField var inASubShelf = false
        @JvmField var mIsOldUser: Boolean = false
        @JvmField var mIsPremium: Boolean = false
        @JvmField var mLendSpinnerPos = 0
        @JvmField var searchBookShelves: BookShelves? = null
        @JvmField var selectedFragmentType: Const.FragType = Const.FragType.SHELVES
        @JvmField var numberOfFilteredBooks = -1

        @JvmStatic fun setNewState(newState: State.MyBookState) {
            State.myCurrentState = newState
        }
        // Switches between list and grid view, stores the choice and rebuilds the pager
        private fun toggleListGridViewListener(myLibraryActivity: MyLibraryActivity, v: View) {
            // Flips the layout, swaps the toggle icon, stores the choice and rebuilds the pager so
            // the pages are created again with the new setting.
            Timber.i("toggle list or grid view")
            if (!isGridView) {
                isGridView = true
                myLibraryActivity.toggleListGridView?.setImageResource(R.drawable.ic_view_list_white_24dp)
            } else {
                isGridView = false
                myLibraryActivity
                    .toggleListGridView
                    ?.setImageResource(R.drawable.ic_view_module_black_24dp)
            }
            myLibraryActivity.editor?.putBoolean("IS_GRID_VIEW", isGridView)
            myLibraryActivity.editor?.apply()
            myLibraryActivity.initViewPager()
        }


        @JvmField var bookShelves: BookShelves? = null
        @JvmField var inASubShelf = false

        @JvmField var oldSelectedFragmentType: Const.FragType? = null
        @JvmField var selectedFragmentType: Const.FragType = Const.FragType.SHELVES

        @JvmField var mIsUserBeforeJuly2021 = false

        @JvmField var mIsPremium = false

        // Lazily creates the shared filter configuration
        @JvmStatic
        val filterInstance: FilterConfig?
            get() {
                // Created on first access, so callers get a FilterConfig even before any filter
                // has been set.
                if (mFilter == null) {
                    mFilter = FilterConfig()
                }
                return mFilter
            }

        // Free users are limited to 100 books
        @JvmStatic
        val isAllowedToAddNewBooks: Boolean
            get() {
                // For example, a free user with 100 books is refused; premium users and users
                // exempt by install time are not limited.
                if (!mIsPremium && !mIsOldUser && MainPresenter.wholeShelf != null
                        && MainPresenter.wholeShelf.size >= 100) {
                    return false
                }
                return true
            }

        @JvmStatic
        fun setNewState(state: State.MyBookState) {
            // The previous state is kept in oldState. onPageSelected compares the two to decide
            // whether the full list needs a refresh.
            oldState = newState
            newState = state
            Timber.i("oldState: $oldState, newState: $newState")
        }

    }
}
