/*
 * Binds the books of one shelf to a RecyclerView, using a list or grid layout depending on a flag
 * on the owning library activity, and builds a fast-scroll index from the shelf's sort type.
 * getSections derives one label per distinct leading character and records where each label first
 * appears. getPositionForSection then reads those recorded positions, so sections must be built
 * before positions are requested. Each row shows title, read and favorite flags, series volume and
 * a cover, taken from a local bitmap or downloaded with Glide. A tap opens the detail screen, or,
 * while any items are checked, goes to the activity's long-click callback with the bound position.
 */
package com.quaravia.main.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SectionIndexer
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.R
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.detail.BookDetailActivity

import java.util.Locale

import timber.log.Timber

/**
 * The init block assigns the activity as the listener, so the activity must implement
 * OnLongBookItemClickCallback. A null shelf yields zero items and no sections.
 */
class AdapterBooks(private val mContext: MyLibraryActivity, private val mShelf: BookShelf?) : RecyclerView.Adapter<AdapterBooks.BookItemViewHolder>(), SectionIndexer {

    /**
     * The activity implements this. It receives the position within the shelf on a long click, and
     * also on a plain click while a selection is active.
     */
    interface OnLongBookItemClickCallback {
        fun onLongClickBookItemInShelvesTab(posInAShelf: Int)
    }

    private val mListener: OnLongBookItemClickCallback


