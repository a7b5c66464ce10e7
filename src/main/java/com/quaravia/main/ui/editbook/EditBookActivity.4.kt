package com.quaravia.main.ui.editbook

import android.Manifest
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.utils.OnSwipeTouchListener
import com.quaravia.main.utils.Utils
import java.util.Currency
import kotlin.jvm.JvmField

class EditBookActivity : BaseActivity(),
    EditBookContract.View,
    DatePickerFragment.OnDateSelectedCallBack,
    ReminderDialog.ReminderCallBack,
    TimePickerFragment.OnTimeSelectedCallBack,
    NumberPickerFragment.Callback {

    companion object {
        private var language: String? = null
    }

    private lateinit var aBook: ABook

    private var wishListStr: String? = null

    @BindView(R.id.ed_add_author_icon)
    @JvmField
    var addAuthorIcon: ImageView? = null

    @BindView(R.id.ed_remove_author_icon_2)
    @JvmField
    var removeAuthorIcon2: ImageView? = null

    @BindView(R.id.ed_remove_author_icon_3)
    @JvmField
    var removeAuthorIcon3: ImageView? = null

    @BindView(R.id.ed_detail)
    @JvmField
    var detailView: ScrollView? = null

    @BindView(R.id.ed_summary)
    @JvmField
    var summaryView: EditText? = null

    @BindView(R.id.ed_author_last_name)
    @JvmField
    var lastNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ed_publisher)
    @JvmField
    var publisherView: AutoCompleteTextView? = null

    @BindView(R.id.ed_published_date_label)
    @JvmField
    var publishedDateLabel: TextView? = null

    @BindView(R.id.ed_language_label)
    @JvmField
    var languageLabel: TextView? = null

    @BindView(R.id.ed_language)
    @JvmField
    var languageView: AutoCompleteTextView? = null

    @BindView(R.id.ed_series_label)
    @JvmField
    var seriesLabel: TextView? = null

    @BindView(R.id.ed_series)
    @JvmField
    var seriesView: AutoCompleteTextView? = null

    @BindView(R.id.ed_number_of_pages_label)
    @JvmField
    var pageNumberLabel: TextView? = null

    @BindView(R.id.ed_price_label)
    @JvmField
    var priceLabel: TextView? = null

    @BindView(R.id.edFormatLabel)
    @JvmField
    var formatLabel: TextView? = null

    @BindView(R.id.edSpinnerFormat)
    @JvmField
    var formatSpinner: Spinner? = null

    @BindView(R.id.ed_rating_bar)
    @JvmField
    var ratingBar: AppCompatRatingBar? = null

    @BindView(R.id.ed_location)
    @JvmField
    var locationView: EditText? = null

    @BindView(R.id.ed_person)
    @JvmField
    var personView: AutoCompleteTextView? = null

    @BindView(R.id.ad_start_date)
    @JvmField
    var startDateView: EditText? = null

    @BindView(R.id.ad_due_date)
    @JvmField
    var dueDateView: EditText? = null

    @BindView(R.id.ed_date_added)
    @JvmField
    var dateAddedView: EditText? = null

    @BindView(R.id.ed_comment_text_view)
    @JvmField
    var commentView: EditText? = null

    @BindView(R.id.ed_currency)
    @JvmField
    var currencyView: TextView? = null

    private var notesTab: TabLayout.Tab? = null
    private var sharedPref: SharedPreferences? = null
    private var defaultSharedPref: SharedPreferences? = null

    private var borrowType: Int = 0

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    @BindView(R.id.ed_edit_cover_img)
    @JvmField
    var editCoverImg: ImageView? = null

    @BindView(R.id.ed_camera_btn)
    @JvmField
    var cameraBtn: ImageButton? = null

    @BindView(R.id.txtTakePhoto)
    @JvmField
    var takePhotoTextView: TextView? = null

    @BindView(R.id.txtPickCover)
    @JvmField
    var pickCoverTextView: TextView? = null

    @BindView(R.id.txtSearchImageOnline)
    @JvmField
    var searchImageOnlineTextView: TextView? = null

    @BindView(R.id.txtDeleteCover)
    @JvmField
    var deleteCoverTextView: TextView? = null

    private fun getShelfList(): ArrayList<String> {
        val list = ArrayList<String>()

        // The default shelves are used only when the key is absent. The early return gives an
        // empty list only if sharedPref is null.
        val shelfList = sharedPref?.getString("SHELF_LIST", BookUtils.getDefaultShelves(this))
                ?: return list

        // A trailing ";" is dropped so split() doesn't add an empty last entry. For example,
        // "Fiction;History;" gives ["Fiction", "History"] before the wish-list entry. A
        // one-character value is kept as is, and an empty stored string still yields one empty
        // entry.
        val filteredList = if (shelfList.length > 1 && shelfList.lastIndexOf(";") == shelfList.length - 1)
            shelfList.dropLast(1) else shelfList

        list.addAll(filteredList.split(";"))

        // The wish-list entry is always appended after the stored shelves, so it is always the
        // last item.
        wishListStr = getString(R.string.wish_list_contraction)

        wishListStr?.let {
            list.add(it)
        }

        return list
    }

    private val storagePermission: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat
            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED

    private inner class FormatSpinner : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Positions follow the order of R.array.format_array. Any other position leaves
            // itemFormat unchanged.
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
        // A left swipe on the details page switches to the notes tab.
        detailView?.setOnTouchListener(object : OnSwipeTouchListener(this@EditBookActivity) {
            override fun onSwipeLeft() {
                notesTab?.select()
            }
        })

        summaryView?.setOnTouchListener(scrollInsideOnTouchListener)

        addAuthorIcon?.setOnClickListener {
            // This reveals the extra author name fields and swaps the add icon for a remove icon.
            addAuthorIcon?.visibility = View.GONE
            removeAuthorIcon2?.visibility = View.VISIBLE
            firstNameView1?.visibility = View.VISIBLE
            lastNameView1?.visibility = View.VISIBLE
        }

        removeAuthorIcon2?.setOnClickListener {
            // This hides the extra author fields and the third remove icon and restores the add
            // icon.
            addAuthorIcon?.visibility = View.VISIBLE
            removeAuthorIcon2?.visibility = View.GONE
            removeAuthorIcon3?.visibility = View.GONE
            firstNameView1?.visibility = View.GONE
            lastNameView1?.visibility = View.GONE
        }

        removeAuthorIcon3?.setOnClickListener {
            addAuthorIcon?.visibility = View.GONE
            removeAuthorIcon2?.visibility = View.VISIBLE
            removeAuthorIcon3?.visibility = View.GONE
        }

        // A null name list yields an empty adapter, so no suggestions appear instead of a crash.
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

        // The ":" argument fills the label's format placeholder, for example "Language:".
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

        ratingBar?.setOnRatingBarChangeListener { _, rating, _ ->
            val r = rating.toInt()
            ratingBar?.rating = r.toFloat()
            aBook.rating = r
        }

        val currentLocale = Utils.getCurrentLocale(this)
        // Fall back to $ if the locale's currency can't be resolved
        val d = try {
            Currency.getInstance(currentLocale).symbol
        } catch (e: Exception) {
            e.printStackTrace()
            "$"
        }
        // A saved currency_symbol_pref overrides the locale symbol. Without default preferences
        // the symbol is "$".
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
        // This is assigned here, before any cover click can reach the bottom sheet's state.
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
            // Only the take-photo path sets IS_FETCHING_COVER before opening the camera dialog.
            IS_FETCHING_COVER = true
            CameraPickerDialog.showCameraDialog(this)
        }

        pickCoverTextView?.setOnClickListener {
            CameraPickerDialog.pickCoverFromGallery(this)
        }

        searchImageOnlineTextView?.setOnClickListener {
            CameraPickerDialog.searchImageOnline(this, aBook)
        }

        deleteCoverTextView?.setOnClickListener {
            // Set default image
            aBook.imageBitmap = null
            editCoverImg?.setImageResource(R.drawable.ic_image_white)
        }
    }

    /**
     * This is initialized at construction, before initDetailView() assigns it to the spinner.
     */
    private var formatSpinnerListener: AdapterView.OnItemSelectedListener = FormatSpinner()

    private val noteTextViewsInfo: Unit
        get() {
            aBook.dateAdded = dateAddedView!!.text.toString()
            aBook.location = locationView!!.text.toString()
            val p = personView!!.text.toString()

            // A blank person means no lend or borrow. The type is reset to 0 and the person and
            // date fields are cleared, so stale dates are not kept.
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

    /**
     * This is a property initializer, so it exists before initDetailView() attaches it to the
     * summary view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener: View.OnTouchListener =
        View.OnTouchListener { view: View, _: MotionEvent ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

}
