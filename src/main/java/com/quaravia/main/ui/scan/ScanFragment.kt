/*
 * Runs a camera barcode-scanning screen where each decoded or typed barcode is checked for
 * duplicates, validated and then searched online. Camera results enter through barcodeCallback and
 * keypad entries through showKeypad. Both go to processBarcode, which calls isBarcodeExisted, then
 * ScanDefine.validateBarcode, then viewModel.search. A found book comes back through foundBook and
 * either opens the detail screen or is added to the batch result list. The scanner and the
 * progress bar are driven by four combined flows: library state, searching status, isDialogVisible
 * and isKeypadVisible. For that reason, every dialog that sets isDialogVisible to true needs a
 * closing path that sets it back to false. onViewCreated has to install foundBook and start
 * observing before capture starts.
 */
package com.quaravia.main.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentScanBinding
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.dialog.DialogBarcodeExistInLibrary
import com.quaravia.main.ui.dialog.DialogBarcodeExistInWishList
import com.quaravia.main.ui.input.InputType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import com.quaravia.main.ui.search.SearchOnlineUtils
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.UiUtils
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Serves as the scan screen and as the view side of ScanContract. Found or existing books are sent
 * to detail, input or shelf dialogs from here, or returned to the calling activity as an Intent
 * result.
 */
class ScanFragment : BaseFragment(), ScanContract.FragView {
    /**
     * Shared with the host activity, which supplies the library and wishlist shelves, the selected
     * pager tab, the library DB state and the sub-shelf name.
     */
    internal val activityViewModel: ScanActivityViewModel by activityViewModels()

    /**
     * The factory is only reached on first access, and by then the fragment must be attached to a
     * ScanActivityOne, because scanActivityOne casts requireActivity().
     */
    private val viewModel: ScanViewModel by viewModels {
        ScanViewModel.ScannerViewModelFactory(
            activityViewModel,
            scanActivityOne.defaultSharedPref,
            scanActivityOne.sharedPref
        )
    }
    private lateinit var binding: FragmentScanBinding
    /**
     * Set from the binding in onCreateView. It stays null before then, so every use of it goes
     * through safe calls.
     */
    private var barcodeScannerView: DecoratedBarcodeView? = null
    /**
     * Shows the batch scan results. Its item positions index straight into
     * viewModel.readOnlySearchResultList.value.
     */
    private lateinit var scanSearchResultsAdapter: ScanSearchResultsAdapter
    /**
     * Set up in startCapture from the activity intent. The lifecycle overrides below forward to it
     * only when it is non-null.
     */
    private var capture: CaptureManager? = null
    /**
     * Records whether the scanner view is currently resumed, so resumeScanner only calls resume()
     * after a pause. It starts as false in onCreateView and becomes true in startCapture.
     */
    private var isScannerActive = false
    private var beepManager: BeepManager? = null
    /**
     * Kept in step by the torch listener set in setAllViews. switchFlashlight reads it to decide
     * whether to turn the torch on or off.
     */
    private var isTorchOn = false
    /**
     * Mirrors the batch switch. When it is on, found books pile up in the result list and
     * duplicates only show toasts, with no navigation and no option dialogs.
     */
    private var isBatchModeOn = false
    /**
     * Holds the last action chosen in an "already exists" dialog. The library dialog's VIEW branch
     * passes it on to the detail screen.
     */
    private var scanAction = ScanDefine.ScanAction.NONE
    private var isInWishList = false

    /**
     * Receives continuous decode results. The decoder may fire repeatedly for the same code, so
     * repeats are dropped by the searching-status guard in processBarcode rather than here.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            // A null result turns into an empty string, and that empty string still goes through
            // the full check and validation path.
            val barcode = result?.toString() ?: ""
            Ilog.i(TAG, "barcode = $barcode")
            // Runs on lifecycleScope because processBarcode suspends while it waits and does IO
            // lookups.
            lifecycleScope.launch { processBarcode(barcode, false) }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            super.possibleResultPoints(resultPoints)
        }
    }

    /**
     * Handles the dialog shown when a scanned barcode matches one or more books in the library.
     * The dialog passes the ids of every matching book.
     */
    private val barcodeExistsInLibraryCallback =
        object : DialogBarcodeExistInLibrary.BarcodeExistInLibraryCallBack {

            override fun onAttach() {

            }

            override fun onDetach() {

            }

            override fun onCancel() {
                setDialogVisible(false)
            }

