/*
 * Abstract fragment listing the operations a host can call on a book list screen without knowing
 * the concrete fragment. The list operations cover refreshing items, notifying adapters of
 * changes, showing the index bar and progress bar, and reporting the shelf path, filter count and
 * sort type. Each one must be implemented by every subclass.
 */
package com.quaravia.main.base

import androidx.fragment.app.Fragment
import com.quaravia.main.model.BookShelf
import com.quaravia.main.task.ReadLibraryTask

abstract class MyFragment : Fragment() {

    abstract fun initAdapter()
    abstract fun updateIndexBarView()
    abstract fun refreshItemList()
    /**
     * A null shelf is allowed by the signature, so implementations must decide what an absent
     * shelf means.
     */
    abstract fun refreshItemList(shelf: BookShelf?)
    abstract fun setShelfPathView(path: String?)
    abstract fun notifyDataSetChanged(shelf: BookShelf?)
    abstract fun notifyDataSetChanged()
    abstract fun notifyItemChanged(pos: Int)
    abstract fun setNumberOfFilterBookText(number: Int)
    abstract fun setNumberOfItemsView()
    abstract fun setSortBookType(type: ReadLibraryTask.SortBooksType)
    abstract fun hideIndexBar()
    abstract fun showIndexBar()
    abstract fun showProgressBar()
    abstract fun hideProgressBar()
}