    override fun getItemCount(): Int {
        return mShelf?.size ?: 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Indexes the list filled by getSections, which exists only after that method has run. For
        // keys A, A, B the list is [0, 2], so section 1 returns 2.
        return mSectionPositions!![sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        // Every position reports section 0.
        return 0
    }

    /**
     * Rebuilds both the labels and mSectionPositions on each call, keeping only the first
     * occurrence of each key. Labels therefore follow shelf order rather than alphabetical order.
     */
    override fun getSections(): Array<String> {
        if (mShelf == null) return emptyArray()
        val sections = ArrayList<String>(mShelf.size)
        mSectionPositions = ArrayList(mShelf.size)
        for (i in 0..mShelf.size - 1) {
            val sectionType = ReadLibraryTask.SortBooksType.fetchValue(mShelf.getSortType())
            val section: String =
                    when (sectionType) {
                        // Last-name sorting keys on the second element that getFirstAndLastName
                        // returns for author1. An empty string is passed when the book or its
                        // author is missing.
                        ReadLibraryTask.SortBooksType.AUTHOR_LAST_NAME, ReadLibraryTask.SortBooksType.AUTHOR_LAST_NAME_AND_SERIES -> {
                            val a = mShelf.getFirstAndLastName(mShelf.get(i)?.author1 ?: "")
                            a[1].let {
                                //sort section to the last according to ASCII
                                (if (it.isBlank()) "_NO_LASTNAME" else it)[0].toString().toUpperCase()
                            }
                        }
                        ReadLibraryTask.SortBooksType.AUTHOR_FIRST_NAME -> {
                            val a = mShelf.getFirstAndLastName(mShelf.get(i)?.author1 ?: "")
                            // The first name is trimmed before the blank test, so a name made only
                            // of spaces falls back to the placeholder and yields "_".
                            a[0].trim().let {
                                (if (it.isBlank()) "_NO_FIRSTNAME" else it)[0].toString().toUpperCase()
                            }
                        }
                        ReadLibraryTask.SortBooksType.SERIES -> {
                            val item = mShelf.get(i)
                            val s = item?.series
                            // A missing or blank series yields the two-letter label NA, unlike the
                            // single-character keys of the other branches. Otherwise the key is
                            // the series' first character, upper-cased.
                            if (s.isNullOrBlank()) "NA" else s?.get(0).toString().toUpperCase()
                        }
                        else -> {
                            // Title sorting and any other sort type key on the title's first
                            // character, with "_" for a missing or blank title.
                            val item = mShelf.get(i)
                            val s = item?.title
                            val a = (if (s.isNullOrBlank()) "_NO_TITLE" else s)[0]
                            a.toString().toUpperCase()
                        }
                    }
            // Only the first book with each key adds a section. For keys B, B, C the labels are
            // [B, C] and the positions are [0, 2].
            if (!sections.contains(section)) {
                sections.add(section)
                mSectionPositions?.add(i)
            }
        }
        Timber.d("sortType is ${mShelf.getSortType()}, number of sections in index bar is: ${sections.size}")
        return sections.toTypedArray()
    }

    /**
     * Runs after the fields declared above it and before mSectionPositions is initialised to null.
     * countryCode lives in the companion, so each new adapter overwrites the value shared by all
     * instances. A null locale leaves it empty, and the JP date check never matches.
     */
    init {
        val loc: Locale? = com.quaravia.main.utils.Utils.getCurrentLocale(mContext)
        mListener = mContext
        // the country code used to check current locale
        countryCode = loc?.country ?: ""
    }

    /**
     * For each section label, holds the shelf position of its first book. It stays null until
     * getSections runs.
     */
    private var mSectionPositions: ArrayList<Int>? = null


    /**
     * Keeps the inflated item view and the position from the latest bind. The click handlers act
     * on that stored position.
     */
    inner class BookItemViewHolder(val bookItemView: View) : RecyclerView.ViewHolder(bookItemView), View.OnClickListener, View.OnLongClickListener {

        private var mPos: Int = 0

        init {
            bookItemView.setOnClickListener(this)
            bookItemView.setOnLongClickListener(this)
        }

        /**
         * Called at the end of onBindViewHolder, so clicks use the position of the most recent
         * bind.
         */
        fun bindPosition(pos: Int) {
            mPos = pos
        }

        override fun onClick(v: View) {
            // While any item is checked, a plain tap also goes through the listener instead of
            // opening details.
            if (mContext.checkedItemList.size > 0) {
                mListener.onLongClickBookItemInShelvesTab(mPos)
            } else {
                // A stored position at or beyond the current shelf size is logged instead of
                // opening the detail screen.
                if (mPos < mShelf!!.size) {
                    val book = mShelf.get(mPos)
                    // The position is written onto the book before it is parcelled, so the detail
                    // screen receives it with the book. The result returns to the activity under
                    // request code 104.
                    book!!.bookPos = mPos
                    val bookDetailIntent = Intent(mContext, BookDetailActivity::class.java)
                    bookDetailIntent.putExtra("BOOK_PARCEL", book)
                    mContext.startActivityForResult(bookDetailIntent, 104)
                } else {
                    timber.log.Timber.e("BookItemViewHolder: onClick, java.lang.IndexOutOfBoundsException")
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            mListener.onLongClickBookItemInShelvesTab(mPos)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }



    /**
     * A null shelf, or a null book at this position, returns before any view is updated.
     */
    override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {
        if (mShelf == null) return
        val book = mShelf.get(position) ?: return

        var bookItemView = holder.bookItemView
        val titleView = bookItemView.findViewById<TextView>(R.id.title)
        val copyIndexTextView = bookItemView.findViewById<TextView>(R.id.txtCopyIndex)

        val bookImageView = bookItemView.findViewById<ImageView>(R.id.bookImage)
        val progressBar = bookItemView.findViewById<ProgressBar>(R.id.item_progressbar)
        val readIcon = bookItemView.findViewById<ImageView>(R.id.item_read)
        val favorIcon = bookItemView.findViewById<ImageView>(R.id.item_favor)
        val volumeView = bookItemView.findViewById<RelativeLayout>(R.id.layoutVolume)
        val volumeTxt = bookItemView.findViewById<TextView>(R.id.txtVolume)

        titleView.text = book.title
        // The volume badge shows only when the activity's series filter flag equals true and the
        // volume is positive. A null or false flag hides it.
        val showSerie: Boolean = true == mContext.isFilterSeries && book.volume > 0
        if (!MyLibraryActivity.isGridView) {
            // Grid view doesn't show author name, page count and published date, just keep it simple
            val authorView = bookItemView.findViewById<TextView>(R.id.author)
            val author1 = book.author1; val author2 = book.author2; val author3 = book.author3
            val authors = BookUtils.combineAuthorsInOneWord(author1, author2, author3)
            authorView.text = authors
            val volume = book.pageNumber
            // With no page count the view becomes INVISIBLE rather than GONE, so it keeps its
            // space in the row.
            if (volume > 0) {
                val tempText = volume.toString() + " " + mContext.getString(R.string.pages)
                val numberOfPageView = bookItemView.findViewById<TextView>(R.id.numberOfPages)
                numberOfPageView.visibility = View.VISIBLE
                numberOfPageView.text = tempText
            } else {
                val numberOfPageView = bookItemView.findViewById<TextView>(R.id.numberOfPages)
                numberOfPageView.visibility = View.INVISIBLE
            }

            val publishedDateView = bookItemView.findViewById<TextView>(R.id.publishedYear)
            val publishedDate = book.publishedDate
            // For a JP locale the date passes through BookUtils.removeReduntWords. Any other
            // locale shows the stored date unchanged.
            val publishedDateInUSformat = if ("JP" == countryCode) BookUtils.removeReduntWords(publishedDate) else publishedDate
            publishedDateView.text = publishedDateInUSformat

            val copy = book.copy
            if (copy > 0) {
                copyIndexTextView.visibility = View.VISIBLE
                // The copy string resource is formatted with the copy number, so copy 2 fills its
                // placeholder with 2.
                copyIndexTextView.text = mContext.getString(R.string.copy, book.copy)
            } else {
                copyIndexTextView.visibility = View.INVISIBLE
            }
        } else {
            // grid view
            val favorNreadIconsLayout = bookItemView.findViewById<RelativeLayout>(R.id.favor_and_read_icons_background)
            // The gradient behind the icons appears when any of the three badges will show. isRead
            // and isFavorite count only when they equal 1.
            if (1 == book.isRead || 1 == book.isFavorite || showSerie) {
                favorNreadIconsLayout.visibility = View.VISIBLE
                favorNreadIconsLayout.setBackgroundResource(R.drawable.gradient_shape)
            } else {
                favorNreadIconsLayout.visibility = View.INVISIBLE
            }

            val copy = book.copy
            if (copy > 0) {
                copyIndexTextView.visibility = View.VISIBLE
                // The copy shows as "#" plus the number, so copy 3 becomes #3. Zero or less
                // removes the view with GONE.
                copyIndexTextView.text = "#" + book.copy
            } else {
                copyIndexTextView.visibility = View.GONE
            }
        }


        // loading local book image
        val localIconPath = book.iconPath
        val bookCoverURL = book.largeImageUrl

        var bitmap: Bitmap? = null
        // if the book has local saved Icon, we use that icon
        if (localIconPath != null && localIconPath.isNotEmpty())
            // A local icon path takes priority. The cover URL is used only when no bitmap loads
            // from that path.
            bitmap = com.quaravia.main.utils.Utils.loadBitmap(localIconPath)
        if (bitmap != null) {
            // Clearing cancels any earlier Glide request on this recycled ImageView, so a late
            // download cannot replace the local bitmap.
            Glide.with(mContext).clear(bookImageView)
            progressBar.visibility = View.GONE
            bookImageView.setImageBitmap(bitmap)
        } else {
            // no icon at local, using icon at api
            if (bookCoverURL != null && bookCoverURL.isNotEmpty()) {
                progressBar.visibility = View.VISIBLE
                // The progress bar shows during the download, and both listener callbacks hide it.
                // Returning false lets Glide still place the loaded image, or the ic_book_cover
                // error drawable, on the view. A half-size thumbnail is requested alongside the
                // full image.
                Glide.with(mContext).setDefaultRequestOptions(RequestOptions().error(R.drawable.ic_book_cover))
                        .load(bookCoverURL)
                        .thumbnail(0.5f)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                                progressBar.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                progressBar.visibility = View.GONE
                                return false
                            }
                        })
                        .into(bookImageView)
            } else {
                progressBar.visibility = View.GONE
                // With neither a local icon nor a URL, the placeholder cover is shown after
                // clearing any earlier request.
                Glide.with(mContext).clear(bookImageView)
                bookImageView.setImageResource(R.drawable.ic_book_cover)
            }
        }

        readIcon.visibility= if(1==book.isRead) View.VISIBLE else View.GONE
        val favor = book.isFavorite
        favorIcon.visibility = if(1==favor)  View.VISIBLE else  View.GONE

        if (showSerie) {
            volumeView.visibility = View.VISIBLE
            volumeTxt.text = book.volume.toString()
        } else {
            volumeView.visibility = View.GONE
        }

        when {
            // On API 21 and later the background is a ripple drawable chosen by selection state.
            // In grid view it is set on the inner item_layout rather than the root. Older versions
            // get a plain selected or unselected color.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // Enable ripple effect using code

                /* code below is for grid view */
                if (MyLibraryActivity.isGridView) bookItemView = bookItemView.findViewById(R.id.item_layout)


                bookItemView.setBackgroundResource(
                        if (mContext.checkedItemList.contains(position))
                            R.drawable.book_item_ripple_long_click
                        else
                            R.drawable.book_item_ripple
                )
            }
            // checkedItemList holds adapter positions, so highlighting follows positions rather
            // than book identity.
            mContext.checkedItemList.contains(position) -> bookItemView.setBackgroundColor(mContext.resources.getColor(R.color.selectedItemColor))
            else -> bookItemView.setBackgroundColor(mContext.resources.getColor(R.color.bookItemBackgroundColor))
        }
        holder.bindPosition(position)
    }


    /**
     * this function is called by recycler view to create a view with viewholder throughout the list
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
        // The layout depends on isGridView at creation time, so existing holders keep the layout
        // they were inflated with. The single viewType is ignored.
        val itemView = if (MyLibraryActivity.isGridView) {
            LayoutInflater.from(mContext).inflate(R.layout.book_item_in_my_book_for_grid_view, parent, false)
        } else { // is list view
            LayoutInflater.from(mContext).inflate(R.layout.book_item_in_my_book, parent, false)
        }
        return BookItemViewHolder(itemView)
    }

    companion object {
        /**
         * Shared by every adapter instance and overwritten by each constructor. It is read only
         * when formatting the published date.
         */
        private var countryCode = ""
    }

}
