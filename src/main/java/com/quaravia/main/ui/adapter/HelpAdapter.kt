/*
 * Feeds a RecyclerView with FAQ items, filling each row's question and answer views from the item
 * at its position.
 */
package com.quaravia.main.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.databinding.HelpItemBinding
import com.quaravia.main.model.FAQItem

/**
 * Shows the FAQ as question and answer rows.
 */
class HelpAdapter(
    val context: Context,
    private var itemList: ArrayList<FAQItem>
) : RecyclerView.Adapter<HelpAdapter.ViewHolder>() {

    /**
     * Only swaps the list reference, so callers notify the adapter for shown rows to follow.
     */
    fun setItemList(list: ArrayList<FAQItem>) {
        itemList = list
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.question.text = itemList[position].question
        holder.binding.answer.text = itemList[position].answer
    }

    /**
     * Inflated with the parent for layout params but not attached, because RecyclerView attaches
     * rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(HelpItemBinding.inflate(LayoutInflater.from(context), parent, false))

    class ViewHolder(val binding: HelpItemBinding) : RecyclerView.ViewHolder(binding.root)
}
