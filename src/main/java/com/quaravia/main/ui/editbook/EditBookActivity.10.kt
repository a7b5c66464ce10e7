package com.quaravia.main.ui.editbook

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView

import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.BindView

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.ui.searchcover.SearchCoverOnlineFragment
import kotlin.jvm.JvmField

class EditBookActivity : BaseActivity(), EditBookContract.View,
        DatePickerFragment.OnDateSelectedCallBack, ReminderDialog.ReminderCallBack,
        TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback {

    // Toolbar
    @BindView(R.id.edit_book_toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.ic_save2)
    @JvmField
    var saveIcon: ImageView? = null

    @BindView(R.id.edButtonBottomSave)
    @JvmField
    var bottomSaveButton: LinearLayoutCompat? = null

    // Tab Layout
    @BindView(R.id.tab_layout)
    @JvmField
    var tabLayout: TabLayout? = null

    // Info Tab
    @BindView(R.id.ed_detail)
    @JvmField
    var detailView: ScrollView? = null

    // Info tab -> Image
    @BindView(R.id.ed_cover)
    @JvmField
    var imageView: ImageView? = null

    // Info tab -> book details
    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null

    @BindView(R.id.ed_volume)
    @JvmField
    var volumeView: EditText? = null

    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_last_name)
    @JvmField
    var lastNameView1: AutoCompleteTextView? = null

    private val onSaveBtnClickListener: View.OnClickListener

    // Notes tab
    @BindView(R.id.ed_notes_view)
    @JvmField
    var noteView: ScrollView? = null

    private var infoTab: TabLayout.Tab? = null

    private var notesTab: TabLayout.Tab? = null

    private var wishListStr: String? = null

    private var imageUrl: String? = null

    @SuppressLint("ClickableViewAccessibility")
    private var scrollInsideOnTouchListener = View.OnTouchListener { _, event ->
        handleScrollInsideTouch(event)
    }

    override fun presentSearchCoverOnlineScreen() {
        // Combine info into a title search string
        val vol = if ((volumeView?.text ?: "").isBlank()) {
            ""
        } else {
            "${getString(R.string.vol)} ${volumeView?.text}"
        }

        // Parts are joined by single spaces even when empty, so a blank volume leaves a trailing
        // space, e.g. title "Dune", names "Frank" "Herbert" give "Dune Frank Herbert ".
        val titleSearchString = "${titleView?.text ?: ""} ${firstNameView1?.text ?: ""} ${lastNameView1?.text ?: ""} $vol"
        val fragment = SearchCoverOnlineFragment.newInstance(titleSearchString)
        fragment.setCallback(object : SearchCoverOnlineFragment.Callback {
            override fun onReturnSearchCoverResult(imageUrl: String?, thumbNailUrl: String?, loadLargeImageUrlSuccess: Boolean) {
                // Try thumbNailUrl first. If it's null, try imageUrl.
                val url = thumbNailUrl ?: imageUrl ?: return

                // The stored cover URL changes only when imageUrl is non-blank. It keeps the large
                // image only if it loaded, otherwise the thumbnail. A result carrying only a
                // thumbnail is displayed but leaves the stored URL as it was.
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

        // The fragment is added without a container. commitAllowingStateLoss avoids an exception
        // if state was already saved, but the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction().apply {
            add(fragment, SearchCoverOnlineFragment::class.java.simpleName)
            commitAllowingStateLoss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setAllViews() {
        // The toolbar must become the action bar before supportActionBar is non-null here.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // Both save controls share one listener, so they always behave the same.
        saveIcon?.setOnClickListener(onSaveBtnClickListener)
        bottomSaveButton?.setOnClickListener(onSaveBtnClickListener)

        tabLayout?.setTabTextColors(
                ContextCompat.getColor(this, R.color.dayTextColor0),
                ContextCompat.getColor(this, R.color.tabSelectedTextColor))
        infoTab = tabLayout?.newTab()?.setCustomView(R.layout.tab_item0)
        notesTab = tabLayout?.newTab()?.setCustomView(R.layout.tab_item1)
        // The add order fixes the positions checked in onTabSelected: info is 0, notes is 1.
        tabLayout?.addTab(infoTab!!)
        tabLayout?.addTab(notesTab!!)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions other than 0 and 1 leave both views unchanged.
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

    fun setFormatSpinnerListener(listener: AdapterView.OnItemSelectedListener) {
        formatSpinnerListener = listener
    }

    fun setLendBorrowSpinnerListener(listener: AdapterView.OnItemSelectedListener) {
        lendBorrowSpinnerListener = listener
    }

    /**
     * This replaces the default listener, which forwards to handleScrollInsideTouch.
     */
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

    fun setWishListStr(str: String?) {
        wishListStr = str
    }

    /**
     * The tag is passed straight to add and may be null.
     */
    fun showDatePickerDialog(tag: String?) {
        val fragment = DatePickerFragment()
        fragment.setListener(this)
        supportFragmentManager.beginTransaction().apply {
            add(fragment, tag)
            commitAllowingStateLoss()
        }
    }

    companion object
}
