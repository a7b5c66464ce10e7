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

/**
 * Implementing the picker and reminder callbacks lets those dialogs report their choices straight
 * back to this screen.
 */
class EditBookActivity : BaseActivity()
, EditBookContract.View
, DatePickerFragment.OnDateSelectedCallBack
, ReminderDialog.ReminderCallBack
, TimePickerFragment.OnTimeSelectedCallBack
, NumberPickerFragment.Callback {

    // @JvmField exposes a plain field that ButterKnife can assign. Each bound view stays null
    // until binding runs.
    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null
    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null
    @BindView(R.id.ed_author_last_name)
    @JvmField
    var lastNameView1: AutoCompleteTextView? = null
    @BindView(R.id.ad_start_date)
    @JvmField
    var startDateView: EditText? = null

    // This is compared with the selected shelf entry to tell the wish list apart from a real
    // shelf.
    var wishListStr: String? = null
    private var mCurrentPhotoPath: String? = null
    private var mCurrentPhotoUri: Uri? = null
    private var mDestinationCroppedPhotoPath: String? = null
    private var mDestinationCroppedPhotoUri: Uri? = null
    private var photoDir: File? = null
    private var photoPath: String? = null
    private var iconDir: File? = null
    internal var genreItems: ArrayList<GenreItem>? = null
    private var clickSaved: Boolean = false
    private var mIcon: Bitmap? = null
    private var mBitmap: Bitmap? = null
    private var imageUrl: String? = null
    private var sharedPref: SharedPreferences? = null
    private var defaultSharedPref: SharedPreferences? = null
    private var shelfList: ArrayList<String>? = null
    private var genreOptionList: List<String>? = null
    private var currentShelfOfBook: String? = null
    // PAPERBACK holds until the format spinner reports a selection.
    private var formatType = Format.PAPERBACK
    private var currentAuthor1LastName = ""
    private var currentAuthor1FirstName = ""

    @JvmField
    @BindView(R.id.ed_cover)
    var imageView: ImageView? = null

    @JvmField
    @BindView(R.id.ed_edit_cover_img)
    var editCoverImg: ImageView? = null
    @JvmField
    @BindView(R.id.ed_camera_btn)
    var cameraBtn: ImageButton? = null
    @JvmField
    @BindView(R.id.ic_save2)
    var saveIcon: ImageView? = null
    @JvmField
    @BindView(R.id.ed_favor_toggle_view)
    var favorToggleView: LinearLayout? = null
    @JvmField
    @BindView(R.id.ed_comment_text_view)
    var commentView: EditText? = null
    @JvmField
    @BindView(R.id.ed_ic_favorite_toggle)
    var favorToggleIcon: ImageView? = null
    @BindView(R.id.ed_volume)
    @JvmField
    var volumeView: EditText? = null
    @BindView(R.id.ed_person)
    @JvmField
    var personView: AutoCompleteTextView? = null
    @BindView(R.id.ed_location)
    @JvmField
    var locationView: EditText? = null
    @BindView(R.id.ed_location_label)
    @JvmField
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
    @BindView(R.id.ed_rating_text_view)
    @JvmField
    var ratingView: TextView? = null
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
    @BindView(R.id.ed_genre_list_layout)
    @JvmField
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
    @BindView(R.id.tab_layout)
    @JvmField var tabLayout: TabLayout? = null
    @BindView(R.id.add_reminder_btn) @JvmField var addReminderBtn: ImageView? = null
    @BindView(R.id.reminder_layout) @JvmField var reminderLayout: LinearLayout? = null
    @BindView(R.id.time_reminder_text_view) @JvmField var reminderTextView: TextView? = null
    @BindView(R.id.edit_book_toolbar)
    @JvmField
    var toolbar: Toolbar? = null
    @BindView(R.id.edButtonBottomSave)
    @JvmField
    var bottomSaveButton: LinearLayoutCompat? = null
    @BindView(R.id.edNumberPicker)
    @JvmField var numberPicker: FrameLayout? = null

    // Accessing aBook before it is assigned throws. The text watchers and spinner listeners read
    // it, so they must not fire before the book is set.
    private lateinit var aBook: ABook
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var bookPos: Int = 0
    private var startDate: Date? = null
    private var borrowType: Int = 0
    private var infoTab: TabLayout.Tab? = null
    private var notesTab: TabLayout.Tab? = null
    private var reminderDateTime: Date? = null
    private var reminderDialog: ReminderDialog? = null

    // Keeps the parent from intercepting touches while a nested view is being scrolled
    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener: View.OnTouchListener = View.OnTouchListener { view, event ->
        view.parent.requestDisallowInterceptTouchEvent(true)
        // ACTION_MASK strips the pointer-index bits, so a multi-touch ACTION_UP still matches.
        // Only on lift does the parent get its interception back. Every other action keeps the
        // disallow request set above.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the touched view still receives it and
        // does its own scrolling.
        false
    }

    private val titleTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val newInput = s.toString().toLowerCase(Locale.getDefault()).trim()
            // Any non-blank text clears a previously shown error on the title field.
            if (newInput.isNotEmpty()) {
                titleView?.error = null
            }
            // The input is lowercased and trimmed before comparing, so case or surrounding spaces
            // affect whether it matches aBook.title. Blank input never highlights the save button.
            val activate = !newInput.isBlank() && newInput.toString() != aBook.title
            setBottomSaveButtonBgColor(activate)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val lastName1TextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val newInput = s.toString().toLowerCase(Locale.getDefault()).trim()
            // Saving is highlighted only for a non-empty name that differs from the stored one.
            // currentAuthor1LastName starts empty, so any typed name counts as a change until it
            // is set.
            setBottomSaveButtonBgColor(newInput.isNotEmpty() && newInput != currentAuthor1LastName)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val firstName1TextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val newInput = s.toString().toLowerCase(Locale.getDefault()).trim()
            // This follows the same rule as the last-name watcher, against
            // currentAuthor1FirstName.
            setBottomSaveButtonBgColor(newInput.isNotEmpty() && newInput != currentAuthor1FirstName)
        }
    }

    private val onNumberOfPageChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // This reads the bound view rather than s, so pageNumberView must be bound before any
            // edit fires. An empty field is skipped, so clearing it keeps the last page count.
            // Text too large for an Int, such as "99999999999", makes parseInt throw, and the
            // catch leaves both values unchanged.
            val number = pageNumberView!!.text.toString()
            try {
                if (number.isNotEmpty()) {
                    val pageNo = Integer.parseInt(number)
                    aBook.pageNumber = pageNo
                    // The reading-progress bar is capped at the page count. Typing "350" sets
                    // pageNumber to 350 and the bar's max to 350.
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

    private val onUsernameTextChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            val username = s.toString()
            val startDateStr = startDateView?.text.toString()

            if (username.isNotEmpty()) {
                // A start date is filled in only when the field is empty, so a date the user
                // already chose is kept. Clearing the name clears the start date too.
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
                    // Reselecting the shelf the book already has returns early, so the wish flag
                    // is left untouched.
                    if (shelfList?.get(position) == aBook.bookShelf) {
                        return
                    }
                    // Choosing the wish-list entry sets wish to 1 and clears the shelf name. Any
                    // other entry sets wish to 0 and stores that shelf.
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
                    // Only positions 0 and 1 are mapped. Any other position leaves borrowType as
                    // it was, and it is 0 until one of them is chosen.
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
                    // The spinner's item order must line up with the positions Format.fetchValue
                    // expects.
                    formatType = Format.fetchValue(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

    companion object {
        /**
         * Companion members are shared by every instance of this activity and outlive a single
         * activity within the process.
         */
        private var isTextWatcherActive = false
        private var df: SimpleDateFormat? = null
        private var language: String? = null

        /**
         * Request codes tell the activity results apart, so they must stay distinct from each
         * other.
         */
        private const val REQUEST_TAKE_PHOTO_FULL = 101
        private const val SAF_READ_REQUEST_CODE = 45
    }
}
