/*
 * Shows one book's details on two tabs: an info page and a notes page with reading progress,
 * shelf, loan and comment. onCreate binds the views and reads the locale. Then initAllViews builds
 * the tabs and listeners. Then it takes the book from the "BOOK_PARCEL" extra into aBook and calls
 * setDetailView and setNotesView. Every view setter and click listener reads that one shared
 * aBook, and the edit result replaces it and redraws both pages. Books whose sourceActivity is 102
 * or 108 get an add flow instead of editing: duplicate checks, then AddBookActivity or a same-ISBN
 * dialog that can insert a copy. Leaving through back() saves a changed reading page and returns a
 * result code chosen by sourceActivity.
 */
package com.quaravia.main.ui.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.base.define.Const
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui._customviews.MySeekBar
import com.quaravia.main.ui.add.AddBookActivity
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.SameIsbnDialog
import com.quaravia.main.ui.dialog.SameIsbnMultiOptionsDialog
import com.quaravia.main.ui.editbook.EditBookActivity
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.OnSwipeTouchListener
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.Utils

import java.util.ArrayList
import java.util.Currency
import java.util.Locale

import kotlin.jvm.JvmField

import timber.log.Timber

/**
 * Implements three dialog callbacks: SameIsbnDialog reports onAddOneCopy, NumberPickerFragment
 * reports onUpdateNumber, and LimitBooksDialog reports onUpgradeToPRO.
 */
