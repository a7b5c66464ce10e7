/*
 * Binds a list of book shelves into list rows or grid cells, choosing the item layout from the
 * activity's static grid flag. Each item shows the first book's cover, the shelf title and a
 * pluralized book count, plus a read count outside grid mode. Clicks go through a view holder that
 * remembers its last bound position and forwards it to the activity. That activity is both the
 * host context and the callback listener. The activity's checked-item list drives selection: while
 * it is non-empty, plain taps are reported as long clicks, and checked positions get a highlighted
 * background.
 */
package com.quaravia.main.ui.main

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaravia.main.R
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.utils.BitmapUtils
import java.util.Locale

/**
 * [AdapterShelves] is [RecyclerView.Adapter] that can display a list of [BookShelf]
 */
class AdapterShelves(
    private val mContext: MyLibraryActivity,
    private val bookShelves: BookShelves?
) :
    RecyclerView.Adapter<AdapterShelves.BookShelfViewHolder>() {

    // Attach an observer object
    private val mListener: OnActionBookShelfCallback
    /**
     * Stores the position given in each bind so both click handlers can report it; listeners are
     * attached once, when the holder is created.
     */
    inner class BookShelfViewHolder(val bookShelfView: View) :
        RecyclerView.ViewHolder(bookShelfView), View.OnClickListener, View.OnLongClickListener {
        private var mPos = 0
        init {
            //Attaching a click listener to the whole view Holder
            bookShelfView.setOnClickListener(this)
            bookShelfView.setOnLongClickListener(this)
        }
        fun bindPosition(pos: Int) {
            mPos = pos
        }
        override fun onClick(v: View?) {

            // Report a click, or a selection toggle while items are checked
            if (mContext.checkedItemList.isEmpty())
                mListener.onShelfClick(mPos)
            else mListener.onShelfLongClick(mPos)
        }
        override fun onLongClick(v: View?): Boolean {

            // Report the long-clicked item's position to the listener
            mListener.onShelfLongClick(mPos)
            // Returning true consumes the long press, so no plain click is delivered after it.
            return true
        }
    }

    // Return the data size
    override fun getItemCount(): Int {
        // A null shelf list shows no items.
        return bookShelves?.size ?: 0
    }

    // Display data at the specified position
    override fun onBindViewHolder(holder: BookShelfViewHolder, position: Int) {
        // A null list or a null entry falls back to a placeholder shelf.
        val bookShelf: BookShelf = bookShelves?.get(position) ?: BookShelf("N/A")
        val itemViews = holder.bookShelfView
        val cover = itemViews.findViewById<ImageView>(R.id.shelf_cover)
        val title = itemViews.findViewById<TextView>(R.id.shelf_name)
        val numberOfBooks = itemViews.findViewById<TextView>(R.id.shelf_number_of_books)
        val numberOfReadBooks = itemViews.findViewById<TextView>(R.id.shelf_number_of_read_books)

        if (bookShelf.size > 0) {
            cover.visibility = View.VISIBLE
            // Only the first book supplies the cover; the size check above guarantees index 0
            // exists.
            val mBook = bookShelf[0]!!

            // Get path to a saved image in internal storage
            val coverPath = mBook.iconPath

            // Get url to a cover
            val coverUrl = mBook.largeImageUrl

            // The cover source is chosen in order: a bitmap from the saved internal path, then the
            // remote URL through Glide, else a flat colour.
            val bitmap = if (!coverPath.isNullOrBlank()) BitmapUtils.loadBitmap(coverPath) else null

            if (bitmap != null) {
                // Clearing Glide first keeps an earlier request for this recycled view from later
                // replacing the local bitmap.
                Glide.with(mContext).clear(cover)
                cover.setImageBitmap(bitmap)
            } else {
                if (!coverUrl.isNullOrBlank()) {
                    Glide.with(mContext)
                        .load(coverUrl)
                        .thumbnail(0.5f)
                        .into(cover)
                } else {
                    Glide.with(mContext).clear(cover)
                    cover.setImageDrawable(null)
                    cover.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.bookIconColor)
                    )
                }
            }
        } else cover.visibility = View.INVISIBLE
        title.text = bookShelf.title
        val numberOfBooksInt = bookShelf.size
        // For example, a count of 3 gives "3 " followed by the plural string for quantity 3.
        val booksStr = "$numberOfBooksInt " + mContext.resources.getQuantityString(
            R.plurals.quantity_books, numberOfBooksInt
        )
        numberOfBooks.text = booksStr
        // Only list mode writes the read count, as the lowercased read label followed by the
        // number.
        if (!MyLibraryActivity.isGridView) {
            val readBooksNum = bookShelf.numOfReadBooks
            val res = mContext.getString(R.string.read).lowercase(Locale.getDefault()) + " $readBooksNum"
            numberOfReadBooks.text = res
        }
        // API 21 and above get a ripple drawable and older versions get a plain colour; in both
        // cases checked positions use the highlighted variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            holder.bookShelfView.setBackgroundResource(
                if (mContext.checkedItemList.contains(position)) R.drawable.book_item_ripple_long_click // Long-clicked item color
                else R.drawable.book_item_ripple
            ) else itemViews.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                if (mContext.checkedItemList.contains(position)) R.color.selectedItemColor else R.color.bookItemBackgroundColor
            )
        )

        // Bind the item click position to Holder
        holder.bindPosition(position)
    }

    // Get called when the item is to be created
    // Inflate a layout from XML and return the Holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookShelfViewHolder {
        // The grid flag is read only here, so existing holders keep the layout they were inflated
        // with until they are recreated.
        val bookShelfView: View =
            LayoutInflater.from(mContext)
                .inflate(
                    if (MyLibraryActivity.isGridView) R.layout.item_bookshelf_in_grid_view
                    else R.layout.item_bookshelf, parent, false
                )
        return BookShelfViewHolder(bookShelfView)
    }

    // Define observer interface and method
    interface OnActionBookShelfCallback {
        fun onShelfClick(position: Int)
        fun onShelfLongClick(position: Int)
    }

    /**
     * This assignment compiles only because MyLibraryActivity implements the callback interface,
     * so the host activity always serves as the listener.
     */
    init {
        this.mListener = mContext
    }
}
