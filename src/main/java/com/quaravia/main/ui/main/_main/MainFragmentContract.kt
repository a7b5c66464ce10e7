/*
 * Declares the view side of the main screen through the nested FragView interface, which extends
 * IBaseFragmentContract.IBaseView. An implementation must expose display strings, file
 * directories, the view model, a lifecycle scope and the add button. It must also provide commands
 * that show or hide toolbars and icons, open dialogs, navigate to other screens and react to
 * toolbar clicks. Code holding a FragView can therefore drive the whole screen without touching
 * its widgets. Only declarations appear here, so behavior, threading and call order come from the
 * implementing class and its callers.
 */
package com.quaravia.main.ui.main._main

import android.content.pm.PackageManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.IBaseFragmentContract
import com.quaravia.main.ui.base.MyPagerFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.filter.PublishedDateFilterOption
import com.quaravia.main.ui.input.InputType
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main._const.State
import androidx.lifecycle.LifecycleCoroutineScope
import java.io.File

interface MainFragmentContract {

    interface FragView : IBaseFragmentContract.IBaseView {

        /**
         * Display strings resolved by the implementation, so callers can build labels, hints and
         * warnings through the contract alone.
         */
        val libraryStr: String
        val naItemStr: String
        val allLanguagesStr: String
        val allGenresStr: String
        val allPublishersStr: String
        val allAuthorsStr: String
        val allSeriesStr: String
        val allSelectionsStr: String
        /**
         * Three search-hint variants; any of them can be passed to setHintForSearchBarEditText,
         * which takes a plain String.
         */
        val titleAuthorOrIsbnStr: String
        val titleIsbnOrBorrowerNameStr: String
        val titleIsbnOrLenderNameStr: String
        /**
         * Warning and confirmation texts for removing lend items and deleting or untracking books
         * and shelves, each in single and plural forms.
         */
        val bookWarningRemoveLendItem: String
        val booksWarningRemoveLendItemsStr: String
        val bookWarningDeleteStr: String
        val bookDeleteStr: String
        val bookUnTrackStr: String
        val bookUnTrackManyStr: String
        val booksWarningDeleteStr: String
        val booksDeleteStr: String
        val shelfDeleteStr: String
        val shelfDeleteWarningStr: String
        val okStr: String
        val importLimitBooksStr: String
        val importLimitShelvesStr: String
        val importTitleStr: String

        /**
         * Declared var, so the search text can be both read and replaced through the contract.
         */
        var searchEditText: String

        val viewModel: MainFragmentViewModel
        /**
         * The download and picture directories are nullable and callers must handle their absence,
         * while sdCard and cacheDirectory are declared non-null.
         */
        val scopedDownloadDirectory: File?
        val scopedPictureDirectory: File?
        val sdCard: File
        val cacheDirectory: File
        /**
         * Coroutines launched here are cancelled when the implementing view's lifecycle is
         * destroyed, as LifecycleCoroutineScope does.
         */
        val mLifecycleScope: LifecycleCoroutineScope
        val fabButtonAdd: FloatingActionButton

        /**
         * Overloaded lookup of a pager page, by position or by PagerFragType; both return null
         * when no page matches, so callers must check.
         */
        fun getPagerFragment(fragPos: Int): MyPagerFragment?
        fun getPagerFragment(type: PagerFragType): MyPagerFragment?
        fun getCopyStr(copyIndex: Int): String
        fun getPublishedYearStr(pubObj: PublishedDateFilterOption): String
        val isNightMode: Boolean
        val selectedFragment: MyPagerFragment?
        val isNetworkConnected: Boolean
        val lastSignInAccount: GoogleSignInAccount?
        @get:Throws(PackageManager.NameNotFoundException::class)
        val installedDate: Long
        val wishShelfName: String

        fun backHomeScreen()
        fun showKeyboard()
        fun hideKeyboard()
        fun setLibraryName()
        fun showBottomNavigationBar(isShown: Boolean)
        fun initViewPager()
        fun requestFocusSearchBarEditText()
        /**
         * Switches the whole top bar by state; the three calls below toggle each toolbar on its
         * own.
         */
        fun showTopBar(state: State.TopBarState)
        fun showMainToolBar(isShown: Boolean)
        fun showSearchToolbar(isShown: Boolean)
        fun showEditToolbar(isShown: Boolean)
        fun showIconClearSearch(isShown: Boolean)
        fun showIconFolder(isShown: Boolean)
        /**
         * Visibility and clickability are set by separate calls, so an icon can stay visible while
         * it ignores clicks.
         */
        fun enableIconFolder(clickable: Boolean)
        fun showIconPencil(isShown: Boolean)
        fun enableIconPencil(clickable: Boolean)
        fun showIconDuplicate(isShown: Boolean)
        fun showIconMarkAsRead(isShown: Boolean)
        fun setHintForSearchBarEditText(hint: String)
        fun setNumberOfCheckedItemView(n: Int)
        fun enableIconDelete(clickable: Boolean)
        fun showIconFindBooksTips(isShown: Boolean)
        fun showFragmentFindBooksTips()

        // dialogs
        fun showDialogAddNewShelf()
        fun showDialogRenameShelf(shelfName: String)
        /**
         * Takes the shelf's index as well as its name, so the delete target is identified by
         * position too.
         */
        fun showAlertDialogDeleteShelf(shelfName: String, indexOfShelf: Int)
        /**
         * Receives the shelf's position and the total shelf count together with the current shelf
         * sort type.
         */
        fun showDialogEditShelf(
            shelfName: String,
            pos: Int,
            numberOfBookshelves: Int,
            sortShelvesType: SortShelvesType
        )

        fun showDialogSelectAFieldToEdit()
        /**
         * Each sort dialog takes a sort type of its own kind and an ascending flag.
         */
        fun showDialogSortTags(sortTagsType: SortTagsType, ascending: Boolean)
        fun showDialogSortShelves(sortShelvesType: SortShelvesType, ascending: Boolean)
        fun showDialogSortBooks(sortBooksType: SortBooksType, ascending: Boolean)

        // navigate to another screen
        fun navigateToBestSellerFragment()
        fun navigateToStatisticFragment()
        fun navigateToSearchOnlineFragment()
        fun navigateToHelpFragment()
        fun navigateToAboutFragment()
        fun navigateToUpgradeFragment()
        fun navigateToInputFragment(inputType: InputType, book: Book)
        /**
         * bookID may be null and tagName defaults to null, so a call may pass a book ID alone.
         */
        fun navigateToDetailFragment(bookID: Int?, tagName: String? = null)

        // listeners on tool bar
        fun onSuperBackPressed()
        fun onIconSortClick()
        fun onIconSearchOfTopBarClick()
        fun onIconFolderClick()
        fun onIconPencilClick()
        fun onIconDuplicateClick()
        fun onIconSelectAllClick()
        fun onIconDeleteClick()
        fun onIconMarkAsReadClick()
        fun onIconMarkAsFavoriteClick()

        fun quickStart()
    }
}
