/*
 * Edits one book record that arrives as an ABook parcel, writes the changes back to the
 * book_library table and returns the updated book to the caller. onCreate binds views through
 * config and setAllViews, then fills the Info tab (setDetailView) and the Notes tab (setNotesView)
 * from the parcel. Cover images come from the camera plus crop, from a document picker or from an
 * online search. Reminders are scheduled with AlarmManager. On save, validateDetailInput and
 * validateNoteInput copy the form into aBook, then cover files, the alarm and the database row are
 * updated in that order before the result intent is set and the activity finishes.
 */
package com.quaravia.main.ui.editbook

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui._customviews.MySeekBar
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmField
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.Gravity
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.base.define.Const
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.task.AlarmBroadCastReceiver
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.adapter.ReminderItem
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.searchcover.SearchCoverOnlineFragment
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.FileUtils
import com.quaravia.main.utils.OnSwipeTouchListener
import com.quaravia.main.utils.Utils
import com.yalantis.ucrop.UCrop
import java.io.IOException
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serves as the EditBookContract view and as the listener for the date, time, number-picker and
 * reminder dialogs that it adds to its own fragment manager.
 */
class EditBookActivity : BaseActivity()
, EditBookContract.View
, DatePickerFragment.OnDateSelectedCallBack
, ReminderDialog.ReminderCallBack
, TimePickerFragment.OnTimeSelectedCallBack
, NumberPickerFragment.Callback {

    // ButterKnife fills these @JvmField view fields in config(). They stay null until then, so
    // they are nullable and most callers use safe calls.
    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null

    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null

    @JvmField
    @BindView(R.id.ed_author_last_name)
    var lastNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ad_start_date)
    @JvmField
    var startDateView: EditText? = null

    // Set by getShelfList to the wish-list label, which is added as the last shelf option.
    // Choosing it marks the book as a wish instead of storing a real shelf name, and the public
    // setter is exposed under another JVM name.
    var wishListStr: String? = null
        private set

    // Together with the next three fields, holds the camera capture file and the crop destination
    // file that createTempImageFile makes in cacheDir. The crop flow in onActivityResult reads
    // them, and deletePhotoCacheFiles removes them.
    private var mCurrentPhotoPath: String? = null

    private var mCurrentPhotoUri: Uri? = null

    private var mDestinationCroppedPhotoPath: String? = null

    private var mDestinationCroppedPhotoUri: Uri? = null

    // Assigned only by createIconAndPhotoDirs, which onSaveBtnClick calls just before
    // saveTakenPhotoAndIcon writes into it and iconDir.
    private var photoDir: File? = null

    private var photoPath: String? = null

    private var iconDir: File? = null

    var genreItems: ArrayList<GenreItem>? = null

    // Becomes true only after both validations pass in onSaveBtnClick. onDestroy checks it to
    // decide whether the temporary photo files still need deleting.
    private var clickSaved: Boolean = false

    // Icon-sized copy of mBitmap, scaled to Const.ICON_WIDTH2 in processImageUri and saved into
    // iconDir.
    private var mIcon: Bitmap? = null

    // Decoded cover picked or shot in this session. If it is non-null at save time, new photo and
    // icon files are written instead of keeping a URL cover.
    private var mBitmap: Bitmap? = null

    // Cover URL currently shown. It starts as the book's largeImageUrl and is changed by the
    // online search or cleared by clearCover. onSaveBtnClick compares it with the book to notice a
    // changed URL cover.
    private var imageUrl: String? = null

    private var sharedPref: SharedPreferences? = null

    private var defaultSharedPref: SharedPreferences? = null

    // Shelf names shown by bookshelfSpinner, indexed by spinner position. It is filled in
    // initNoteView, and its last entry is wishListStr.
    private var shelfList: ArrayList<String>? = null

    private var genreOptionList: List<String>? = null

    // The shelf the book was on when loaded, with wishListStr standing for a wish-list book. On
    // save, moving the book from this value off the wish list resets the date added.
    private var currentShelfOfBook: String? = null

    // Format chosen in formatSpinner. detailTextViewsInfo stores its type code in aBook.format.
    private var formatType = Format.PAPERBACK

    // Trimmed first-author names parsed in setDetailView. lastName1TextWatcher compares typed text
    // against the last name.
    private var currentAuthor1LastName = ""

    private var currentAuthor1FirstName = ""

    // Info tab -> Image
    @BindView(R.id.ed_cover)
    @JvmField
    var imageView: ImageView? = null

    @BindView(R.id.ed_edit_cover_img)
    @JvmField
    var editCoverImg: ImageView? = null

    @BindView(R.id.ed_camera_btn)
    @JvmField
    var cameraBtn: ImageButton? = null

    @BindView(R.id.ic_save2)
    @JvmField
    var saveIcon: ImageView? = null

    @JvmField
    @BindView(R.id.ed_favor_toggle_view)
    var favorToggleView: LinearLayout? = null

    @BindView(R.id.ed_comment_text_view)
    @JvmField
    var commentView: EditText? = null

    @BindView(R.id.ed_ic_favorite_toggle)
    @JvmField
    var favorToggleIcon: ImageView? = null

    @BindView(R.id.ed_volume)
    @JvmField
    var volumeView: EditText? = null

    @JvmField
    @BindView(R.id.ed_person)
    var personView: AutoCompleteTextView? = null

    @BindView(R.id.ed_location)
    @JvmField
    var locationView: EditText? = null

    @JvmField
    @BindView(R.id.ed_location_label)
    var locationLabel: TextView? = null

    @BindView(R.id.ed_series)
    @JvmField
    var seriesView: AutoCompleteTextView? = null

    @BindView(R.id.ed_series_label)
    @JvmField
    var seriesLabel: TextView? = null

    @BindView(R.id.ed_isbn)
    @JvmField
    var isbnView: EditText? = null

    @BindView(R.id.ed_summary)
    @JvmField
    var summaryView: EditText? = null

    // Info Tab
    @BindView(R.id.ed_detail)
    @JvmField
    var detailView: ScrollView? = null

    @BindView(R.id.ed_language)
    @JvmField
    var languageView: AutoCompleteTextView? = null

    @BindView(R.id.ed_language_label)
    @JvmField
    var languageLabel: TextView? = null

    @BindView(R.id.ed_currency)
    @JvmField
    var currencyView: TextView? = null

    @BindView(R.id.ed_published_date)
    @JvmField
    var publishedDateView: EditText? = null

    @BindView(R.id.ed_published_date_label)
    @JvmField
    var publishedDateLabel: TextView? = null

    @BindView(R.id.ed_price)
    @JvmField
    var priceView: EditText? = null

    @BindView(R.id.ed_price_label)
    @JvmField
    var priceLabel: TextView? = null

    @BindView(R.id.ed_publisher)
    @JvmField
    var publisherView: AutoCompleteTextView? = null

    @BindView(R.id.ed_number_of_pages)
    @JvmField
    var pageNumberView: EditText? = null

    @BindView(R.id.ed_number_of_pages_label)
    @JvmField
    var pageNumberLabel: TextView? = null

    @BindView(R.id.ed_rating_bar)
    @JvmField
    var ratingBar: AppCompatRatingBar? = null

    @JvmField
    @BindView(R.id.ed_rating_text_view)
    var ratingView: TextView? = null

    // Notes tab
    @BindView(R.id.ed_notes_view)
    @JvmField
    var noteView: ScrollView? = null

    @BindView(R.id.edCurrentReadingPageBar)
    @JvmField
    var currentReadingPageBar: MySeekBar? = null

    @BindView(R.id.txtTakePhoto)
    @JvmField
    var takePhotoTextView: TextView? = null

    @BindView(R.id.txtPickCover)
    @JvmField
    var pickCoverTextView: TextView? = null

    @BindView(R.id.txtDeleteCover)
    @JvmField
    var deleteCoverTextView: TextView? = null

    @BindView(R.id.txtSearchImageOnline)
    @JvmField
    var searchImageOnlineTextView: TextView? = null

    @JvmField
    @BindView(R.id.ed_genre_list_layout)
    var genresLayout: LinearLayout? = null

    @BindView(R.id.ed_bookshelf_spinner) @JvmField var bookshelfSpinner: Spinner? = null

    @BindView(R.id.ed_bookshelf_label) @JvmField var bookshelfLabel: TextView? = null

    @BindView(R.id.ed_date_added) @JvmField var dateAddedView: EditText? = null

    @BindView(R.id.ed_date_added_label) @JvmField var dateAddedLabel: TextView? = null

    @BindView(R.id.ed_date_added_picker) @JvmField var dateAddedPicker: ImageView? = null

    @BindView(R.id.ed_author_last_name_2) @JvmField var lastNameView2: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name_2) @JvmField var firstNameView2: AutoCompleteTextView? = null

    @BindView(R.id.ed_author2_layout) @JvmField var author2Layout: LinearLayout? = null

    @BindView(R.id.ed_add_author_icon) @JvmField var addAuthorIcon: ImageView? = null

    @BindView(R.id.ed_remove_author_icon_2) @JvmField var removeAuthorIcon2: ImageView? = null

    @BindView(R.id.ed_remove_author_icon_3) @JvmField var removeAuthorIcon3: ImageView? = null

    @BindView(R.id.ed_author_last_name_3) @JvmField var lastNameView3: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name_3) @JvmField var firstNameView3: AutoCompleteTextView? = null

    @BindView(R.id.ed_author3_layout) @JvmField var author3Layout: LinearLayout? = null

    @BindView(R.id.ed_txt_copy_index)
    @JvmField var copyIndexEditText: EditText? = null

    @BindView(R.id.ed_copy_index_layout)
    @JvmField var copyIndexLayout: LinearLayout? = null

    @BindView(R.id.edFormatLabel)
    @JvmField var formatLabel: TextView? = null

    @BindView(R.id.edFormatLayout)
    @JvmField var formatLayout: LinearLayout? = null

    @BindView(R.id.edSpinnerFormat)
    @JvmField var formatSpinner: Spinner? = null

    @BindView(R.id.ad_due_date)
    @JvmField var dueDateView: EditText? = null

    @BindView(R.id.ad_due_date_picker) @JvmField var dueDatePicker: ImageView? = null

    @BindView(R.id.dueDateLabel) @JvmField var dueDateLabel: TextView? = null

    @BindView(R.id.ad_start_date_picker)
    @JvmField var startDatePicker: ImageView? = null

    @BindView(R.id.startDateLabel)
    @JvmField var startDateLabel: TextView? = null

    @BindView(R.id.ed_lend_borrow_spinner)
    @JvmField var lendBorrowSpinner: Spinner? = null

    // button add reminder
    @BindView(R.id.add_reminder_btn) @JvmField var addReminderBtn: ImageView? = null

    @BindView(R.id.reminder_layout) @JvmField var reminderLayout: LinearLayout? = null

    @BindView(R.id.time_reminder_text_view) @JvmField var reminderTextView: TextView? = null

    // Toolbar
    @BindView(R.id.edit_book_toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.edButtonBottomSave)
    @JvmField
    var bottomSaveButton: LinearLayoutCompat? = null

    @BindView(R.id.edNumberPicker)
    @JvmField var numberPicker: FrameLayout? = null

    // Assigned in onCreate only after setAllViews has attached listeners. Handlers that can run
    // earlier check ::aBook.isInitialized first.
    private lateinit var aBook: ABook

    // Created in initDetailView from the bottomSheetEditCover layout. Every toggle method needs
    // initDetailView to have run.
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    // List position passed in by the caller. It is -1 when absent, and then it is left out of the
    // result intent.
    private var bookPos: Int = 0

    // Parsed start date of a loan. onDateSelected uses it to reject due dates before it, and stays
    // null until the currentDate getter, setNotesView or a start-date pick sets it.
    private var startDate: Date? = null

    // Loan direction chosen in lendBorrowSpinner: 1 for the first (lend) entry and 2 for the
    // second (borrow) entry. It is saved only when a person is entered.
    private var borrowType: Int = 0

    private var infoTab: TabLayout.Tab? = null

    private var notesTab: TabLayout.Tab? = null

    // Reminder time chosen in this session through onAddReminder. A non-null value makes
    // onSaveBtnClick schedule an alarm, and onDeleteReminder clears it.
    private var reminderDateTime: Date? = null
    // Set when the loaded book already had a reminder, whose alarm a new one replaces.
    private var hadReminder = false

    // Kept so that onTimeSelected can push a rebuilt time list into the dialog that is already
    // open.
    private var reminderDialog: ReminderDialog? = null

    // Keeps the parent from intercepting touches while a nested view is being scrolled
    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener: View.OnTouchListener = View.OnTouchListener { view, event ->
        view.parent.requestDisallowInterceptTouchEvent(true)
        // ACTION_MASK removes the pointer-index bits, so only the release of a gesture hands touch
        // interception back to the parent.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the EditText still scrolls and places
        // its cursor itself.
        false
    }

    // Highlights the bottom save button while the title differs from the loaded one. For example,
    // a loaded title "Abc" and typed " abc " compare equal and leave the button grey. Any
    // non-empty input also clears the blank-title error set by validateDetailInput.
    private val titleTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val newInput = s.toString().toLowerCase(Locale.getDefault()).trim()
            if (newInput.isNotEmpty()) {
                titleView?.error = null
            }
            // The input and aBook.title are both lowercased and trimmed before comparing, so case
            // or surrounding spaces do not count as a change. Blank input never highlights the save button.
            val activate = !newInput.isBlank() && newInput.toString() != aBook.title?.toLowerCase(Locale.getDefault())?.trim()
            setBottomSaveButtonBgColor(activate)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    // Highlights the save button when the trimmed, lowercased last name is non-empty and differs
    // from currentAuthor1LastName. Empty input always turns it grey.
    private val lastName1TextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val newInput = s.toString().toLowerCase(Locale.getDefault()).trim()
            setBottomSaveButtonBgColor(newInput.isNotEmpty() && newInput != currentAuthor1LastName)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val firstName1TextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable)
        {
        }
    }

    // Keeps the page count and the reading bar in step while typing. Typing "320" sets
    // aBook.pageNumber to 320 and the bar maximum to 320. Empty text changes nothing, and text
    // such as "12a" throws inside parseInt and is only logged.
    private val onNumberOfPageChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val number = pageNumberView!!.text.toString()
            try {
                if (number.isNotEmpty()) {
                    val pageNo = Integer.parseInt(number)
                    aBook.pageNumber = pageNo
                    currentReadingPageBar?.max = pageNo
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    // Typing a borrower or lender name fills an empty start date with today through the
    // currentDate getter, which also sets startDate. Clearing the name clears the start date, so
    // validateNoteInput's rule that a person needs a start date stays consistent.
    private val onUsernameTextChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            val username = s.toString()
            val startDateStr = startDateView?.text.toString()

            if (username.isNotEmpty()) {
                if (startDateStr.isEmpty()) {
                    startDateView?.setText(currentDate)
                }
            } else {
                startDateView?.setText("")

            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private var bookshelfSpinnerListener: AdapterView.OnItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    // Selecting the shelf the book already has leaves the wish flag and shelf
                    // untouched. This also covers the selection event the spinner can deliver
                    // after setNotesView calls setSelection.
                    if (shelfList?.get(position) == aBook.bookShelf) {
                        return
                    }
                    // Any real shelf clears the wish flag. The wish-list entry sets wish to 1 and
                    // stores an empty shelf name.
                    if (shelfList?.get(position) != wishListStr) {
                        aBook.wish = 0
                        aBook.setBookShelf(if (shelfList != null) shelfList!![position] else null)
                    } else {
                        aBook.wish = 1
                        aBook.setBookShelf("")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

    private var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    // Position 0 is the "lend to" entry and position 1 is the "borrow from" entry,
                    // as ordered in initNoteView.
                    when (position) {
                        0 -> borrowType = 1
                        1 -> borrowType = 2
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

    private var formatSpinnerListener: AdapterView.OnItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    // The spinner position is the format code. setDetailView uses aBook.format
                    // directly as the selection index, so the order of R.array.format_array must
                    // match Format.
                    formatType = Format.fetchValue(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

    /**
     * An Activity to perform editing book
     */

	private val startDateTextWatcher = object: TextWatcher
	{
		// Clears the "start date required" error from validateNoteInput once any text is present.
		override fun afterTextChanged(s: Editable)
		{
			if(s.toString().lowercase(Locale.getDefault()).isNotEmpty())
				startDateView?.error = null
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
		{
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
		{
		}
	}

	private val dueDateTextWatcher = object: TextWatcher
	{
		// A non-empty due date shows the add-reminder button and hides any reminder line. An empty
		// one hides both and clears the shown reminder text. The watchers are attached only in
		// onStart, so the due date that setNotesView loads does not fire this.
		override fun afterTextChanged(s: Editable)
		{
			if(s.toString().lowercase(Locale.getDefault()).isNotEmpty())
				toggleShowReminderLayout(false)
			else
			{
				reminderTextView?.text = ""
				reminderLayout?.visibility = View.GONE
				addReminderBtn?.visibility = View.GONE
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
		{
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
		{
		}
	}

	// Shared by the toolbar save icon and the bottom save button in setAllViews.
	private val onSaveBtnClickListener = View.OnClickListener { view -> onSaveBtnClick(this@EditBookActivity, view) }


	// Each alarm gets its own request code from a counter kept in sharedPref. If the counter holds
	// 5, the book stores 5, the PendingIntent uses 5 and 6 is written back. The code is saved on
	// the book so that cancelAlarm can rebuild the same PendingIntent later.
	private fun addAlarm(reminderDateTime: Date)
	{
// Get a reference to the AlarmManager
		val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

		var requestCode = sharedPref!!.getInt("ALARM_REQUEST_CODE", 0)
		aBook.alarmRequestCode = requestCode
		val pendingIntent = buildPendingIntent(requestCode)
		requestCode++
		sharedPref!!.edit().putInt("ALARM_REQUEST_CODE", requestCode).apply()
		val timeInMilli = reminderDateTime.time

		when
		{
			// From API 23 the alarm uses setExactAndAllowWhileIdle, so it still fires at the exact
			// time while the device idles in Doze. Older versions use setExact.
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMilli, pendingIntent)
			else -> alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMilli, pendingIntent)
		}
	}

	// Builds the broadcast to AlarmBroadCastReceiver with the book's title and id as extras.
	// PendingIntent matching ignores extras, so the same request code with the same action and
	// component finds an existing PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
	private fun buildPendingIntent(requestCode: Int): PendingIntent
	{
		val notifyIntent = Intent(this, AlarmBroadCastReceiver::class.java)
		notifyIntent.action = Intent.ACTION_MAIN
		notifyIntent.putExtra("TITLE", aBook.title)
		notifyIntent.putExtra("_ID", aBook.bookID)
		notifyIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		return PendingIntent.getBroadcast(this, requestCode, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
	}

	private fun cancelAlarm()
	{
		val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
		// Uses the request code stored on the book, either from the loaded record or from addAlarm
		// in this session, so the rebuilt intent matches the scheduled one.
		alarmManager.cancel(buildPendingIntent(aBook.alarmRequestCode))
	}

	private fun checkAvailableInternalMemory(): Boolean
	{
		var result = false
		// Requires more than 10 * 1024 * 1024 = 10485760 bytes free in the data directory.
		// Otherwise it shows the full-memory toast and returns false.
		if(Utils.getAvailableSpace(Environment.getDataDirectory().path) > 10 * 1024 * 1024)
			result = true
		else
		{
			val message = getString(R.string.full_internal_memory)
			showCustomToast(message)
		}
		return result
	}

	// Drops every cover source. With mBitmap and imageUrl null, a save takes the URL branch of
	// onSaveBtnClick when the book's URL is not null: it stores the null URL and deletes the
	// book's local photo and icon files.
	private fun clearCover()
	{
		mBitmap = null
		mIcon = null
		imageUrl = null
		photoPath = null
		imageView?.setImageResource(R.drawable.ic_book_cover)
	}

	private fun collapseBottomSheet()
	{
		// Hiding here means STATE_HIDDEN, so the sheet leaves the screen entirely rather than
		// stopping at its peek height.
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
	}

	private fun config()
	{
		// Must run before any view access. It binds the views and fills the companion's df and
		// language, which setDetailView, setNotesView and the date callbacks read.
		ButterKnife.bind(this)
		defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
		sharedPref = getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
		language = Locale.getDefault().language
		df = BookUtils.dateFormat
		genreItems = ArrayList()
	}


	/**
	 * Init the folders iconDir and photoDir
	 */
	private fun createIconAndPhotoDirs()
	{
		val pairFile = FileUtils.createIconAndPhotoDirs()
		iconDir = pairFile.first

		photoDir = pairFile.second
	}

	@Throws(IOException::class)

	private fun createTempImageFile(): File
	{
		// Create an image file name
		val imageFileName = "QuaraVia"
		// Both files are created in cacheDir with a random suffix. The first receives the camera
		// output and the second is the crop destination used by onActivityResult. An IOException
		// here is caught in takePhotoFull.
		val storageDir = cacheDir
		val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
		mCurrentPhotoPath = imageFile.absolutePath
		mCurrentPhotoUri = Uri.fromFile(imageFile)

		val tmpFile = File.createTempFile("ImgTempCropped", ".jpg", storageDir)
		mDestinationCroppedPhotoUri = Uri.fromFile(tmpFile)
		mDestinationCroppedPhotoPath = tmpFile.absolutePath
		return imageFile
	}


	private fun deletePhotoCacheFiles()
	{
		// Removes the camera capture and crop temporary files. It runs after a save has stored the
		// photo, or from onDestroy when nothing was saved.
		FileUtils.deleteFile(mCurrentPhotoPath)
		FileUtils.deleteFile(mDestinationCroppedPhotoPath)
	}

	private fun deleteTheOldCoverFilesIfNotUsed(oldPhotoPath: String?, oldIconPath: String?, newPhotoPath: String?, newIconPath: String?)
	{
		// Runs in GlobalScope on the IO dispatcher, so deletion continues after the activity
		// finishes. A path is deleted only when it changed: old and new photo paths that are both
		// "x.jpg" keep the file.
		GlobalScope.launch(Dispatchers.IO)
		{
			if(oldPhotoPath != newPhotoPath)
				FileUtils.deleteFile(oldPhotoPath)

			if(oldIconPath != newIconPath)
				FileUtils.deleteFile(oldIconPath)
		}

	}

	private fun expandBottomSheet()
	{
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
	}


	// Before API 23 permissions are granted at install time, so the getter returns true there.
	private val cameraPermission: Boolean
		get()
		{
			var result = true
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				val cameraPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				if(cameraPermissionStatus != PackageManager.PERMISSION_GRANTED)
				{
					result = false
				}
			}
			return result
		}

	private val currentDate: String

		private get()
		{
			// Reading this getter has a side effect: startDate is set to the current time as well
			// as the formatted date being returned.
			val calendar = Calendar.getInstance()
			startDate = calendar.time
			return df!!.format(startDate)
		}


    // Copies the values typed into the edit form into the book being edited.
    private val detailTextViewsInfo: Unit
        get() {
            aBook.isbn = isbnView?.text.toString()
            aBook.title = titleView?.text.toString()
            val lastName = lastNameView1?.text.toString().trim { it <= ' ' }
            val firstName = firstNameView1?.text.toString().trim { it <= ' ' }
            // Both parts are trimmed and joined as "last, first". For example "L " and " F" become
            // "L, F".
            aBook.author1 = "$lastName, $firstName"

            var lastName2 = ""
            var firstName2 = ""
            // Both extra authors are reset first, so a row the user removed (hidden layout) clears
            // the stored name instead of keeping the old one.
            aBook.author2 = ""
            aBook.author3 = ""
            if (author2Layout?.visibility == View.VISIBLE) {
                lastName2 = lastNameView2?.text.toString().trim { it <= ' ' }
                firstName2 = firstNameView2?.text.toString().trim { it <= ' ' }
                // Both parts are required. Otherwise author2 is not assigned and stays empty.
                if (firstName2.isNotEmpty() && lastName2.isNotEmpty()) {
                    val fullName2 = "$lastName2, $firstName2"
                    aBook.author2 = fullName2
                }
            }

            if (author3Layout?.visibility == View.VISIBLE) {
                val lastName3 = lastNameView3?.text.toString().trim { it <= ' ' }
                val firstName3 = firstNameView3?.text.toString().trim { it <= ' ' }
                if (firstName3.isNotEmpty() && lastName3.isNotEmpty()) {
                    val fullName3 = "$lastName3, $firstName3"
                    // The third author takes the second slot when no second author was entered
                    if (lastName2.isEmpty() && firstName2.isEmpty()) {
                        aBook.author2 = fullName3
                    } else {
                        aBook.author3 = fullName3
                    }
                }
            }

            // A blank copy index stores 0. Non-numeric text throws before the assignment, so
            // aBook.copy keeps its previous value.
            val indexString = copyIndexEditText!!.text.toString().trim { it <= ' ' }
            var index = 0
            try {
                if (!indexString.isBlank()) {
                    index = Integer.parseInt(indexString)
                }
                aBook.copy = index
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // formatType is set by formatSpinnerListener and was initialised in setDetailView from
            // the loaded book.
            aBook.format = formatType.type
            aBook.publisher = publisherView?.text.toString().trim { it <= ' ' }
            aBook.publishedDate = publishedDateView?.text.toString().trim { it <= ' ' }
            aBook.rating = ratingBar?.rating.toString()
            val pageNumber = pageNumberView?.text.toString()
            try {
                if (!pageNumber.isBlank()) {
                    // A blank or non-numeric page count leaves aBook.pageNumber as it was,
                    // including any value already set by onNumberOfPageChangeListener.
                    aBook.pageNumber = Integer.parseInt(pageNumber)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            aBook.language = languageView!!.text.toString().trim { it <= ' ' }
            aBook.series = seriesView!!.text.toString().trim { it <= ' ' }
            try {
                val volume = volumeView!!.text.toString().trim { it <= ' ' }
                if (volume.isNotEmpty()) {
                    aBook.volume = Integer.parseInt(volume)
                }
            } catch (ignored: Exception) {
            }

            val price = priceView!!.text.toString().trim { it <= ' ' }
            // The price text is converted by BookUtils.parsePrice. setDetailView divides the
            // stored value by 100 for display.
            val priceText = BookUtils.parsePrice(price)
            aBook.price = priceText

            val summary: String
            // The summary is stored as HTML. On API 24 and later each line becomes its own
            // paragraph, and setDetailView loads it back through Utils.setHtmlContent.
            summary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.toHtml(summaryView!!.text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
            } else {
                Html.toHtml(summaryView!!.text)
            }
            aBook.summary = summary
            aBook.genre = genres
        }

    // Comma-separated list of the distinct selected genres, or "others" when none is selected.
    private val genres: String
        get() {
            // Example: rows "A", the others string, "A" and "B" give "A, B, " in the builder, and
            // the trailing comma and space are cut to "A, B". Blank rows and duplicates are
            // skipped.
            val stringGenres = ArrayList<String>()
            val others = getString(R.string.others)
            val stringBuilder = StringBuilder()
            for (genre in genreItems!!) {
                val genreString = genre.genre
                if (genreString.isNotBlank() && others != genreString && !stringGenres.contains(genreString)) {
                    stringGenres.add(genreString)
                    stringBuilder.append(genreString).append(",").append(" ")
                }
            }
            val builderLength = stringBuilder.length
            // Deletes the last two characters, the trailing ", " appended after the final genre.
            // The builder is only non-empty when at least one genre was appended.
            if (builderLength > 1) {
                stringBuilder.delete(builderLength - 2, builderLength)
            }
            val genres = stringBuilder.toString()
            return (if (genres.isNotEmpty()) genres else others).trim { it <= ' ' }
        }


    // Reads the ';'-separated shelf list from sharedPref, defaulting to
    // BookUtils.getDefaultShelves, and appends the wish-list label. For example "A;B;" drops its
    // final ';' and becomes [A, B, wish label]. It also sets wishListStr as a side effect.
    private fun getShelfList(): ArrayList<String> {
        val list = ArrayList<String>()

        val shelfList = sharedPref?.getString("SHELF_LIST", BookUtils.getDefaultShelves(this))
                ?: return list

        val filteredList = if (shelfList.length > 1 && shelfList.lastIndexOf(";") == shelfList.length - 1)
            shelfList.dropLast(1) else shelfList

        list.addAll(filteredList.split(";"))

        wishListStr = getString(R.string.wish_list_contraction)

        wishListStr?.let {
            list.add(it)
        }

        return list
    }

    // Before API 23 the storage permission counts as granted. performFileSearch checks this before
    // opening the document picker.
    private val storagePermission: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat
            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED

    private inner class FormatSpinner : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            when (position) {
                0 -> aBook.itemFormat = getString(R.string.paper_back)
                1 -> aBook.itemFormat = getString(R.string.hardcover)
                2 -> aBook.itemFormat = getString(R.string.audio)
                3 -> aBook.itemFormat = getString(R.string.e_book)
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initDetailView() {
        detailView?.setOnTouchListener(object : OnSwipeTouchListener(this@EditBookActivity) {
            override fun onSwipeLeft() {
                notesTab?.select()
            }
        })

        summaryView?.setOnTouchListener(scrollInsideOnTouchListener)

        // Adding an author reveals the second-author row and swaps the add icon for its remove
        // icon.
        addAuthorIcon?.setOnClickListener {
            addAuthorIcon?.visibility = View.GONE
            removeAuthorIcon2?.visibility = View.VISIBLE
            author2Layout?.visibility = View.VISIBLE
        }

        // Hiding the second row also hides the third. detailTextViewsInfo only reads visible rows,
        // so both names are then cleared on save.
        removeAuthorIcon2?.setOnClickListener {
            addAuthorIcon?.visibility = View.VISIBLE
            removeAuthorIcon2?.visibility = View.GONE
            removeAuthorIcon3?.visibility = View.GONE
            author2Layout?.visibility = View.GONE
            author3Layout?.visibility = View.GONE
        }

        removeAuthorIcon3?.setOnClickListener {
            addAuthorIcon?.visibility = View.GONE
            removeAuthorIcon2?.visibility = View.VISIBLE
            removeAuthorIcon3?.visibility = View.GONE
        }

        lastNameView1?.setAdapter(ArrayAdapter(this,
                android.R.layout.simple_list_item_1, MainPresenter.getLastNameList()?.toTypedArray()
                ?: emptyArray<String>()))

        firstNameView1?.setAdapter(ArrayAdapter(this,
                android.R.layout.simple_list_item_1, MainPresenter.getFirstNameList()?.toTypedArray()
                ?: emptyArray<String>()))

        publisherView?.hint = getString(R.string.publisher, "")

        publisherView?.setAdapter(ArrayAdapter(this,
                android.R.layout.simple_list_item_1, MainPresenter.getPublisherList()?.toTypedArray()
                ?: emptyArray<String>()))

        publishedDateLabel?.text = getString(R.string.published_date, ":")
        languageLabel?.text = getString(R.string.language, ":")

        languageView?.setAdapter(ArrayAdapter(this,
                android.R.layout.simple_list_item_1, MainPresenter.getLanguageList()?.toTypedArray()
                ?: emptyArray<String>()))

        seriesLabel?.text = getString(R.string.series, ":")

        seriesView?.setAdapter(ArrayAdapter(this,
                android.R.layout.simple_list_item_1, MainPresenter.getSeriesList()?.toTypedArray()
                ?: emptyArray<String>()))

        pageNumberLabel?.text = getString(R.string.page_number, ":")

        priceLabel?.text = getString(R.string.price, ":")

        formatLabel?.text = getString(R.string.format, ":")

        val adapter = ArrayAdapter(this, R.layout.lend_borrow_spinner_item, resources
                .getStringArray(R.array.format_array))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        formatSpinner?.adapter = adapter
        formatSpinner?.onItemSelectedListener = formatSpinnerListener

        // Ratings are truncated to whole stars. A drag to 3.5 sets the bar to 3.0 and stores
        // "3.0", and setting the bar here re-enters the listener with 3.0, which stores the same
        // value.
        ratingBar?.setOnRatingBarChangeListener { _, rating, _ ->
            val r = rating.toInt()
            ratingBar?.rating = r.toFloat()
            aBook.rating = r.toFloat().toString()
        }

        // The currency symbol comes from the currency_symbol_pref preference. Its default is the
        // symbol of the current locale's currency, or "$" when Currency.getInstance throws for
        // that locale.
        val currentLocale = Utils.getCurrentLocale(this)
        // Fall back to $ if the locale's currency can't be resolved
        val d = try {
            Currency.getInstance(currentLocale).symbol
        } catch (e: Exception) {
            e.printStackTrace()
            "$"
        }
        currencyView?.text = defaultSharedPref?.getString("currency_symbol_pref", d) ?: "$"

        editCoverImg?.setOnClickListener {
            // Show bottom sheet
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        // Bottom sheet
        val linearLayoutCompat: LinearLayoutCompat = findViewById(R.id.bottomSheetEditCover)
        // The sheet holding the cover actions (take, pick, search, delete) is driven through this
        // behaviour by the toggle and collapse helpers.
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutCompat)

        bottomSheetBehavior.setBottomSheetCallback(object:  BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        cameraBtn?.setOnClickListener {
            CameraPickerDialog.showCameraDialog(this)
        }

        editCoverImg?.setOnClickListener {
            CameraPickerDialog.showCameraDialog(this)
        }

        takePhotoTextView?.setOnClickListener {
            IS_FETCHING_COVER = true
            CameraPickerDialog.showCameraDialog(this)
        }

        pickCoverTextView?.setOnClickListener {
            CameraPickerDialog.pickCoverFromGallery(this)
        }

        searchImageOnlineTextView?.setOnClickListener {
            CameraPickerDialog.searchImageOnline(this, aBook)
        }

        // Removing the cover clears the bitmap on the book, shows the white placeholder on the
        // edit button and resets all cover sources through clearCover, so saving also drops the
        // URL and local files.
        deleteCoverTextView?.setOnClickListener {
            // Set default image
            aBook.imageBitmap = null
            editCoverImg?.setImageResource(R.drawable.ic_image_white)
            clearCover()
        }
    }

    private val noteTextViewsInfo: Unit
        get() {
            // Copies the Notes tab into aBook. Loan fields are kept only when a person is named. A
            // blank person resets the transaction type to 0 and empties person, start date and due
            // date, even if dates were typed.
            aBook.dateAdded = dateAddedView!!.text.toString()
            aBook.location = locationView!!.text.toString()
            val p = personView!!.text.toString()

            if (p.isNotBlank()) {
                aBook.transactionType = borrowType
                aBook.person = p
                aBook.startDate = startDateView!!.text.toString()
                aBook.dueDate = dueDateView!!.text.toString()
            } else {
                aBook.transactionType = 0
                aBook.person = ""
                aBook.startDate = ""
                aBook.dueDate = ""
            }

            aBook.comment = commentView!!.text.toString()
        }

    // Returns true when a permission request has been made
    private fun getPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
            val read = (ContextCompat.checkSelfPermission(this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED

            // Request code 104 asks for both permissions, 103 for the camera only and 102 for
            // storage only. Returns false when both are already granted or on API below 23.
            if (cam && read) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE), 104)
            } else if (cam) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        103)
            } else if (read) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.
                    WRITE_EXTERNAL_STORAGE), 102)
            } else {
                return false
            }

            return true
        } else {
            // less than marshmallow
            return false
        }
    }



    private fun initGenres() {
        // Builds one GenreItem row for each genre in the book's ", "-separated genre string. For
        // example "A, B" gives two rows and a null genre gives one empty row. The first row's
        // label adds extra rows, and every other row's label removes itself from genreItems and
        // the layout.
        var defaultGenreList = BookUtils.getGenresFromSharedPref(sharedPref, this)
        genreOptionList = ArrayList(listOf(*defaultGenreList))

        for ((index, g) in (aBook.genre ?: "").split(", ").withIndex()) {

            val isFirst = index == 0

            // options of this row: the saved genres plus the book's own genre if it is not among them
            val optionList = if (g !in genreOptionList!!) {
                ArrayList(genreOptionList!!).also {
                    it.add(0, g)
                }
            } else {
                genreOptionList
            }

            if (optionList != null) {
                defaultGenreList = optionList.toTypedArray()
            }
            // Autocomplete suggestions come from MainPresenter's genre list when available,
            // otherwise from this row's option list.
            val localList = MainPresenter.getGenreList()?.toTypedArray() ?: defaultGenreList
            val item = GenreItem(this, localList, defaultGenreList, isFirst)
            item.setText(g)

            val genreLayout = item.getLayout()

            val clickLabel = if (isFirst) {
                val genreOptions = defaultGenreList
                object : GenreItem.ClickLabelCallback {

                    override fun onClickLabel() {
                        // New rows added from the first row share that row's options and register
                        // a label callback that removes the row again.
                        val newItem = GenreItem(this@EditBookActivity, localList, genreOptions, false)
                        val newGenreLayout = newItem.getLayout()
                        newItem.setClickLabelListener(object : GenreItem.ClickLabelCallback {

                            override fun onClickLabel() {
                                genreItems?.remove(newItem)
                                genresLayout?.removeView(newGenreLayout)
                            }
                        })

                        genreItems?.add(newItem)
                        genresLayout?.addView(newGenreLayout)
                    }
                }
            } else {
                object : GenreItem.ClickLabelCallback {

                    override fun onClickLabel() {
                        genreItems?.remove(item)
                        genresLayout?.removeView(genreLayout)
                    }
                }
            }

            item.setClickLabelListener(clickLabel)
            genreItems?.add(item)
            genresLayout?.addView(genreLayout)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initNoteView() {

        noteView?.setOnTouchListener(object : OnSwipeTouchListener(this) {
            override fun onSwipeRight() {
                if (infoTab != null) {
                    infoTab?.select()
                }
            }
        })

        favorToggleView?.setOnClickListener {
            // The toggle flips aBook's favourite flag between 0 and 1 and swaps the icon to match.
            // It does nothing if the book has not been loaded yet.
            if (::aBook.isInitialized) {
                if (aBook.isFavorite == 1) {
                    favorToggleIcon?.setImageResource(R.drawable.ic_favorite_border_black_24dp)
                    aBook.setFavorite(0)
                } else {
                    favorToggleIcon?.setImageResource(R.drawable.ic_favorite_red_24dp)
                    aBook.setFavorite(1)
                }
            }
        }

        bookshelfLabel?.text = getString(R.string.shelf__of_books, ":")
        locationLabel?.text = getString(R.string.location, ":")
        dateAddedLabel?.text = getString(R.string.date_added, ":")

        dateAddedPicker?.setOnClickListener {
            showDatePickerDialog("addedDateTag")
        }

        shelfList = getShelfList()
        val shelfListAdapter = ArrayAdapter(this, R.layout.bookshelf_spinner_item, shelfList!!)
        shelfListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bookshelfSpinner?.adapter = shelfListAdapter

        // The order here defines the spinner positions that lendBorrowSpinnerListener maps: lend
        // first (type 1), borrow second (type 2).
        val lendBorrowList = ArrayList<String>(2).apply {
            val lend = getString(R.string.lend_to, "")
            val borrow = getString(R.string.borrow_from, "")

            add(lend)
            add(borrow)
        }
        val lendBorrowAdapter = ArrayAdapter(this, R.layout.lend_borrow_spinner_item, lendBorrowList)
        lendBorrowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        lendBorrowSpinner?.adapter = lendBorrowAdapter

        lendBorrowSpinner?.onItemSelectedListener = lendBorrowSpinnerListener

        reminderLayout?.setOnClickListener {
            showReminderDialog(ReminderDialog.Type.EditReminder)
        }
        addReminderBtn?.setOnClickListener {
            showReminderDialog(ReminderDialog.Type.AddReminder)
        }

        val personList = MainPresenter.getUserNameList()?.toTypedArray() ?: arrayOf()
        val personListAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, personList)
        personView?.setAdapter(personListAdapter)

        reminderLayout?.setOnClickListener {
            showReminderDialog(ReminderDialog.Type.EditReminder)
        }
        addReminderBtn?.setOnClickListener {
            showReminderDialog(ReminderDialog.Type.AddReminder)
        }

        commentView?.setOnTouchListener(scrollInsideOnTouchListener)

        startDateLabel?.text = getString(R.string.start_date, ":")

        startDatePicker?.setOnClickListener {
            showDatePickerDialog("startDateTag")
        }

        dueDateLabel?.text = getString(R.string.due_date, ":")

        dueDatePicker?.setOnClickListener {
            showDatePickerDialog("dueDateTag")
        }
    }


  private fun initTimeSpinnerData(pickATimeStr: String): ArrayList<ReminderItem> {
    // The first four entries take their value from reminder_time_value_array, and every later
    // entry carries pickATimeStr. For example, with five labels the fifth shows the time just
    // picked.
    val strArr = resources.getStringArray(R.array.reminder_time_array)
    val valueArr = resources.getStringArray(R.array.reminder_time_value_array)
    val itemList = ArrayList<ReminderItem>()
    for (i in strArr.indices) {
      val reminderString: String = if (i < 4) valueArr[i] else pickATimeStr
      itemList.add(ReminderItem(strArr[i], reminderString))
    }
    return itemList
  }

  private fun onSaveBtnClick(activity: EditBookActivity, view: View) {
    // Both validators copy the form into aBook as they run. && skips note validation when the
    // title is blank, so the note fields are copied only after the detail check passes.
    if (activity.validateDetailInput() && activity.validateNoteInput()) {
      activity.clickSaved = true
      // A new bitmap wins: it is written to disk and the temporary files are removed. Otherwise a
      // changed URL cover is recorded, the local photo and icon paths are emptied and their files
      // deleted.
      if (activity.mBitmap != null) {
        activity.createIconAndPhotoDirs()
        activity.saveTakenPhotoAndIcon()
        activity.deletePhotoCacheFiles()
      } else if (activity.aBook.largeImageUrl != activity.imageUrl) {
        activity.aBook.largeImageUrl = activity.imageUrl
        val oldPhotoPath = activity.aBook.photoPath
        val oldIconPath = activity.aBook.iconPath
        activity.aBook.photoPath = ""
        activity.aBook.iconPath = ""
        activity.deleteTheOldCoverFilesIfNotUsed(oldPhotoPath, oldIconPath, "", "")
      }
      // A reminder set in this session replaces any alarm the loaded book already had, cancelling
      // the old request code before addAlarm assigns a new one.
      if (activity.reminderDateTime != null) {
        if (activity.hadReminder) activity.cancelAlarm()
        activity.addAlarm(activity.reminderDateTime!!)
      }
      // A book that was on the wish list and now sits on a real shelf gets today's date as its
      // date added.
      if (activity.currentShelfOfBook == activity.wishListStr) {
        if (activity.aBook.bookShelf != activity.wishListStr) {
          activity.aBook.dateAdded = BookUtils.currentDate
        }
      }
      activity.updateABookToDatabase()
      val intent = Intent()
      // Tells the caller which tab to show next: Info when sourceActivity is 100 or when the Info
      // tab is visible now.
      activity.aBook.showDetailTab =
          activity.aBook.sourceActivity == 100 ||
              activity.detailView!!.visibility == View.VISIBLE
      intent.putExtra("BOOK_PARCEL", activity.aBook)
      if (activity.bookPos != -1) {
        intent.putExtra("BOOK_POSITION", activity.bookPos)
      }
      activity.setResult(Activity.RESULT_OK, intent)
      activity.finish()
    }
  }

  private fun scrollInsideOnTouch(v: View, event: MotionEvent): Boolean {
    v.parent.requestDisallowInterceptTouchEvent(true)
    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
      v.parent.requestDisallowInterceptTouchEvent(false)
    }
    return false
  }

  // Decodes the picked or cropped image, rotates it from the file's metadata, optionally scales
  // it, stores it in mBitmap, then builds mIcon and shows it. Any failure on the way shows the
  // try-again toast. The decoding runs on a worker thread that the caller then joins, so the
  // caller waits for it to finish.
  private fun processImageUri(uri: Uri?, context: Context, isFromFilePicker: Boolean) {
    var errFlag = false
    if (uri != null) {
      Timber.i("Uri: %s", uri.toString())
      val thread = Thread {
        try {
          var mPhotoBitmap = BitmapUtils.loadBitmap(context, uri)
          if (mPhotoBitmap != null) {
            var path: String? = null
            if (isFromFilePicker) path = BitmapUtils.getImagePath(context, uri)
            // Picker URIs are first resolved to a file path. Crop results, or picks without a
            // resolvable path, fall back to uri.path.
            if (!isFromFilePicker || path.isNullOrBlank()) path = uri.path
            Timber.i("photoPath: %s", path)
            var rotatedBitmap: Bitmap? = null
            if (path != null && !path.isBlank()) {
              try {
                rotatedBitmap = BitmapUtils.rotateBitmap(File(path), mPhotoBitmap)
              } catch (e: IOException) {
                e.printStackTrace()
              }
              // The rotated bitmap replaces the original only when it is larger than 1×1 pixel,
              // otherwise the unrotated decode is kept.
              if (rotatedBitmap != null && rotatedBitmap.width > 1 && rotatedBitmap.height > 1) {
                mPhotoBitmap = rotatedBitmap
              }
            }
            // Scaling to 333 is on unless the enable_reduce_cover_size preference is false. A
            // missing preference store also counts as enabled.
            val reduceCoverSize =
                defaultSharedPref == null ||
                    defaultSharedPref!!
                        .getBoolean(
                            "enable_reduce_cover_size", true
                        )
            if (reduceCoverSize) {
              val scaledBitmap = BitmapUtils.scaleBitmapKeepRatio(333, mPhotoBitmap)
              if (scaledBitmap.width > 1 && scaledBitmap.height > 1) {
                mPhotoBitmap = scaledBitmap
              }
            }
            mBitmap = mPhotoBitmap
            // The collapse is posted to the UI thread, which is blocked in join below, so the
            // sheet hides only after this method returns.
            runOnUiThread { collapseBottomSheet() }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      thread.start()
      try {
        // join makes mBitmap, written on the worker thread, visible here before it is read.
        thread.join()
      } catch (e: InterruptedException) {
        e.printStackTrace()
      }
      if (mBitmap != null) {
        // The cover view shows the icon-sized copy when one was produced, otherwise the full
        // bitmap.
        mIcon = BitmapUtils.scaleBitmapKeepRatio(Const.ICON_WIDTH2, mBitmap!!)
        if (mIcon != null) {
          imageView?.setImageBitmap(mIcon)
        } else {
          imageView?.setImageBitmap(mBitmap)
        }
      } else {
        errFlag = true
      }
    } else {
      errFlag = true
    }
    if (errFlag) {
      showCustomToast(getString(R.string.error_occurs_try_again))
    }
  }

  // Writes the full bitmap to photoDir and the icon to iconDir under the same file name from
  // FileUtils.initPhotoFileName, points the book at them and empties both image URLs. Old files
  // whose paths changed are deleted in the background.
  private fun saveTakenPhotoAndIcon() {
    val oldPhotoPath = aBook.photoPath
    val oldIconPath = aBook.iconPath
    val photoFileName = FileUtils.initPhotoFileName(aBook)
    val photoPath = BitmapUtils.saveBitmap(mBitmap, photoFileName, photoDir)
    val iconPath = BitmapUtils.saveBitmap(mIcon, photoFileName, iconDir)
    aBook.photoPath = photoPath
    aBook.iconPath = iconPath
    aBook.largeImageUrl = ""
    aBook.smallImageUrl = ""
    deleteTheOldCoverFilesIfNotUsed(
        oldPhotoPath,
        oldIconPath,
        photoPath,
        iconPath,
    )
  }

  // Primary colour marks the form as changed. The grey background colour is used otherwise.
  private fun setBottomSaveButtonBgColor(shouldBeEnabled: Boolean) {
    val color: Int =
        if (shouldBeEnabled) R.color.primaryColor else R.color.dayBackgroundColor5
    bottomSaveButton?.setBackgroundColor(resources.getColor(color))
  }


    private fun setDetailView() {
        // Cover priority: a decodable local photo first, then the large image URL through Glide,
        // otherwise the placeholder. Glide also shows the placeholder when loading fails.
        imageUrl = aBook.largeImageUrl
        photoPath = aBook.photoPath

        val bitmap: Bitmap? = if (!photoPath.isNullOrBlank()) {
            //Getting the photo from the local storage
            BitmapUtils.loadBitmap(photoPath!!)
        } else {
            null
        }

        if (bitmap != null) {
            //Found the bitmap from the local storage, no need to load image from server again
            imageView?.setImageBitmap(bitmap)

        } else {
            if (imageUrl.isNullOrBlank() || imageView == null) {
                imageView?.setImageResource(R.drawable.ic_book_cover)

            } else {
                val requestOptions = RequestOptions()
                requestOptions.error(R.drawable.ic_book_cover)
                Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .thumbnail(0.5f)
                    .into(imageView!!)
            }

        }

        titleView?.setText(aBook.title)


        // For languages in Const.HIDE_FORMAT_LABEL_FOR_COUNTRIES the label is hidden and the
        // format row gets its own background instead.
        if (Const.HIDE_FORMAT_LABEL_FOR_COUNTRIES.any { it == language }) {
            formatLayout?.background =
                ContextCompat.getDrawable(this, R.drawable.format_field_background)

            formatLabel?.visibility=View.GONE
        } else {
            formatLabel?.visibility=View.VISIBLE
            formatLabel?.text = (getString(R.string.format, ":"))
        }

        //Handling Author 1
        val authorNames1 = BookUtils.getLastAndFirstNameFromDb(aBook.author1)
        // BookUtils.getLastAndFirstNameFromDb returns last name at index 0 and first name at index
        // 1. Author 1 keeps its trimmed parts for the change check in lastName1TextWatcher.
        this.currentAuthor1LastName = authorNames1[0].trim()
        this.currentAuthor1FirstName = authorNames1[1].trim()

        lastNameView1?.setText(currentAuthor1LastName)
        firstNameView1?.setText(currentAuthor1FirstName)

        //Handling Author 2
        val author2 = aBook.author2


        // Extra author rows are shown only when the book has that author, and detailTextViewsInfo
        // reads them back only while visible.
        if (author2 != null && author2.isNotEmpty()) {

            val authorNames2 = BookUtils.getLastAndFirstNameFromDb(author2)
            author2Layout?.visibility = View.VISIBLE

            lastNameView2?.setText(authorNames2[0].trim())
            firstNameView2?.setText(authorNames2[1].trim())
        }

        //Handling Author 3
        val author3 = aBook.author3

        if (author3 != null && author3.isNotEmpty()) {

            val authorNames3 = BookUtils.getLastAndFirstNameFromDb(author3)
            author3Layout?.visibility = View.VISIBLE

            lastNameView3?.setText(authorNames3[0])
            firstNameView3?.setText(authorNames3[1])
        }


        // The stored format code doubles as the spinner index, and formatType is synced so that a
        // save without touching the spinner keeps the same format.
        formatSpinner?.setSelection(aBook.format)
        formatType = Format.fetchValue(aBook.format)

        publisherView?.setText(aBook.publisher)
        publishedDateView?.setText(aBook.publishedDate)

        var isbn = aBook.isbn
        val isbn10 = aBook.isbn10

        // Falls back to the ISBN-10 when no ISBN is stored, and to an empty field when neither
        // exists.
        if (isbn.isNullOrBlank()) {

            isbn = if (isbn10.isNullOrBlank()) {
                ""
            } else {
                isbn10
            }
        }
        isbnView?.setText(isbn)

        // The copy-index row is shown only when the stored copy number is positive.
        if (aBook.copy > 0) {
            //There is a copy index of this book
            copyIndexLayout?.visibility = View.VISIBLE
            copyIndexEditText?.setText(aBook.copy.toString())
        } else {

            copyIndexLayout?.visibility = View.GONE
        }

        // Genre rows are built here, after aBook is assigned, because initGenres splits
        // aBook.genre.
        initGenres()

        val summary = aBook.summary

        if (!summary.isNullOrBlank()) {
            Utils.setHtmlContent(summaryView, summary)
        }

        val rating = aBook.rating

        if (!rating.isNullOrBlank()) {
            // For example "4.0" shows "4.0★" and "0.0" shows "_★". A rating that is not a number
            // keeps the text but leaves the bar unchanged.
            val stars = if (rating != "0.0") {
                "$rating★"
            } else {
                "_" + "★"
            }

            ratingView?.text = stars

            try {
                val ratingF = rating.toFloat()
                ratingBar?.rating = ratingF

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        val pageNumber = aBook.pageNumber

        // A page count of 0 or less leaves the field empty and the reading bar at its default
        // maximum.
        if (pageNumber > 0) {
            pageNumberView!!.setText(pageNumber.toString())
            currentReadingPageBar!!.max = pageNumber
        }


        languageView!!.setText(aBook.language)

        seriesView!!.setText(aBook.series)

        val volume = aBook.volume
        if (volume > 0) {
            volumeView!!.setText(volume.toString())
        }

        val price = aBook.price
        if (price > 0) {
            // The price is stored in hundredths. 1250 shows "12.5", and 1200 gives "12.0", shown
            // as "12".
            val priceFloat = (price.toFloat() / 100)
            // Drop the trailing ".0" of whole amounts
            val priceText = priceFloat.toString().removeSuffix(".0")
            priceView!!.setText(priceText)
        }
    }


    private fun setNotesView() {
        // Fills the Notes tab from aBook and wires the reading bar. It must run after
        // initNoteView, because shelfList and wishListStr come from getShelfList there.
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
                // Moving the bar exactly to the page count marks the book read, and any other
                // value marks it unread.
                aBook.setRead(if (currentValue == aBook.getPageNumber().toFloat()) 1 else 0)
            }
        })
        currentReadingPageBar?.max = aBook.getPageNumber()
        // A read book shows the bar at its last page whatever current page is stored.
        val currentPage = if (isRead) aBook.getPageNumber() else aBook.getCurrentPage()
        currentReadingPageBar?.currentValue = currentPage.toFloat()

        numberPicker?.setOnClickListener { showNumberPickerDialog("number_picker_dialog") }

        val dateAdded = aBook.getDateAdded()
        // A stored date added longer than 12 characters is not shown and is cleared on the book.
        if (dateAdded != null && dateAdded.length <= 12) {
            dateAddedView?.setText(dateAdded)
        } else {
            aBook.setDateAdded("")
        }

        // A wish-list book is matched to the wish-list entry, and other books to their shelf name.
        // The listener is attached only after the initial selection.
        currentShelfOfBook = if (aBook.isWish() == 1) wishListStr else aBook.getBookShelf()!!
        bookshelfSpinner?.setSelection(BookUtils.getIndex(bookshelfSpinner!!, currentShelfOfBook!!))
        bookshelfSpinner?.onItemSelectedListener = bookshelfSpinnerListener

        locationView?.setText(aBook.getLocation())
        // Transaction type 2 (borrow) selects the second entry. Any other type, including 0 for
        // none, selects "lend to".
        lendBorrowSpinner?.setSelection(if (aBook.getTransactionType() == 2) 1 else 0)

        borrowType = aBook.getTransactionType()

        personView?.setText(aBook.getPerson())
        val startDate0 = aBook.getStartDate()
        startDateView?.setText(startDate0)
        startDate = BookUtils.parseStringToDate(startDate0, df!!)

        val isThereDueDate = aBook.getDueDate()
        dueDateView?.setText(isThereDueDate)

        // The reminder line or the add-reminder button is set only when a due date exists. With no
        // due date the layout's default visibility stays.
        if (!isThereDueDate.isNullOrEmpty()) {
            val reminderDate = aBook.getReminderDateAndTime()
            if (!reminderDate.isNullOrBlank()) {
                hadReminder = true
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

        // The picker starts from the bar's value when it is positive, otherwise from the stored
        // current page. If both are 0 it keeps its own default.
        when {
            currentReadingPageBar!!.currentValue > 0 -> numberPickerFragment.currentPage = currentReadingPageBar!!.currentValue.toInt()
            aBook.getCurrentPage() > 0 -> numberPickerFragment.currentPage = aBook.getCurrentPage()
        }

        numberPickerFragment.numberOfPage = aBook.getPageNumber()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(numberPickerFragment, numberPickerDialog)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showReminderDialog(type: ReminderDialog.Type) {
        // A dialog opens only when the book's stored due date parses with df. That date comes from
        // the loaded record or from a due-date pick in onDateSelected.
        if (!::aBook.isInitialized) return

        val dueDate = aBook.getDueDate()
        if (BookUtils.isValidDate(dueDate, df!!)) {
            reminderDialog = ReminderDialog.newInstance(0, type)
            reminderDialog!!.setListener(this@EditBookActivity)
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
        // Needs camera permission and more than 10 MiB free. It then creates the two temp files
        // and starts the camera with request code 101, writing into a FileProvider URI for the
        // capture file. Returns true only when the camera activity was started.
        if (!cameraPermission) {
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
                if (photoFile.exists()) {
                    val photoUri: Uri? = FileProvider.getUriForFile(
                        this, "com.quaravia.main.provider", photoFile
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(cameraIntent, 101)
                    return true
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        return false
    }

    private fun toggleBottomSheet() {
        // Any state other than expanded, including hidden, expands the sheet.
        if ((bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED))
            expandBottomSheet() else collapseBottomSheet()
    }

    private fun toggleShowReminderLayout(isShow: Boolean) {
        // The reminder line and the add button are mutually exclusive: showing one always hides
        // the other.
        if (isShow) {
            reminderLayout?.visibility = View.VISIBLE
            addReminderBtn?.visibility = View.GONE
        } else {
            reminderLayout?.visibility = View.GONE
            addReminderBtn?.visibility = View.VISIBLE
        }
    }

    private fun updateABookToDatabase() {
        // Overwrites the book_library row whose _id equals the book's id with every column from
        // BookUtils.createAContentValues. Nothing is written if the database is null or closed.
        val bookId: Int = aBook.getBookID()
        val whereClause = arrayOf(bookId.toString())
        val cv: ContentValues = BookUtils.createAContentValues(aBook)
        val db: SQLiteDatabase? = DbOpenHelper.getInstance(applicationContext).writableDatabase
        if (db?.isOpen == true) {
            db.update("book_library", cv, "_id = ?", whereClause)
        }
    }

    private fun validateDetailInput(): Boolean {
        // Copies every Info field into aBook first, so aBook changes even when validation then
        // fails. Only a blank title is rejected, and it gets an error on the title field.
        detailTextViewsInfo
        val title: String = aBook.getTitle()
        val author1: String = "[,]".toRegex()
            .replace(aBook.getAuthor1(), "").trim()

        if (title.isBlank()) {
            titleView?.error = getString(R.string.warning_empty_field)
            return false
        }
        return true
    }

    // Part 9 of 10 of the EditBookActivity class. It holds the note-input
    // validation, the activity result and permission callbacks, the lifecycle hooks that
    // attach and detach text watchers, the date and time picker callbacks and the file search.
    // Members used here but declared in other parts:
    //   private val titleTextWatcher: TextWatcher
    //   private val lastName1TextWatcher: TextWatcher
    //   private val onNumberOfPageChangeListener: TextWatcher
    //   private val onUsernameTextChangeListener: TextWatcher
    //   var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener (private set)
    //   var formatSpinnerListener: AdapterView.OnItemSelectedListener (private set)
    //   private val startDateTextWatcher: TextWatcher
    //   private val dueDateTextWatcher: TextWatcher
    //   private fun cancelAlarm()
    //   private fun config()
    //   private fun deletePhotoCacheFiles()
    //   private fun getNoteTextViewsInfo(): Unit?
    //   private fun getPermissions(): Boolean
    //   private fun getStoragePermission(): Boolean
    //   private fun initGenres()
    //   private fun initTimeSpinnerData(pickATimeStr: String): ArrayList<ReminderItem>
    //   private fun processImageUri(uri: Uri?, context: Context, isFromFilePicker: Boolean)
    //   private fun setDetailView()
    //   private fun setNotesView()
    //   private fun toggleShowReminderLayout(isShowReminderTextView: Boolean)
    //   override fun setAllViews()
    //   override fun showCustomToast(messageId: Int)
    //   override fun showCustomToast(message: String)


    private fun validateNoteInput(): Boolean {
        // Checks each non-empty date against df before copying the Notes fields into aBook. A
        // named person then also needs a start date. The first failure shows a toast or a field
        // error and returns false.
        val dateAdded = dateAddedView?.text.toString().trim { it <= ' ' }
        val startDate = startDateView?.text.toString()
        val dueDate = dueDateView?.text.toString()

        // Check if this note is valid date
        if (dateAdded.isNotEmpty() && !BookUtils.isValidDate(dateAdded, df!!)) {
            showCustomToast(getString(R.string.date_added_invalid))
            return false
        }

        if (startDate.isNotEmpty() && !BookUtils.isValidDate(startDate, df!!)) {
            showCustomToast(getString(R.string.start_date_invalid))
            return false
        }

        if (dueDate.isNotEmpty() && !BookUtils.isValidDate(dueDate, df!!)) {
            showCustomToast(getString(R.string.due_date_invalid))
            return false
        }

        // Check if all necessary fields is not empty
        noteTextViewsInfo

        // person field not empty -> start date is required
        if (!aBook.person.isNullOrEmpty() && startDate.isEmpty())
        {
            startDateView!!.error = getString(R.string.warning_empty_field)
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: config binds views and sets df, setAllViews registers handlers and
        // builds the spinners, and only then is aBook assigned and shown. A missing parcel falls
        // back to a new ABook with isbn "N/A".
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_book)
        config()
        setAllViews()

        val bookIntent: Intent? = getIntent()
        if (bookIntent != null) {
            val parcelableExtra: ABook? = bookIntent.getParcelableExtra("BOOK_PARCEL")
            aBook = parcelableExtra ?: ABook(isbn = "N/A")
            bookPos = bookIntent.getIntExtra("BOOK_POSITION", -1)
            setDetailView()
            setNotesView()

            // Selecting a tab fires the listener from setAllViews, which shows the matching scroll
            // view.
            if (aBook.isShowDetailTab) {
                infoTab?.select()
            } else {
                notesTab?.select()
            }
        }
        getPermissions()
    }

    /**
     * Reminder item Dialog interface callback
     */
    override fun onAddReminder(date: Date?, dateStr: String?, type: ReminderDialog.Type?) {

        // The chosen time is shown at once and written to aBook as text. The alarm itself is
        // scheduled only on save from reminderDateTime.
        if (date == null || dateStr == null) return

        reminderDateTime = date
        reminderTextView?.text = dateStr
        reminderLayout?.visibility = View.VISIBLE

        // un-show the image view
        addReminderBtn?.visibility = View.GONE
        aBook.setReminderDateAndTime(dateStr)
    }

    /**
     * Call back from user picking image
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Timber.d("onActivityResult();")
        // Request code 45 comes from performFileSearch and is decoded straight from the picked
        // URI.
        if (requestCode == 45)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                val uri = data.data
                processImageUri(uri, this, true)
            }

        } else if (requestCode == 101) {

            // Request code 101 is the camera result. The full capture is handed to UCrop with
            // free-style cropping and the source aspect ratio, writing into the crop file made by
            // createTempImageFile.
            if (resultCode == RESULT_OK) {

                if (mCurrentPhotoPath == null || mDestinationCroppedPhotoPath == null) {
                    // getting some errors
                    Timber.e("ERROR: mCurrentPhotoPath == null")

                    Utils.sleep(2000)

                    if (mCurrentPhotoPath == null || mDestinationCroppedPhotoPath == null)
                        return
                }

                val options = UCrop.Options()

                // Original source image
                options.useSourceImageAspectRatio()

                // Allow free style
                options.setFreeStyleCropEnabled(true)

                options.setCropGridCornerColor(resources.getColor(R.color.blue_ribbon))

                UCrop.of(mCurrentPhotoUri!!, mDestinationCroppedPhotoUri!!)
                    .withOptions(options)
                    .start(this)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {

            // The crop output URI is processed without path lookup, so rotation uses its uri.path.
            // A UCrop error is logged and reported with the try-again toast.
            if (resultCode == RESULT_OK) {
                val resultUri = UCrop.getOutput(data!!)
                processImageUri(resultUri, this, false)
            } else if (resultCode == UCrop.RESULT_ERROR) {
                val cropError = UCrop.getError(data!!)
                Timber.e("UCROP error: " + cropError)

                showCustomToast(getString(R.string.error_occurs_try_again))
            }
        } else if (requestCode == 109) {

            if (resultCode == RESULT_OK) {
                initGenres()
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Date time picker callbacks
     */
    override fun onDateSelected(fragment: DatePickerFragment?, year: Int, month: Int, day: Int)
    {
        // This method should be called when the date is finally selected in calendar.
        val dateStringBeChosen: String = if (language == "ja")
            // The date text follows the UI language: year/month/day for ja, day/month/year for vi,
            // th, zh and ko, and month/day/year otherwise. It is then parsed with the shared df,
            // and a ParseException leaves the fields unchanged.
            String.format("%s/%s/%s", year, month, day)
        else if (language == "vi" || language == "th" || language == "zh" || language == "ko")
            String.format("%s/%s/%s", day, month, year)
        else
            String.format("%s/%s/%s", month, day, year)

        // The fragment tag set in showDatePickerDialog decides which field receives the date.
        val tag = fragment?.tag ?: return

        try {
            when (tag) {
                "startDateTag" -> {
                    startDateView!!.setText(dateStringBeChosen)
                    startDate = df!!.parse(dateStringBeChosen)
                }
                "dueDateTag" -> {
                    // Make sure the due date is not before the start date
                    val dueDate = df!!.parse(dateStringBeChosen)

                    // Without a known start date a picked due date is dropped silently. Otherwise
                    // a due date before it is refused with a toast, and an accepted one is written
                    // to both the field and aBook.
                    val startDate = this.startDate ?: return

                    if (dueDate.before(startDate))
                    {
                        val notValidDueDate = getString(R.string.due_date_must_be_after_start_date)
                        showCustomToast(notValidDueDate)
                    }
                    else {
                        dueDateView!!.setText(dateStringBeChosen)
                        aBook.dueDate = dateStringBeChosen
                    }
                }
                "addedDateTag" -> {
                    dateAddedView!!.setText(dateStringBeChosen)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        when (requestCode) {
            102 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                }
            }
            103 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                }
            }
            104 -> {

                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val r_permission = grantResults[1]
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // isTextWatcherActive is a companion flag, shared by every instance, that keeps the
        // watchers from being added twice. Attaching them here, after onCreate has filled the
        // fields, keeps the loaded values from triggering them.
        if (!isTextWatcherActive) {
            isTextWatcherActive = true

            pageNumberView?.addTextChangedListener(onNumberOfPageChangeListener)

            personView?.addTextChangedListener(onUsernameTextChangeListener)

            startDateView?.addTextChangedListener(startDateTextWatcher)

            dueDateView?.addTextChangedListener(dueDateTextWatcher)

            titleView?.addTextChangedListener(titleTextWatcher)

            firstNameView1?.addTextChangedListener(firstName1TextWatcher)

            lastNameView1?.addTextChangedListener(lastName1TextWatcher)
        }
    }

    override fun onStop() {
        super.onStop()

        // Detaches the same watchers that onStart added and resets the shared flag so the next
        // onStart adds them again.
        if (isTextWatcherActive)
        {
            pageNumberView?.removeTextChangedListener(onNumberOfPageChangeListener)
            personView?.removeTextChangedListener(onUsernameTextChangeListener)
            startDateView?.removeTextChangedListener(startDateTextWatcher)
            dueDateView?.removeTextChangedListener(dueDateTextWatcher)
            titleView?.removeTextChangedListener(titleTextWatcher)

            firstNameView1?.removeTextChangedListener(firstName1TextWatcher)
            lastNameView1?.removeTextChangedListener(lastName1TextWatcher)

            isTextWatcherActive = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Without a successful save, the camera and crop temp files are deleted here. A save
        // already deleted them.
        if (!clickSaved) {
            deletePhotoCacheFiles()
        }
    }

    override fun hideLoading() {
    }

    override fun hideSoftKeyboard() {
        Utils.hideKeyboard(this, titleView)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaves without setting a result, so the caller receives RESULT_CANCELED and the database
        // row is not updated.
        finish()
        return true
    }

    /**
     * Time Picker Callback
     */
    override fun onTimeSelected(fragment: TimePickerFragment?, hour: Int, minute: Int) {
        // The picked time is rebuilt in 12-hour form. For example hour 14 and minute 5 give
        // "14:5", which parses as 14:05 and formats as "02:05 PM". The open reminder dialog then
        // gets a list whose custom entries carry that time.
        var time = "" + hour + ":" + minute//"HH:mm"

        val _24HourSDF = SimpleDateFormat("HH:mm", Locale.US)
        val _12HourSDF = SimpleDateFormat("hh:mm a", Locale.US)

        try {
            val _24HourDt = _24HourSDF.parse(time)
            time = _12HourSDF.format(_24HourDt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (reminderDialog != null) {
            val spinnerList = initTimeSpinnerData(time)
            reminderDialog!!.notifyDataChanged(spinnerList)
        }
    }

    override fun onUpdateNumber(value: Int) {
        // Mirrors the number picker into the bar and the book. Picking exactly the page count
        // marks the book read.
        currentReadingPageBar!!.setCurrentValue(value)
        aBook.currentPage = value
        aBook.setRead(if (value == aBook.pageNumber) 1 else 0)
    }

    /**
     * Fires an intent to spin up the "file chooser" UI and select an image.
     */
    fun performFileSearch(): Boolean
    {
        // Opens the system document picker filtered to openable images and handles the result
        // under request code 45. It returns false with a toast when storage permission is missing
        // or no activity can handle the intent.
        if (!storagePermission)
        {
            val strId = getString(R.string.no_storage_permission)
            showCustomToast(strId)
            return false
        }

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        // Filter to only show results that can be "opened", such as a file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Filter to show only images, using the image MIME data type.
        // It would be "*/*" if we wanted to see all
        intent.type = "image/*"

        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(packageManager) != null)
        {
            startActivityForResult(intent, 45)
            return true
        }
        else
        {
            showCustomToast(R.string.no_activity_found_to_handle_intent)
            return false
        }
    }

    /**
     * Reminder item Dialog interface callback
     */
    override fun onDeleteReminder() {
        // The alarm is cancelled immediately using the book's stored request code, not deferred to
        // save, and the reminder text on the book is emptied.
        cancelAlarm()
        reminderDateTime = null

        reminderTextView!!.text = ""
        aBook.setReminderDateAndTime("")


        toggleShowReminderLayout(false)
    }


    // Tab Layout
    @BindView(R.id.tab_layout)
    @JvmField
    var tabLayout: TabLayout? = null

    override fun presentSearchCoverOnlineScreen() {
        // Combine info into a title search string
        val vol = if ((volumeView?.text ?: "").isBlank()) {
            ""
        } else {
            "${getString(R.string.vol)} ${volumeView?.text}"
        }

        val titleSearchString = "${titleView?.text ?: ""} ${firstNameView1?.text ?: ""} ${lastNameView1?.text ?: ""} $vol"
        val fragment = SearchCoverOnlineFragment.newInstance(titleSearchString)
        fragment.setCallback(object : SearchCoverOnlineFragment.Callback {
            override fun onReturnSearchCoverResult(imageUrl: String?, thumbNailUrl: String?, loadLargeImageUrlSuccess: Boolean) {
                // Try thumbNailUrl first. If it's null, try imageUrl.
                val url = thumbNailUrl ?: imageUrl ?: return

                // When a large image URL came back, the old cover is cleared and imageUrl becomes
                // that URL if it loaded, otherwise the thumbnail. With only a thumbnail, the cover
                // is just displayed and imageUrl stays as it was.
                if (!imageUrl.isNullOrBlank()) {
                    clearCover()
                    this@EditBookActivity.imageUrl = if (loadLargeImageUrlSuccess) {
                        imageUrl
                    } else {
                        thumbNailUrl
                    }
                }

                if (url.isNotBlank() && imageView != null) {
                    Glide.with(this@EditBookActivity)
                            .load(url)
                            .into(imageView!!)
                }
            }
        })

        supportFragmentManager.beginTransaction().apply {
            add(fragment, SearchCoverOnlineFragment::class.java.simpleName)
            commitAllowingStateLoss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setAllViews() {
        // Sets up the toolbar, both save buttons and the two tabs, then runs initDetailView and
        // initNoteView. It runs from onCreate before aBook is assigned.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        saveIcon?.setOnClickListener(onSaveBtnClickListener)
        bottomSaveButton?.setOnClickListener(onSaveBtnClickListener)

        tabLayout?.setTabTextColors(
                ContextCompat.getColor(this, R.color.dayTextColor0),
                ContextCompat.getColor(this, R.color.tabSelectedTextColor))
        // Tab 0 (Info) shows detailView and tab 1 (Notes) shows noteView. The swipe handlers and
        // onCreate switch views by selecting these tabs.
        infoTab = tabLayout?.newTab()?.setCustomView(R.layout.tab_item0)
        notesTab = tabLayout?.newTab()?.setCustomView(R.layout.tab_item1)
        tabLayout?.addTab(infoTab!!)
        tabLayout?.addTab(notesTab!!)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    detailView?.visibility = View.VISIBLE
                    noteView?.visibility = View.GONE
                } else if (tab.position == 1) {
                    detailView?.visibility = View.GONE
                    noteView?.visibility = View.VISIBLE
                }
            }
        })

        initDetailView()
        initNoteView()
    }

    // These setters replace the stored listener objects only. A spinner or view that already
    // received the old one in initDetailView or initNoteView keeps it.
    fun setFormatSpinnerListener(listener: AdapterView.OnItemSelectedListener) {
        formatSpinnerListener = listener
    }

    fun setLendBorrowSpinnerListener(listener: AdapterView.OnItemSelectedListener) {
        lendBorrowSpinnerListener = listener
    }

    fun setScrollInsideOnTouchListener(listener: View.OnTouchListener) {
        scrollInsideOnTouchListener = listener
    }

    override fun showCustomToast(@StringRes messageId: Int) {
        val message = getString(messageId)
        showCustomToast(message)
    }

    override fun showCustomToast(message: String) {
        BookUtils.showCustomToast(this@EditBookActivity, message, Gravity.CENTER, -150)
    }

    override fun showLoading() {

    }

    // Given another JVM name so it does not clash with the setter generated for the wishListStr
    // property.
    @JvmName("updateWishListStr")
    fun setWishListStr(str: String?) {
        wishListStr = str
    }

    fun showDatePickerDialog(tag: String?) {
        // The tag passed here is read back in onDateSelected to pick the target field.
        // commitAllowingStateLoss lets the dialog be added even after the state was saved.
        val fragment = DatePickerFragment()
        fragment.setListener(this)
        supportFragmentManager.beginTransaction().apply {
            add(fragment, tag)
            commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance of the activity. df and language are
         * overwritten by each config() call, and isTextWatcherActive guards watcher registration
         * in onStart and onStop.
         */
        private var isTextWatcherActive = false
        private var df: SimpleDateFormat? = null

        private var language: String? = null

        /**
         * These hold the same values as the literal request codes used by takePhotoFull (101) and
         * performFileSearch (45).
         */
        private const val REQUEST_TAKE_PHOTO_FULL = 101
        private const val SAF_READ_REQUEST_CODE = 45



    }
}