            // Each branch below that shows another dialog or screen keeps isDialogVisible true.
            // Branches that finish their work set it back to false.
            override fun onActionCallback(
                action: ScanDefine.ScanAction,
                barcode: String?,
                bookIDs: IntArray?
            ) {
                Ilog.d(TAG, "onActionCallback(), action = $action, barcode = $barcode, bookIDs = $bookIDs")
                scanAction = action
                // A blank barcode or an empty or null id list ends the callback before any action
                // runs.
                if (barcode.isNullOrBlank() || bookIDs == null || bookIDs.isEmpty()) {
                    return
                }

                // The first id stands for the book in VIEW, MOVE, LEND and DELETE. A missing book
                // shows an error and closes the dialog flag.
                val book = wholeShelf.findBookById(bookIDs[0]) ?: kotlin.run {
                    alertUnexpectedError()
                    setDialogVisible(false)
                    return
                }

                when (action) {
                    // Picks the matching book with the highest copy number. For example, ids whose
                    // copies are 1, 3 and null give a maximum of 3, so the new copy becomes 4. If
                    // every copy is 0 or null, the maximum stays 0, the first id is used, and the
                    // new copy is 1.
                    ScanDefine.ScanAction.COPY -> {
                        var maxCopyIndex = 0
                        var idOfTheBookHasTheMaxCopyIndex: Int = bookIDs[0]
                        for (index in bookIDs) {
                            val copyIndex = wholeShelf.findBookById(index)?.copy ?: 0
                            if (maxCopyIndex < copyIndex) {
                                maxCopyIndex = copyIndex
                                idOfTheBookHasTheMaxCopyIndex = index
                            }
                        }
                        Ilog.d(TAG, "idOfTheBookHasTheMaxCopyIndex = $idOfTheBookHasTheMaxCopyIndex")
                        lifecycleScope.launch {
                            // Looks the book up again inside the coroutine, so a book removed from
                            // the shelf in the meantime shows an error and clears the dialog flag.
                            val savedBook = wholeShelf.findBookById(idOfTheBookHasTheMaxCopyIndex)
                            if (savedBook == null) {
                                alertErrorOccurred()
                                setDialogVisible(false)
                                return@launch
                            }
                            var oldCopy = savedBook.copy ?: 0
                            // If the stored copy is lower than the maximum found above, the
                            // maximum is saved first so the stored row and the new copy number
                            // stay consistent.
                            if (oldCopy < maxCopyIndex) { // update copy value to save into the database
                                Ilog.e(TAG, "Copy index was not updated, copyIndex = $oldCopy")
                                viewModel.updateCopyIndex(idOfTheBookHasTheMaxCopyIndex, maxCopyIndex)
                                oldCopy = maxCopyIndex
                            }
                            setDialogVisible(true)
                            // Suggests the activity's sub-shelf as the target. The new copy is
                            // only created once the user picks a shelf, and cancelling only clears
                            // the dialog flag.
                            showChooseShelfDialog(
                                activityViewModel.subShelfName, object : DialogChooseShelf.ChooseShelfCallBack {
                                    override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
                                        // Works on a data-class copy, so changing copy, id and
                                        // shelf does not touch the saved book.
                                        val book = savedBook.copy()
                                        book.copy = oldCopy + 1
                                        // The id is cleared so the insert creates a new row.
                                        book.id = null
                                        book.bookShelf = newShelfName
                                        // The id returned by the insert replaces the cleared id.
                                        // It stays null if the insert returns null.
                                        book.id = viewModel.insertNewBook(book)?.toInt()
                                        setDialogVisible(false)
                                        showCustomToast(R.string.successful_copy)
                                    }
                                },
                                object : BaseFragment.AlertDialogNegativeButtonClickListener {
                                    override fun onNegativeButtonClick() {
                                        setDialogVisible(false)
                                    }
                                }
                            )
                        }
                    }

                    ScanDefine.ScanAction.VIEW -> {
                        navigateToDetailFragment(book, scanAction)
                    }

                    ScanDefine.ScanAction.MOVE -> {
                        var bookShelf: String? = book.bookShelf
                        // A book with no shelf that is flagged as a wish item, or any book while
                        // isInWishList is set, is shown as being on the wishlist shelf.
                        if (bookShelf.isNullOrBlank() && (book.wish == 1 || isInWishList)) {
                            bookShelf = baseActivity.wishListString
                        }

                        setDialogVisible(true)
                        showChooseShelfDialog(
                            bookShelf,
                            object : DialogChooseShelf.ChooseShelfCallBack {
                                override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
                                    setDialogVisible(false)
                                    // Picking the same shelf only closes the dialog.
                                    if (newShelfName == oldShelfName) return

                                    // A book with a positive transactionType cannot be moved from
                                    // here, and the user only sees a toast.
                                    if ((book.transactionType ?: 0) > 0) {
                                        showCustomToast(R.string.the_book_is_in_lending_list)
                                        return
                                    }
                                    // Picks the wish value from the move direction. Moving onto
                                    // the wishlist gives 0, moving off the wishlist onto a shelf
                                    // gives -1, and any other move gives 2. The wishlist check
                                    // comes first, so a move from the wishlist to the wishlist
                                    // never reaches this point, because same-name moves already
                                    // returned.
                                    val wish: Int = if (baseActivity.wishListString == newShelfName) {
                                        0
                                    } else if (baseActivity.wishListString == oldShelfName) {
                                        -1 // from Wishlist move to shelf
                                    } else {
                                        2 // from shelf move to shelf, default value is 2
                                    }
                                    // The move and its toast run through the base helper, with
                                    // this fragment's lifecycleScope passed in.
                                    cancelAsyncJobIfScreenIsClosedWhileWaiting(this@ScanFragment.lifecycleScope) {
                                        viewModel.moveWishItem(book, wish, newShelfName)
                                        showCustomToast(R.string.the_book_has_been_moved_to, newShelfName)
                                    }
                                }
                            },
                            object : BaseFragment.AlertDialogNegativeButtonClickListener {
                                override fun onNegativeButtonClick() {
                                    setDialogVisible(false)
                                }
                            }
                        )
                    }

                    ScanDefine.ScanAction.LEND -> {
                        // The flag is cleared on the shared book object before it is passed to the
                        // input screen in edit mode.
                        book.isShowDetailTab = false
                        navigateToInputFragment(InputType.EDIT, book)
                    }

                    // Ends the activity with RESULT_OK. The Intent carries the barcode, all
                    // matching ids, the SHELVES tab and the action.
                    ScanDefine.ScanAction.SHOWIN -> finishActivityAndReturnData(
                        barcode,
                        bookIDs,
                        PagerFragType.SHELVES,
                        action
                    )

                    ScanDefine.ScanAction.DELETE -> {
                        showDeleteBookAlertDialog(book)
                    }

