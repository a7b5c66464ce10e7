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

/**
 * The activity is the single listener for its dialogs, pages, import, export, backup, restore and
 * billing events, so each of those interfaces has its handler in this class.
 */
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

    // Built at construction time, before onCreate, so the activity's views do not exist yet when
    // the presenter receives this reference.
    private val presenter = MainPresenter(this)

    private var diamondView: ImageView? = null

    private var toggleListGridView: ImageView? = null

    // A lateinit property throws UninitializedPropertyAccessException if read before it is
    // assigned.
    private lateinit var toggleListGridViewListener: View.OnClickListener

    // Exposed as a plain public field for Java callers. Being a set, adding the same Int twice
    // keeps one entry.
    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()

    private var clickRateNowBtnTimes: Int = 0

    private var mUser: User? = null

    private var doubleBackToExitPressedOnce = false

    private var dbOpenHelper: DbOpenHelper? = null

    private var dbWrite: SQLiteDatabase? = null

    private var isBackup = false

    private var includeCovers = true

    private var keepTheOldBackupFile = false

    private var mSearchTxt = ""

    // Starts at -1, a value no real count of found books can take.
    private var numberOfFoundBooks = -1


    // Each value pairs with one of the main, search and edit toolbar layouts declared below.
    private enum class ToolbarStatus {
        MAIN_BAR, SEARCH_BAR, EDIT_BAR
    }

    //region Navigation bar

    private var fabBtnAdd: FloatingActionButton? = null

    private var viewTarget: ViewTarget? = null
    private var showcaseView: ShowcaseView? = null

    private var drawerLayout: DrawerLayout? = null

    private var pagerAdapter: SmartFragmentStatePagerAdapter? = null

    private var bottomNavigationBar: BottomNavigationView? = null

    private var myLibraryName: TextView? = null

    private var folderIcon: ImageView? = null

    private var editIcon: ImageView? = null

    private var numOfSelectedItemView: TextView? = null

    private var numberOfFoundBooksView: TextView? = null

    private var selectedFileUri: Uri? = null

    private var selectAllIcon: ImageView? = null

    private var sortBooksView: RelativeLayout? = null

    private var searchButton: ImageView? = null

    private var makeACopyIcon: ImageView? = null

    private var markAsFavoriteIcon: ImageView? = null

    private var markAsReadIcon: ImageView? = null

    private var searchEdText: EditText? = null

    // Stays null until a toolbar state is first assigned.
    private var toolbarStatus: ToolbarStatus? = null

    private var mainToolbar: RelativeLayout? = null

    private var editToolBar: RelativeLayout? = null

    private var searchToolBar: RelativeLayout? = null

    //endregion

    private var includeXlsFile = false

    private var mFileList: FileList? = null

    private var mDriveServiceHelper: DriveServiceHelper? = null

    private var mFolderId: String? = null

    private var mOpenFileId: String? = null

    private var signInAccount: GoogleSignInAccount? = null

    private var totalBooks = 0

    private var isLoadingLibrary = false

    private var isAddingBookManual = false

    private var isFirstTimeLaunchApp = false

    private var isSigned = false

    private var isImportFiles = false

    // Starts at -1, which is never a valid list index.
    private var exportShelfIndex = -1

    private var isExportFiles = false

    private var tmpDownloadFile: File? = null

    private var time0 = 0L

    private var numOfBooksToShow: Int = 0
    private var isRestore: Boolean = false

    private var mBillingManager: BillingManager? = null

    private var defaultSharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private var sharedPref: SharedPreferences? = null

    private var openedInAppReviewDialog: Boolean =false

    // A lateinit property throws UninitializedPropertyAccessException if read before it is
    // assigned.
    private lateinit var onClickGotItButtonInShowCaseView: View.OnClickListener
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

    private var fileName: String? = null

    private var saveToDownloadFolder = false

    private var mContext: MyLibraryActivity? = null

    private var tmpZipFile: File? = null
    //endregion

    private lateinit var mHandler: Handler

    // A lateinit property throws UninitializedPropertyAccessException if read before it is
    // assigned.
    private lateinit var onSelectedPageListener: ViewPager.OnPageChangeListener

    // Companion fields are static: one copy is shared by every instance of this activity and
    // survives activity recreation, but only while the process lives.
    companion object {

        /**
         * Public constant, so other classes can build or recognise temporary file names with the
         * same prefix.
         */
        const val COMPRESSED_TEMPORARY_PREFIX_FILE_NAME = "ZalraTiaCompressedTempFile"

        const val EXTERNAL_STORAGE_APP_FOLDER_NAME = "QuaraVia"

        /**
         * The two request codes must differ so returned results can be told apart.
         */
        private const val REQUEST_CODE_DRIVE_SIGN_IN = 501

        private const val REQUEST_CODE_SAF_OPEN_FILE = 502

        @JvmField
        var bookShelves: BookShelves? = null

        @JvmField
        var filterBookShelves: BookShelves? = null

        @JvmField
        var searchBookShelves: BookShelves? = null

        @JvmField
        var inASubShelf = false

        @JvmField
        var isGridView = false

        /**
         * Private inside the companion, so only this class can read or change it.
         */
        private var isNewUser = false

        private var mFilter: FilterConfig? = null

        @JvmField
        var mIsOldUser = false

        @JvmField
        var mIsPremium = false

        @JvmField
        var mIsUserBeforeJuly2021 = false

        @JvmField
        var mLendSpinnerPos: Int = 0

        @JvmField
        var needReadDatabaseAgain = false

        @JvmField
        var oldSelectedFragmentType: Const.FragType? = null

        private var rateFirstTargetBookNumber = 0

        private var subShelfName: String? = ""

        @JvmField
        var selectedFragmentType = Const.FragType.SHELVES

        @JvmField
        var oldState = State.MyBookState.FULL_BOOKS

        @JvmField
        var newState = State.MyBookState.FULL_BOOKS

        /**
         * Starts at -1, a value no real count of filtered books can take.
         */
        @JvmField
        var numberOfFilteredBooks = -1
    }

}
