/*
 * Shows Book records as loan entries in a RecyclerView, in a list or a grid layout depending on
 * the hosting activity's isGridView flag. onCreateViewHolder inflates the layout for the current
 * mode, and onBindViewHolder fills each row from its Book: dates, copy number, direction arrow,
 * reminder row and cover image. Search highlighting and selection styling come from two LiveData
 * sources. Each bind registers observers on them through observeInPlaceOf, using the fragment's
 * view lifecycle owner, and keeps the returned observer in the holder for the next bind. Taps go
 * from the holder to listener. DiffUtil matches rows by id and then compares a fixed set of
 * fields.
 */
package com.quaravia.main.ui.main.transactions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.R
import com.quaravia.main._extension.observeInPlaceOf
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookHelp
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.utils.BitmapUtils

import timber.log.Timber

/**
 * The activity supplies the date formatter, the grid/list flag and the picture directory. The
 * fragment's view lifecycle owns the observers and the Glide requests. The value 202 given to
 * BooksDiffCallback is only stored there.
 */
@Suppress("SimpleRedundantLet", "unused")
class AdapterTransactionList (
    private val mContext: MainActivity,
    private val mFragment: TransactionsFragment,
    val checkedItemList: LiveData<HashSet<Int>>,
    val prefixAndKeyword: LiveData<Pair<String, String>>
) : ListAdapter<Book, AdapterTransactionList.BookItemViewHolder>(BooksDiffCallback(202)) {

    /**
     * Read on every tap or long tap, so it must be assigned before the first touch or the lateinit
     * access throws.
     */
    lateinit var listener: AzRecyclerViewAdapter.Callback
    /**
     * A getter rather than a stored value, so every read goes back to the activity's current
     * formatter.
     */
    private val dateFormatter: DateFormatter get() = mContext.dateFormatter
    /**
     * Each holder is its own click and long-click listener. It keeps the last observers registered
     * for it so the next bind can hand them back to observeInPlaceOf.
     */
    inner class BookItemViewHolder(val bookItemView: View):
        RecyclerView.ViewHolder(bookItemView), View.OnClickListener, View.OnLongClickListener {

        /**
         * Stays null until the first bind completes, and is passed unchanged to the listener.
         */
        private var bookID: Int? = null
        var keywordObserver: Observer<Pair<String, String>>? = null
        var checkedObserver: Observer<HashSet<Int>>? = null

        init {
            bookItemView.setOnClickListener(this)
            bookItemView.setOnLongClickListener(this)
        }

        fun bindId(bookID: Int?) {
            this.bookID = bookID
        }
        override fun onClick(v: View?) {
            listener.onBookItemTap(bookID)
        }
        /**
         * Returning true consumes the long press, so no ordinary click is delivered after it.
         */
        override fun onLongClick(v: View?): Boolean {
            listener.onBookItemLongTap(bookID)
            return true
        }
    }

    // Wraps the first case-insensitive match of the keyword in a highlight span; null for blank text
    private fun highlightKeyword(text: String?, keyword: String, context: Context?): Spanned? {
        // Blank or null text yields null, which leaves the TextView empty.
        if (text.isNullOrBlank()) return null
        // Encoding makes characters such as & or < display literally once the string is parsed as
        // HTML.
        var result: String = TextUtils.htmlEncode(text)
        // The index is found in the raw text, and each slice is encoded on its own. For "Tom &
        // Jerry" with "jerry", index 6 gives "Tom &amp; " plus a span around "Jerry". A blank
        // keyword matches at 0 but skips the span, so the encoded text is parsed back to plain
        // text.
        val index = text.indexOf(keyword, 0, ignoreCase = true)
        if (keyword.isNotBlank() && index != -1) {
            val textToReplace = text.substring(index, keyword.length + index)
            Timber.v("textToReplace = $textToReplace")
            // When a context exists this is an Int from getColor; otherwise it is a colour string.
            // Either way it is interpolated into the style attribute.
            val highLightColor: Any =
                if (context != null) ContextCompat.getColor(context, R.color.highlightTextColor)
                else "#FFFF00"
            Timber.v("highLightColor = $highLightColor")
            result = TextUtils.htmlEncode(text.substring(0, index)) +
                "<span style=\"background-color:$highLightColor\">${TextUtils.htmlEncode(textToReplace)}</span>" +
                TextUtils.htmlEncode(text.substring(index + keyword.length))
        }
        // With no match the text is wrapped as-is, without any HTML parsing.
        return if (index != -1) HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
               else SpannedString.valueOf(text)
    }

    override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {
        val bookItemView = holder.bookItemView
        // This is a var because the picture-path update below may replace it with an updated Book.
        var book = getItem(position)
        // The id is captured for the selection observer and for bindId at the end.
        val id = book.id

        // Highlight the keyword of bookList
        mFragment.viewLifecycleOwner.let {
            // Title, author and person are written only from this callback. LiveData delivers its
            // current value to a newly added observer once the owner is active.
            holder.keywordObserver = prefixAndKeyword.observeInPlaceOf(holder.keywordObserver, it, Observer<Pair<String, String>> { pair ->
                val prefix = pair.first; val keyword = pair.second
                Timber.v("COLLECT prefix = $prefix, keyword = $keyword")
                val itemTitle = bookItemView.findViewById<TextView>(R.id.item_title)
                val title = book.title?.trim()
                // A non-blank prefix other than "all:" limits the search to another field, so the
                // title is shown plain. For example, prefix "usr:" leaves the title plain and
                // highlights only the person, while "" or "all:" highlights the title and author
                // too.
                val highlightedTitle: CharSequence? =
                    if (prefix.isNotBlank() && prefix != "all:") title
                    else highlightKeyword(title, keyword, mContext)
                itemTitle.text = highlightedTitle

                // The author view is only looked up and filled in list mode.
                if (!mContext.isGridView) {
                    val authorStr = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
                    val itemAuthor = bookItemView.findViewById<TextView>(R.id.item_author)
                    val highlightedAuthor: CharSequence? =
                        if (prefix.isNotBlank() && prefix != "all:") authorStr
                        else highlightKeyword(authorStr, keyword, mContext)
                    itemAuthor.text = highlightedAuthor
                }

                val itemPersonStr = bookItemView.findViewById<TextView>(R.id.item_person)
                val personStr = book.person ?: ""
                var highlightedPerson: CharSequence? = personStr
                // The person is highlighted for "usr:", "all:" or no prefix. Otherwise it keeps
                // its plain string, and a missing person shows as empty.
                if (personStr.isNotBlank() && (prefix == "usr:" || prefix == "all:" || prefix.isBlank())) {
                    highlightedPerson = highlightKeyword(personStr, keyword, mContext)
                }
                itemPersonStr.text = highlightedPerson
            })
        }

        val transactionType = State.TransactionType.fetchValue(book.transactionType)
        val reminderDate = book.reminderDateAndTime?.timestamp
        // today is the start of the current day. A due date earlier today therefore does not count
        // as overdue, and a reminder earlier today still hides the reminder row.
        val today = DateFormatter.getCurrentDateAtTheBegin().time
        if (!mContext.isGridView) {
            // LENT points right and BORROWED left. Any other type clears the image so a recycled
            // row does not keep the previous arrow.
            val arrowImageID = when (transactionType) {
                State.TransactionType.LENT -> R.drawable.ic_chevron_right_black_24dp
                State.TransactionType.BORROWED -> R.drawable.ic_chevron_left_black_24dp
                else -> null
            }
            bookItemView.findViewById<ImageView>(R.id.lend_or_borrow_chevron).let { v ->
                if (arrowImageID != null) v.setImageResource(arrowImageID) else v.setImageDrawable(null)
            }
            val reminderTextView = bookItemView.findViewById<TextView>(R.id.item_reminder_text_view)
            reminderTextView.text = dateFormatter.formatDateTime(reminderDate)
        }

        val copyNumLayout = bookItemView.findViewById<RelativeLayout>(R.id.layoutCopyIndexInLend)
        val copyNumTextView = bookItemView.findViewById<TextView>(R.id.txtCopyIndexInLend)
        // The badge shows only when copy is above zero, with null counted as 0. The grid shows the
        // bare number, and the list formats it with copy_pattern.
        copyNumLayout.visibility =
            if ((book.copy ?: 0) > 0) {
                copyNumTextView.text =
                    if (mContext.isGridView) book.copy.toString()
                    else mContext.getString(R.string.copy_pattern, book.copy)
                View.VISIBLE
            } else View.GONE
        val startDateTextView = bookItemView.findViewById<TextView>(R.id.item_start_date)
        val dueDateTextView   = bookItemView.findViewById<TextView>(R.id.item_due_date)
        val startDate = book.loanStartDate?.timestamp
        val startDateWord = dateFormatter.format(startDate)
        startDateTextView.text = startDateWord
        val dueDate = book.loanDueDate?.timestamp
        val dueDateWord = dateFormatter.format(dueDate)
        // The text colour shows an error only when a due date exists and has passed.
        val textColor = if (dueDate != null && dueDate < today) R.color.textErrorColor else R.color.authorColor
        dueDateTextView.setTextColor(ContextCompat.getColor(mContext, textColor))
        dueDateTextView.text = dueDateWord
        val reminderTime = bookItemView.findViewById<LinearLayout>(R.id.item_reminder_time)
        // A null reminder counts as 0 and hides the row. The row is visible only for reminders
        // later than the start of today.
        reminderTime.visibility = if ((reminderDate ?: 0L) > today) View.VISIBLE else View.GONE


        val itemImageView = bookItemView.findViewById<ImageView>(R.id.item_bookImage)
        // Point photoPath/ iconPath of this book to the current picture directory
        val newDirectory = mContext.pictureDirectory
        if (BaseActivity.useScopedStorage && newDirectory != null)
            // The reassignment comes before iconPath and largeImageUrl are read, so the image
            // lookup uses the updated paths.
            book = BookHelp.updateNewPhotoPathsTargetAndroid11(book, newDirectory)

        val iconPath = book.iconPath         // show a bitmap
        // Glide related
        val imageSource = book.largeImageUrl // show a bitmap
        // The priority is the local icon bitmap first, then the remote image through Glide, then
        // the default cover drawable.
        val iconBitmap: Bitmap? = if (
                !iconPath.isNullOrBlank()          ) BitmapUtils.loadBitmapFromPath(iconPath, BitmapUtils.ImageUseCase.List)
                                                     else null
        val progressBar = bookItemView.findViewById<ProgressBar>(R.id.progressbarItem)
        // Clearing first stops an unfinished request from an earlier bind of this recycled view
        // from overwriting the image set below.
        Glide.with(mFragment).clear(itemImageView)
        // The bar is hidden by default and shown only while a Glide load is in progress.
        progressBar.visibility = View.GONE
        if (iconBitmap != null ) itemImageView.setImageBitmap(iconBitmap)
        else if (!imageSource.isNullOrBlank()) {

            progressBar.visibility = View.VISIBLE

            val glideOptions = RequestOptions()
            // The error drawable is shown if the remote load fails.
            glideOptions.error(R.drawable.ic_book_cover)

            // thumbnail(0.25f) requests a quarter-size version alongside the full image, so a
            // preview can appear first.
            Glide
                .with( mFragment )
                .setDefaultRequestOptions(glideOptions)
                .load( imageSource )
                .thumbnail(0.25f)
                .listener( object : RequestListener<Drawable> {
                    // Returning false lets Glide go on to show the error drawable. The listener
                    // only hides the progress bar.
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }
                    // Returning false lets Glide place the resource into the ImageView itself.
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }
                } )
                .into(itemImageView)
        } else  itemImageView.setImageResource(R.drawable.ic_book_cover)

        // Change style by condition (grid and list)
        val targetView =
            if (!mContext.isGridView) bookItemView
            else bookItemView.findViewById<View>(R.id.layoutItem)
        // Change style by selection
        val imgSelectedItem = bookItemView.findViewById<ImageView>(R.id.imgSelectedItem)
        mFragment.viewLifecycleOwner.let {
            // A null set counts as nothing selected. When id is in the set, the row gets the
            // darker background and the check icon, and the cover is dimmed to alpha 0.5.
            holder.checkedObserver = checkedItemList.observeInPlaceOf(holder.checkedObserver, it,
                Observer<HashSet<Int>> { checkedItemList ->
                    val isEnabled: Boolean  = if (checkedItemList == null) false else id in checkedItemList

                    val backgroundColor = if (isEnabled) R.color.light_background else R.color.light_background_light
                    targetView.setBackgroundResource(backgroundColor)
                    // Update imgSelectedItem
                    val imageResource = if (isEnabled) R.drawable.ic_check_circle_black_24dp else R.drawable.ic_unchecked_circle_black_24dp
                    imgSelectedItem.setImageResource(imageResource)

                    // Update alpha of itemImageView
                    itemImageView.alpha = if (isEnabled) 0.5f else 1.0f
                }
            )
        }

        // Size and visibility are reset on every bind, so a recycled view always ends up full
        // width, wrap height and visible.
        val params = bookItemView.layoutParams as RecyclerView.LayoutParams
        val (width, height, visibility) =
            Triple(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, View.VISIBLE)
        params.width = width
        params.height = height
        bookItemView.visibility = visibility
        bookItemView.layoutParams = params
        // The id is bound last; until this point taps on a recycled view still report the previous
        // book's id.
        holder.bindId(id)
    }

    /**
     * viewType is not used. The layout follows isGridView at creation time, so views created
     * earlier keep their layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
                if (mContext.isGridView) R.layout.item_book_in_lend_list_for_grid_view
                else R.layout.item_book_in_lend_list,
                parent, false
        )
        return BookItemViewHolder(itemView)
    }

    /**
     * fragCode is stored but never read by either comparison.
     */
    private class BooksDiffCallback(val fragCode: Int) : DiffUtil.ItemCallback<Book>() {
        override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
            // Identity is the id alone, so a changed id counts as a removal plus an insertion
            // rather than an update.
            return oldItem.id == newItem.id
        }
        override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
            // Only the fields listed here are compared. Two books equal on all of them are treated
            // as unchanged, and their rows are not rebound.
            return  oldItem.title               == newItem.title &&
                    oldItem.author1             == newItem.author1 &&
                    oldItem.author2             == newItem.author2 &&
                    oldItem.contributorList     == newItem.contributorList &&
                    oldItem.publisher           == newItem.publisher &&
                    oldItem.publishedDateJsonStr  == newItem.publishedDateJsonStr &&
                    oldItem.pageNumber          == newItem.pageNumber &&
                    oldItem.series              == newItem.series &&
                    oldItem.volume              == newItem.volume &&
                    oldItem.largeImageUrl       == newItem.largeImageUrl &&
                    oldItem.iconPath            == newItem.iconPath &&
                    oldItem.photoPath           == newItem.photoPath &&
                    oldItem.price               == newItem.price &&
                    oldItem.genre               == newItem.genre &&
                    oldItem.rating              == newItem.rating &&
                    oldItem.currentPage         == newItem.currentPage &&
                    oldItem.read                == newItem.read &&
                    oldItem.favorite            == newItem.favorite &&
                    oldItem.copy                == newItem.copy &&
                    oldItem.loanStartDate       == newItem.loanStartDate &&
                    oldItem.loanDueDate         == newItem.loanDueDate &&
                    oldItem.bookShelf           == newItem.bookShelf &&
                    oldItem.dateAdded           == newItem.dateAdded &&
                    oldItem.person              == newItem.person &&
                    oldItem.reminderDateAndTime == newItem.reminderDateAndTime &&
                    oldItem.transactionType     == newItem.transactionType
        }
    }

}
