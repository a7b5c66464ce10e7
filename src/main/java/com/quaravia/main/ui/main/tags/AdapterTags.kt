/*
 * Shows tags in a RecyclerView through a ListAdapter, inflating a grid cell or a list row
 * depending on the activity's isGridView flag when each holder is made. onBindViewHolder fills
 * whichever binding the holder has and then stores the tag's id and name in the holder. The click
 * listeners set once in the holder's init read those stored values on every tap. List rows also
 * open a popup menu whose items depend on the fragment's view model sort settings, and every tap
 * or menu choice goes to the one registered Callback, or nowhere if none is set.
 */
package com.quaravia.main.ui.main.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.quaravia.main.R
import com.quaravia.main.databinding.ItemTagBinding
import com.quaravia.main.databinding.ItemTagInGridViewNewBinding
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.utils.BitmapUtils

/**
 * The tags of the tags tab, as rows (with an overflow menu) or as grid cells with the tag image.
 */
class AdapterTags(
    private val mContext: MainActivity,
    private val mFragment: TagsFragment
) : ListAdapter<Tag, AdapterTags.TagViewHolder>(TagsDiffCallback) {

    /**
     * Click and long-click pass -1 as id for a tag without one, while the menu methods are only
     * called with a real id.
     */
    interface Callback {
        fun onTagClick(id: Int, name: String)
        fun onTagLongClick(id: Int, name: String)
        fun onTagMenuDeleteClick(id: Int, name: String)
        fun onTagMenuMoveDownClick(id: Int, name: String)
        fun onTagMenuMoveUpClick(id: Int, name: String)
        fun onTagMenuRenameClick(id: Int, name: String)
    }

    /**
     * Stays null until setCallback, and a later call replaces the earlier receiver.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Its listeners are attached once and read tagId and tagName only when tapped, so a recycled
     * holder reports whichever tag was bound last.
     */
    inner class TagViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds -1 before the first bind and for a tag whose id is null.
         */
        private var tagId = -1
        private var tagName = ""

        init {
            binding.root.setOnClickListener { callback?.onTagClick(tagId, tagName) }
            binding.root.setOnLongClickListener {
                callback?.onTagLongClick(tagId, tagName)
                // Returning true marks the long click as handled.
                true
            }
        }

        fun bind(tag: Tag) {
            tagId = tag.id ?: -1
            tagName = tag.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // The layout is fixed when the holder is created; a grid/list switch builds a new adapter.
        val inflater = LayoutInflater.from(mContext)
        val binding = if (mContext.isGridView) ItemTagInGridViewNewBinding.inflate(inflater, parent, false)
        else ItemTagBinding.inflate(inflater, parent, false)
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = getItem(position)
        // A null totalBooks is shown as "0".
        val numberOfBooks = (tag.totalBooks ?: 0).toString()
        // The branch is chosen by the binding class made in onCreateViewHolder, so only list rows
        // get the overflow menu and only grid cells get images.
        when (val binding = holder.binding) {
            is ItemTagBinding -> {
                binding.tvTagName.text = tag.name
                binding.tvNumberOfItems.text = numberOfBooks
                // Set again on each bind so the menu acts on the tag now at this position.
                binding.iconMenu.setOnClickListener { v -> showPopupMenuOfTagItem(v, tag) }
            }
            is ItemTagInGridViewNewBinding -> {
                binding.tvTagName.text = tag.name
                binding.tvNumberOfItems.text = numberOfBooks
                binding.contentLoadingProgressbar.hide()
                val imagePath = tag.imagePath
                // A local image file is tried first, loaded at the size for the Grid use case.
                val bitmap = if (!imagePath.isNullOrBlank())
                    BitmapUtils.loadBitmapFromPath(imagePath, BitmapUtils.ImageUseCase.Grid) else null
                // Cancels any Glide load still pending on this recycled view, so an earlier tag's
                // image cannot land after this bind.
                Glide.with(mFragment).clear(binding.imgTag)
                when {
                    bitmap != null -> binding.imgTag.setImageBitmap(bitmap)
                    // Image order: the local bitmap, then the URL through Glide, otherwise no
                    // image.
                    !tag.imageUrl.isNullOrBlank() -> Glide.with(mFragment).load(tag.imageUrl).into(binding.imgTag)
                    else -> binding.imgTag.setImageDrawable(null)
                }
                // The plain tag icon stands in when the tag has no image.
                binding.iconTag.visibility =
                    if (bitmap == null && tag.imageUrl.isNullOrBlank()) View.VISIBLE else View.GONE
            }
        }
        // Runs after the views are filled so the holder's listeners report this tag.
        holder.bind(tag)
    }

    private fun showPopupMenuOfTagItem(v: View, tag: Tag) {
        // A tag without an id gets no menu at all.
        val id = tag.id ?: return
        val popupMenu = PopupMenu(mContext, v)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.rename_tag -> callback?.onTagMenuRenameClick(id, tag.name)
                R.id.delete_tag -> callback?.onTagMenuDeleteClick(id, tag.name)
                R.id.move_tag_up -> callback?.onTagMenuMoveUpClick(id, tag.name)
                R.id.move_tag_down -> callback?.onTagMenuMoveDownClick(id, tag.name)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        // Moving is offered, as in EditTagOptionsDialog, only under manual sort of the full list.
        val viewModel = mFragment.mainActivityViewModel
        // Also needs more than one tag: under MANUAL sort with the full list, 3 tags give the move
        // menu, but a single tag gets the plain one.
        val menuRes = if (viewModel.sortTagsType == SortTagsType.MANUAL && itemCount > 1 && viewModel.isFullItems) {
            R.menu.tag_item_overflow_menu_sort_manual
        } else {
            R.menu.tag_item_overflow_menu
        }
        popupMenu.inflate(menuRes)
        popupMenu.show()
    }

    object TagsDiffCallback : DiffUtil.ItemCallback<Tag>() {
        /**
         * Two tags are the same item when their ids are equal.
         */
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean = oldItem.id == newItem.id

        /**
         * Uses Tag's equals to decide whether a matched item must be redrawn.
         */
        override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean = oldItem == newItem
    }
}
