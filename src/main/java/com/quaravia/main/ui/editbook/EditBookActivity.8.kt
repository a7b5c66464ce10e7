package com.quaravia.main.ui.editbook

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui._customviews.MySeekBar
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmField
import timber.log.Timber

class EditBookActivity : BaseActivity(), EditBookContract.View, DatePickerFragment.OnDateSelectedCallBack,
    ReminderDialog.ReminderCallBack, TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback {

    private lateinit var aBook: ABook

    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null

    @BindView(R.id.ed_ic_favorite_toggle)
    @JvmField
    var favorToggleIcon: ImageView? = null

    @BindView(R.id.edCurrentReadingPageBar)
    @JvmField
    var currentReadingPageBar: MySeekBar? = null

    @BindView(R.id.edNumberPicker)
    @JvmField
    var numberPicker: FrameLayout? = null

    @BindView(R.id.ed_date_added)
    @JvmField
    var dateAddedView: EditText? = null

    @BindView(R.id.ed_bookshelf_spinner)
    @JvmField
    var bookshelfSpinner: Spinner? = null

    private var currentShelfOfBook: String? = null

    private var wishListStr: String? = null

    @BindView(R.id.ed_location)
    @JvmField
    var locationView: EditText? = null

    @BindView(R.id.ed_lend_borrow_spinner)
    @JvmField
    var lendBorrowSpinner: Spinner? = null

    private var borrowType: Int = 0

    @BindView(R.id.ed_person)
    @JvmField
    var personView: AutoCompleteTextView? = null

    @BindView(R.id.ad_start_date)
    @JvmField
    var startDateView: EditText? = null

    @BindView(R.id.ad_due_date)
    @JvmField
    var dueDateView: EditText? = null

    @BindView(R.id.add_reminder_btn)
    @JvmField
    var addReminderBtn: ImageView? = null

    @BindView(R.id.time_reminder_text_view)
    @JvmField
    var reminderTextView: TextView? = null

    @BindView(R.id.reminder_layout)
    @JvmField
    var reminderLayout: LinearLayout? = null

    private var startDate: Date? = null

    private var reminderDialog: ReminderDialog? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    @BindView(R.id.ed_comment_text_view)
    @JvmField
    var commentView: EditText? = null

    private fun setNotesView() {
        favorToggleIcon?.setImageResource(
            if (aBook.isFavorite() == 1)
                R.drawable.ic_favorite_red_24dp
            else
                R.drawable.ic_favorite_border_black_24dp
        )

        val isRead = aBook.isRead() == 1
        currentReadingPageBar?.min = 0f
        currentReadingPageBar?.setListener(object : MySeekBar.Listener {
            override fun bubbleClicked(slidr: MySeekBar) {
                //do nothing
            }

            override fun valueChanged(slidr: MySeekBar, currentValue: Float) {
                aBook.setCurrentPage(currentValue.toInt())
                // The read flag is set only when the slider sits exactly on the page count, e.g.
                // 300 of 300 pages; moving back to 299 clears it.
                aBook.setRead(if (currentValue == aBook.getPageNumber().toFloat()) 1 else 0)
            }
        })
        currentReadingPageBar?.max = aBook.getPageNumber()
        // A book marked read always shows the full page count, whatever current page is stored.
        val currentPage = if (isRead) aBook.getPageNumber() else aBook.getCurrentPage()
        currentReadingPageBar?.currentValue = currentPage.toFloat()

        numberPicker?.setOnClickListener { showNumberPickerDialog("number_picker_dialog") }

        val dateAdded = aBook.getDateAdded()
        // A null date, or one longer than 12 characters, is not shown and is reset to an empty
        // string on the book.
        if (dateAdded != null && dateAdded.length <= 12) {
            dateAddedView?.setText(dateAdded)
        } else {
            aBook.setDateAdded("")
        }

        // Wish-list books select the wish-list entry instead of their stored shelf; for other
        // books a null shelf throws here.
        currentShelfOfBook = if (aBook.isWish() == 1) wishListStr else aBook.getBookShelf()!!
        bookshelfSpinner?.setSelection(BookUtils.getIndex(bookshelfSpinner!!, currentShelfOfBook!!))
        bookshelfSpinner?.onItemSelectedListener = bookshelfSpinnerListener

        locationView?.setText(aBook.getLocation())
        // Transaction type 2 maps to the second spinner entry; every other value selects the
        // first.
        lendBorrowSpinner?.setSelection(if (aBook.getTransactionType() == 2) 1 else 0)

        borrowType = aBook.getTransactionType()

        personView?.setText(aBook.getPerson())
        val startDate0 = aBook.getStartDate()
        startDateView?.setText(startDate0)
        startDate = BookUtils.parseStringToDate(startDate0, df!!)

        val isThereDueDate = aBook.getDueDate()
        dueDateView?.setText(isThereDueDate)

        // The reminder views are only set up when a due date exists; otherwise their visibility is
        // left as it was.
        if (!isThereDueDate.isNullOrEmpty()) {
            val reminderDate = aBook.getReminderDateAndTime()
            if (!reminderDate.isNullOrBlank()) {
                toggleShowReminderLayout(true)
                reminderTextView?.text = reminderDate
            } else {
                toggleShowReminderLayout(false)
            }
        }

        commentView?.setText(aBook.getComment())
    }

    private fun showNumberPickerDialog(numberPickerDialog: String) {
        val numberPickerFragment = NumberPickerFragment()
        numberPickerFragment.setListener(this)

        // The slider value wins over the stored page; when both are 0 the picker keeps its own
        // default.
        when {
            currentReadingPageBar!!.currentValue > 0 -> numberPickerFragment.currentPage = currentReadingPageBar!!.currentValue.toInt()
            aBook.getCurrentPage() > 0 -> numberPickerFragment.currentPage = aBook.getCurrentPage()
        }

        numberPickerFragment.numberOfPage = aBook.getPageNumber()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(numberPickerFragment, numberPickerDialog)
        // Allowing state loss avoids an IllegalStateException if state was already saved, at the
        // cost of the dialog possibly not appearing.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showReminderDialog(type: ReminderDialog.Type) {
        // Callbacks can arrive before the book is loaded; touching aBook then would throw
        // UninitializedPropertyAccessException.
        if (!::aBook.isInitialized) return

        val dueDate = aBook.getDueDate()
        // A reminder needs a due date that parses with the shared format; otherwise only a toast
        // is shown.
        if (BookUtils.isValidDate(dueDate, df!!)) {
            reminderDialog = ReminderDialog.newInstance(0, type)
            reminderDialog!!.setListener(this@EditBookActivity)
            // Not cancelable, so the dialog closes only through its own buttons and the callbacks
            // always run.
            reminderDialog!!.isCancelable = false
            reminderDialog!!.setDateTimeFormat(df)
            reminderDialog!!.setDueDate(dueDate)

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(reminderDialog!!, ReminderDialog::class.java.simpleName)
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            showCustomToast(getString(R.string.due_date_invalid))
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun takePhotoFull(): Boolean {
        if (!getCameraPermission()) {
            showCustomToast(getString(R.string.no_camera_permission))
            return false
        }
        if (!checkAvailableInternalMemory()) return false

        Timber.d("Launch default camera app")
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        //Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(packageManager) != null) {
            try {
                val photoFile: File = createTempImageFile()
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                if (photoFile.exists()) {
                    val photoUri: Uri? = FileProvider.getUriForFile(
                        this, "com.quaravia.main.provider", photoFile
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // The captured image is reported back with request code 101.
                    startActivityForResult(cameraIntent, 101)
                    return true
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        // Reached when no camera app resolves, the file is missing or creating it failed.
        return false
    }

    private fun toggleBottomSheet() {
        // Any state other than expanded, including dragging or settling, expands the sheet.
        if ((bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED))
            expandBottomSheet() else collapseBottomSheet()
    }

    private fun toggleShowReminderLayout(isShow: Boolean) {
        if (isShow) {
            reminderLayout?.visibility = View.VISIBLE
            addReminderBtn?.visibility = View.GONE
        } else {
            reminderLayout?.visibility = View.GONE
            addReminderBtn?.visibility = View.VISIBLE
        }
    }

    private fun updateABookToDatabase() {
        val bookId: Int = aBook.getBookID()
        val whereClause = arrayOf(bookId.toString())
        val cv: ContentValues = BookUtils.createAContentValues(aBook)
        val db: SQLiteDatabase? = DbOpenHelper.getInstance(applicationContext).writableDatabase
        // Only updates the existing row with this _id; nothing is inserted, and a closed database
        // skips the write silently.
        if (db?.isOpen == true) {
            db.update("book_library", cv, "_id = ?", whereClause)
        }
    }

    private fun validateDetailInput(): Boolean {
        // Copies the current field text into aBook first, so the checks see what the user typed.
        getDetailTextViewsInfo()
        val title: String = aBook.getTitle()
        val author1: String = "[,]".toRegex()
            .replace(aBook.getAuthor1(), "").trim()

        // Title is the only required field.
        if (title.isBlank()) {
            titleView?.error = getString(R.string.warning_empty_field)
            return false
        }
        return true
    }

    companion object {

        /**
         * Shared by every instance; it must be set before setNotesView or showReminderDialog run,
         * since both dereference it with !!.
         */
        private var df: SimpleDateFormat? = null
    }
}
