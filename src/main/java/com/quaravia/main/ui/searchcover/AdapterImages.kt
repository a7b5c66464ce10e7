/*
 * Adapter for a fixed list of image search results, shown as thumbnails loaded through Glide with
 * their width and height. A single row can carry the selected mark, chosen by selectedPosition.
 * Clicks and long clicks are passed with their position to a Callback that can be set at any time.
 */
package com.quaravia.main.ui.searchcover

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaravia.main.databinding.ItemGoogleCustomSearchBinding
import com.zalratia.bookapis.entity.google.customsearch.SearchResponseItem

/**
 * The found cover images as thumbnails with their size; the selected one carries a mark.
 */
class AdapterImages(
    private val mContext: Activity,
    private val mFragment: Fragment,
    private val items: List<SearchResponseItem>
) : RecyclerView.Adapter<AdapterImages.ImageViewHolder>() {

    interface Callback {
        fun onItemClick(itemIndex: Int)
        fun onItemLongClick(itemIndex: Int)
    }

    private var callback: Callback? = null
    /**
     * -1 matches no row, so nothing is marked until a position is set.
     */
    private var selectedPosition = -1

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * This only stores the index. The caller has to notify the adapter so that rows already drawn
     * update their mark.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    inner class ImageViewHolder(val binding: ItemGoogleCustomSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The callback is nullable, so clicks made before setCallback are dropped without
            // effect.
            binding.root.setOnClickListener { callback?.onItemClick(bindingAdapterPosition) }
            binding.root.setOnLongClickListener {
                callback?.onItemLongClick(bindingAdapterPosition)
                // Consuming the long press keeps it from also counting as a click.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(ItemGoogleCustomSearchBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // For example, an image 800 wide and 1200 high shows "800 x 1200".
            txtSize.text = "${item.image.width} x ${item.image.height}"
            imgSelectedItem.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
            progressbarItem.visibility = View.GONE
            Glide.with(mFragment).load(item.image.thumbnailLink).into(imgCover)
        }
    }
}
