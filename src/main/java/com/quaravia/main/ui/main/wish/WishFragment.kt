/*
 * Shows the wish-list shelf in a pager tab by feeding the view model's wishShelf flow into an
 * AdapterWishList. createAdapter builds the adapter from live data for checked items, search
 * prefix and keyword, and sort settings, then submits the cached mShelf. onViewCreated observes
 * the shelf, replaces mShelf and resubmits it. After each diff it updates sections, restores or
 * resets the scroll, sets the top indicator and hides loading. mShelf is the shared state behind
 * the item count and the empty-list hint.
 */
package com.quaravia.main.ui.main.wish

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.ui.main._main.PagerFragment
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class WishFragment : PagerFragment() {

    /**
     * This getter and the next return the same adapter, which stays null until createAdapter runs.
     */
    override fun getAdapter(): ListAdapter<*, *>? {
        return wishShelfAdapter
    }

    override fun getBooksAdapter(): ListAdapter<Book, *>? {
        return wishShelfAdapter
    }


    private var wishShelfAdapter: AdapterWishList? = null
    /**
     * Starts as an empty shelf so the count and empty hint work before the first emission, and
     * each emitted shelf replaces it.
     */
    private var mShelf: BookShelf = BookShelf()

    private val wishShelf: Flow<BookShelf>
        get() = mainActivityViewModel.wishShelf


    private fun initWishShelfView() {
        Timber.d("initWishShelfView()")
        wishShelfAdapter = AdapterWishList(
            mActivity,
            this,
            mainActivityViewModel.checkedItemList.asLiveData(),
            mainActivityViewModel.prefixAndKeyword.asLiveData(),
            mainActivityViewModel.sortBooksFlow.asLiveData()
        ).apply {
            // RecyclerView holds back restoring saved scroll state until the adapter has items, so
            // the restore is not spent on an empty list.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        azIndexBar.adapter = wishShelfAdapter
        // Scrolling waits for the commit callback so that the target position exists in the list.
        wishShelfAdapter?.submitList(mShelf) {
            scrollToPosition(savedFirstVisibleBookPosition)
        }
        wishShelfAdapter?.listener = adapterWishlistListener
    }

    override fun getNumberOfItemsString(): String {
        return mShelf.size.toString()
    }

    override fun createAdapter() {
        Timber.d("createAdapter()")
        initWishShelfView()
    }

    override fun getPaddingEnd(): Int {
        // End padding is pxOf36dp only in grid mode and zero in list mode.
        return if (mainActivityViewModel.isGridView) pxOf36dp else 0
    }

    private val adapterWishlistListener = object : AzRecyclerViewAdapter.Callback {
        override fun onError(messageId: Int) {
            mainFragment.showCustomToast(messageId)
        }

        // While any item is checked, a tap goes to the long-tap handler instead of opening the
        // detail screen.
        override fun onBookItemTap(bookID: Int?) {
            if (checkedItemList.isEmpty()) {
                mainFragment.navigateToDetailFragment(bookID)
            } else {
                onBookItemLongTap(bookID)
            }
        }

        override fun onBookItemLongTap(bookID: Int?) {
            mainFragment.onBookItemInWishListTabLongTap(bookID)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = this.wishShelf.asLiveData()
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed. If
        // the adapter is still null, only mShelf is updated, and a later initWishShelfView submits
        // it.
        data.observe(viewLifecycleOwner, { shelf ->
            mShelf = shelf
            Timber.d("COLLECT SHELF, shelfName is ${shelf.title}, size = ${shelf.size} | mShelf size = ${mShelf.size}")

            // During a sort, every row is rebound before the new list is diffed.
            if (isSortingBooks) {
                notifyDataSetChanged()
            }

            // Stays true from here until the commit callback below clears it.
            submittingNewList = true
            wishShelfAdapter?.submitList(shelf) {
                updateSections()

                // After a sort the saved position resets to 0, so the list shows the top of the
                // new order.
                if (isSortingBooks) {
                    savedFirstVisibleBookPosition = 0
                }

                // Skips the scroll while the database is being modified.
                if (!State.DbState.isModifyingDatabase(dbState)) {
                    scrollToPosition(savedFirstVisibleBookPosition)
                }

                setTextForTheTopIndicator(savedFirstVisibleBookPosition)


                hideLoading()
                submittingNewList = false
            }

            // The count and hint are read from mShelf right away and do not wait for the diff to
            // finish.
            setNumberOfItemsView()
            toggleEmptyListHint()

        })
    }


    override fun setUpViews() {
        super.setUpViews()
        binding.layoutShowBySpinner.visibility = View.GONE
        binding.layoutShelfUrl.visibility = View.VISIBLE
        binding.layoutReturnHome.visibility = View.GONE
        binding.layoutFilterToolbar.visibility = View.VISIBLE
        binding.layoutFilterToolbar.isEnabled = true
        binding.icFilter.setImageResource(R.drawable.ic_filter_list_black_24dp)
        binding.layoutFilterToolbar.setOnClickListener {
            mListener?.onClickFilterView()
            presentFilterScreen(1)
        }
    }

    override fun toggleEmptyListHint() {
        if (mShelf.isEmpty()) {
            // An empty shelf in the FULL list state gets the generic empty hint, and any other
            // state gets the no-books-found text.
            val stringID = if (mainActivityViewModel.listViewState.value == State.ListViewState.FULL) {
                R.string.book_empty_hint
            } else {
                R.string.no_books_found
            }
            binding.txtEmptyItems.text = activity?.getString(stringID)
            binding.layoutEmptyBookHint.visibility = View.VISIBLE
        } else {
            binding.layoutEmptyBookHint.visibility = View.GONE
        }
    }

}
