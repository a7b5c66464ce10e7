/*
 * Shows books as rows with title, author, page count, published year, copy number and cover, fed
 * through a ListAdapter. Taps on a row or on its remove button go to the one registered Callback
 * as the holder's current adapter position rather than as the book, so the receiver looks the book
 * up itself. Nothing happens on a tap when no callback is set.
 */
package com.quaravia.main.ui.scan

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaravia.main.R
import com.quaravia.main.databinding.ItemBookInFragmentScanBinding
import com.quaravia.main.model.Book
import com.quaravia.main.utils.UiUtils

class ScanSearchResultsAdapter(private val activity: Activity, private val fragment: Fragment) :
    ListAdapter<Book, ScanSearchResultsAdapter.ViewHolder>(DIFF) {

    interface Callback {
        fun onItemClick(position: Int)
        fun onRemoveIconClick(position: Int)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Only keeps the binding, and bind sets every listener.
     */
    inner class ViewHolder(val binding: ItemBookInFragmentScanBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemBookInFragmentScanBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = getItem(position)
        holder.binding.apply {
            tvTitle.text = book.title ?: ""
            tvAuthor.text = book.author1 ?: ""
            // Missing values become empty text, so a recycled row does not keep old values.
            tvNumberOfPages.text = book.pageNumber?.toString() ?: ""
            tvPublishedYear.text = book.publishedDate?.dateString ?: ""
            // A null copy counts as 0 and hides the label, while a copy of 2 shows the pattern
            // with 2.
            val copy = book.copy ?: 0
            txtCopyIndex.visibility = UiUtils.visibleOrGone(copy > 0)
            txtCopyIndex.text = activity.getString(R.string.copy_pattern, copy)
            // Glide is tied to the fragment's lifecycle.
            Glide.with(fragment).load(book.imageUrl).into(componentCover.imgCoverOfBookItem)
            // The position is read at tap time, so it stays right after rows above are inserted or
            // removed.
            layoutItem.setOnClickListener { callback?.onItemClick(holder.bindingAdapterPosition) }
            layoutBtnRemove.setOnClickListener { callback?.onRemoveIconClick(holder.bindingAdapterPosition) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Book>() {
            // Items match only by identity, so equal books added twice stay two separate rows.
            override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem === newItem
            override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem == newItem
        }
    }
}
