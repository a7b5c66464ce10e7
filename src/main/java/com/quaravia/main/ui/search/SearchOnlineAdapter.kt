/*
 * Adapter for the online search results, built on ListAdapter so that submitting a new list
 * updates rows by diffing. DiffUtil treats two results as the same row when their book productIds
 * match, and rebinds the row when the whole SearchResultItem differs. Each holder attaches its
 * listeners once and forwards the row's position to SearchBookCallBack. Binding fills the text
 * fields, switches between the add icon and the selected mark based on isChecked, and loads the
 * cover through Glide tied to the fragment.
 */
package com.quaravia.main.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaravia.main.R
import com.quaravia.main.databinding.ItemBookInSearchOnlineBinding
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.base.BaseActivity

/**
 * The online search results; a result already in the library shows the selected mark instead of
 * the add icon.
 */
class SearchOnlineAdapter(
    private val mContext: BaseActivity,
    private val fragment: Fragment,
    private val callback: SearchBookCallBack
) : ListAdapter<SearchResultItem, SearchOnlineAdapter.ResultViewHolder>(ResultDiffCallback) {

    /**
     * The owner of the adapter implements this and maps each position back to a result in the
     * current list.
     */
    interface SearchBookCallBack {
        fun onClickIconAdd(position: Int)
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }

    /**
     * The listeners read bindingAdapterPosition when the click happens, not at bind time, so a row
     * that has moved since binding still reports its current index.
     */
    inner class ResultViewHolder(val binding: ItemBookInSearchOnlineBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { callback.onItemClick(bindingAdapterPosition) }
            binding.root.setOnLongClickListener {
                callback.onItemLongClick(bindingAdapterPosition)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
            // The add icon has its own listener, so a tap on it goes to onClickIconAdd and not
            // onItemClick.
            binding.componentAdd.layoutAddO.setOnClickListener { callback.onClickIconAdd(bindingAdapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(ItemBookInSearchOnlineBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = getItem(position)
        val book = item.book
        holder.binding.apply {
            tvTitle.text = book.title?.trim()
            tvAuthor.text = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
            // A missing or zero page count leaves the field empty; 320 shows as "320" followed by
            // the pages string.
            val pages = book.pageNumber ?: 0
            tvNumberOfPages.text = if (pages > 0) "$pages ${mContext.getString(R.string.pages)}" else ""
            // Keeps only the first four characters of the date string, and a shorter string is
            // kept whole.
            tvPublishedYear.text = book.publishedDate?.dateString?.take(4) ?: ""
            // A missing rating, or one that does not parse as a number, shows as 0 stars.
            ratingBar.rating = book.rating?.toFloatOrNull() ?: 0f
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // for books already in the library.
            componentAdd.layoutAddO.visibility = if (item.isChecked) View.INVISIBLE else View.VISIBLE
            componentCover.imgSelectedItem.visibility = if (item.isChecked) View.VISIBLE else View.GONE
            // This list never shows a loading spinner or volume badge, so both are hidden on every
            // bind.
            componentCover.progressbarItem.visibility = View.GONE
            componentCover.layoutVolume.visibility = View.GONE
            // Glide's lifecycle is tied to the fragment, and a failed load falls back to the
            // default cover drawable.
            Glide.with(fragment).load(book.imageUrl).error(R.drawable.ic_book_cover)
                .into(componentCover.imgCoverOfBookItem)
        }
    }

    /**
     * areContentsTheSame uses data class equality on SearchResultItem, so a change in either the
     * book (by its equals) or isChecked rebinds the row.
     */
    private object ResultDiffCallback : DiffUtil.ItemCallback<SearchResultItem>() {
        override fun areItemsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean =
            oldItem.book.productId == newItem.book.productId

        override fun areContentsTheSame(oldItem: SearchResultItem, newItem: SearchResultItem): Boolean =
            oldItem == newItem
    }
}
