/*
 * Binds the books of a tag into rows, using a list or a grid item layout chosen by isGridView when
 * each holder is created. onBindViewHolder fills the fixed fields straight from the book at the
 * position. It also registers observers on the search prefix and keyword, on the sort settings
 * (list view only) and on the checked ids, so those views refresh whenever the values change. Each
 * observer returned is kept on the holder and handed back on that holder's next bind.
 * highlightKeyword styles titles and authors, and the holder records the bound book id so taps and
 * long taps report it to the listener.
 */
package com.quaravia.main.ui.main.tags

import android.annotation.SuppressLint
import android.text.SpannedString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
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

/**
 * The context, the checked id set and the prefix/keyword pair go to the base adapter, which
 * exposes them to this class. sortBooksFlow is kept here only to drive the extra field in list
 * rows.
 */
class AdapterBooksInTag(
    mContext: MainActivity,
    private val mFragment: TagsFragment,
    checkedItemList: LiveData<HashSet<Int>>,
    prefixAndKeyword: LiveData<Pair<String, String>>,
    private val sortBooksFlow: LiveData<Triple<SortBooksType, Boolean, Array<String>>>

) : AzRecyclerViewAdapter<AdapterBooksInTag.BookItemViewHolder>(
    mContext, 200, checkedItemList, prefixAndKeyword
) {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {

        val bookItemView = holder.bookItemView
        val book = getItem(position)
        val bookId = book.id
        val sortBooksType = this.sortBooksType
        // A volume is shown only when it is positive and series filtering is on or the sort
        // involves series. A null volume counts as -1, so it is hidden; for example, volume 3
        // under SERIES sort is shown.
        val isVolumeVisible = (book.volume ?: -1) > 0 && (mContext.isFilterSeries
                || (sortBooksType == SortBooksType.SERIES || sortBooksType == SortBooksType.AUTHOR_LAST_NAME_AND_SERIES))

        ///region   // title and authors, with the search keyword highlighted

        val txtCopyIndex = bookItemView.findViewById<TextView?>(R.id.txtCopyIndex)
        // The observer captures this bind's book and views. Storing the returned observer on the
        // holder lets the next bind of a recycled holder pass it back in place of the old one.
        holder.prefixAndKeywordObserver = prefixAndKeyword.observeInPlaceOf(holder.prefixAndKeywordObserver, mFragment.viewLifecycleOwner, Observer<Pair<String, String>> observe@{ (prefix, keyword) ->
            Timber.v("COLLECT prefix = $prefix, keyword = $keyword")

            bookItemView.findViewById<TextView>(R.id.tvTitle)?.let { tvTitle ->
                var title: CharSequence? = book.title?.trim()

                // Highlighting applies only with no prefix or the "all:" prefix; any other prefix
                // leaves the trimmed title as plain text.
                if (prefix.isBlank() || prefix == "all:") {
                    title = highlightKeyword(mContext, title, keyword)
                }
                tvTitle.text = title
            }

            // Grid items show only the title, so the author field is never filled in grid view.
            if (isGridView) return@observe         /// --------------------------------------------> [return]

            bookItemView.findViewById<TextView>(R.id.tvAuthor)?.let { tvAuthor ->
                var authors: CharSequence? = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)

                if (prefix.isBlank() || prefix == "all:") {
                    authors = highlightKeyword(mContext, authors, keyword)
                }
                tvAuthor.text = authors
            }
        })

        ///endregion

        ///region   // for list view only

        if (!isGridView) {
            bookItemView.apply {

                // reset the addition text whenever the sort books type changes
                val txtAdditionField = findViewById<TextView?>(R.id.txtAdditionField)
                // Unlike the rating bar below, which uses the sort type read at bind time, this
                // field follows each new sort emission while the row stays bound.
                holder.sortBooksFlowObserver = sortBooksFlow.observeInPlaceOf(holder.sortBooksFlowObserver, mFragment.viewLifecycleOwner, Observer<Triple<SortBooksType, Boolean, Array<String>>> observe@{ (sortType, _, _) ->
                    when (sortType) {

                        SortBooksType.DATE_ADDED -> {
                            val dateAdded = dateFormatter.format(book.dateAdded?.timestamp)
                            txtAdditionField ?: return@observe
                            // A blank or null formatted date hides the field instead of showing an
                            // empty label.
                            txtAdditionField.visibility = if (!dateAdded.isNullOrBlank()) {
                                txtAdditionField.text = "\uD83D\uDDD3 $dateAdded"
                                VISIBLE
                            } else GONE
                        }

                        SortBooksType.PRICE -> {
                            val price = book.price
                            txtAdditionField ?: return@observe
                            txtAdditionField.visibility = if (price != null) {
                                // A trailing ".0" is dropped from the formatted price, so "12.0"
                                // is shown as "12" followed by the currency symbol.
                                val formattedPrice = BookField.Price.formatPrice(price, country, true).removeSuffix(".0")
                                txtAdditionField.text = "$formattedPrice $currencySymbol"
                                VISIBLE
                            } else GONE
                        }

                        else -> txtAdditionField?.visibility = GONE
                    }
                })

                findViewById<TextView?>(R.id.tvNumberOfPages)?.let { tvNumberOfPages ->
                    val pages = book.pageNumber
                    // A missing page count uses INVISIBLE rather than GONE, so the view keeps its
                    // space in the row.
                    tvNumberOfPages.visibility = if (pages != null) {
                        tvNumberOfPages.text = "$pages ${mContext.getString(R.string.pages)}"
                        VISIBLE
                    } else INVISIBLE
                }
                // Only the first component of the formatter's result is used as the published year
                // text.
                val (publishedYear) = dateFormatter.format(book.publishedDate)
                findViewById<TextView?>(R.id.tvPublishedYear)?.apply {
                    text = publishedYear
                }
                txtCopyIndex?.apply {
                    // The copy number is shown only when it is non-null and greater than zero; the
                    // list view formats it through a string resource.
                    visibility = UiUtils.visibleOrGone(book.copy.let { it != null && it > 0 })
                    if (visibility == VISIBLE) text = mContext.getString(R.string.copy_pattern, book.copy)
                }

                val txtIndicator = findViewById<TextView?>(R.id.txtIndicator)
                // The base adapter supplies a visibility and a letter for this position, which go
                // straight onto the indicator view.
                getIndicatorStrings(position).let { (visible, letter) ->
                    txtIndicator?.visibility = visible
                    txtIndicator?.text = letter
                }

                findViewById<AppCompatRatingBar?>(R.id.ratingBar)?.apply rating@{

                    // Stars appear only under RATING sort and only for a rating above zero.
                    visibility = if (sortBooksType == SortBooksType.RATING) {

                        var rating = (0f)
                        book.rating?.let {
                            // Blank text and "0.0" are skipped. Text that fails to parse leaves
                            // the rating at 0, so the bar is hidden; "4.5" shows four and a half
                            // stars.
                            if (it.isNotBlank() && it != "0.0")
                                try {
                                    rating = it.toFloat()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                        }

                        if (rating > 0f) {
                            this@rating.rating = rating
                            VISIBLE
                        } else GONE

                    } else GONE
                }

            }
        }
        else {  // grid view
            // In the grid, the icon container is hidden unless at least one of read, favourite or
            // volume needs to show.
            bookItemView.findViewById<RelativeLayout?>(R.id.readAndFavorIconsLayout)?.let { readAndFavorIconsLayout ->
                readAndFavorIconsLayout.visibility = UiUtils.visibleOrGone(
                    book.read == 1 || book.favorite == 1 || isVolumeVisible
                )
            }


            txtCopyIndex?.apply {
                visibility = UiUtils.visibleOrGone(
                    book.copy.let { it != null && it > 0 }
                )

                // In the grid, the copy count is shown as the bare number, without the list view's
                // string resource.
                if (visibility == View.VISIBLE) text = "${book.copy}"
            }
        }

        ///endregion

        ///region   // for both grid and list views

        val readCheckedIcon = bookItemView.findViewById<ImageView?>(R.id.readCheckedIcon)
        val favoriteIcon = bookItemView.findViewById<ImageView?>(R.id.favoriteIcon)
        val layoutVolume = bookItemView.findViewById<RelativeLayout?>(R.id.layoutVolume)

        readCheckedIcon?.apply {
            visibility = UiUtils.visibleOrGone(book.read == 1)
        }
        favoriteIcon?.apply {
            visibility = UiUtils.visibleOrGone(book.favorite == 1)
        }
        layoutVolume?.apply {
            // The volume label text is set only on the path where the layout becomes visible.
            visibility = if (isVolumeVisible) {
                bookItemView.findViewById<TextView?>(R.id.txtVolume)?.apply {
                    text = BookField.Volume.getVolumeString(book.volume)
                }
                VISIBLE
            } else GONE
        }

        val imgCoverOfBookItem = bookItemView.findViewById<ImageView?>(R.id.imgCoverOfBookItem)
        val progressBar = bookItemView.findViewById<ProgressBar?>(R.id.progressbarItem)
        val imgSelectedItem = bookItemView.findViewById<ImageView?>(R.id.imgSelectedItem)
        // The image use case follows the current view mode, so grid and list covers are loaded for
        // their own item layout.
        BitmapUtils.loadCover(
            book,
            imgCoverOfBookItem,
            progressBar,
            if (isGridView) BitmapUtils.ImageUseCase.Grid else BitmapUtils.ImageUseCase.List,
            mFragment,
            mContext.pictureDirectory
        )

        ///endregion

        val layoutItem: View = if (isGridView) {
            // In the grid, the selection background goes on an inner layout; in the list, it goes
            // on the whole row.
            bookItemView.findViewById(R.id.layoutItem)
        } else bookItemView  // the item view itself in the list view

        // A checked book gets the long-click ripple background, a selection mark, and a cover
        // alpha of 155 out of 255, so it looks faded. An unchecked book gets the plain ripple, no
        // mark and a fully opaque cover.
        holder.checkedItemListObserver = checkedItemList.observeInPlaceOf(holder.checkedItemListObserver, mFragment.viewLifecycleOwner, Observer<HashSet<Int>> { checkedItems ->
            Timber.v("COLLECT checkedItemList = $checkedItems")

            layoutItem.setBackgroundResource(
                if (checkedItems.contains(bookId)) R.drawable.book_item_ripple_long_click
                else R.drawable.book_item_ripple
            )

            imgCoverOfBookItem?.let { imgCoverOfBookItem ->
                imgCoverOfBookItem.imageAlpha = if (checkedItems.contains(bookId)) {
                    imgSelectedItem?.visibility = View.VISIBLE
                    155
                } else {
                    imgSelectedItem?.visibility = View.GONE
                    255
                }
            }
        })

        // The id is stored last so the holder's click handlers report the book bound here.
        holder.bindId(bookId)
    }

    /**
     * The viewType is not consulted; isGridView alone decides which item layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
        val layout = if (isGridView) R.layout.item_book_in_a_sub_shelf_for_grid_view else R.layout.item_book_in_a_sub_shelf
        return BookItemViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    // Highlights the first case-insensitive match of the keyword; blank input gives null
    private fun highlightKeyword(activity: MainActivity?, input: CharSequence?, keyword: String): CharSequence? {
        // Null or blank input returns null, so the TextView is cleared.
        if (input == null || input.isBlank()) return null

        val text = input.toString()
        // The search ignores case. An empty keyword matches at 0, so the text still goes through
        // HTML encoding and parsing unchanged.
        val index = input.indexOf(keyword, 0, true)
        var html = TextUtils.htmlEncode(text)
        if (keyword.isNotBlank() && index != -1) {
            // The matched slice is taken from the original text, so its case is kept. For example,
            // "Dune Messiah" with keyword "mess" gives "Mess" at index 5.
            val textToReplace = text.substring(index, keyword.length + index)
            Timber.v("textToReplace = $textToReplace")
            val highLightColor: Any = if (activity != null) {
                ContextCompat.getColor(activity, R.color.highlightTextColor)
            } else "#FFFF00"
            Timber.v("highLightColor = $highLightColor")
            // Each of the three segments is HTML-encoded separately, so markup characters in
            // titles cannot break the inserted span.
            html = TextUtils.htmlEncode(text.substring(0, index)) +
                    "<span style=\"background-color:$highLightColor\">" + TextUtils.htmlEncode(textToReplace) + "</span>" +
                    TextUtils.htmlEncode(text.substring(keyword.length + index))
        }

        // With no match, the input is returned as plain spanned text without HTML parsing.
        return if (index != -1) HtmlCompat.fromHtml(html, 0) else SpannedString.valueOf(input)
    }

    /**
     * Click and long-click listeners are set once per holder, and each report whatever id the
     * latest bind stored.
     */
    inner class BookItemViewHolder(val bookItemView: View) : RecyclerView.ViewHolder(bookItemView), View.OnClickListener, View.OnLongClickListener {

        private var bookID: Int? = null

        /**
         * These fields hold the observers of the holder's current bind, so they can be handed back
         * on the next bind.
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

        override fun onLongClick(v: View): Boolean {
            listener.onBookItemLongTap(bookID)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

}
