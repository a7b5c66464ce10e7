package com.quaravia.main.ui.main

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.quaravia.main.R
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.model.User
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
import com.quaravia.main.ui.dialog.NewItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.editbook.EditBookActivity
import com.quaravia.main.ui.filter.FavoriteStatus
import com.quaravia.main.ui.filter.PublishedDate
import com.quaravia.main.ui.filter.ReadingStatus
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

import java.util.HashSet
import kotlin.jvm.JvmField

import timber.log.Timber

class MyLibraryActivity : AppCompatActivity(),
        MainContract.View,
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

    private var isRestore = false
    private var isBackup = false
    private lateinit var onSelectedPageListener: ViewPager.OnPageChangeListener
    private var dbOpenHelper: DbOpenHelper? = null
    private var dbWrite: SQLiteDatabase? = null
    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var pagerAdapter: SmartFragmentStatePagerAdapter? = null
    private var isLoadingLibrary = false
    private var sortBooksTypeValue = 0
    private var sortShelvesTypeValue = 0
    private lateinit var mHandler: Handler
    private var mUser: User? = null
    private var toolbarStatus: MyLibraryActivity.ToolbarStatus? = MyLibraryActivity.ToolbarStatus.MAIN_BAR
    private var time0: Long = 0
    private var defaultSharedPref: SharedPreferences? = null
    @JvmField
    var checkedItemList: HashSet<Int> = HashSet()

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    private val isFullBooks: Boolean
        get() = newState === State.MyBookState.FULL_BOOKS

    private val isSearch: Boolean
        get() = newState === State.MyBookState.IS_SEARCH

    private fun getSortBooksTypeFromSharedPref() {
        // The preference is stored as a string and parsed here. A stored value that is not numeric
        // throws NumberFormatException. The result is also copied into mUser when mUser is set.
        sortBooksTypeValue = (defaultSharedPref!!.getString("sort_by_pref", "0")
                ?: 0).toString().toInt()
        mUser?.sortBooksTypeValue = sortBooksTypeValue
        Timber.i("sortBooksTypeValue = %d", sortBooksTypeValue)
    }

    private fun getSortShelvesTypeFromSharedPref() {
        // A missing key falls back to "3". A stored value that is not numeric throws
        // NumberFormatException.
        sortShelvesTypeValue = defaultSharedPref!!.getString("sort_shelves_by_pref", "3")!!.toInt()
        Timber.i("sortShelvesTypeValue = %d", sortShelvesTypeValue)
    }

    private fun getWritableDatabase() {
        // An open handle is reused. A new one is fetched only when none exists or the old one was
        // closed.
        if (dbWrite == null || !dbWrite!!.isOpen) {
            dbWrite = dbOpenHelper!!.writableDatabase
        }
    }

    private fun goToPlayStoreApp() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToPlayStoreActivity = Intent(Intent.ACTION_VIEW, uri)
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so it is added only there.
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
        // The Drive helper must be built before queryFolder runs, because the folder query goes
        // through it. A sign-in with no pending backup or restore is cancelled.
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
                    // The last signed-in account is refreshed on failure too, so the stored
                    // account state matches what GoogleSignIn reports.
                    getLastSignedAccount()
                    finishBackupOrRestore(R.string.sign_in_failed)
                }
    }

    private fun isMatchRating(mRatingGroup: RatingGroup?, book: ABook): Boolean {
        return mRatingGroup === RatingGroup.ALL || mRatingGroup === RatingGroup.fetchRatingString(book.rating)
    }

    private fun isMatchGenre(mGenre: String?, book: ABook): Boolean {
        if (mGenre == allGenres) {
            return true
        }
        // The N/A item matches a missing or blank genre. Any other value is looked up in the
        // comma-separated genre list.
        if (mGenre == naItem && book.genre.isNullOrBlank()) {
            return true
        }
        return hasGenre(mGenre, book)
    }

    private fun isMatchFormat(mFormat: Format, book: ABook): Boolean {
        return mFormat === Format.ALL || mFormat.type == book.format
    }

    private fun isMatchFavorite(mFavoriteStatus: FavoriteStatus?, book: ABook): Boolean {
        val all = mFavoriteStatus === FavoriteStatus.ALL
        val favor = mFavoriteStatus === FavoriteStatus.FAVOR
        val not = mFavoriteStatus === FavoriteStatus.NOT
        // isFavorite is compared to 0 and 1 only. Any other value matches only FavoriteStatus.ALL.
        return all || not && book.isFavorite == 0 || favor && book.isFavorite == 1
    }

    private fun isMatchPublishedYear(pubObj: PublishedDate, book: ABook): Boolean {
        Timber.i("pub type = " + pubObj.type)
        // && binds tighter than ||, so this is three alternatives. YEAR matches by case-sensitive
        // substring, so a year of 1999 matches a stored date of "1999-05-01".
        return (pubObj.type === PublishedDate.YearType.ALL_YEARS
                || pubObj.type === PublishedDate.YearType.YEAR
                && book.publishedDate?.contains(pubObj.getPublishedYearStr(this), false) == true
                || pubObj.type === PublishedDate.YearType.NA && !PublishedDate.isValidPublishedDate(book.publishedDate))
    }

    private fun isMatchAuthor(mAuthor: String?, book: ABook): Boolean {
        // Only author1 is compared, and it must match exactly. Other author fields never match.
        val result = mAuthor == allAuthors || mAuthor == book.author1 ||
                mAuthor == naItem && isNaAuthor(book)
        return result
    }

    private fun isNaAuthor(book: ABook): Boolean {
        var firstName: String
        var lastName: String
        val author1 = book.author1.trim()
        val names = BookUtils.getLastAndFirstNameFromDb(author1)
        // Commas are stripped before the blank check, so an author1 that splits into only commas
        // and spaces counts as N/A.
        lastName = names[0].replace(",", "")
        firstName = names[1].replace(",", "")
        return lastName.isBlank() && firstName.isBlank()
    }

    private fun isMatchPublisher(mPublisher: String?, book: ABook): Boolean {
        if (mPublisher == allPublishers) {
            return true
        }
        if (mPublisher == naItem && book.publisher.isNullOrBlank()) {
            return true
        }
        return (mPublisher == book.publisher)
    }

    private fun isMatchReadingStatus(readingStatus: ReadingStatus?, book: ABook): Boolean {
        val all = readingStatus == ReadingStatus.ALL_READING_STATUS
        val read = readingStatus == ReadingStatus.READ
        val reading = readingStatus == ReadingStatus.READING
        val unread = readingStatus == ReadingStatus.UNREAD
        // The derived status drives the match. isRead == 1 always wins. Otherwise a book is
        // READING only when currentPage is strictly between 0 and pageNumber. For example, with
        // pageNumber 300, currentPage 300 and isRead 0, the book counts as UNREAD.
        val bookStatus = if (book.isRead == 1) ReadingStatus.READ
        else if(book.currentPage > 0 && book.currentPage < book.pageNumber) ReadingStatus.READING
        else ReadingStatus.UNREAD
        return all || read && (bookStatus === ReadingStatus.READ) || reading && (bookStatus === ReadingStatus.READING) || unread && (bookStatus === ReadingStatus.UNREAD)
    }

    private fun isMatchLanguage(mLanguage: String?, book: ABook): Boolean {
        if (mLanguage == allLanguages) {
            return true
        }
        if (mLanguage == naItem && book.language.isNullOrBlank()) {
            return true
        }
        return (mLanguage == book.language)
    }

    private fun isMatchSeries(mSeries: String?, book: ABook): Boolean {
        if (mSeries == allSeries) {
            return true
        }
        if (mSeries == naItem && book.series.isNullOrBlank()) {
            return true
        }
        return (mSeries == book.series)
    }

    private fun hasGenre(mGenre: String?, book: ABook): Boolean {
        var tmpGenre = book.genre
        if (tmpGenre != null) {
            tmpGenre = tmpGenre.trim()
            if (tmpGenre.isNotEmpty()) {
                // Genres are split on exactly ", ", and the parts are not trimmed. A stored
                // "Fiction,Drama" stays one entry, so it matches neither "Fiction" nor "Drama".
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
        setContentView(R.layout.activity_my_library)
        setSupportActionBar(findViewById(R.id.libraryToolBar))
    }

    private fun initViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.setOnPageChangeListener(onSelectedPageListener)
        // mUser must already be set here, or this throws.
        pagerAdapter = PagerAdapter(supportFragmentManager, this, mUser!!)
        viewPager.adapter = pagerAdapter
        // The tab is restored from selectedFragmentType, which lives in the companion object.
        viewPager.setCurrentItem(selectedFragmentType.pos)
        val tabLayout = findViewById<TabLayout>(R.id.my_tab_layout)
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun launchEditActivity() {
        // With nothing checked there is nothing to edit, so the edit bar falls back to the main
        // bar.
        if (checkedItemList.size == 0) {
            if (toolbarStatus === MyLibraryActivity.ToolbarStatus.EDIT_BAR) {
                showToolBar(MyLibraryActivity.ToolbarStatus.MAIN_BAR)
            }
            return
        }
        // The next book is the first element in HashSet iteration order. That order is
        // unspecified, so it is not necessarily the lowest position.
        val book = nextBookFromCheckedListInCurrentShelf(false)
        if (book != null) {
            book.sourceActivity = 100
            book.showDetailTab = true
            val launchEditBookActivity = Intent(this, EditBookActivity::class.java)
            launchEditBookActivity.putExtra("BOOK_POSITION", book.bookPos)
            launchEditBookActivity.putExtra("BOOK_PARCEL", book)
            // The result of this launch comes back under request code 103.
            startActivityForResult(launchEditBookActivity, 103)
        }
    }

    private fun nextBookFromCheckedListInCurrentShelf(isScanning: Boolean): ABook? {
        // Returns null when no item is checked.
        if (!checkedItemList.iterator().hasNext()) {
            return null
        }
        val pos = checkedItemList.iterator().next()
        return getBookFromPositionInCurrentShelf(pos, isScanning)
    }

    private fun getStoragePermission(): Boolean {
        var havePermission = false
        // Below API 23 permissions are granted at install, so no runtime check applies.
        if (Build.VERSION.SDK_INT < 23) {
            havePermission = true
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                havePermission = true
            }
        }
        return havePermission
    }

    private fun loadLibrary() {
        Timber.d("loadLibrary")
        // The guard stops a second ReadLibraryTask from starting while isLoadingLibrary is true.
        if (!isLoadingLibrary) {
            isLoadingLibrary = true
            // Both sort values must be read first, because sortBooksTypeValue is passed to the
            // task.
            getSortShelvesTypeFromSharedPref()
            getSortBooksTypeFromSharedPref()

            // set up db
            dbOpenHelper = DbOpenHelper.getInstance(applicationContext)
            // time0 marks when the library read started.
            time0 = System.currentTimeMillis()
            // dbWrite must be open before it is handed to the reading task.
            getWritableDatabase()
            // Get info from db
            val readLibraryTask = ReadLibraryTask(dbWrite, mHandler, sortBooksTypeValue)
            readLibraryTask.start()
        }
    }

    private fun onClickSortBooksView() {
        // Only the top level of the shelves tab sorts shelves. Inside a sub-shelf, or on any other
        // tab, books are sorted.
        if (selectedFragmentType === Const.FragType.SHELVES && !inASubShelf) {
            showSortTypesOfShelvesDialog()
       } else {
            showSortTypesOfBooksDialog()
       }
    }

    /**
     * These fields are static. They are shared by every instance and survive activity recreation
     * within the same process.
     */
    companion object {
        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS

        @JvmField
        var inASubShelf = false
        @JvmField
        var selectedFragmentType: Const.FragType = Const.FragType.SHELVES
    }
}