class BookDetailActivity : AppCompatActivity(), SameIsbnDialog.OnSameIsbnCallBack,
    NumberPickerFragment.Callback, LimitBooksDialog.LimitedBooksCallBack {

    @BindView(R.id.detail_book_toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.dt_detail_view)
    @JvmField
    var detailView: ScrollView? = null

    @BindView(R.id.dt_tab_layout)
    @JvmField
    var tabLayout: TabLayout? = null

    @BindView(R.id.dt_notes_view)
    @JvmField
    var noteView: ScrollView? = null

    @BindView(R.id.dt_edit_icon)
    @JvmField
    var btnEdit: ImageView? = null

    @BindView(R.id.dt_add_icon)
    @JvmField
    var btnAdd: ImageView? = null

    @BindView(R.id.dt_share_icon)
    @JvmField
    var btnShare: ImageView? = null

    @BindView(R.id.dt_shop_icon)
    @JvmField
    var btnInfo: ImageView? = null

    @BindView(R.id.dt_book_image)
    @JvmField
    var imageView: ImageView? = null

    @BindView(R.id.dt_book_image_progressbar)
    @JvmField
    var coverProgressBar: ProgressBar? = null

    @BindView(R.id.dt_title)
    @JvmField
    var titleView: TextView? = null

    @BindView(R.id.dt_author)
    @JvmField
    var authorView: TextView? = null

    @BindView(R.id.dt_publisher)
    @JvmField
    var publisherView: TextView? = null

    @BindView(R.id.dt_published_date_label)
    @JvmField
    var publishedDateLabel: TextView? = null

    @BindView(R.id.dt_published_date)
    @JvmField
    var publishedDateView: TextView? = null

    @BindView(R.id.dt_number_of_pages_label)
    @JvmField
    var pageNumberLabel: TextView? = null

    @BindView(R.id.dt_number_of_pages)
    @JvmField
    var pageNumberView: TextView? = null

    @BindView(R.id.dt_isbn)
    @JvmField
    var isbnView: TextView? = null

    @BindView(R.id.dt_isbn_layout)
    @JvmField
    var isbnLayout: LinearLayout? = null

    @BindView(R.id.dt_txt_copy_index)
    @JvmField
    var copyIndexTextView: TextView? = null

    @BindView(R.id.dt_copy_index_layout)
    @JvmField
    var copyIndexlayout: LinearLayout? = null

    @BindView(R.id.dtTxtFormat)
    @JvmField
    var txtFormat: TextView? = null

    @BindView(R.id.dt_language_label)
    @JvmField
    var languageLabel: TextView? = null

    @BindView(R.id.dt_language)
    @JvmField
    var languageView: TextView? = null

    @BindView(R.id.dt_language_layout)
    @JvmField
    var languageLayout: LinearLayout? = null

    @BindView(R.id.dt_series_label)
    @JvmField
    var seriesLabel: TextView? = null

    @BindView(R.id.dt_series)
    @JvmField
    var seriesView: TextView? = null

    @BindView(R.id.dt_volume)
    @JvmField
    var volumeView: TextView? = null

    @BindView(R.id.dt_price_label)
    @JvmField
    var priceLabel: TextView? = null

    @BindView(R.id.dt_price)
    @JvmField
    var priceView: TextView? = null

    @BindView(R.id.dt_price_layout)
    @JvmField
    var priceLayout: LinearLayout? = null

    @BindView(R.id.dt_currency)
    @JvmField
    var currencyView: TextView? = null

    @BindView(R.id.dt_genre_label)
    @JvmField
    var genreLabel: TextView? = null

    @BindView(R.id.dt_genre)
    @JvmField
    var genreView: TextView? = null

    /**
     * An EditText inside the detail ScrollView, so initDetailView gives it
     * scrollInsideOnTouchListener to let it scroll its own text.
     */
    @BindView(R.id.dt_summary)
    @JvmField
    var summaryView: EditText? = null

    @BindView(R.id.dt_rating_layout)
    @JvmField
    var ratingLayout: LinearLayout? = null

    @BindView(R.id.dt_rating)
    @JvmField
    var ratingView: TextView? = null

    @BindView(R.id.dt_favor_toggle_view)
    @JvmField
    var favorToggleView: LinearLayout? = null

    @BindView(R.id.dt_favor_btn)
    @JvmField
    var favorToggleBtn: ImageView? = null

    /**
     * Holds the reading progress shown on the notes page; back() compares its value with
     * aBook.currentPage to decide whether to save.
     */
    @BindView(R.id.dtCurrentReadingPageBar)
    @JvmField
    var currentReadingPageBar: MySeekBar? = null

    @BindView(R.id.dtNumberPicker)
    @JvmField
    var numberPicker: FrameLayout? = null

    @BindView(R.id.startAndDueDateLayout)
    @JvmField
    var startAndDueDateLayout: LinearLayoutCompat? = null

    @BindView(R.id.dt_date_added_label)
    @JvmField
    var dateAddedLabel: TextView? = null

    @BindView(R.id.dt_date_added)
    @JvmField
    var dateAddedView: TextView? = null

    @BindView(R.id.dt_bookshelf_label)
    @JvmField
    var bookshelfLabel: TextView? = null

    @BindView(R.id.dt_bookshelf)
    @JvmField
    var bookshelfView: TextView? = null

    @BindView(R.id.dt_location_label)
    @JvmField
    var locationLabel: TextView? = null

    @BindView(R.id.dt_location)
    @JvmField
    var locationView: TextView? = null

    @BindView(R.id.dt_borrow_type)
    @JvmField
    var borrowTypeView: TextView? = null

    @BindView(R.id.dt_person)
    @JvmField
    var personView: TextView? = null

    @BindView(R.id.dt_start_date)
    @JvmField
    var startDateView: TextView? = null

    @BindView(R.id.dt_due_date)
    @JvmField
    var dueDateView: TextView? = null

    @BindView(R.id.dt_reminder_label)
    @JvmField
    var reminderLabel: TextView? = null

    @BindView(R.id.dt_reminder_layout)
    @JvmField
    var reminderLayout: RelativeLayout? = null

    @BindView(R.id.dt_time_reminder_icon)
    @JvmField
    var timeReminderIcon: ImageView? = null

    @BindView(R.id.dt_time_reminder_text_view)
    @JvmField
    var timeReminderTextView: TextView? = null

    @BindView(R.id.dt_comment_text_view)
    @JvmField
    var commentView: EditText? = null

    /**
     * Set in onCreate and replaced when EditBookActivity returns (request 103). It must be set
     * before setDetailView, setNotesView or any click listener runs.
     */
    private lateinit var aBook: ABook

    /**
     * The full cover image, loaded from photoPath or downloaded by loadImageFromUrl; it is the
     * bitmap handed to zoomImageFromThumb.
     */
    private var bitmap: Bitmap? = null

    /**
     * A cover loaded from iconPath; when present, setDetailView shows it as the thumbnail in
     * preference to bitmap.
     */
    private var icon: Bitmap? = null

    /**
     * 0 equals RESULT_CANCELED. onAddOneCopy sets it, and back() returns it only when
     * sourceActivity is 102 or 108.
     */
    private var addCopyResultCode = 0
    /**
     * Returned by back() for every other sourceActivity; set by the edit result and by a changed
     * reading page.
     */
    private var editBookResultCode = 0

    /**
     * Added to tabLayout in this order, so infoTab sits at position 0 and notesTab at position 1,
     * which the tab listener relies on.
     */
    private var infoTab: TabLayout.Tab? = null
    private var notesTab: TabLayout.Tab? = null

    /**
     * Filled in onCreate before initAllViews. setDetailView uses language for author order, and
     * setUpInfoButton and the price format use countryCode.
     */
    private lateinit var locale: Locale
    private lateinit var countryCode: String
    private lateinit var language: String

    companion object {

        /**
         * Splits only at the first ", ", so "Doe, John" becomes "John Doe" for most languages. For
         * ja, vi, ko or zh it becomes "Doe John", which only drops the comma. "A, B, C" splits
         * into "A" and "B, C" and gives "B, C A". A null input gives "", and a string without ", "
         * comes back unchanged.
         */
        private fun reArrangeAuthorElements(authorsString: String?, language: String): String {
            authorsString ?: return ""
            var s = authorsString
            if (s.contains(", ")) {
                val p = s.split(", ", limit = 2)
                val preFullAuthor = p[0]
                val postFullAuthor = p[1]
                val newStringBuilder = StringBuilder()
                // The language is compared without regard to case, so "JA" and "ja" take the same
                // branch.
                if (language.equals("ja", true)
                    || language.equals("vi", true)
                    || language.equals("ko", true)
                    || language.equals("zh", true)
                ) {
                    newStringBuilder.append(preFullAuthor).append(' ').append(postFullAuthor)
                } else {
                    newStringBuilder.append(postFullAuthor).append(' ').append(preFullAuthor)
                }

                s = newStringBuilder.toString()
            }
            return s
        }
    }

    /**
     * On every event it asks the parent chain not to intercept, so a scrollable child such as the
     * summary or comment gets the drag instead of the outer ScrollView. On ACTION_UP it lets the
     * parent intercept again. ACTION_MASK strips pointer-index bits before the compare. Returning
     * false leaves normal handling to the view itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    var scrollInsideOnTouchListener = View.OnTouchListener { v, event ->
        v.parent.requestDisallowInterceptTouchEvent(true)

        // Without this release the parent ScrollView would stay unable to scroll after the finger
        // lifts.
        if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return@OnTouchListener false
    }


    /**
     * Home-as-up makes the toolbar arrow arrive in onOptionsItemSelected as android.R.id.home,
     * which goes through back().
     */
    private fun initAllViews() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)

        tabLayout!!.setTabTextColors(
            ContextCompat.getColor(this, R.color.tabNormalTextColor),
            ContextCompat.getColor(this, R.color.tabSelectedTextColor)
        )
        // get index based tab item which is 0 and 1
        infoTab = tabLayout?.newTab()?.setCustomView(com.quaravia.main.R.layout.tab_item0)
        notesTab = tabLayout?.newTab()?.setCustomView(com.quaravia.main.R.layout.tab_item1)

        // If either tab cannot be created, the method returns before initDetailView and
        // initNoteView, so labels, swipe and button listeners stay unset.
        if (infoTab == null || notesTab == null) {
            return
        }

        tabLayout?.addTab(infoTab!!)
        tabLayout?.addTab(notesTab!!)

        // implement OnTabSelectedListener to tabLayout element
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs only toggles which ScrollView is visible. btnEditClickListener later
            // reads detailView's visibility to remember the open tab.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    detailView?.setVisibility(View.VISIBLE)
                    noteView?.setVisibility(View.GONE)
                } else if (tab.position == 1) {
                    detailView?.setVisibility(View.GONE)
                    noteView?.setVisibility(View.VISIBLE)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        initDetailView()
        initNoteView()
    }

    /**
     * Wires swipe navigation, the share and info buttons, the summary's scroll handling, and the
     * currency symbol for the info page.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initDetailView() {
        // page0 event: swipe page to get next page
        detailView?.setOnTouchListener(object : OnSwipeTouchListener(this@BookDetailActivity) {
            // A left swipe opens the notes tab, except for sourceActivity 102 or 108, where
            // setDetailView hides the tabs.
            override fun onSwipeLeft() {
                if (aBook.sourceActivity != 102 &&
                    aBook.sourceActivity != 108
                ) {
                    notesTab?.select()
                }
            }
        })

        // Each label string takes ":" as its format argument, which supplies the trailing colon.
        publishedDateLabel?.text = getString(R.string.published_date, ":")
        pageNumberLabel?.text = getString(R.string.page_number, ":")
        languageLabel?.text = getString(R.string.language, ":")
        seriesLabel?.text = getString(R.string.series, ":")
        priceLabel?.text = getString(R.string.price, ":")
        genreLabel?.text = getString(R.string.genre__s, ":")

        btnShare?.setOnClickListener(btnShareClickListener)

        btnInfo?.setOnClickListener(btnInfoClickListener)

        summaryView?.setOnTouchListener(scrollInsideOnTouchListener)

        // Currency.getInstance throws for a locale whose country has no currency, so the symbol
        // falls back to "$". A saved "currency_symbol_pref" value takes precedence over both, and
        // setDetailView may later replace it with the book's own currency.
        val defaultLocale = Utils.getCurrentLocale(this@BookDetailActivity)
        val defSym = try {
            Currency.getInstance(defaultLocale).symbol
        } catch (e: Exception) {
            e.printStackTrace()
            "$"
        }
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val currencyString = sharedPref.getString("currency_symbol_pref", defSym)
        currencyView?.text = currencyString
    }

    /**
     * Sets the notes labels, a right swipe back to the info tab, and scroll handling for the
     * comment box.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initNoteView() {
        dateAddedLabel?.text = getString(R.string.date_added, ":")
        bookshelfLabel?.text = getString(R.string.shelf__of_books, ":")
        locationLabel?.text = getString(R.string.location, ":")
        reminderLabel?.text = getString(R.string.reminder, ":")

        noteView?.setOnTouchListener(object : OnSwipeTouchListener(this@BookDetailActivity) {
            override fun onSwipeRight() {
                infoTab?.select()
            }
        })

        commentView?.setOnTouchListener(scrollInsideOnTouchListener)
    }

    /**
     * Downloads the bitmap on a new thread and posts the result to the UI thread. It only stores
     * bitmap and attaches the zoom click; the visible cover comes from Glide in setDetailView. If
     * the download returns null, nothing is changed.
     */
    private fun loadImageFromUrl(imageUrl: String) {
        coverProgressBar?.setVisibility(View.VISIBLE)
        // The book is captured here so the UI-thread block can check identity. A download that
        // ends after aBook was replaced by an edit result is then dropped and does not attach the
        // old cover.
        val book = aBook
        val rotateThread = Thread {
            val b = BitmapUtils.getBitmapFromURL(imageUrl)
            b?.let {
                runOnUiThread {
                    if (book === aBook) {
                        bitmap = it
                        val bm = bitmap
                        imageView?.setOnClickListener { zoomImageFromThumb(imageView, bm) }
                    }
                }
            }
        }
        rotateThread.start()
    }

    /**
     * Sets sourceActivity to 104 on the shared aBook before parceling it. Request 101's result is
     * forwarded unchanged to this activity's caller in onActivityResult.
     */
    private fun navigateToAddBookActivity() {
        val intent = Intent(this@BookDetailActivity, AddBookActivity::class.java)
        aBook.sourceActivity = 104
        intent.putExtra("BOOK_PARCEL", aBook)
        startActivityForResult(intent, 101)
    }

    /**
     * Show book detail information
     */
    private fun setDetailView() {
        // For sourceActivity 102 or 108 the screen acts as a preview: tabs and edit are hidden and
        // the add button is shown. Any other value gets the edit button.
        if (aBook.sourceActivity == 102 || aBook.sourceActivity == 108) {
            tabLayout?.setVisibility(View.GONE)
            btnEdit?.setVisibility(View.GONE)

            btnAdd?.setVisibility(View.VISIBLE)
            btnAdd?.setOnClickListener(btnAddClickListener)
        } else {
            btnEdit?.setVisibility(View.VISIBLE)
            btnEdit?.setOnClickListener(btnEditClickListener)

            btnAdd?.setVisibility(View.GONE)
        }

        setUpInfoButton(aBook)

        titleView?.text = aBook.title

        // language here is the locale field; the local val declared further down shadows it only
        // after that point.
        var author = reArrangeAuthorElements(aBook.author1, language)

        val author2 = reArrangeAuthorElements(aBook.author2, language)

        val author3 = reArrangeAuthorElements(aBook.author3, language)

        // author3 is appended only when author2 is non-empty. With author2 "" and author3 "X",
        // only author1 is shown.
        if (author2.isNotEmpty()) {
            if (author3.isNotEmpty()) {
                author = "$author, $author2, $author3"
            } else {
                author = "$author, $author2"
            }
        }

        authorView?.text = author

        publisherView?.text = aBook.publisher

        publishedDateView?.text = aBook.publishedDate

        // A page count of 0 or less writes nothing to the view.
        if (aBook.pageNumber > 0) {
            pageNumberView?.text = aBook.pageNumber.toString()
        }

        // aBook.isbn is used when it is not blank, otherwise isbn10. With isbn null and isbn10
        // "0123456789", the ten-digit value is shown. The layout is only made visible here, never
        // hidden.
        var isbn = aBook.isbn ?: ""
        val isbn10 = aBook.isbn10
        val isbn13 = aBook.isbn

        if (isbn13.isNullOrBlank()) {
            isbn = if (!isbn10.isNullOrBlank()) {
                isbn10
            } else {
                ""
            }
        }

        if (!isbn.isNullOrBlank()) {
            isbnLayout?.setVisibility(View.VISIBLE)
            isbnView?.text = isbn
        }

        // R.string.copy takes the copy number as a format argument; a copy of 0 or less hides the
        // row.
        if (aBook.copy > 0) {
            copyIndexlayout?.setVisibility(View.VISIBLE)
            val copyLabel = getString(R.string.copy, aBook.copy)
            copyIndexTextView?.text = copyLabel
        } else {
            copyIndexlayout?.setVisibility(View.GONE)
        }

        // Format.fetchValue turns the stored value into a Format, and getStrFromValue gives its
        // display name.
        val format = Format.fetchValue(aBook.format)
        val formatName: String = Format.getStrFromValue(format, this)
        txtFormat?.text = formatName

        // This is the book's own language, shown as text. It is separate from the locale language
        // used for author order above.
        val language: String? = aBook.language

        if (!language.isNullOrEmpty()) {
            languageLayout?.setVisibility(View.VISIBLE)
            languageView?.text = language
        } else {
            languageLayout?.setVisibility(View.GONE)
        }

        val series: String? = aBook.series
        val seriesLayout = findViewById<LinearLayout>(R.id.dt_series_layout)
        if (!series.isNullOrEmpty()) {
            seriesLayout.visibility = View.VISIBLE
            seriesView?.text = aBook.series

            if (aBook.volume > 0) {
                volumeView?.text = aBook.volume.toString()
            }
        } else {
            seriesLayout.visibility = View.GONE
        }

        val priceInCents: Int = aBook.price

        // The price is stored in cents, so 1250 becomes 12.5 before formatting. A trailing ".0" in
        // the formatted text is removed, so "12.0" shows as "12".
        if (priceInCents > 0) {
            val price = priceInCents / 100f
            val priceFormated = TextUtils.getPriceFormat(countryCode).format(price)
            priceView?.text = priceFormated.removeSuffix(".0")
            priceLayout?.visibility = View.VISIBLE
        } else {
            priceLayout?.visibility = View.GONE
        }

        // Preview books show their own currency when it is not blank; otherwise the symbol from
        // initDetailView stays.
        if (aBook.sourceActivity == 102 || aBook.sourceActivity == 108) {
            val strCurrency: String? = aBook.currency
            if (!strCurrency.isNullOrBlank()) {
                currencyView?.text = aBook.currency
            }
        }

        val genre: String? = aBook.genre
        val genreLayout = findViewById<LinearLayout>(R.id.dt_genre_layout)
        // The string "None" counts as no genre, the same as null.
        if (genre != null && genre != "None") {
            genreLayout.visibility = View.VISIBLE
            genreView?.text = genre
        } else {
            genreLayout.visibility = View.GONE
        }

        val summary = aBook.summary
        val summaryLabel = findViewById<LinearLayout>(R.id.dt_summary_label)
        if (!summary.isNullOrEmpty()) {
            summaryView?.visibility = View.VISIBLE

            // The summary is parsed as HTML, in compact mode on API 24 and up and with the
            // deprecated one-argument call below that.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                summaryView?.setText(
                    Html.fromHtml(
                        summary,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                summaryView?.setText(Html.fromHtml(summary))
            }

            summaryLabel.visibility = View.VISIBLE
        } else {
            summaryView?.visibility = View.GONE
            summaryLabel.visibility = View.GONE
        }

        val rating: String? = aBook.rating

        if (!rating.isNullOrBlank()) {
            // A rating of "0.0" is treated as unrated. Any other non-blank value gets a star
            // character appended.
            if (rating != "0.0") {
                ratingLayout?.visibility = View.VISIBLE
                ratingView?.text = "$rating\u2605"
            } else {
                ratingLayout?.visibility = View.GONE
            }
        } else {
            ratingLayout?.visibility = View.GONE
        }

        val mIcPath = aBook.iconPath
        val mThumbPath = aBook.photoPath
        val largeImageUrl = aBook.largeImageUrl
        val smallImageUrl = aBook.smallImageUrl
        // Both images are cleared first so a redraw after an edit never keeps the previous book's
        // bitmaps.
        icon = null
        bitmap = null
        if (!mIcPath.isNullOrBlank()) {
            icon = BitmapUtils.loadBitmap(mIcPath)
        }
        if (!mThumbPath.isNullOrBlank()) {
            bitmap = BitmapUtils.loadBitmap(mThumbPath)
        }
        imageView?.isClickable = true
        // Cover order: the iconPath image, then the photoPath image, then largeImageUrl through
        // Glide, then the placeholder, which is made unclickable.
        if (icon == null) {
            val b = bitmap
            if (mThumbPath.isNullOrBlank() || b == null) {
                // Checking imageView for null here also covers the imageView!! passed to Glide
                // below.
                if (largeImageUrl.isNullOrBlank() || imageView == null) {
                    imageView?.setImageResource(R.drawable.ic_book_cover)
                    imageView?.isClickable = false
                } else {
                    // Two loads start: loadImageFromUrl fetches a bitmap for zooming, while Glide
                    // fills the view. Glide first shows a half-size thumbnail and falls back to
                    // ic_book_cover on error.
                    coverProgressBar?.visibility = View.VISIBLE
                    loadImageFromUrl(largeImageUrl)

                    val options = RequestOptions()
                    options.error(R.drawable.ic_book_cover)

                    Glide.with(this)
                        .setDefaultRequestOptions(options)
                        .load(aBook.largeImageUrl)
                        .listener(object : RequestListener<Drawable?> {
                            // Both callbacks only hide the progress bar and return false, so Glide
                            // still applies the image or the error drawable itself.
                            override fun onLoadFailed(
                                e: GlideException?, model: Any,
                                target: Target<Drawable?>, isFirstResource: Boolean
                            ): Boolean {
                                coverProgressBar?.visibility = View.GONE
                                return false

                            }

                            override fun onResourceReady(
                                resource: Drawable?, model: Any,
                                target: Target<Drawable?>, dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                coverProgressBar?.visibility = View.GONE
                                return false
                            }
                        })
                        .thumbnail(0.5f)
                        .into(imageView!!)
                }
            } else {
                imageView?.setImageBitmap(b)
                val bm = bitmap
                imageView?.let { img -> img.setOnClickListener { zoomImageFromThumb(imageView, bm) } }
            }
        } else {
            imageView?.setImageBitmap(icon)
            bitmap ?: return
            imageView?.isClickable = true
            val bm = bitmap
            imageView?.let { img -> img.setOnClickListener { zoomImageFromThumb(imageView, bm) } }
        }
    }

    /**
     * Fills the notes page from aBook. The favorite icon appears only when isFavorite is 1 and
     * cannot be clicked here.
     */
    private fun setNotesView() {
        val favorValue: Int = aBook.isFavorite
        if (favorValue == 1) {
            favorToggleView?.visibility = View.VISIBLE
            favorToggleBtn?.setImageResource(R.drawable.ic_favorite_red_24dp)
        } else {
            favorToggleView?.visibility = View.GONE
        }

        favorToggleBtn?.isClickable = false

        val isRead: Boolean = aBook.isRead == 1
        // The bar spans 0 to pageNumber. For a read book it sits at the end: pageNumber 300 with
        // isRead 1 shows 300 even if currentPage is 120.
        currentReadingPageBar?.setMin(0f)
        currentReadingPageBar?.setMax(aBook.pageNumber.toFloat())

        // User might change isRead
        val pageNumb = if (isRead) aBook.pageNumber else aBook.currentPage

        currentReadingPageBar?.setCurrentValue(pageNumb.toFloat())

        numberPicker?.setOnClickListener { showNumberPickerDialog() }

        val dateAdded: String? = aBook.dateAdded
        // A dateAdded longer than 12 characters is not shown and is blanked in aBook itself, which
        // back() can then write to the database through updateABookToDatabase.
        if (dateAdded != null && dateAdded.length <= 12) {
            dateAddedView?.text = dateAdded
        } else {
            aBook.dateAdded = ""
        }

        // A wish-list book (isWish 1) shows the wish-list label instead of its shelf name.
        val bookShelf = if (aBook.isWish == 1) {
            getString(R.string.wish_list_contraction)
        } else {
            aBook.bookShelf ?: ""
        }

        bookshelfView?.text = bookShelf

        locationView?.text = aBook.location

        val transactionType = aBook.transactionType

        // Transaction type 2 means the book is borrowed from someone
        val strBorrowRes = if (transactionType == 2) {
            R.string.borrow_from
        } else {
            R.string.lend_to
        }
        borrowTypeView?.text = resources.getString(strBorrowRes, ":")

        // transactionType above 0 shows the person, dates and, if set, the reminder. Otherwise
        // every loan field is cleared and hidden.
        if (transactionType > 0) {
            personView?.text = aBook.person

            startDateView?.text = aBook.startDate

            dueDateView?.text = aBook.dueDate

            startAndDueDateLayout?.visibility = View.VISIBLE

            val timeReminder = aBook.reminderDateAndTime
            if (!timeReminder.isNullOrEmpty()) {
                reminderLabel?.visibility = View.VISIBLE
                reminderLayout?.visibility = View.VISIBLE
                timeReminderTextView?.text = timeReminder
            } else {
                reminderLabel?.visibility = View.GONE
                reminderLayout?.visibility = View.GONE
            }
        } else {
            personView?.text = ""
            startDateView?.text = ""
            dueDateView?.text = ""
            startAndDueDateLayout?.visibility = View.GONE
            reminderLabel?.visibility = View.GONE
            reminderLayout?.visibility = View.GONE
        }

        val comment: String? = aBook.comment

        commentView?.setText(comment ?: "")
    }

    /**
     * Shows the info button only when btnInfoClickListener would find a URL. That means an
     * affiliate or item URL, or a best-seller book (sourceActivity 100 while the wish-list
     * fragment is selected) in a country with a best-seller link. "Exist" is only a non-null
     * marker.
     */
    private fun setUpInfoButton(book: ABook) {
        var amzUrl: String? = null
        val affiliateUrl = book.affiliateUrl
        val itemUrl = book.itemUrl

        val isFromBestSellers = book.sourceActivity == 100
                && MyLibraryActivity.selectedFragmentType == Const.FragType.WISH_LIST

        if (affiliateUrl.isNullOrBlank().not()
            || ((isFromBestSellers && AmzAffiliateUtils.isSupportedBestSellerLinkCountry(countryCode)) || itemUrl.isNullOrBlank().not())
        ) {
            amzUrl = "Exist"
        }

        // Best-seller books get a shopping-cart icon; others get the info icon.
        if (amzUrl != null) {
            val resId: Int = if (isFromBestSellers) {
                R.drawable.ic_shopping_cart_black_24dp
            } else {
                R.drawable.ic_info_white_24dp
            }

            btnInfo?.setImageResource(resId)
            btnInfo?.visibility = View.VISIBLE
        } else {
            btnInfo?.visibility = View.GONE
        }
    }

    /**
     * Both overloads end in BookUtils.showCustomToast at the bottom of the screen.
     */
    private fun showCustomToast(@StringRes msgRes: Int) {
        val msg = getString(msgRes)
        showCustomToast(msg)
    }

    private fun showCustomToast(msg: String) {
        BookUtils.showCustomToast(this, msg, Gravity.BOTTOM, 100)
    }

    /**
     * The limit dialog reports back through this activity's LimitedBooksCallBack.
     */
    private fun showLimitBooksDialog() {
        val dialog = LimitBooksDialog.newInstance(false)
        dialog.setListener(this)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, LimitBooksDialog::class.java.simpleName)
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // dialog can then be lost.
        ft.commitAllowingStateLoss()
    }

    /**
     * The picker's chosen value returns through onUpdateNumber, which only moves the seek bar;
     * saving happens in back().
     */
    private fun showNumberPickerDialog() {
        val fragment = NumberPickerFragment()
        fragment.setListener(this)
        // The start page is the bar's value when above 0, else aBook.currentPage when above 0,
        // else none is set. The maximum is always pageNumber.
        if ((currentReadingPageBar?.getCurrentValue() ?: 0f) > 0f) {
            fragment.setCurrentPage(currentReadingPageBar?.getCurrentValue()?.toInt() ?: 0)
        } else if (aBook.currentPage > 0) {
            fragment.setCurrentPage(aBook.currentPage)
        }
        fragment.setNumberOfPage(aBook.pageNumber)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(fragment, NumberPickerFragment::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * The dialog gets the ISBN and the shelf indexes of matching books; choosing to add a copy
     * arrives in onAddOneCopy with those indexes.
     */
    private fun showOptionsCaseSameIsbn(strIsbn: String?, indexes: ArrayList<Int>) {
        val dialog = SameIsbnDialog.newInstance(strIsbn, indexes)
        dialog.setListener(this)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, SameIsbnMultiOptionsDialog::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * Rewrites the "book_library" row whose _id equals aBook.bookID with every column from
     * BookUtils.createAContentValues.
     */
    private fun updateABookToDatabase() {
        val idStr = aBook.bookID.toString()
        val whereArgs = arrayOf(idStr)

        val initialValues: ContentValues = BookUtils.createAContentValues(aBook)
        val db = DbOpenHelper.getInstance(applicationContext).writableDatabase

        // If the database is null or closed, nothing is written and no error is reported; the
        // updated row count is also ignored.
        if (db != null && db.isOpen) {
            db.update(
                "book_library",
                initialValues,
                "_id = ?",
                whereArgs
            )
        }
    }

    /**
     * "Zooms" in on a thumbnail view by scaling up the expanded image view (R.id.expanded_image)
     * from the location of the thumbnail.
     *
     * @param thumbView The thumbnail view to zoom in on.
     * @param bm The image shown in the expanded view; nothing happens if it is null.
     */
    private fun zoomImageFromThumb(thumbView: View?, bm: Bitmap?) {
        bm ?: return
        // If there's an animation in progress, cancel it immediately and proceed with this one.
        mCurrentAnimator?.cancel()

        // Load the high-resolution "zoomed-in" image.
        val expandedImageView = findViewById<View>(R.id.expanded_image) as ImageView
        expandedImageView.setImageBitmap(bm)

        // Calculate the starting and ending bounds for the zoomed-in image. This step
        // involves lots of math. Yay, math.
        val startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds, since that's
        // the origin for the positioning animation properties (X, Y).
        thumbView!!.getGlobalVisibleRect(startBounds)
        findViewById<View>(R.id.ed_container2)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // Adjust the start bounds to be the same aspect ratio as the final bounds using the
        // "center crop" technique. This prevents undesirable stretching during the animation.
        // Also calculate the start scaling factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Example: a final area of 1000x2000 (ratio 0.5) and a thumbnail of 200x300 (ratio 0.67)
        // take the vertical branch. There startScale = 200/1000 = 0.2, startHeight = 400, and
        // deltaHeight = 50, so the start rect becomes 200x400, matching the final ratio.
        if (finalBounds.width().toFloat() / finalBounds.height()
            > startBounds.width().toFloat() / startBounds.height()
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight = (startHeight - startBounds.height()) / 2f
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation begins,
        // it will position the zoomed-in view in the place of the thumbnail.
        thumbView.alpha = 0f
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations to the top-left corner of
        // the zoomed-in view (the default is the center of the view).
        expandedImageView.pivotX = 0f
        // Because the pivot is the top-left corner, the X and Y animations place that corner and
        // scaling grows rightward and downward from it.
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and scale properties
        // (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet()
        set.play(
            ObjectAnimator.ofFloat(
                expandedImageView, View.X,
                startBounds.left.toFloat(), finalBounds.left.toFloat()
            )
        )
            .with(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.Y,
                    startBounds.top.toFloat(), finalBounds.top.toFloat()
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.SCALE_X,
                    startScale, 1f
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.SCALE_Y,
                    startScale, 1f
                )
            )

        set.duration = mShortAnimationDuration.toLong()
        set.interpolator = DecelerateInterpolator()

        // Clearing mCurrentAnimator on end or cancel means a later zoom only cancels an animation
        // that is still running.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mCurrentAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {
                mCurrentAnimator = null
            }
        })

        set.start()
        // The close handler below captures this call's startBounds and startScale, so it shrinks
        // back to the same thumbnail position.
        mCurrentAnimator = set

        // Upon clicking the zoomed-in image, it should zoom back down to the original bounds
        // and show the thumbnail instead of the expanded image.
        expandedImageView.setOnClickListener {
            // Cancelling runs the opening set's onAnimationCancel, which nulls mCurrentAnimator
            // before the closing set takes its place.
            mCurrentAnimator?.cancel()

            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            val set = AnimatorSet()
            set.play(
                ObjectAnimator
                    .ofFloat(
                        expandedImageView, View.X,
                        startBounds.left.toFloat()
                    )
            )
                .with(
                    ObjectAnimator
                        .ofFloat(
                            expandedImageView,
                            View.Y, startBounds.top.toFloat()
                        )
                )
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))


            set.duration = mShortAnimationDuration.toLong()
            set.interpolator = DecelerateInterpolator()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    thumbView.alpha = 1f
                    expandedImageView.visibility = View.GONE
                    mCurrentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    thumbView.alpha = 1f
                    expandedImageView.visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
            set.start()
            mCurrentAnimator = set
        }
    }

    /**
     * Request 103 comes from the edit button and 101 from navigateToAddBookActivity; any other
     * code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A successful edit replaces aBook, redraws both pages and reopens the tab that was
            // visible when editing began.
            103 -> {
                if (resultCode == RESULT_OK && null != data) {
                    editBookResultCode = RESULT_OK
                    // The !! means a RESULT_OK without a "BOOK_PARCEL" extra throws here.
                    aBook = data.getParcelableExtra("BOOK_PARCEL")!!
                    setDetailView()
                    setNotesView()

                    val tabSelected: TabLayout.Tab? = if (aBook.isShowDetailTab) infoTab else notesTab
                    tabSelected?.select()
                    showCustomToast(getString(R.string.successfully_updated))
                } else {
                    editBookResultCode = RESULT_CANCELED
                }
            }
            // The add screen's result code, position (-1 if missing) and product id are passed
            // straight to this activity's caller, and the detail screen closes.
            101 -> {
                val bookPos: Int = data?.getIntExtra("BOOK_POSITION", -1) ?: -1
                val productId: String? = data?.getStringExtra("PRODUCT_ID")

                val intent = Intent()
                intent.putExtra("BOOK_POSITION", bookPos)
                intent.putExtra("PRODUCT_ID", productId)
                setResult(resultCode, intent)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Stores which tab is open in aBook.isShowDetailTab before parceling, so the edit result can
     * reselect it.
     */
    private val btnEditClickListener = View.OnClickListener {
        val intent = Intent(this@BookDetailActivity, EditBookActivity::class.java)
        aBook.isShowDetailTab = detailView!!.visibility == View.VISIBLE
        intent.putExtra("BOOK_PARCEL", aBook)
        startActivityForResult(intent, 103)
    }

    /**
     * When MyLibraryActivity says no more books may be added, the limit dialog is shown instead of
     * starting the add flow.
     */
    private val btnAddClickListener = View.OnClickListener {
        if (!MyLibraryActivity.isAllowedToAddNewBooks()) {
            showLimitBooksDialog()
            return@OnClickListener
        }
        addBook()
    }

    /**
     * Chooses between an "already exists" alert, the same-ISBN dialog and AddBookActivity, based
     * on the selected fragment and on matches found by BookUtils.
     */
    private fun addBook() {
        val fragType = MyLibraryActivity.selectedFragmentType
        val theSameBooks: ArrayList<Int> = BookUtils.getTheSameBooksInShelf(
            aBook, MainPresenter.wholeShelf, false,
            true
        )

        // From the wish list, a match in either the whole shelf or the wish shelf blocks adding
        // with an alert.
        if (fragType == Const.FragType.WISH_LIST) {
            if (theSameBooks.isNotEmpty()) {
                BookUtils.alertTheBookExistInLibrary(this)
                return
            }

            val isExisting = BookUtils.isTheBookExistingInShelf(
                aBook, MainPresenter.getWishFragShelf(),
                false, true
            )
            if (isExisting) {
                BookUtils.alertTheBookExistInLibrary(this)
                return
            }
        } else {
            // Elsewhere, matches in the whole shelf open the same-ISBN dialog, which can add one
            // more copy instead of a new book.
            if (theSameBooks.isNotEmpty()) {
                showOptionsCaseSameIsbn(aBook.isbn, theSameBooks)
                return
            }
        }

        navigateToAddBookActivity()
    }

    /**
     * URL priority: the affiliate URL first. Then, for best-seller books, the item URL, or else a
     * buy link built from the title and first author when the country is supported. Finally the
     * item URL for any book.
     */
    private val btnInfoClickListener = View.OnClickListener {
        var url: String? = null
        val affiliateUrl = aBook.affiliateUrl
        val itemUrl = aBook.itemUrl
        val isFromBestSellers =
            aBook.sourceActivity == 100 && MyLibraryActivity.selectedFragmentType == Const.FragType.WISH_LIST

        if (affiliateUrl.isNullOrBlank().not()) {
            url = affiliateUrl
        } else if (isFromBestSellers && itemUrl.isNullOrBlank().not()) {
            url = itemUrl
        } else if ((isFromBestSellers && AmzAffiliateUtils.isSupportedBestSellerLinkCountry(countryCode))) {
            url = AmzAffiliateUtils.buildAmazonBuyLink("${aBook.title} ${aBook.author1}")
        } else if (itemUrl.isNullOrBlank().not()) {
            url = itemUrl
        }

        if (!url.isNullOrBlank()) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // When no app can open the URL, it is only logged and the user sees nothing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Timber.d("Can't open book url")
            }
        }
    }

    /**
     * The shared text is "title by author" on one line, followed by the item URL, or the affiliate
     * URL when no item URL exists.
     */
    private val btnShareClickListener = View.OnClickListener {
        val affiliateUrl: CharSequence? = aBook.affiliateUrl
        val itemUrl: CharSequence? = aBook.itemUrl
        var sharingBody = (aBook.title + " " + getString(R.string.by) + " "
                + aBook.author1 + "\n")
        // Nothing is appended when both URLs are null or empty.
        if (itemUrl?.isNotEmpty() == true) {
            sharingBody += itemUrl
        } else if (affiliateUrl?.isNotEmpty() == true) {
            sharingBody += affiliateUrl
        }
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, sharingBody)
            type = "text/plain"
        }

        if (intent.resolveActivity(packageManager) != null) {
            val shareIntent = Intent.createChooser(intent, "Sharing Option")
            startActivity(shareIntent)
        } else {
            showCustomToast(R.string.no_activity_found_to_handle_intent)
        }
    }

    /******************************************************
     ******************** Overrides **********************
     ******************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: views must be bound and the locale fields set before initAllViews and
        // the two view setters read them.
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")
        setContentView(R.layout.activity_book_detail)
        ButterKnife.bind(this)

        locale = Utils.getCurrentLocale(this@BookDetailActivity)
        countryCode = locale.country
        language = locale.language

        initAllViews()

        val intent = intent

        if (null != intent) {
            // Without a "BOOK_PARCEL" extra, a placeholder ABook is built so the pages still have
            // something to show.
            aBook = intent.getParcelableExtra("BOOK_PARCEL") ?: ABook(0, null, null, null, null, "N/A")

            setDetailView()
            setNotesView()
        }
        // Retrieve and cache the system's default "short" animation time.
        mShortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    /* Catch event back press */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Routing the back key through back() makes sure the reading page is saved and a result is
        // set before finishing; returning true consumes the key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Override hardware Back key to perform operations
            back()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and takes the same path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /***********************************************************
     ************************* Callbacks*************************
     * *********************************************************/

    override fun onUpdateNumber(value: Int) {
        // This is callback function from NumberPickerFragment
        currentReadingPageBar?.setCurrentValue(value.toFloat())
    }

    /**
     * Required by LimitBooksDialog.LimitedBooksCallBack; this screen does nothing on it.
     */
    override fun onUpgradeToPRO() {
    }

    /**
     * Adds one more copy of an existing book, working from the highest shelf index in indexes. For
     * example, with indexes [3, 7] and entry 7 at copy 2, that in-memory entry becomes copy 3. It
     * is then inserted as a new row and its bookID is set to the new row id.
     */
    override fun onAddOneCopy(isbn: String?, indexes: ArrayList<Int>?) {
        var rowId: Long = -1
        val wholeShelf = MainPresenter.wholeShelf

        // A null or empty index list shows an error toast and stops.
        val maxIndex: Int = if (!indexes.isNullOrEmpty()) {
            indexes.maxOrNull() ?: 0
        } else {
            showCustomToast(R.string.unexpected_error)
            return
        }

        // An index past the end of wholeShelf returns without any message.
        if (maxIndex >= wholeShelf.size) return

        // If the entry is null or the database is not open, rowId stays -1 and the error toast is
        // shown.
        wholeShelf[maxIndex]?.let {
            it.copy++
            val db = DbOpenHelper.getInstance(applicationContext).writableDatabase

            if (db?.isOpen == true) {
                val initialValues: ContentValues = BookUtils.createAContentValues(it)
                // SQLiteDatabase.insert returns -1 on failure, which the check below turns into
                // the error message and RESULT_CANCELED.
                rowId = db.insert("book_library", null, initialValues)
                it.bookID = rowId.toInt()
            }
        }
        val msgRes: Int
        // back() later returns addCopyResultCode for preview books, so the caller learns whether a
        // copy was added.
        if (rowId != -1L) {
            msgRes = R.string.copy_add_one_success
            addCopyResultCode = RESULT_OK
        } else {
            msgRes = R.string.error_occurs_try_again
            addCopyResultCode = RESULT_CANCELED
        }

        showCustomToast(msgRes)
    }

    /**
     * Non-null while a zoom animation runs, so the next zoom or close can cancel it first.
     */
    private var mCurrentAnimator: Animator? = null

    /**
     * Filled in onCreate from config_shortAnimTime and used as the duration of both zoom
     * animations.
     */
    private var mShortAnimationDuration: Int = 0


    /**
     * Finishes the screen with a "DETAIL_BOOK_RESULT" bundle holding the book's position, _id and
     * product id, and a result code chosen by sourceActivity.
     */
    private fun back() {
        // The constructor argument is only an initial capacity; the three entries put below still
        // fit.
        val bundle = Bundle(2)
        // Send bookPos and _id back
        bundle.putInt("BOOK_POSITION", aBook.bookPos)
        bundle.putInt("_ID", aBook.bookID)
        bundle.putString("PRODUCT_ID", aBook.productId)
        val intent = Intent()
        intent.putExtra("DETAIL_BOOK_RESULT", bundle)

        // Preview books (102 or 108) report only whether a copy was added; all other books report
        // edits and reading progress.
        val resultCode: Int = if (aBook.sourceActivity == 102
            || aBook.sourceActivity == 108
        ) {
            addCopyResultCode
        } else {
            // The !! means the seek bar must have been bound for non-preview books.
            val readingPage = currentReadingPageBar!!.getCurrentValue().toInt()
            if (aBook.currentPage != readingPage) {
                aBook.currentPage = readingPage
                // The book counts as read only at the last page. With pageNumber 300, moving the
                // bar to 300 stores isRead 1, while 150 stores isRead 0. Either change writes the
                // row and returns RESULT_OK.
                aBook.isRead = if (readingPage == aBook.pageNumber) 1 else 0
                updateABookToDatabase()
                editBookResultCode = RESULT_OK
            }

            editBookResultCode
        }

        setResult(resultCode, intent)
        finish()
    }
}
