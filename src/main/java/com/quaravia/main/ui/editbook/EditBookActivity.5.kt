package com.quaravia.main.ui.editbook

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.utils.OnSwipeTouchListener
import kotlin.jvm.JvmField

/**
 * Edits one book and receives the results of the date, time, number and reminder dialogs through
 * the callbacks it implements.
 */
class EditBookActivity : BaseActivity(), EditBookContract.View,
                         DatePickerFragment.OnDateSelectedCallBack, ReminderDialog.ReminderCallBack,
                         TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback {

    private lateinit var aBook: ABook

    private var shelfList: ArrayList<String>? = null

    private var genreOptionList: List<String>? = null
    private var infoTab: TabLayout.Tab? = null

    /**
     * Each add or remove below is paired with the same change to genresLayout, keeping this list
     * in step with the visible genre rows.
     */
    var genreItems: ArrayList<GenreItem>? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private var sharedPref: SharedPreferences? = null

    @JvmField
    @BindView(R.id.ed_author_last_name)
    var lastNameView1: AutoCompleteTextView? = null

    @JvmField
    @BindView(R.id.ed_rating_text_view)
    var ratingView: TextView? = null

    @JvmField
    @BindView(R.id.ed_notes_view)
    var noteView: ScrollView? = null

    @JvmField
    @BindView(R.id.ed_genre_list_layout)
    var genresLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.ed_favor_toggle_view)
    var favorToggleView: LinearLayout? = null
    @JvmField
    @BindView(R.id.ed_ic_favorite_toggle)
    var favorToggleIcon: ImageView? = null

    @JvmField
    @BindView(R.id.ed_bookshelf_label)
    var bookshelfLabel: TextView? = null

    @JvmField
    @BindView(R.id.ed_location_label)
    var locationLabel: TextView? = null

    @JvmField
    @BindView(R.id.ed_date_added_label)
    var dateAddedLabel: TextView? = null

    @JvmField
    @BindView(R.id.ed_date_added_picker)
    var dateAddedPicker: ImageView? = null

    @JvmField
    @BindView(R.id.ed_bookshelf_spinner)
    var bookshelfSpinner: Spinner? = null

    @JvmField
    @BindView(R.id.ed_lend_borrow_spinner)
    var lendBorrowSpinner: Spinner? = null

    @JvmField
    @BindView(R.id.reminder_layout)
    var reminderLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.add_reminder_btn)
    var addReminderBtn: ImageView? = null

    @JvmField
    @BindView(R.id.ed_person)
    var personView: AutoCompleteTextView? = null

    @JvmField
    @BindView(R.id.ed_comment_text_view)
    var commentView: EditText? = null

    @JvmField
    @BindView(R.id.ed_author2_layout)
    var author2Layout: LinearLayout? = null
    @JvmField
    @BindView(R.id.ed_author3_layout)
    var author3Layout: LinearLayout? = null

    @JvmField
    @BindView(R.id.startDateLabel)
    var startDateLabel: TextView? = null

    @JvmField
    @BindView(R.id.ad_start_date_picker)
    var startDatePicker: ImageView? = null

    @JvmField
    @BindView(R.id.dueDateLabel)
    var dueDateLabel: TextView? = null

    @JvmField
    @BindView(R.id.ad_due_date_picker)
    var dueDatePicker: ImageView? = null

    private fun initDetailView() {

        addAuthorBtn.setOnClickListener {
            val aString = lastNameView1?.text.toString()
            // A further author row opens only once the first last name has text.
            if (aString.isEmpty()) {
                return@setOnClickListener
            }
            // show the second author row first, the third one once the second is visible
            val layout = if (author2Layout?.visibility != View.VISIBLE) author2Layout else author3Layout

            layout?.visibility = View.VISIBLE
        }

        removeAuthor2LayoutBtn.setOnClickListener {
            author2Layout?.visibility = View.GONE
            // Hiding a row also clears that author on the book, so a hidden name is not kept.
            aBook.setAuthor2("")
        }

        removeAuthor3LayoutBtn.setOnClickListener {
            author3Layout?.visibility = View.GONE
            aBook.setAuthor3("")
        }

        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val r: String = rating.toString() + "\u2605"
            ratingView?.text = r
        }

        bookCover.setOnClickListener {
            hideSoftKeyboard()
            // Tapping the cover always expands the sheet, while the button and header toggle it.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        changeCoverBtn.setOnClickListener {
            hideSoftKeyboard()
            toggleBottomSheet()
        }

        bottomSheetHeader.setOnClickListener {
            hideSoftKeyboard()
            toggleBottomSheet()
        }

        takePhotoBtn.setOnClickListener {
            // The sheet collapses only when the action reports it started.
            if (takePhotoFull()) {
                collapseBottomSheet()
            }
        }

        chooseImageBtn.setOnClickListener {
            if (performFileSearch()) {
                collapseBottomSheet()
            }
        }

        searchCoverOnlineBtn.setOnClickListener {
            collapseBottomSheet()
            presentSearchCoverOnlineScreen()
        }

        removeCoverBtn.setOnClickListener {
            collapseBottomSheet()
            clearCover()
        }
    }

    private fun initGenres() {
        var defaultGenreList = BookUtils.getGenresFromSharedPref(sharedPref, this)
        genreOptionList = ArrayList(listOf(*defaultGenreList))

        // The stored genre string is split on ", ", so a null or empty genre still yields one
        // empty entry and at least one row, the first of which is marked as first.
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

            // defaultGenreList is replaced with each row's options, so the options built for one
            // row do not carry over to the next.
            if (optionList != null) {
                defaultGenreList = optionList.toTypedArray()
            }
            // A non-null list from MainPresenter wins over the per-row options for the local list.
            val localList = MainPresenter.getGenreList()?.toTypedArray() ?: defaultGenreList
            val item = GenreItem(this, localList, defaultGenreList, isFirst)
            item.setText(g)

            val genreLayout = item.getLayout()

            // Only the first row's label adds rows; every other row's label removes its own row.
            // Rows added later offer the first row's options, captured here.
            val clickLabel = if (isFirst) {
                val genreOptions = defaultGenreList
                object : GenreItem.ClickLabelCallback {

                    override fun onClickLabel() {
                        // Rows added from the first label are never first, so their label removes
                        // them again.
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
                // A right swipe on the notes goes back to the info tab once that tab is set.
                if (infoTab != null) {
                    infoTab?.select()
                }
            }
        })

        favorToggleView?.setOnClickListener {
            // aBook is lateinit, so a tap before the book is set does nothing.
            if (::aBook.isInitialized) {
                // isFavorite is a 1/0 flag, and the icon is switched together with it.
                if (aBook.isFavorite == 1) {
                    favorToggleIcon?.setImageResource(R.drawable.ic_favorite_border_black_24dp)
                    aBook.setFavorite(0)
                } else {
                    favorToggleIcon?.setImageResource(R.drawable.ic_favorite_red_24dp)
                    aBook.setFavorite(1)
                }
            }
        }

        // The labels take ":" as their format argument.
        bookshelfLabel?.text = getString(R.string.shelf__of_books, ":")
        locationLabel?.text = getString(R.string.location, ":")
        dateAddedLabel?.text = getString(R.string.date_added, ":")

        dateAddedPicker?.setOnClickListener {
            // Each date picker passes its own tag, so the shared date callback can tell them
            // apart.
            showDatePickerDialog("addedDateTag")
        }

        shelfList = getShelfList()
        // getShelfList must not return null here, or the !! throws.
        val shelfListAdapter = ArrayAdapter(this, R.layout.bookshelf_spinner_item, shelfList!!)
        shelfListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bookshelfSpinner?.adapter = shelfListAdapter

        // Index 0 is lend and index 1 is borrow, with an empty name filled into both strings.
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

        // With no user names, the suggestions fall back to an empty array.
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

    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener = View.OnTouchListener { v, event -> scrollInsideOnTouchListener_lambda_26(v,event)
    }

    companion object
}
