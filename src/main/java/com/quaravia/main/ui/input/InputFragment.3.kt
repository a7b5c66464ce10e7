package com.quaravia.main.ui.input

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.notification.local.AlarmBroadCastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Date

abstract class InputFragment
    : BaseFragment(), InputContract.FragView {

    private var mBitmap: Bitmap? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private var imageUrl: String? = null
    private var destinationCroppedPhotoPath: String? = null
    internal val aBook: Book
        get() = viewModel.aBook

    private suspend fun addBook() {
        Ilog.d("InputFragment", "addBook(), book = " + aBook)
        // A null flag saves nothing, but the alarm and finishFragment below still run.
        when (flagAddBook) {
            FlagAddBook.FromSearch -> addBookFromSearch()
            FlagAddBook.AddManual -> addBookManual()
            FlagAddBook.AddACopy -> {
                // A null copy number counts as 0, so the first extra copy gets 1. This changes the
                // shared book itself before it is inserted.
                aBook.copy = (aBook.copy ?: 0) + 1
                addOneCopy(aBook)
            }
            else -> {
            }
        }

        // Runs after the insert, whether or not it succeeded. It is set only when a reminder date
        // was chosen.
        reminderDateTime?.let {
            addAlarm(it)
        }
        finishFragment()
    }

    private suspend fun addBookFromSearch() {
        Ilog.d("InputFragment", "addBookFromSearch()")

        // Only a non-blank URL replaces largeImageUrl. Otherwise the book's own value is kept.
        if (imageUrl?.isNotBlank() == true) {
            aBook.largeImageUrl = imageUrl
        }
        addBooksToDatabase(aBook)
    }

    private suspend fun addBookManual() {
        Ilog.d("InputFragment", "addBookManual()")
        addBooksToDatabase(aBook)
    }

    override suspend fun addBooksToDatabase(book: Book): Boolean {
        // One copy of the book per unit of quantity, numbered from 0
        val bookList = withContext(Dispatchers.IO) {
            val books = ArrayList<Book>()
            val quantity = book.quantity
            // One DateModel is shared so every copy gets the same added time.
            val dateAdded = DateModel()
            for (i in 0 until quantity) {
                val bookCopy = book.copy()
                // Clearing the id makes each copy insert as a new row. For example, quantity 3
                // gives ids null and copies 0, 1, 2. A quantity of 0 or less gives an empty list.
                bookCopy.id = null
                bookCopy.copy = i
                bookCopy.dateAdded = dateAdded
                books.add(bookCopy)
            }
            books
        }

        val isSuccess = viewModel.insertBooks(bookList)
        if (isSuccess) {
            showSuccessfulAddingMessage()
        } else {
            alertUnexpectedError()
        }
        return isSuccess
    }

    override suspend fun addOneCopy(book: Book?) {
        Ilog.d("InputFragment", "addOneCopy()")
        if (book == null) {
            showCustomToast(getErrorOccursTryAgainStr())
            return
        }

        // Clearing the id makes the insert create a new row for this copy rather than reuse the
        // source's id.
        book.id = null
        book.dateAdded = DateModel()
        if (viewModel.insertBook(book)) {
            showCustomToast(getCopyAddOneSuccessStr())
        } else {
            alertUnexpectedError()
        }
    }

    private var reminderDateTime: Date? = null
    private var newPhotoPath: String? = null
    var authorItems: ArrayList<AuthorItem>? = null
    private var savedFocusField: BookField = BookField.Title()
    private lateinit var inputType: InputType
    private var flagAddBook: FlagAddBook? = null
    private var isSearching: Boolean = false

    private val authorsText: List<String>
        get() {
            val authorsText = mutableListOf<String>()
            // A null author list gives an empty list.
            authorItems?.forEach { authorItem ->
                authorsText.add(authorItem.authorText)
            }

            return authorsText
        }

    private val bookShelf: String?
        get() = binding.bookshelfAutoCompleteTxt.text?.toString()

    private fun askToSaveTheBookIfQuit() {
        showAlertDialog(
            bookAddStr,
            bookDoYouWantToSaveStr,
            getSaveStr(),
            object : BaseFragment.AlertDialogPositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    onActionSave(
                    )
                }
            },
            getCancelStr(),
            object : BaseFragment.AlertDialogNegativeButtonClickListener {
                override fun onNegativeButtonClick() {
                    finishFragment()
                }
            }
        )
    }

    /**
     * Build a PendingIntent to present when alarm go off:
     * - Pass the number of Over Due Books to Broadcast receiver
     * - Pass the Book _ID
     * - Pass the Book TITLE
     *
     * @param requestCode the request code of the PendingIntent.
     *
     * @return the [PendingIntent] to alarm
     */
    private fun buildPendingIntent(requestCode: Int): PendingIntent {

        val myIntent = Intent(baseActivity, AlarmBroadCastReceiver::class.java)
        myIntent.action = "android.intent.action.MAIN"
        myIntent.putExtra("EX_NUMBER_OF_OVER_DUE_BOOKS", 1)
        myIntent.putExtra("TITLE", aBook.title)
        myIntent.putExtra("_ID", aBook.id)
        myIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

        // PendingIntents match on action, component and request code, not extras. So
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getBroadcast(baseActivity, requestCode, myIntent, flag)
    }

    private fun cancelAlarm(alarmRequestCode: Int) {
        // A null service result skips the cancel without an error.
        val alarmManager = baseActivity.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // Rebuilds an intent with the same action, component and request code, so it matches the
        // alarm that was registered.
        val pendingIntent = buildPendingIntent(alarmRequestCode)
        alarmManager?.cancel(pendingIntent)
    }

    private fun clearCover() {
        mBitmap = null
        imageUrl = null

        // Cover fields are set to empty strings, not null.
        aBook.photoPath = ""
        aBook.iconPath = ""
        aBook.largeImageUrl = ""
        aBook.smallImageUrl = ""

        clearCoverImageView()
    }

    private fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun config() {
        InputViewModel.loadCoverFromGallery = false
        isSearching = false
    }

    private fun deletePhotoCacheFiles() {
        viewModel.deletePhotoCacheFiles(
            newPhotoPath,
            destinationCroppedPhotoPath
        )
    }

    private val editorActionListenerToFocusNextView = TextView.OnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_NEXT && event != null) {

            if (event.keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                focusNextView()
            }
        }

        // Returning false leaves the action unconsumed, so default handling still runs.
        false
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private val favorToggleViewListener = View.OnClickListener {
        // Favorite is stored as 1 or 0. Any value other than 1 is treated as off and becomes 1.
        aBook.favorite =
            if (aBook.favorite == 1) 0 else 1
        binding.favorBtn.setImageResource(
            if (aBook.favorite == 1)
                R.drawable.ic_favorite_red_24dp
            else
                R.drawable.ic_favorite_border_black_24dp
        )
    }

    private fun focusNextView() {

        // With no next field, focus wraps back to the title.
        val nextField = BookField.nextField(
            inputType,
            aBook.copy,
            currentFocusField,
            numberOfSameFieldTypeItems
        ) ?: BookField.Title()

        Ilog.d("InputFragment", "focusNextView(), nextField is $nextField")

        val focusSuccess = getViewFromField(nextField).requestFocus()
        Ilog.d("InputFragment", "focus next view success = $focusSuccess")
        savedFocusField = nextField
    }

    private val allGenres: Array<String> by lazy {
        resources.getStringArray(R.array.all_genres)
    }

    private val bookEditStr: String by lazy {
        getStringFromResId(R.string.edit_book)
    }

    private val bookAddStr: String by lazy {
        getStringFromResId(R.string.add_book)
    }

    private val borrowFromStr: String by lazy {
        getStringFromResId(R.string.borrowed_from)
    }

    private val bookDoYouWantToSaveStr: String by lazy {
        getStringFromResId(R.string.book_do_you_want_to_save)
    }

    private val canNotTakePhotoWithoutPermissionStr: String by lazy {
        getStringFromResId(R.string.can_not_take_photo_without_permission)
    }

    private val canNotChangeCoverWithoutPermissionStr: String by lazy {
        getStringFromResId(R.string.can_not_change_cover_without_permission)
    }

}
