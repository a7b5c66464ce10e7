package com.quaravia.main.ui.main

import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.quaravia.main.base.MyFragment
import com.quaravia.main.base.define.Const
import com.quaravia.main.billingmodule.billing.BillingManager
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.billingmodule.skulist.AcquireFragment
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.ui.dialog.EditShelvesOptionsDialog
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.LimitShelvesDialog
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
import com.quaravia.main.utils.Utils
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
    BillingProvider,
    BillingManager.BillingUpdatesListener,
    FragmentImport.ImportCallBack,
    FragmentExport.ExportCallback,
    FragmentRestore.RestoreCallBack,
    FragmentRestoreFromDrive.RestoreCallBack,
    FragmentBackup.BackupCallBack,
    SortByDialog.SortByCallBack {

    @JvmField
    var checkedItemList = hashSetOf<Int>()
    private var toolbarStatus: ToolbarStatus? = null

    private var bottomNavigationBar: BottomNavigationView? = null
    private var fabBtnAdd: FloatingActionButton? = null
    private var mainToolbar: RelativeLayout? = null
    private var searchToolBar: RelativeLayout? = null
    private var editToolBar: RelativeLayout? = null

    private var searchEdText: EditText? = null

    private var folderIcon: ImageView? = null
    private var markAsReadIcon: ImageView? = null

    private var sharedPref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private var signInAccount: GoogleSignInAccount? = null

    // rating prompt counters
    private var totalBooks = 0
    private var numOfBooksToShow = 0
    private var clickRateNowBtnTimes = 0

    /**
     * Starts at -1, which differs from an empty search result of 0.
     */
    private var numberOfFoundBooks = -1

    // sort type information
    private var sortShelvesTypeValue: Int = 0

    private var sortBooksTypeValue: Int = 0

    private enum class ToolbarStatus {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    /**
     * These live on the class, not the instance, so they are shared by every instance of this
     * activity and survive its recreation while the process lives.
     */
    companion object {
        @JvmField
        var bookShelves: BookShelves? = null
        private var isNewUser = false
        @JvmField
        var mIsPremium = false
        private var rateFirstTargetBookNumber = 0
        private var subShelfName: String? = ""
        @JvmField
        var selectedFragmentType: Const.FragType = Const.FragType.SHELVES
        @JvmField
        var newState: State.MyBookState = State.MyBookState.FULL_BOOKS
    }

    private fun showBackupDialog() {
        // With no signed-in account, an empty email is passed on.
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentBackup.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentBackup::class.java.simpleName)
        // commitAllowingStateLoss avoids the IllegalStateException thrown after
        // onSaveInstanceState. The dialog may then be lost on restore. The other dialog helpers
        // follow the same pattern.
        ft.commitAllowingStateLoss()
    }

    private fun showChooseShelfDialog(currentSelectedShelfName: String, isChildShelf: Boolean) {
        val chooseTargetShelfDialog =
            ChooseShelfDialog.newInstance(currentSelectedShelfName, isChildShelf, false)
        chooseTargetShelfDialog.setListener(this@MyLibraryActivity)
        // Not cancelable, so the dialog is closed only through its own choice callback.
        chooseTargetShelfDialog.isCancelable = false
        val ft = supportFragmentManager.beginTransaction()
        ft.add(chooseTargetShelfDialog, ChooseShelfDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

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

    private fun showLimitBooksDialog() {
        val dialog = LimitBooksDialog.newInstance(true)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, LimitBooksDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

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

            // The prompt needs all three: enough books, fewer prompts than the cap, and fewer
            // "rate now" clicks than their cap. totalBooks counts whole-shelf plus wish-list
            // books, so with 7 and 3 it is 10, compared against the stored target.
            if (totalBooks >= numOfBooksToShow &&
                showRatingTimes < Const.MAX_SHOW_RATING_DIALOG_TIMES &&
                clickRateNowBtnTimes < Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES
            ) {
                showRatingDialog()
                // The incremented count is saved right away, so if it was one below the cap, the
                // stop flag below is written in this same call.
                showRatingTimes += 1
                editor?.putInt("SHOW_RATING_DIALOG_TIMES", showRatingTimes)
            }

            // stop prompting once the limit is reached or for users who are not new
            if (showRatingTimes == Const.MAX_SHOW_RATING_DIALOG_TIMES ||
                !isNewUser
            ) {
                editor?.putBoolean("STOP_SHOW_RATING_DIALOG", true)
            }
            // A single apply() commits both writes. If editor is null, neither the count nor the
            // stop flag is persisted, yet the dialog is still shown.
            editor?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRefreshUi() {
        // The lookup relies on AcquireFragment having been added under its simple class name. If
        // it is absent, only the diamond grid is refreshed.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(AcquireFragment::class.java.simpleName)
        if (fragment != null) {
            val acqFrag = fragment as? AcquireFragment
            acqFrag?.refreshUI(mIsPremium)
        }
        setUpDiamondGridView()
    }

    private fun showRestoreDialog() {
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentRestore.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentRestore::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    private fun showRestoreFromDriveDialog() {
        val email: String = signInAccount?.email ?: ""

        val dialog = FragmentRestoreFromDrive.newInstance(email)
        dialog.setListener(this@MyLibraryActivity)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, FragmentRestoreFromDrive::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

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
        val shelvesFrag = getFragment(Const.FragType.SHELVES)
        shelvesFrag?.setShelfPathView(subShelfName)
        shelvesFrag?.refreshItemList()
        // 显示主书架
        folderIcon?.visibility = View.VISIBLE
        fabBtnAdd?.show()

        setNumberOfItemsView()
    }

    private fun showSortTypesOfBooksDialog() {
        val dialog = SortByDialog.newInstance(
            BookShelves.SortObject.BOOK.value,
            sortBooksTypeValue
        )
        dialog.setListener(this)
        dialog.isCancelable = true

        val ft = supportFragmentManager.beginTransaction()
        // The suffix gives the book and shelf sort dialogs separate tags, since both are
        // SortByDialog.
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

    private fun showToolBar(toolbarStatus: ToolbarStatus) {
        when (toolbarStatus) {
            ToolbarStatus.MAIN_BAR -> {
                mainToolbar?.visibility = View.VISIBLE
                searchToolBar?.visibility = View.GONE
                editToolBar?.visibility = View.GONE
                // Text is cleared and the keyboard hidden only when the field holds non-blank
                // text, so an empty field is left alone.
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
                // Unlike the other branches, these use !!, so calling this before the toolbar
                // views are bound throws.
                mainToolbar!!.visibility = View.GONE
                searchToolBar!!.visibility = View.VISIBLE
                editToolBar!!.visibility = View.GONE
                checkedItemList.clear()
                // Opening search anew clears old results and raises the keyboard. Returning to the
                // bar while already in search keeps the current results.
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
                    // INVISIBLE keeps the folder icon's space in the edit bar, while the
                    // mark-as-read icon below uses GONE and gives up its space.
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
        // This must stay the last step: both the MAIN_BAR and SEARCH_BAR branches compare against
        // the previous bar to decide whether edit-mode selections need clearing and the list
        // redrawn.
        this.toolbarStatus = toolbarStatus
    }

    private fun sortBooks(sortType: Int) {
        // All five book lists get the same order, so switching tabs shows consistent sorting. No
        // fragment is refreshed here, unlike sortShelves.
        MainPresenter.wholeShelf.sort(sortType)
        MainPresenter.subShelf.sort(sortType)
        MainPresenter.lendFragShelf.sort(sortType)
        MainPresenter.borrowFragShelf.sort(sortType)
        MainPresenter.wishFragShelf.sort(sortType)
    }

    private fun sortShelves(sortType: Int) {
        Timber.i("sortShelves, sortType = %d", sortType)
        bookShelves?.sort(sortType)
        val fragment : MyFragment? = getFragment(Const.FragType.SHELVES)
        fragment?.refreshItemList()
    }
}
