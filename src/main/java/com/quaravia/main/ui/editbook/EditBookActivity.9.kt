package com.quaravia.main.ui.editbook

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui._customviews.MySeekBar
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.utils.Utils
import com.yalantis.ucrop.UCrop
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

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
class EditBookActivity : BaseActivity(), EditBookContract.View, DatePickerFragment.OnDateSelectedCallBack,
    ReminderDialog.ReminderCallBack, TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback {

    @BindView(R.id.ed_title) @JvmField var titleView: EditText? = null
    @BindView(R.id.ed_date_added) @JvmField var dateAddedView: EditText? = null
    @BindView(R.id.ad_start_date) @JvmField var startDateView: EditText? = null
    @BindView(R.id.ad_due_date) @JvmField var dueDateView: EditText? = null
    @BindView(R.id.ed_person) @JvmField var personView: AutoCompleteTextView? = null
    @BindView(R.id.ed_number_of_pages) @JvmField var pageNumberView: EditText? = null
    @BindView(R.id.ed_author_first_name) @JvmField var firstNameView1: AutoCompleteTextView? = null
    @BindView(R.id.ed_author_last_name) @JvmField var lastNameView1: AutoCompleteTextView? = null

    private lateinit var aBook: ABook
    private var infoTab: TabLayout.Tab? = null
    private var notesTab: TabLayout.Tab? = null
    private var bookPos: Int = 0
    private var clickSaved: Boolean = false

    private var mCurrentPhotoPath: String? = null
    private var mCurrentPhotoUri: Uri? = null
    private var mDestinationCroppedPhotoUri: Uri? = null
    private var mDestinationCroppedPhotoPath: String? = null

    // button add reminder
    @BindView(R.id.add_reminder_btn) @JvmField var addReminderBtn: ImageView? = null
    @BindView(R.id.reminder_layout) @JvmField var reminderLayout: LinearLayout? = null
    @BindView(R.id.time_reminder_text_view) @JvmField var reminderTextView: TextView? = null
    private var reminderDateTime: Date? = null

    private var reminderDialog: ReminderDialog? = null

    @BindView(R.id.edCurrentReadingPageBar) @JvmField var currentReadingPageBar: MySeekBar? = null

    private val firstName1TextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable)
        {
        }
    }

    private var startDate: Date? = null

    var wishListStr: String? = null
        private set

    private fun validateNoteInput(): Boolean {
        // Only dateAdded is trimmed; an empty field skips its check, so blank dates are valid.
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
        getNoteTextViewsInfo()

        // person field not empty -> start date is required
        if (!aBook.person.isNullOrEmpty() && startDate.isEmpty())
        {
            startDateView!!.error = getString(R.string.warning_empty_field)
            return false
        }

        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    var scrollInsideOnTouchListener: View.OnTouchListener = View.OnTouchListener { view, event ->
        Timber.d("onTouch(); action = %s", event.action)
        if (view.id == R.id.notesContentView) {
            // Stops the scrolling parent from taking over the gesture, so the notes view can
            // scroll inside it. Returning false leaves the event to the view's own handling.
            view.parent.requestDisallowInterceptTouchEvent(true)
        }

        false
    }
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_book)
        config()
        setAllViews()

        val bookIntent: Intent? = getIntent()
        if (bookIntent != null) {
            val parcelableExtra: ABook? = bookIntent.getParcelableExtra("BOOK_PARCEL")
            // Without a parcel, editing starts on a new book whose isbn is "N/A". bookPos stays -1
            // when no position is passed.
            aBook = parcelableExtra ?: ABook(isbn = "N/A")
            bookPos = bookIntent.getIntExtra("BOOK_POSITION", -1)
            setDetailView()
            setNotesView()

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

        // Both values must be present; otherwise the current reminder is left as it is.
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
        // 45 is the request code used by performFileSearch; a picked image goes straight to
        // processImageUri marked as coming from the file picker.
        if (requestCode == 45)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                val uri = data.data
                processImageUri(uri, this, true)
            }

        } else if (requestCode == 101) {

            if (resultCode == RESULT_OK) {

                // If either path is still unset, this waits 2 seconds and checks once more. If a
                // path is still null, the crop is not started.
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

                // UCrop writes the cropped image to mDestinationCroppedPhotoUri; its result comes
                // back under UCrop.REQUEST_CROP below.
                UCrop.of(mCurrentPhotoUri!!, mDestinationCroppedPhotoUri!!)
                    .withOptions(options)
                    .start(this)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {

            if (resultCode == RESULT_OK) {
                val resultUri = UCrop.getOutput(data!!)
                // A cropped result is processed with isFromFilePicker false, unlike the picker
                // branch above.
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
            // Field order follows the language: "ja" gives year/month/day, "vi", "th", "zh" and
            // "ko" give day/month/year, and any other value, including a null language, gives
            // month/day/year. Numbers are not zero-padded, so day 5 prints as "5", not "05".
            String.format("%s/%s/%s", year, month, day)
        else if (language == "vi" || language == "th" || language == "zh" || language == "ko")
            String.format("%s/%s/%s", day, month, year)
        else
            String.format("%s/%s/%s", month, day, year)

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

                    // The due date is accepted only after a start date has been picked here,
                    // because only the "startDateTag" branch sets this.startDate. Without one, the
                    // pick is dropped with no message.
                    val startDate = this.startDate ?: return

                    // A due date on the same day as the start date passes; only a strictly earlier
                    // one is refused.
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

        // The flag keeps the watchers from being added twice; addTextChangedListener stacks
        // duplicates, and each copy would fire on every edit.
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

        if (isTextWatcherActive)
        {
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

        // Cached photo files are kept only when the user has saved; any other exit deletes them.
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
        finish()
        return true
    }

    /**
     * Time Picker Callback
     */
    override fun onTimeSelected(fragment: TimePickerFragment?, hour: Int, minute: Int) {
        // Builds an unpadded "H:m" string; for example, hour 14 and minute 5 give "14:5", which
        // parses as 14:05 and is shown as "02:05 PM". If parsing fails, the raw "14:5" is passed
        // on.
        var time = "" + hour + ":" + minute//"HH:mm"

        val _24HourSDF = SimpleDateFormat("HH:mm", Locale.US)
        val _12HourSDF = SimpleDateFormat("hh:mm a", Locale.US)

        try {
            val _24HourDt = _24HourSDF.parse(time)
            time = _12HourSDF.format(_24HourDt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The time is applied only while a reminder dialog is held; otherwise the picked time is
        // discarded.
        if (reminderDialog != null) {
            val spinnerList = initTimeSpinnerData(time)
            reminderDialog!!.notifyDataChanged(spinnerList)
        }
    }

    override fun onUpdateNumber(value: Int) {
        currentReadingPageBar!!.setCurrentValue(value)
        aBook.currentPage = value
        // The book counts as read only when the current page equals pageNumber exactly; any other
        // value, including one past it, marks it unread.
        aBook.setRead(if (value == aBook.pageNumber) 1 else 0)
    }

    /**
     * Fires an intent to spin up the "file chooser" UI and select an image.
     */
    fun performFileSearch(): Boolean
    {
        // Returns false, after a toast, when storage permission is missing or no activity can
        // handle the intent. The result arrives in onActivityResult under code 45.
        if (!getStoragePermission())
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
        cancelAlarm()
        reminderDateTime = null

        reminderTextView!!.text = ""
        aBook.setReminderDateAndTime("")


        toggleShowReminderLayout(false)
    }

    companion object {

        private var language: String? = null

        /**
         * Shared across instances and dereferenced with !! when dates are checked or picked, so it
         * must be set before any of those run.
         */
        private var df: SimpleDateFormat? = null

        /**
         * Shared by every EditBookActivity instance, so a second instance's onStart skips
         * attaching its watchers while this flag is still true from another instance.
         */
        private var isTextWatcherActive = false
    }
}