                    else -> return
                }
            }
        }


    /**
     * Casting requireActivity() throws if the fragment is detached or hosted by another activity
     * type.
     */
    private val scanActivityOne: ScanActivityOne
        get() = requireActivity() as ScanActivityOne

    private val barcodeType: ScanDefine.BarcodeType
        get() = viewModel.barcodeType

    /**
     * Falls back to an empty string when the view model has no keyword. It is used as the barcode
     * shown and prefilled in the "cannot find" dialog.
     */
    private val mBarcode: String
        get() = viewModel.keyword ?: ""

    /**
     * The current searching status. processBarcode reads it as its guard.
     */
    private val searchingStatus: SearchingStatus
        get() = viewModel.readOnlySearchingStatus.value

    private val selectedFragmentType: PagerFragType
        get() = activityViewModel.selectedFragmentType

    /**
     * Reads the current value of the activity's full library shelf each time, so lookups always
     * use the latest snapshot.
     */
    internal val wholeShelf: BookShelf
        get() = activityViewModel.fullWholeShelf.value

    private val wishShelf: BookShelf
        get() = activityViewModel.fullWishShelf.value

    /**
     * True while any dialog or screen opened from here is showing. It is combined in observeData
     * to pause and resume the scanner.
     */
    private val isDialogVisible = MutableStateFlow(false)
    /**
     * True while the keypad dialog is open. It also pauses the scanner, and in batch mode
     * updateDataToUI uses it to decide whether the keypad must be dismissed.
     */
    internal val isKeypadVisible = MutableStateFlow(false)


    companion object {
        private const val TAG = "ScanFragment"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The beep manager is tied to the activity, so it is created once per fragment instance
        // rather than per view.
        beepManager = BeepManager(scanActivityOne)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val timeStart = System.currentTimeMillis()
        binding = FragmentScanBinding.inflate(inflater, container, false)
        barcodeScannerView = binding.zxingBarcodeScanner
        // Marks the scanner as not resumed until startCapture runs for this view.
        isScannerActive = false

        // setAllViews must run after the binding and barcodeScannerView are set, because it
        // attaches listeners to both.
        setAllViews()
        initAdapter()
        val timing = System.currentTimeMillis() - timeStart
        Ilog.i(TAG, "onCreateView() - time executing  = $timing ms")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Ilog.d(TAG, "onViewCreated()")
        // A new flow with a one-item replay is made for each view. The observer set up in
        // observeData therefore gets the newest found book and never sees an emission made into
        // the previous view's flow. DROP_OLDEST keeps emit from suspending.
        viewModel.foundBook = MutableSharedFlow(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        // Clears a flag that may have been left true by navigating away from this screen, so the
        // scanner can resume when the view comes back.
        setDialogVisible(false)
        // Observers are set up before capture starts, so the first scanner state change is already
        // handled.
        observeData()
        startCapture(savedInstanceState)
    }

    /**
     * Sets up the CaptureManager from the activity's intent and saved state, then starts
     * continuous decoding on the main thread.
     */
    private fun startCapture(savedInstanceState: Bundle?) {
        Ilog.i(TAG, "START CAPTURE")
        isScannerActive = true
        capture = CaptureManager(scanActivityOne, barcodeScannerView)
        capture?.initializeFromIntent(scanActivityOne.intent, savedInstanceState)
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                decode()
            }
        }
    }

    /**
     * Returns true, after showing the right dialog or toast, when the barcode already exists in
     * the library, then the wishlist, then the current scan results. Only the first match acts.
     * Returns false when the barcode is new.
     */
    private suspend fun isBarcodeExisted(barcode: String): Boolean {
        Ilog.d(TAG, "isBarcodeExisted($barcode)")
        // Waits 100 ms once if the library is not idle, giving a pending DB change a moment to
        // land. The state is not checked again after the wait.
        val timeWaitingIdle = if (activityViewModel.libraryState.value != State.DbState.IDLE) {
            100L
        } else {
            0L
        }
        Ilog.d(TAG, "timeWaitingIdle = $timeWaitingIdle")
        delay(timeWaitingIdle)
        // The library lookup runs on the IO dispatcher, and the wishlist lookup below does the
        // same.
        var ids = withContext(Dispatchers.IO) {
            idsOfItemsInLibrary(barcode)
        }
        if (ids.isNotEmpty()) {
            if (!isBatchModeOn) {
                showOptionsCaseSameBarcodesInLibrary(barcode, ids)
            } else {
                showCustomToast(R.string.the_book_already_exists_in_library)
            }
            return true
        }

        ids = withContext(Dispatchers.IO) {
            idsOfItemsInWishlist(barcode)
        }
        if (ids.isNotEmpty()) {
            if (!isBatchModeOn) {
                // Only the first wishlist match is offered, because the wishlist dialog takes a
                // single id.
                showOptionsCaseSameBarcodesInWishlist(barcode, ids[0])
            } else {
                showCustomToast(R.string.the_book_already_exists_in_wish_list)
            }
            return true
        }

        // Looks for the result with the highest copy index for this barcode in the current batch
        // list.
        val itemInTheList = viewModel.getMaxCopyIndexItemHasTheBarcodeInBookList(
            barcode,
            viewModel.readOnlySearchResultList.value // scan searching results
        )

        if (itemInTheList != null) { // the item is existed in the results already
            Ilog.d(TAG, "barcode exists in the scan search results")
            // Adds one more copy of an already scanned item with the next copy number. For
            // example, an item with copy 2 adds copy 3, and a null copy adds copy 1.
            viewModel.addBookToSearchResults(
                itemInTheList.copy().apply {
                    copy = (copy ?: 0).plus(1)
                }
            )
            return true
        }
        return false
    }

    private fun showOptionsCaseSameBarcodesInLibrary(
        barcode: String,
        idOfItemsHaveTheBarcodeInLibrary: IntArray
    ) {
        Ilog.d(
            TAG,
            "showOptionsCaseSameBarcodesInLibrary(), ids = $idOfItemsHaveTheBarcodeInLibrary"
        )
        // Setting the flag first pauses the scanner through the observer before the dialog
        // appears.
        setDialogVisible(true)
        DialogBarcodeExistInLibrary.newInstance(barcode, idOfItemsHaveTheBarcodeInLibrary)
            .apply {
                // The dialog cannot be cancelled, so it closes only through its callbacks, and
                // those reset the dialog flag.
                isCancelable = false
                setListener(barcodeExistsInLibraryCallback)
            }.also {
                // Here this refers to the fragment, so the dialog is only added while the fragment
                // is still added. commitAllowingStateLoss lets the add happen even after state has
                // been saved.
                if (this.isAdded) {
                    childFragmentManager.beginTransaction().let { transaction ->
                        transaction.add(it, DialogBarcodeExistInLibrary::class.java.simpleName)
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
    }

    /**
     * Shows the options for a barcode already on the wishlist. It works like the library dialog,
     * with fewer actions and a single book id.
     */
    private fun showOptionsCaseSameBarcodesInWishlist(barcode: String, bookID: Int) {
        Ilog.d(TAG, "showOptionsCaseSameBarcodesInWishlist(), id = $bookID")
        setDialogVisible(true)
        DialogBarcodeExistInWishList.newInstance(barcode, bookID).apply {
            isCancelable = false
            setListener(object :
                DialogBarcodeExistInWishList.BarcodeExistInWishListCallback {
                override fun onAttach() {

                }

                override fun onDetach() {
                }

                override fun onCancel() {
                    Ilog.d(TAG, "onCancel()")
                    setDialogVisible(false)
                }

                override fun onActionCallback(
                    action: ScanDefine.ScanAction,
                    barcode: String?,
                    bookID: Int?
                ) {
                    Ilog.d(TAG, "onActionCallback(), action = $action, barcode = $barcode, bookID = $bookID")
                    scanAction = action
                    if (barcode.isNullOrBlank() || bookID == null) {
                        return
                    }

                    // Wishlist ids are looked up in the wishlist shelf, not the full library
                    // shelf.
                    val book = wishShelf.findBookById(bookID) ?: kotlin.run {
                        alertUnexpectedError()
                        setDialogVisible(false)
                        return
                    }

                    when (action) {
                        ScanDefine.ScanAction.VIEW -> {
                            navigateToDetailFragment(book, ScanDefine.ScanAction.VIEW)
                        }

                        ScanDefine.ScanAction.MOVE -> {
                            var bookShelf: String? = book.bookShelf
                            if (bookShelf.isNullOrBlank() && (book.wish == 1 || isInWishList)) {
                                bookShelf = baseActivity.wishListString
                            }

                            // No extra setDialogVisible(true) is needed here, because the flag is
                            // still true from opening the wishlist dialog.
                            showChooseShelfDialog(
                                bookShelf,
                                object : DialogChooseShelf.ChooseShelfCallBack {
                                    override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
                                        setDialogVisible(false)

                                        if (newShelfName == oldShelfName) return

                                        val wish: Int = if (baseActivity.wishListString == newShelfName) {
                                            0
                                        } else if (baseActivity.wishListString == oldShelfName) {
                                            -1 // from Wishlist move to shelf
                                        } else {
                                            2 // from shelf move to shelf, default value is 2
                                        }
                                        cancelAsyncJobIfScreenIsClosedWhileWaiting(this@ScanFragment.lifecycleScope) {
                                            viewModel.moveWishItem(book, wish, newShelfName)
                                            showCustomToast(R.string.the_book_has_been_moved_to, newShelfName)
                                        }
                                    }
                                },
                                object : BaseFragment.AlertDialogNegativeButtonClickListener {
                                    override fun onNegativeButtonClick() {
                                        setDialogVisible(false)
                                    }
                                }
                            )

                        }

                        ScanDefine.ScanAction.DELETE -> {
                            showDeleteBookAlertDialog(book)
                        }

                        else -> {
                            // Any other action closes the dialog flag and does nothing more.
                            setDialogVisible(false)
                        }
                    }
                }
            })
        }.also {
            childFragmentManager.beginTransaction().also { transaction ->
                transaction.add(it, DialogBarcodeExistInLibrary::class.java.simpleName)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Entry point for camera and keypad barcodes. Only one barcode is handled at a time: any
     * status other than IDLE drops the call. The status goes to CHECKING at once and is set back
     * to IDLE on every early exit. On the search path it is not reset here.
     */
    internal suspend fun processBarcode(barcode: String, fromKeyPad: Boolean) {
        Ilog.i(TAG, "processBarcode($barcode), fromKeyPad = $fromKeyPad")
        if (searchingStatus != SearchingStatus.IDLE) {
            Ilog.w(TAG, "searchingStatus = $searchingStatus not idle, return")
            return
        }

        viewModel.setSearchingStatus(SearchingStatus.CHECKING)

        // Beep and vibration only play for camera scans, and only when sound is on.
        if (isSoundOn() && !fromKeyPad) {
            beepManager?.playBeepSoundAndVibrate()
            vibrate()
        }

        if (isBarcodeExisted(barcode)) {
            Ilog.d(TAG, "barcode is existed, return")
            viewModel.setSearchingStatus(SearchingStatus.IDLE)
            return
        }

        // The barcode is rejected when it is invalid, or when it came from the keypad and
        // dismissKeyPad is false. A keypad entry therefore needs both flags true. A camera scan
        // only needs isbnValid.
        val (isbnValid, dismissKeyPad) = ScanDefine.validateBarcode(barcode, barcodeType)
        if (!isbnValid || (!dismissKeyPad && fromKeyPad)) { // invalid barcode
            Ilog.w(TAG, "invalid isbn, return")
            showCustomToast(R.string.isbn_invalid)
            viewModel.setSearchingStatus(SearchingStatus.IDLE)
            return
        } else {
            // The search starts only when the network is reported available. Otherwise a toast is
            // shown and the status goes back to IDLE.
            if (viewModel.networkAvailable) {
                viewModel.search(barcode)
            } else {
                showCustomToast(R.string.no_internet_access)
                viewModel.setSearchingStatus(SearchingStatus.IDLE)
                return
            }
        }
    }

    /**
     * Opens the input screen with the given mode and book. It does nothing unless the scan screen
     * is the current destination, because this action is defined from the scan screen.
     */
    private fun navigateToInputFragment(inputType: InputType, book: Book) {
        Ilog.d(TAG, "navigateToInputFragment()")
        if (!isCurrentDestinationScanFragment()) {
            return
        }
        // Sets the flag first so the scanner pauses while the other screen is showing.
        // onViewCreated clears it when this view is created again.
        setDialogVisible(true)
        book.sourceActivity = 108
        val bundle = Bundle().apply {
            putInt("INPUT_TYPE", inputType.value)
            putParcelable("BOOK_PARCEL", book)
        }
        findNavController().navigate(
            R.id.action_scanFragment_to_inputFragmentInScan,
            bundle
        )
    }

    /**
     * Returns false when there is no current destination or when it is not the scan screen. This
     * stops a second navigation from a repeated callback.
     */
    private fun isCurrentDestinationScanFragment(): Boolean {
        val currentDes = findNavController().currentDestination
        return (currentDes != null && R.id.scanFragment == currentDes.id)
    }


    /**
     * navigate to detail fragment screen
     */
    override fun navigateToDetailFragment(book: Book, scanAction: ScanDefine.ScanAction) {
        // Like navigateToInputFragment, this checks the destination and sets the dialog flag
        // before navigating.
        Ilog.i(TAG, "navigateToDetailFragment(), scanAction = $scanAction")
        if (!isCurrentDestinationScanFragment()) {
            return
        }

        setDialogVisible(true)
        var book = book
        // For books that came from an online search, author names are converted for storage and
        // series and volume are taken from the title before the book is handed on.
        if (scanAction == ScanDefine.ScanAction.ADD) {
            book = viewModel.convertAuthorNamesToSaveInDbFromSearch(book)
            val seriesAndVolume = SearchOnlineUtils.extractSeriesAndVolumeFromTitle(book)
            val series = seriesAndVolume.first
            val volume = seriesAndVolume.second
            book.series = series
            book.volume = volume

        }
        // The number written to the book also goes into the bundle as SOURCE_FRAGMENT_CODE.
        book.sourceActivity = 108

        val bundle = Bundle().apply {
            putInt("SOURCE_FRAGMENT_CODE", 108)
            putSerializable("SCAN_ACTION", scanAction)
            // Batch mode is passed along with the book and action so the detail screen receives
            // the current switch state.
            putBoolean("BATCH_MODE_ENABLE", isBatchModeOn)
            putParcelable("BOOK_PARCEL", book)
        }
        findNavController().navigate(
            R.id.action_scanFragment_to_detailFragmentInScan,
            bundle
        )
    }

    /**
     * Ends the activity with RESULT_OK. The Intent extras carry the barcode, the matching ids, the
     * tab holding them and the chosen action.
     */
    private fun finishActivityAndReturnData(
        isbn: String?,
        bookIDs: IntArray,
        fragContainsBookIDs: PagerFragType,
        scanAction: ScanDefine.ScanAction
    ) {
        Ilog.d(
            TAG,
            "passTheExistingIsbnToMain(), isbn = $isbn, fragContainsBookIDs = $fragContainsBookIDs" +
                    ", indexes size is ${bookIDs.size}"
        )
        val intent = Intent().also {
            it.putExtra("ISBN", isbn)
            it.putExtra("INDEXES_IN_WHOLE_SHELF", bookIDs)
            it.putExtra("FRAG_CONTAINS_BOOK_IDS", fragContainsBookIDs)
            it.putExtra("SCAN_ACTION", scanAction)
        }
        closeAndFinish(Activity.RESULT_OK, intent)
    }

    /**
     * Every exit from this screen goes through the activity's closeAndFinish with a result code
     * and an optional Intent.
     */
    private fun closeAndFinish(resultCode: Int, resultIntent: Intent?) {
        Ilog.d(TAG, "closeAndFinish, resultCode = $resultCode")
        scanActivityOne.closeAndFinish(resultCode, resultIntent)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarding to the CaptureManager lets it store its own state in the same bundle it later
        // reads in initializeFromIntent.
        capture?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The CaptureManager resumes and pauses the camera together with this fragment's
        // lifecycle.
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onStop() {
        super.onStop()
        Ilog.i(TAG, "onStop()")
    }

    /**
     * Asks about saving only when new books are allowed, batch mode is on and the result list is
     * not empty. In every other case it closes with RESULT_CANCELED and discards the results.
     */
    override fun onBackPressed() {
        Ilog.i(TAG, "onBackPressed()")
        val needToAskShouldSaveBooks =
            (isAllowedToAddNewBooks() && isBatchModeOn && viewModel.readOnlySearchResultList.value.isNotEmpty())

        if (needToAskShouldSaveBooks) {
            askToSaveTheBooksIfQuit()
        } else {
            closeAndFinish(Activity.RESULT_CANCELED, null)
        }

    }

    /**
     * Picks the singular message for exactly one result and the plural one otherwise. Save goes to
     * onActionSave, and No closes without saving.
     */
    private fun askToSaveTheBooksIfQuit() {
        showAlertDialog(
            getString(R.string.book_add),
            getString(
                if (viewModel.readOnlySearchResultList.value.size == 1) R.string.scanned_book_do_you_want_to_save
                else R.string.scanned_books_do_you_want_to_save
            ),
            getSaveStr(),
            object : BaseFragment.AlertDialogPositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    onActionSave()
                }
            },
            noStr,
            object : BaseFragment.AlertDialogNegativeButtonClickListener {
                override fun onNegativeButtonClick() {
                    closeAndFinish(Activity.RESULT_CANCELED, null)
                }
            }
        )
        setDialogVisible(true)
    }

    /**
     * Passes key events on to the scanner view. It returns null when the view does not exist.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? =
        barcodeScannerView?.onKeyDown(keyCode, event)

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private fun hasFlash(): Boolean {
        // Returns false when the host is missing or is not a ScanActivityOne.
        return (activity as? ScanActivityOne)?.hasFlash() ?: false
    }

    /**
     * Wires the torch, keypad, batch switch, sound, settings, back and batch-save controls. The
     * flashlight button is hidden when the device has no flash.
     */
    override fun setAllViews() {

        // The listener keeps isTorchOn and the icon in step with the torch's real state, instead
        // of flipping them on click.
        barcodeScannerView?.setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() {
                binding.switchFlashLight.setImageResource(R.drawable.zxing_ic_flash_on_black_24dp)
                isTorchOn = true
            }

            override fun onTorchOff() {
                binding.switchFlashLight.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)
                isTorchOn = false
            }
        })

        binding.switchFlashLight.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)
        binding.switchFlashLight.setOnClickListener {
            switchFlashlight()
        }
        binding.icKeyboard.setImageResource(R.drawable.ic_baseline_keyboard_white_24)
        binding.icKeyboard.setOnClickListener { showKeypad() }

        if (!hasFlash()) {
            binding.switchFlashLight.visibility = View.GONE
        }

        // Only records the switch state. submitList disables the switch while results exist, so
        // the mode cannot change with books waiting to be saved.
        binding.switchBatchScan.setOnCheckedChangeListener { _, isChecked ->
            isBatchModeOn = isChecked
        }

        binding.icEnableBeepSound.setImageResource(
            if (!isSoundOn()) {
                R.drawable.ic_baseline_volume_off_24
            } else {
                R.drawable.ic_baseline_volume_up_24
            }
        )

        // Each tap flips the sound setting stored in the view model and shows the matching icon.
        binding.icEnableBeepSound.setOnClickListener {
            val resIdIc = if (isSoundOn()) {
                viewModel.setSoundOn(false)
                R.drawable.ic_baseline_volume_off_24
            } else {
                viewModel.setSoundOn(true)
                R.drawable.ic_baseline_volume_up_24
            }
            binding.icEnableBeepSound.setImageResource(resIdIc)
        }

        binding.imgSettings.setOnClickListener {
            showScannerSettingDialog()
        }

        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.icBatchScanAdd.setOnClickListener {
            onActionSave()
        }
    }

    private fun isSoundOn(): Boolean {
        return viewModel.isSoundOn()
    }

    /**
     * Opens the scanner settings. The dialog flag is cleared when the settings fragment detaches.
     */
    private fun showScannerSettingDialog() {
        setDialogVisible(true)
        ScanSettingsFragment().apply {
            isCancelable = false
            setListener(object : ScanSettingsFragment.Callback {
                override fun onAttach() {

                }

                override fun onDetach() {
                    setDialogVisible(false)
                }

                override fun onChangedBarcodeType(barcodeTypeValue: Int) {
                    /* need to finish activity if BarcodeType changed to apply BarcodeType to scanner */
                    closeAndFinish(3, null)
                }
            })
        }.also {
            childFragmentManager.beginTransaction().let { transaction ->
                transaction.add(it, ScanSettingsFragment::class.java.simpleName)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    private fun switchFlashlight() {
        if (!isTorchOn) {
            barcodeScannerView?.setTorchOn()
        } else {
            barcodeScannerView?.setTorchOff()
        }
    }

    /**
     * The only place that writes isDialogVisible. Each change sends a new combined state to
     * observerDataToHandleScanner.
     */
    internal fun setDialogVisible(isVisible: Boolean) {
        Ilog.d(TAG, "setIsShowingDialog($isVisible)")
        isDialogVisible.value = isVisible
    }


    private fun initAdapter() {
        // The adapter's item callbacks read the view model's current list by position, so the
        // adapter and that list must hold the same items in the same order.
        scanSearchResultsAdapter = ScanSearchResultsAdapter(scanActivityOne, this)
        binding.rcvScanResults.apply {
            layoutManager = LinearLayoutManager(scanActivityOne)
            adapter = scanSearchResultsAdapter
        }

        scanSearchResultsAdapter.setCallback(object : ScanSearchResultsAdapter.Callback {
            override fun onItemClick(position: Int) {
                val itemClick = viewModel.readOnlySearchResultList.value[position]
                navigateToDetailFragment(itemClick, ScanDefine.ScanAction.VIEW)
            }

            override fun onRemoveIconClick(position: Int) {
                val itemClick = viewModel.readOnlySearchResultList.value[position]
                viewModel.removeBookFromSearchResults(itemClick)
            }
        })
    }

    /**
     * Updates the list and the batch controls. The save icon shows only when results exist, and
     * the batch switch is enabled only when there are none.
     */
    private fun submitList(results: List<Book>) {
        scanSearchResultsAdapter.submitList(results)
        binding.apply {
            icBatchScanAdd.visibility = UiUtils.visibleOrGone(results.isNotEmpty())
            switchBatchScan.isEnabled = results.isEmpty()
            txtNumberOfScannedBooks.also {
                if (isBatchModeOn && results.isNotEmpty()) {
                    // Builds a label such as "1 book scanned" or "3 books scanned". The label is
                    // shown only in batch mode with at least one result.
                    val booksStr = if (results.size > 1) {
                        " books"
                    } else {
                        " book"
                    }
                    binding.txtNumberOfScannedBooks.text = "${results.size}$booksStr scanned"
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Saves the batch results to a shelf. When new books are not allowed, the limit dialog is
     * shown instead.
     */
    private fun onActionSave() {
        Ilog.d(TAG, "onActionSave()")
        if (!isAllowedToAddNewBooks()) {
            showLimitBooksDialog()
            return
        }

        // The SHELVES tab uses the activity's sub-shelf. Otherwise the wishlist name is used when
        // isInWishList is set, or no shelf at all.
        val shelfName = if (selectedFragmentType == PagerFragType.SHELVES) {
            activityViewModel.subShelfName
        } else if (isInWishList) {
            activityViewModel.wishListString
        } else {
            null
        }

        // A missing or blank shelf name makes the user pick one. Cancelling leaves the results
        // unsaved.
        if (shelfName.isNullOrBlank()) {
            setDialogVisible(true)
            showChooseShelfDialog(shelfName, object : DialogChooseShelf.ChooseShelfCallBack {
                override fun onSelectNewShelfReturn(oldShelfName: String?, newShelfName: String) {
                    Ilog.d(TAG, "onSelectNewShelfReturn()")
                    viewModel.saveSearchResults(newShelfName)
                    showCustomToast(R.string.successfully_added)
                    setDialogVisible(false)
                }
            },
                object : BaseFragment.AlertDialogNegativeButtonClickListener {
                    override fun onNegativeButtonClick() {
                        Ilog.d(TAG, "onNegativeButtonClick()")
                        setDialogVisible(false)
                    }
                })
        } else {
            viewModel.saveSearchResults(shelfName)
            showCustomToast(R.string.successfully_added)
            setDialogVisible(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Ilog.e(TAG, "onDestroy()")
        capture?.onDestroy()
        // Releases the CaptureManager and tells the view model this fragment is going away.
        viewModel.onFragmentDestroy()
    }

    /**
     * Always pauses the view. Calling it again while already paused is harmless to the flag.
     */
    private fun pauseScanner() {
        Ilog.d(TAG, "pauseScanner()")
        barcodeScannerView?.pause()
        isScannerActive = false
    }

    /**
     * Resumes only after a pause, so repeated observer updates do not call resume() again.
     */
    private fun resumeScanner() {
        Ilog.d(TAG, "resumeScanner(), isScannerActive = $isScannerActive")
        if (!isScannerActive) {
            barcodeScannerView?.resume()
            isScannerActive = true
        }
    }

    /**
     * Finds the keypad dialog by the same tag showKeypad uses to add it. Returns null when it is
     * not showing.
     */
    private fun getKeypadDialog(): DialogKeypad? {
        return childFragmentManager.findFragmentByTag(DialogKeypad::class.java.simpleName) as? DialogKeypad
    }

    private fun getCopyStr(copyNum: Int): String = getString(R.string.copy_pattern, copyNum)


    /**
     * Shows the "cannot find" message with the current keyword. OK only closes the dialog.
     */
    private fun showDialogBookCannotFind() {
        var msg = getString(R.string.book_cannot_find) + ", \n"
        msg += "${getString(R.string.barcode)}: $mBarcode."
        showAlertDialog(
            null,
            msg,
            okStr,
            object : BaseFragment.AlertDialogPositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    setDialogVisible(false)
                }
            },
            getString(R.string.add_book_manual),
            object : BaseFragment.AlertDialogNegativeButtonClickListener {
                override fun onNegativeButtonClick() {
                    // Manual add starts a new book with the scanned barcode already filled in as
                    // its ISBN.
                    val book = Book.newBook().apply {
                        isbn = mBarcode
                    }
                    Ilog.d(TAG, "showDialogBookCannotFind() - mBarCode = $mBarcode")
                    navigateToInputFragment(InputType.ADD, book)
                }
            }
        )
        setDialogVisible(true)
    }


    /**
     * Starts continuous decoding. Every result goes to barcodeCallback until the view is paused.
     */
    internal fun decode() {
        Ilog.d(TAG, "DECODE")
        barcodeScannerView?.decodeContinuous(barcodeCallback)
    }

    private fun isAllowedToAddNewBooks(): Boolean {
        return activityViewModel.isAllowedToAddNewBooks()
    }

    /**
     * The keypad flag is set before the dialog is added, so the scanner pauses right away. It is
     * cleared when the keypad is dismissed.
     */
    private fun showKeypad() {
        Ilog.d(TAG, "showKeypad()")
        isKeypadVisible.value = true
        DialogKeypad.newInstance(barcodeType).apply {
            isCancelable = true
            setCallback(object : DialogKeypad.Callback {
                override fun onPressButtonOK(barcode: String) {
                    this@ScanFragment.lifecycleScope.launch { processBarcode(barcode, true) }
                }

                override fun onDismiss() {
                    isKeypadVisible.value = false
                }
            })
        }.also { dialog ->
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(dialog, DialogKeypad::class.java.simpleName)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Outside batch mode, a found book opens the detail screen as an ADD. In batch mode an open
     * keypad is dismissed and the book is added to the result list.
     */
    private fun updateDataToUI(book: Book) {
        Ilog.d(TAG, "updateDataToUI()")
        if (!isBatchModeOn) {
            navigateToDetailFragment(book, ScanDefine.ScanAction.ADD)
        } else {
            if (isKeypadVisible.value) {
                getKeypadDialog()?.dismiss()
            }
            viewModel.addBookToSearchResults(book)
        }
    }

    /**
     * vibrate the device
     */
    private fun vibrate() {
        (activity as? ScanActivityOne)?.vibrate()
    }

    override fun showLoading() {
        Ilog.d(TAG, "showLoading()")
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        Ilog.d(TAG, "hideLoading()")
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Combines the four scanner inputs and observes them on the view lifecycle. Each change
     * re-runs the scanner and progress rules.
     */
    private fun observeData() {
        Ilog.i(TAG, "observeData()")
        combine(
            activityViewModel.libraryState,
            viewModel.readOnlySearchingStatus,
            isDialogVisible,
            isKeypadVisible,
        ) { libraryState, searchingStatus, isDialogVisible, isKeypadVisible ->
            Quad(libraryState, searchingStatus, isDialogVisible, isKeypadVisible)
        }.asLiveData()
            .observe(viewLifecycleOwner) { (libraryState, searchingStatus, isDialogVisible, isKeypadVisible) ->
            observerDataToHandleScanner(
                libraryState = libraryState,
                searchingStatus = searchingStatus,
                isDialogVisible = isDialogVisible,
                isKeypadVisible = isKeypadVisible
            )
        }

        viewModel.foundBook.asLiveData().observe(viewLifecycleOwner) { foundBook ->
            Ilog.d(TAG, "COLLECT foundBook")
            // A found book with a blank title counts as "not found". Outside batch mode this shows
            // a dialog, and in batch mode only a toast.
            if (foundBook.title.isNullOrBlank()) {
                if (!isBatchModeOn) showDialogBookCannotFind() else {
                    showCustomToast(R.string.book_cannot_find)
                }
            } else {
                updateDataToUI(foundBook)
            }
        }

        viewModel.readOnlySearchResultList.asLiveData().observe(viewLifecycleOwner) { results ->
            Ilog.d(TAG, "COLLECT results")
            submitList(results)
        }
    }

    /**
     * Runs after any of the combined values changes. Pausing, showing the progress bar, hiding it
     * and resuming are each decided on their own, so several can happen in one pass.
     */
    private fun observerDataToHandleScanner(
        libraryState: State.DbState,
        searchingStatus: SearchingStatus,
        isDialogVisible: Boolean,
        isKeypadVisible: Boolean
    ) {
        Ilog.d(TAG, "observerDataToHandleScanner() ")
        Ilog.v(TAG, "libraryState = $libraryState")
        Ilog.v(TAG, "scanState = $searchingStatus")
        Ilog.v(TAG, "isDialogVisible = $isDialogVisible")
        Ilog.v(TAG, "isKeypadVisible = $isKeypadVisible")

        // While the status is INIT, nothing is shown or paused. The status moves to IDLE only once
        // the library is idle, and that change triggers this method again.
        if (searchingStatus == SearchingStatus.INIT) {
            if (libraryState == State.DbState.IDLE) {
                viewModel.setSearchingStatus(SearchingStatus.IDLE)
            }
            return
        }

        // A library write in progress, or a CHECKING or SEARCHING status, counts as loading.
        val loadingCondition = State.DbState.isModifyingDatabase(libraryState)
                || searchingStatus == SearchingStatus.CHECKING
                || searchingStatus == SearchingStatus.SEARCHING

        Ilog.d(TAG, "loadingCondition = $loadingCondition")
        if (loadingCondition) {
            showLoading()
        }

        // Loading, an open dialog or an open keypad each pause the scanner.
        val pauseScannerCondition = loadingCondition || isDialogVisible || isKeypadVisible
        Ilog.d(TAG, "pauseScannerCondition = $pauseScannerCondition")
        if (pauseScannerCondition) {
            pauseScanner()
        }

        // Hides the progress bar only when both the search and the library are idle. In states
        // that are neither loading nor idle, the progress bar is left as it was.
        val hideLoadingCondition = searchingStatus == SearchingStatus.IDLE
                && libraryState == State.DbState.IDLE
        Ilog.d(TAG, "hideLoadingCondition = $hideLoadingCondition")
        if (hideLoadingCondition) {
            hideLoading()
        }

        // Resumes scanning only when nothing is loading and no dialog or keypad is open. For
        // example, IDLE plus IDLE with the dialog flag false resumes, while the same state with
        // the keypad open stays paused.
        val resumeScannerCondition = hideLoadingCondition && !isDialogVisible && !isKeypadVisible
        Ilog.d(TAG, "resumeScannerCondition = $resumeScannerCondition")
        if (resumeScannerCondition) {
            resumeScanner()
        }

    }

    /**
     * Asks before deleting. The book must have a non-null title, because it is read with !!.
     */
    fun showDeleteBookAlertDialog(book: Book) {
        Ilog.d(TAG, "showDeleteBookAlertDialog()")
        // These when expressions must name every PagerFragType value, so a new tab type needs a
        // branch in each of them.
        val (deleteBookStr, warningBookDeleteStr) = when (selectedFragmentType) {
            PagerFragType.SHELVES, PagerFragType.BOOKS,
            PagerFragType.TAGS -> Pair(bookDeleteStr, bookWarningDeleteStr)

            PagerFragType.TRANSACTIONS -> Pair(bookUnTrackStr, bookWarningRemoveLendItem)
        }

        val title = TextUtils.cutDown(book.title!!, limitLength = 30, cutPosition = 8)
        val copy = book.copy ?: 0
        // The copy number is added to the message only when it is above zero.
        val message = if (copy > 0) {
            "$warningBookDeleteStr \"$title\" ${getCopyStr(copy)} ?"
        } else {
            "$warningBookDeleteStr \"$title\" ?"
        }
        // Only the SHELVES and BOOKS tabs actually delete the book. TAGS and TRANSACTIONS confirm
        // by closing the dialog flag and nothing else.
        val positiveListener = when (selectedFragmentType) {
            PagerFragType.SHELVES, PagerFragType.BOOKS -> {
                object : BaseFragment.AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        viewModel.deleteBook(book)
                        setDialogVisible(false)
                    }
                }
            }

            PagerFragType.TAGS -> { // can not delete
                object : BaseFragment.AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        setDialogVisible(false)
                    }
                }
            }

            PagerFragType.TRANSACTIONS -> { // can not delete transactions
                object : BaseFragment.AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        setDialogVisible(false)
                    }
                }
            }
        }
        showAlertDialog(
            title = deleteBookStr,
            message = message,
            positiveButtonText = yesStr,
            positiveButtonCallback = positiveListener,
            negativeButtonText = noStr,
            object : BaseFragment.AlertDialogNegativeButtonClickListener {
                override fun onNegativeButtonClick() {
                    Ilog.d(TAG, "DeleteBookAlertDialog - onNegativeButtonClick()")
                    setDialogVisible(false)
                }
            }
        )
    }

    /**
     * The dialog strings are loaded lazily on first use, so getString is never called before the
     * fragment is attached.
     */
    private val bookDeleteStr by lazy { getString(R.string.book_delete) }

    private val bookWarningDeleteStr by lazy { getString(R.string.book_warning_delete) }

    private val bookUnTrackStr by lazy { getString(R.string.book_untrack) }

    private val bookWarningRemoveLendItem by lazy { getString(R.string.book_warning_remove_lend_item) }

}
