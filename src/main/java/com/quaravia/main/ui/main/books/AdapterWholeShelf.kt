/*
 * Binds each book of the whole shelf into a RecyclerView row or grid cell and forwards taps and
 * long taps with the bound book's id to the adapter's listener. onBindViewHolder fills the static
 * fields directly. It also registers three observers, on the search prefix and keyword, on the
 * sort flow, and on the checked-id set, tied to the fragment's view lifecycle. Each holder keeps
 * its current observers, and every bind passes them to observeInPlaceOf and stores the observers
 * it returns. Title, author, extra-field and selection styling therefore follow later LiveData
 * changes.
 */
package com.quaravia.main.ui.main.books

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.OnClickListener
import android.view.View.OnLongClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._extension.observeInPlaceOf
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.UiUtils
import timber.log.Timber
import java.util.HashSet

/**
 * Adapter whose extra LiveData, sortBooksFlow, drives the date or price field shown under a book
 * in list mode.
 */
class AdapterWholeShelf(mContext: MainActivity, private val mFragment: BooksFragment,
                        checkedItemList: LiveData<HashSet<Int>>, prefixAndKeyword: LiveData<Pair<String, String>>,
                        private val sortBooksFlow: LiveData<Triple<SortBooksType, Boolean, Array<String>>>)
    : AzRecyclerViewAdapter<AdapterWholeShelf.BookItemViewHolder>(mContext, 201, checkedItemList, prefixAndKeyword) {

    /**
     * Holder that registers itself as the item view's click and long-click listener once, at
     * creation, and reports whichever id was bound last.
     */
    inner class BookItemViewHolder(val bookItemView: View) : RecyclerView.ViewHolder(bookItemView), OnClickListener, OnLongClickListener {

        /**
         * Null until bindId runs, so a tap before the first bind reports null.
         */
        private var bookID: Int? = null

        /**
         * Kept between binds so the next onBindViewHolder can hand the old observer to
         * observeInPlaceOf.
         */
        var prefixAndKeywordObserver: Observer<Pair<String, String>>? = null
        var sortBooksFlowObserver: Observer<Triple<SortBooksType, Boolean, Array<String>>>? = null
        var checkedItemListObserver: Observer<HashSet<Int>>? = null

        init {
            bookItemView.setOnClickListener(this)
            bookItemView.setOnLongClickListener(this)
        }

        fun bindId(bookID: Int?) {
            this.bookID = bookID
        }

        override fun onClick(v: View) {
            listener.onBookItemTap(bookID)
        }

        /**
         * Returning true consumes the long press, so no plain click follows it.
         */
        override fun onLongClick(v: View): Boolean {
            listener.onBookItemLongTap(bookID)
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
        // The layout is picked when the holder is created, so grid and list holders differ in
        // which views findViewById can return; every lookup below is null-checked for that reason.
        val layout = if (mContext.isGridView) R.layout.item_book_in_a_sub_shelf_for_grid_view else R.layout.item_book_in_the_whole_shelf
        return BookItemViewHolder(
                LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    /** Wraps the first case-insensitive match of [keyword] in [text] with a highlight span. */
    private fun highLightText(text: String?, keyword: String): Spanned? {
        // Null or blank text yields null, which leaves the TextView empty.
        if (text == null || text.isBlank()) return null
        var result: String = text
        val index = text.indexOf(keyword, 0, ignoreCase = true)
        if (keyword.isNotBlank() && index != -1) {
            // The substring is taken from the original text, so the highlighted part keeps its own
            // casing; for "The Hobbit" and keyword "hob", index is 4 and textToReplace is "Hob".
            val textToReplace = text.substring(index, keyword.length + index)
            Timber.v("textToReplace = $textToReplace")
            val highLightColor = ContextCompat.getColor(mContext, R.color.highlightTextColor)
            Timber.v("highLightColor = $highLightColor")
            // Case-insensitive replaceFirst finds that same first match and wraps it in a span
            // carrying the color int, e.g. "The <span ...>Hob</span>bit".
            result = result.replaceFirst(textToReplace,
                    "<span style=\"background-color:$highLightColor\">$textToReplace</span>", true)
        }
        // Only the wrapped string is parsed as HTML; a missing or blank keyword returns the plain
        // text unchanged.
        return if (keyword.isNotBlank() && index != -1) HtmlCompat.fromHtml(result, 0) else SpannedString.valueOf(result)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {
        val mView = holder.bookItemView

        // The item at the position must be non-null, or the !! throws.
        val book = getItem(position)!!
        val id: Int? = book.id

        /** Sort by */
        val sortBy = sortBooksType
        /** Volume text visibility */
        val volume = book.volume ?: -1
        // A null volume becomes -1, so the volume shows only for a positive number while series
        // filtering or a series-based sort is active.
        val isShowVolume = volume > 0 && (mContext.isFilterSeries || sortBy == SortBooksType.SERIES
                || sortBy == SortBooksType.AUTHOR_LAST_NAME_AND_SERIES)

        val txtCopyIndexView = mView.findViewById<TextView>(R.id.txtCopyIndex)

        // Search function
        holder.prefixAndKeywordObserver = prefixAndKeyword.observeInPlaceOf(holder.prefixAndKeywordObserver, mFragment.viewLifecycleOwner, Observer<Pair<String, String>> {
            val (prefix, keyword) = it
            Timber.v("COLLECT prefix = $prefix, keyword = $keyword")

            // Set the text.
            val tvTitle = mView.findViewById<TextView>(R.id.tvTitle)
            var title: String? = book.title?.trim()
            if (tvTitle != null) {
                // Highlighting applies only with no prefix or the "all:" prefix; any other prefix
                // shows the plain title, and a null title shows as empty text.
                tvTitle.text = if (prefix.isBlank() || prefix == "all:") {
                    highLightText(title, keyword)
                } else "${title ?: ""}"
            }
            // Authors are shown only in list mode, highlighted under the same prefix rule as the
            // title.
            if (!isGridView) {
                val tvAuthor = mView.findViewById<TextView>(R.id.tvAuthor)
                val authors = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
                if (tvAuthor != null) {
                    tvAuthor.text = if (prefix.isBlank() || prefix == "all:") {
                        highLightText(authors, keyword)
                    } else "${authors ?: ""}"
                }
            }
        })

        if (!isGridView) {
            // Rating Bar
            val ratingBarView = mView.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            val txtAdditionFieldView = mView.findViewById<TextView>(R.id.txtAdditionField)

            val tvNumberOfPagesView = mView.findViewById<TextView>(R.id.tvNumberOfPages)
            val tvPublishedYearView = mView.findViewById<TextView>(R.id.tvPublishedYear)
            val txtSubShelfView = mView.findViewById<TextView>(R.id.txtSubShelf)

            // Set visibility of rating bar.
            ratingBarView?.visibility = if (sortBy == SortBooksType.RATING) {
                // A blank rating or "0.0" counts as no rating.
                var ratingString = book.rating ?: ""
                if (ratingString.isBlank() || (ratingString == "0.0")) {
                    ratingString = ""
                }
                // An unparsable rating falls back to 0f, which hides the bar; "3.5" shows the bar
                // at 3.5.
                val rating = try {
                    if (ratingString.isBlank()) 0f else ratingString.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0f
                }
                if (rating > 0f) {
                    ratingBarView.rating = rating
                    VISIBLE
                } else GONE
            } else GONE

            // Unlike the rating bar, which reads sortBooksType once per bind, the extra field
            // follows every emission of sortBooksFlow and is decided by its first element.
            holder.sortBooksFlowObserver = sortBooksFlow.observeInPlaceOf(holder.sortBooksFlowObserver, mFragment.viewLifecycleOwner, Observer<Triple<SortBooksType, Boolean, Array<String>>> {
                txtAdditionFieldView?.visibility = when (it.first) {
                    SortBooksType.DATE_ADDED -> {
                        val dateAdded = book.dateAdded
                        val formattedDate = dateFormatter.format(dateAdded?.timestamp)
                        // A null or blank formatted date hides the field.
                        if (!formattedDate.isNullOrBlank()) {
                            txtAdditionFieldView.text = "🗓 $formattedDate"
                            VISIBLE
                        } else GONE
                    }
                    SortBooksType.PRICE -> {
                        val price = book.price
                        if (price != null) {
                            val formattedPrice = BookField.Price.formatPrice(price, country, true)
                            // The ".0" suffix is stripped, so "12.0" shows as "12" followed by the
                            // currency symbol.
                            txtAdditionFieldView.text = "${formattedPrice.removeSuffix(".0")} $currencySymbol"
                            VISIBLE
                        } else GONE
                    }
                    else -> GONE
                }
            })

            // Sub-shelf
            txtSubShelfView?.text = book.bookShelf

            // Page number
            val pages = book.pageNumber
            tvNumberOfPagesView?.apply {
                // INVISIBLE rather than GONE keeps the page count's space, so neighboring views
                // stay aligned when pages is null.
                visibility = if (pages != null) {
                    text = "$pages ${mContext.getString(R.string.pages)}"
                    VISIBLE
                } else INVISIBLE
            }

            // Published year
            tvPublishedYearView?.text = dateFormatter.format(book.publishedDate).first

            // Copy index
            txtCopyIndexView?.apply {
                // A null copy counts as 0, and only copies above 0 show the copy label.
                visibility = if ((book.copy ?: 0) > 0) {
                    text = mContext.getString(R.string.copy_pattern, book.copy)
                    VISIBLE
                } else INVISIBLE
            }

            // Indicator
            val txtIndicator = mView.findViewById<TextView>(R.id.txtIndicator)
            // getIndicatorStrings supplies both the visibility and the text for this position.
            val (visibility, txt) = getIndicatorStrings(position)
            txtIndicator?.apply {
                this.visibility = visibility
                text = txt
            }
        } else {
            // Grid view
            mView.findViewById<RelativeLayout>(R.id.readAndFavorIconsLayout)?.apply {
                // The icon overlay appears when the book is read, is a favorite (each stored as
                // 1), or has its volume shown.
                visibility = if (book.read?.equals(1) == true || book.favorite?.equals(1) == true
                        || isShowVolume) VISIBLE else GONE
            }

            // Copy index
            txtCopyIndexView?.apply {
                // In grid mode the copy number appears bare and collapses with GONE, unlike the
                // list's formatted, INVISIBLE label.
                visibility = if ((book.copy ?: 0) > 0) {
                    text = book.copy.toString()
                    VISIBLE
                } else GONE
            }
        }

        // Read, favorite and volume icons
        val readIconView = mView.findViewById<ImageView>(R.id.readCheckedIcon)
        val favorIconView = mView.findViewById<ImageView>(R.id.favoriteIcon)
        val volumeLayoutView = mView.findViewById<View>(R.id.layoutVolume)
        val volumeTextView = mView.findViewById<TextView>(R.id.txtVolume)

        // Read and favorite count only when the value equals 1; null or any other value hides the
        // icon.
        readIconView?.visibility = UiUtils.visibleOrGone(book.read?.equals(1) == true)
        favorIconView?.visibility = UiUtils.visibleOrGone(book.favorite?.equals(1) == true)
        volumeLayoutView?.apply {
            // The volume text is set only when it is shown, so a hidden layout may keep an earlier
            // text.
            visibility = if (isShowVolume) {
                volumeTextView?.text = BookField.Volume.getVolumeString(book.volume)
                VISIBLE
            } else GONE
        }

        // Book cover
        val coverView = mView.findViewById<ImageView>(R.id.imgCoverOfBookItem)
        val progressBar = mView.findViewById<ProgressBar>(R.id.progressbarItem)
        // The use case tells loadCover which of the two layouts the cover belongs to.
        val iuc = if (isGridView) BitmapUtils.ImageUseCase.Grid else BitmapUtils.ImageUseCase.List
        BitmapUtils.loadCover(
                book,
                coverView,
                progressBar,
                iuc,
                mFragment,
                mContext.pictureDirectory
        )

        // Ripple-selected
        val imgSelectedItem = mView.findViewById<ImageView>(R.id.imgSelectedItem)
        // In grid mode the ripple background goes on the inner layoutItem instead of the whole
        // item view.
        val rippleView = if (isGridView) mView.findViewById<View>(R.id.layoutItem) else mView

        // A checked id gets the long-click ripple, a cover alpha of 155 and the selected overlay;
        // an unchecked one gets alpha 255 and no overlay.
        holder.checkedItemListObserver = checkedItemList.observeInPlaceOf(holder.checkedItemListObserver, mFragment.viewLifecycleOwner, Observer<HashSet<Int>> {
            rippleView.setBackgroundResource(
                    if (it.contains(id)) R.drawable.book_item_ripple_long_click
                    else R.drawable.book_item_ripple
            )

            if (coverView != null) {
                val mAlpha: Int
                if (it.contains(id)) {
                    mAlpha = 155
                    imgSelectedItem?.visibility = VISIBLE
                } else {
                    mAlpha = 255
                    imgSelectedItem?.visibility = GONE
                }
                coverView.imageAlpha = mAlpha
            }
        })

        // The id is bound last, so until this line a tap on a reused holder still reports the
        // previous book's id.
        holder.bindId(id)
    }
}
