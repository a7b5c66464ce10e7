/*
 * Binds the books of a sub-shelf into a RecyclerView, as list rows or grid cells depending on
 * isGridView. onCreateViewHolder inflates the layout for the current mode, and onBindViewHolder
 * fills it from the Book at the given position. After binding, three LiveData sources keep
 * changing parts of a row: prefix and keyword restyle the title and authors, the sort flow picks
 * the extra date or price line, and the checked set changes the background and cover alpha. Each
 * holder keeps its three observers, so a later bind of that holder passes them back to
 * observeInPlaceOf, all under the fragment's view lifecycle owner.
 */
package com.quaravia.main.ui.main.home

import android.annotation.SuppressLint
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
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
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.UiUtils
import timber.log.Timber

/**
 * The checked set and the prefix/keyword pair go to the base adapter and are also read here when
 * binding. sortBooksFlow is kept only by this class, for the date/price line.
 */
class AdapterSubShelf(
    mContext: MainActivity,
    private val mFragment: HomeFragment,
    checkedItemList: LiveData<HashSet<Int>>,
    prefixAndKeyword: LiveData<Pair<String, String>>,
    private val sortBooksFlow: LiveData<Triple<SortBooksType, Boolean, Array<String>>>,
) : AzRecyclerViewAdapter<AdapterSubShelf.BookItemViewHolder>(
    mContext, 200, checkedItemList, prefixAndKeyword
) {
    /**
     * Each view lookup below is null-checked, so one bind path serves both inflated layouts and
     * skips any id that the current layout lacks.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {
        val bookItemView = holder.bookItemView
        val book: Book = getItem(position)
        val id = book.id

        // sortType is read once per bind. The rating bar and the volume badge follow this snapshot
        // and change only on rebind, while the date/price line follows sortBooksFlow live.
        val sortType = sortBooksType

        // A null volume maps to -1, which fails the > 0 test, so books without a volume never show
        // the volume badge.
        val volume = book.volume ?: -1

        // Example: volume 3 with sort SERIES shows the badge. Volume 3 under another sort shows it
        // only when the activity's isFilterSeries is set.
        val showVolumeLayout =
            volume > 0 &&
            (mContext.isFilterSeries ||
            sortType == SortBooksType.SERIES ||
            sortType == SortBooksType.AUTHOR_LAST_NAME_AND_SERIES)

        val copyIndexLayout: TextView? = bookItemView.findViewById(R.id.txtCopyIndex)

        // LiveData delivers its current value as soon as an active owner registers. So the title
        // is set during bind and set again on every prefix or keyword change, until the holder is
        // rebound or the fragment's view is destroyed.
        holder.keywordObserver = prefixAndKeyword.observeInPlaceOf(holder.keywordObserver, mFragment.viewLifecycleOwner, Observer<Pair<String, String>> { (prefix, keyword) ->
            Timber.v("COLLECT prefix = $prefix, keyword = $keyword")
            // The title view is looked up inside the observer, so every keyword change restyles
            // the view this holder currently holds.
            val tvTitle: TextView? = bookItemView.findViewById(R.id.tvTitle)
            var txtColoredTitle = book.title?.trim()

            if (tvTitle != null) {
                // Highlighting only happens for a blank prefix or the "all:" prefix. Any other
                // prefix falls through to the raw trimmed title.
                tvTitle.text = if (prefix.isBlank() || prefix == "all:") {
                    if (txtColoredTitle.isNullOrBlank()) {
                        null
                    } else {
                        // With an empty keyword, indexOf returns 0, so the HTML branch below also
                        // checks the keyword.
                        val kwIndex = txtColoredTitle.indexOf(keyword, 0, true)

                        // highlight the first match of the keyword
                        if (keyword.isNotBlank() && kwIndex != -1) {
                            // Example: title "The Hobbit" with keyword "hob" gives kwIndex 4 from
                            // the case-insensitive search, so textToReplace is "Hob" with the
                            // title's own casing. replaceFirst then wraps that first match in a
                            // background-colour span.
                            val textToReplace = txtColoredTitle.substring(kwIndex,
                                kwIndex + keyword.length)
                            Timber.v("textToReplace = $textToReplace")
                            val highLightColor =
                                ContextCompat.getColor(mContext, R.color.highlightTextColor)
                            Timber.v("highLightColor = $highLightColor")
                            txtColoredTitle = txtColoredTitle.replaceFirst(textToReplace,
                                "<span style=\"background-color:$highLightColor\">" +
                                        "$textToReplace</span>", true)
                        }
                        // Only a non-blank keyword that matched picks the HTML path. Other titles
                        // are shown as plain text.
                        if (keyword.isNotBlank() && kwIndex != -1) {
                            // Only this branch parses HTML. The plain branch wraps the text as-is,
                            // so a title containing markup characters is shown literally when
                            // nothing matched.
                            HtmlCompat.fromHtml(txtColoredTitle, 0)
                        } else {
                            SpannedString.valueOf(txtColoredTitle)
                        }
                    }
                } else {
                    // For a scoped prefix the trimmed title is shown without a span, and it is
                    // null when the book has no title.
                    txtColoredTitle
                }
            }
            // Authors only exist in the list layout. In grid mode the keyword observer restyles
            // the title alone.
            when (isGridView) {
                false -> {
                    // txtAuthor
                    val tvAuthor: TextView? = bookItemView.findViewById(R.id.tvAuthor)
                    // The merged author string goes through the same highlight steps as the title.
                    // For example, keyword "ann" on "Anna Smith" marks "Ann".
                    var txtColoredAuthors = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
                    if (tvAuthor != null) {
                        tvAuthor.text = if (prefix.isBlank() || prefix == "all:") {
                            if (txtColoredAuthors.isNullOrBlank()) {
                                null
                            } else {
                                val kwIndex = txtColoredAuthors.indexOf(keyword, 0, true)
                                if (keyword.isNotBlank() && kwIndex != -1) {
                                    val textToReplace = txtColoredAuthors.substring(kwIndex,
                                        kwIndex + keyword.length)
                                    Timber.v("textToReplace = $textToReplace")
                                    val highLightColor =
                                        ContextCompat.getColor(mContext, R.color.highlightTextColor)
                                    Timber.v("highLightColor = $highLightColor")
                                    txtColoredAuthors = txtColoredAuthors.replaceFirst(textToReplace,
                                        "<span style=\"background-color:$highLightColor\">" +
                                                "$textToReplace</span>", true)
                                }
                                if (keyword.isNotBlank() && kwIndex != -1) {
                                    HtmlCompat.fromHtml(txtColoredAuthors, 0)
                                } else {
                                    SpannedString.valueOf(txtColoredAuthors)
                                }
                            }
                        } else {
                            txtColoredAuthors
                        }
                    }
                }
                true -> {}
            }
        })

        when (isGridView) {
            false -> {
                // rating bar
                val ratingBar: AppCompatRatingBar? = bookItemView.findViewById(R.id.ratingBar)
                // Date Added or Price string
                val txtAdditionString: TextView? = bookItemView.findViewById(R.id.txtAdditionField)
                // tvNumberOfPages
                val tvNumberOfPages: TextView? = bookItemView.findViewById(R.id.tvNumberOfPages)
                // tvPublishedYear
                val tvPublishedYear: TextView? = bookItemView.findViewById(R.id.tvPublishedYear)

                // The rating bar appears only under RATING sort with a rating above zero. Blank,
                // "0.0" and unparsable strings all become 0 and leave it GONE, and a failed parse
                // is printed rather than thrown.
                if (ratingBar != null) {
                    var ratingBarVisibility = View.GONE
                    when (sortType) {
                        SortBooksType.RATING -> {
                            val validRating = book.rating ?: ""
                            val validRatingFloat = when {
                                validRating.isBlank() || validRating == "0.0" -> 0.0F
                                else -> {
                                    try {
                                        validRating.toFloat()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0F
                                    }
                                }
                            }
                            if (validRatingFloat > 0.0F) {
                                ratingBar.rating = validRatingFloat
                                ratingBarVisibility = View.VISIBLE
                            }
                        }
                        else -> {}
                    }
                    ratingBar.visibility = ratingBarVisibility
                }
                // txtAdditionString
                holder.sortObserver = sortBooksFlow.observeInPlaceOf(holder.sortObserver, mFragment.viewLifecycleOwner,
                    Observer<Triple<SortBooksType, Boolean, Array<String>>> { subShelvesSorted ->
                    val sortBook = subShelvesSorted.first
                    // Only the sort type in the first slot of the triple is used. The Boolean and
                    // the array do not affect this row.
                    when (sortBook) {
                        SortBooksType.DATE_ADDED -> {
                            val sortedTime = book.dateAdded
                            // A missing dateAdded passes a null timestamp to the formatter. A null
                            // or blank result hides the line instead of showing an empty prefix.
                            val result = dateFormatter.format(sortedTime?.timestamp)
                            if (txtAdditionString != null) {
                                if (!result.isNullOrBlank()) {
                                    val t = "\uD83D\uDDD3 $result"
                                    txtAdditionString.text = t
                                    txtAdditionString.visibility = View.VISIBLE
                                } else {
                                    txtAdditionString.visibility = View.GONE
                                }
                            }
                        }
                        SortBooksType.PRICE -> {
                            val price = book.price
                            if (txtAdditionString != null) {
                                if (price != null) {
                                    // removeSuffix trims a trailing ".0", so a formatted "12.0" is
                                    // shown as "12" followed by the currency symbol.
                                    val result = BookField.Price.formatPrice(price, country, true)
                                        .removeSuffix(".0")
                                    val t = "$result $currencySymbol"
                                    txtAdditionString.text = t
                                    txtAdditionString.visibility = View.VISIBLE
                                } else {
                                    txtAdditionString.visibility = View.GONE
                                }
                            }
                        }
                        else -> txtAdditionString?.visibility = View.GONE
                    }
                })
                // A missing page count uses INVISIBLE rather than GONE, so the row keeps the space
                // the view takes up.
                if (tvNumberOfPages != null) {
                    if (book.pageNumber != null) {
                        val t = "${book.pageNumber} ${mContext.getString(R.string.pages)}"
                        tvNumberOfPages.text = t
                        tvNumberOfPages.visibility = View.VISIBLE
                    } else {
                        tvNumberOfPages.visibility = View.INVISIBLE
                    }
                }

                // The published year is set on every list bind with no visibility change.
                tvPublishedYear?.text = dateFormatter.format(book.publishedDate).component1()

                // Copies numbered 1 and above show the copy_pattern string in list mode. A null or
                // 0 copy hides it.
                if (copyIndexLayout != null) {
                    if (book.copy != null && book.copy!! > 0) {
                        copyIndexLayout.text = mContext.getString(R.string.copy_pattern, book.copy)
                        copyIndexLayout.visibility = View.VISIBLE
                    } else copyIndexLayout.visibility = View.GONE
                }

                val txtIndicator: TextView? = bookItemView.findViewById(R.id.txtIndicator)

                // The indicator's visibility and text both come from getIndicatorStrings for this
                // position.
                val (indicatorVisibility, indicatorString) = getIndicatorStrings(position)

                if (txtIndicator != null) txtIndicator.visibility = indicatorVisibility
                if (txtIndicator != null) txtIndicator.text = indicatorString
            }
            true -> {
                val readAndFavorIconsLayout: RelativeLayout? =
                    bookItemView.findViewById(R.id.readAndFavorIconsLayout)
                // In grid mode the icon strip around the read, favourite and volume markers is
                // shown if any one of the three applies, otherwise it is collapsed.
                readAndFavorIconsLayout?.visibility =
                    if (book.read == 1 || book.favorite == 1 || showVolumeLayout) {
                        View.VISIBLE
                    } else View.GONE
                if (copyIndexLayout != null) {
                    if (book.copy != null && book.copy!! > 0) {
                        // The grid cell shows only the bare copy number, not the list mode's
                        // formatted pattern.
                        copyIndexLayout.text = book.copy.toString()
                        copyIndexLayout.visibility = View.VISIBLE
                    } else {
                        copyIndexLayout.visibility = View.GONE
                    }
                }
            }
        }

        // show read & favor tag
        val readCheckedIcon: ImageView? = bookItemView.findViewById(R.id.readCheckedIcon)
        val favoriteIcon: ImageView? = bookItemView.findViewById(R.id.favoriteIcon)
        val layoutVolume: RelativeLayout? = bookItemView.findViewById(R.id.layoutVolume)
        // Read and favourite markers are shown only when the field equals 1. Any other value,
        // including null, hides them.
        readCheckedIcon?.visibility = UiUtils.visibleOrGone(book.read == 1)
        favoriteIcon?.visibility = UiUtils.visibleOrGone(book.favorite == 1)
        if (layoutVolume != null) {
            if (showVolumeLayout) {
                val txtVolume: TextView? = bookItemView.findViewById(R.id.txtVolume)
                txtVolume?.text = BookField.Volume.getVolumeString(book.volume)
                layoutVolume.visibility = View.VISIBLE
            } else {
                layoutVolume.visibility = View.GONE
            }
        }
        // show Book cover
        val coverImage: ImageView? = bookItemView.findViewById(R.id.imgCoverOfBookItem)
        val imgProgressBar: ProgressBar? = bookItemView.findViewById(R.id.progressbarItem)
        val selectedImage: ImageView? = bookItemView.findViewById(R.id.imgSelectedItem)
        // The image use case follows the same isGridView flag that chose the layout in
        // onCreateViewHolder.
        val imageUseCase = when (isGridView) {
            true -> BitmapUtils.ImageUseCase.Grid
            false -> BitmapUtils.ImageUseCase.List
        }

        // The cover load starts on every bind with the cover view and progress bar of this holder,
        // plus the fragment and the activity's picture directory.
        BitmapUtils.loadCover(
            book,
            coverImage,
            imgProgressBar,
            imageUseCase,
            mFragment,
            mContext.pictureDirectory,
        )

        // [setOnClickListener]
        val clickableView: View = when (isGridView) {
            // In grid mode the checked background is drawn on layoutItem. Clicks are still
            // received by the whole item view, set up in the holder's init.
            false -> bookItemView
            true -> bookItemView.findViewById<View>(R.id.layoutItem)
        }
        // [setBackgroundResource] & coverImage
        holder.checkedObserver = checkedItemList.observeInPlaceOf(holder.checkedObserver, mFragment.viewLifecycleOwner, Observer<HashSet<Int>> { checkedItems ->
            Timber.v("COLLECT checkedItemList = $checkedItems")

            // The id captured at bind time is tested against each new checked set, so selecting or
            // clearing a book restyles its row without a rebind.
            clickableView.setBackgroundResource(
                when (checkedItems.contains(id)) {
                    false -> R.drawable.book_item_ripple // default background
                    true -> R.drawable.book_item_ripple_long_click
                }
            )

            // A checked book gets the selection overlay and cover alpha 155. An unchecked one
            // hides the overlay and restores full alpha 255.
            coverImage?.imageAlpha = when (checkedItems.contains(id)) {
                false -> {
                    selectedImage?.visibility = View.GONE
                    255
                }
                true -> {
                    selectedImage?.visibility = View.VISIBLE
                    155
                }
            }
        })

        // The id is stored last, so the click callbacks report the book bound here. Before a
        // holder's first bind they report null.
        holder.bindId(id)
    }

    /**
     * viewType is ignored. The layout depends only on isGridView at the moment the holder is
     * created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(when (isGridView) {
                false -> R.layout.item_book_in_a_sub_shelf
                true -> R.layout.item_book_in_a_sub_shelf_for_grid_view
            }, parent, false)
        return BookItemViewHolder(view)
    }

    inner class BookItemViewHolder(
        val bookItemView: View,
    ) : RecyclerView.ViewHolder(bookItemView), View.OnClickListener, View.OnLongClickListener {

        /**
         * Nullable because the id passed to bindId is nullable and no id is set until the first
         * bind.
         */
        private var bookID: Int? = null

        /**
         * These three fields hold the observers from the last bind. The next bind of this holder
         * passes them back to observeInPlaceOf and stores the returned ones.
         */
        var keywordObserver: Observer<Pair<String, String>>? = null
        var sortObserver: Observer<Triple<SortBooksType, Boolean, Array<String>>>? = null
        var checkedObserver: Observer<HashSet<Int>>? = null

        init {
            bookItemView.setOnClickListener(this)
            bookItemView.setOnLongClickListener(this)
        }

        fun bindId(id: Int?) {
            bookID = id
        }

        /**
         * Taps forward the stored book id to the adapter's listener, whichever child view was
         * touched inside the item.
         */
        override fun onClick(v: View) {
            listener.onBookItemTap(bookID)
        }

        /**
         * Returning true marks the long press as consumed, so Android does not also deliver a tap
         * for it.
         */
        override fun onLongClick(v: View): Boolean {
            listener.onBookItemLongTap(bookID)
            return true
        }
    }
}
