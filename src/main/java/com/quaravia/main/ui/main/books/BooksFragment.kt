/*
 * Shows every book of the whole shelf as one page of the main pager. It observes
 * mainActivityViewModel.wholeShelf, keeps the latest emission in mShelf and submits it to an
 * AdapterWholeShelf wired to the A–Z index bar. After each submission it refreshes the sections,
 * scroll position, top indicator and loading view. Item taps go through the adapter callback to
 * mainFragment, and a second observer swaps the header artwork while a promotion is active.
 * Adapter calls use safe calls, so they do nothing until createAdapter has built
 * wholeShelfAdapter.
 */
package com.quaravia.main.ui.main.books

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.ui.main._main.PagerFragment
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class BooksFragment : PagerFragment() {

    companion object {
        private const val TAG = "BooksFragment"
    }

    private var wholeShelfAdapter: AdapterWholeShelf? = null

    /**
     * Starts as an empty BookShelf, so size and isEmpty can be read before the first emission
     * arrives.
     */
    private var mShelf = BookShelf()

    private fun getWholeShelf(): Flow<BookShelf> = mainActivityViewModel.wholeShelf

    private val adapterWholeShelfListener = object : AzRecyclerViewAdapter.Callback {
        override fun onBookItemLongTap(bookID: Int?) {
            mainFragment.onBookItemInBooksTabLongTap(bookID)
        }

        // With nothing checked, a tap opens the book's details; once any item is checked, a tap
        // acts as a long tap and goes to mainFragment's selection handling.
        override fun onBookItemTap(bookID: Int?) {
            if (checkedItemList.isEmpty()) {
                mainFragment.navigateToDetailFragment(bookID)
            } else onBookItemLongTap(bookID)
        }

        override fun onError(messageId: Int) {
            mainFragment.showCustomToast(messageId)
        }
    }

    @Suppress("DEPRECATION")
    private fun initWholeShelfView() {
        Timber.d("initWholeShelfView()")
        // The adapter gets the view model's checked items, search prefix and keyword, and sort
        // settings as LiveData.
        wholeShelfAdapter = AdapterWholeShelf(
            mContext = mActivity,
            mFragment = this,
            checkedItemList = mainActivityViewModel.checkedItemList.asLiveData(),
            prefixAndKeyword = mainActivityViewModel.prefixAndKeyword.asLiveData(),
            sortBooksFlow = mainActivityViewModel.sortBooksFlow.asLiveData()
        ).apply {
            // RecyclerView holds back restoring its saved layout state until the adapter has
            // items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        azIndexBar.setAdapter(wholeShelfAdapter)
        // The first submission uses whatever mShelf holds at this point. The completion callback
        // runs only after the list is applied, so the saved position is resolved against the new
        // items.
        wholeShelfAdapter?.submitList(mShelf) {
            // restore scroll position
            scrollToPosition(savedFirstVisibleBookPosition)
        }

        // set listener for adapter
        wholeShelfAdapter?.listener = adapterWholeShelfListener
    }

    override fun createAdapter() {
        Timber.d("createAdapter()")
        initWholeShelfView()
    }

    override fun getAdapter(): ListAdapter<*, *>? = wholeShelfAdapter

    override fun getBooksAdapter(): ListAdapter<Book, *>? = wholeShelfAdapter

    /**
     * The item count shown to the user is the current shelf size, rendered as text.
     */
    override fun getNumberOfItemsString() = "${mShelf.size}"

    /**
     * End padding of 36dp applies only in grid view; list view gets none.
     */
    override fun getPaddingEnd(): Int = if (mainActivityViewModel.isGridView) {
        pxOf36dp
    } else 0

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivityViewModel.onPromotionFlow
            .asLiveData()
            .observe(viewLifecycleOwner) { onPromotion: Boolean ->
                Ilog.d(TAG, "onPromotionFlow, onPromotion = $onPromotion")
                // The two states mirror each other: on promotion the snowman image and twig are
                // shown and the right arrow is hidden; otherwise this is reversed.
                binding.also {
                    if (onPromotion) {
                        it.imgReturnHome.setImageResource(R.drawable.ic_snowman_1)
                        it.txtRightArrow.visibility = View.GONE
                        it.icTwig.visibility = View.VISIBLE
                    } else {
                        it.imgReturnHome.setImageResource(R.drawable.ic_books_stack_of_three)
                        it.txtRightArrow.visibility = View.VISIBLE
                        it.icTwig.visibility = View.GONE
                    }
                }
            }

        // Every shelf emission replaces mShelf before anything else runs, so the count and empty
        // hint below read the new shelf.
        getWholeShelf().asLiveData().observe(viewLifecycleOwner) { shelf: BookShelf ->
            mShelf = shelf
            Timber.d("COLLECT SHELF, shelfName is ${shelf.title}, size = ${shelf.size}" +
                    " | mShelf size = ${mShelf.size}")

            // While sorting, the full rebind happens before the new list is submitted.
            if (isSortingBooks) notifyDataSetChanged()

            // Stays true from here until the submit callback finishes, so other code can tell that
            // a submission is still in progress.
            submittingNewList = true
            wholeShelfAdapter?.submitList(shelf) {
                updateSections()

                // reset scroll position to the top, don't save the old position
                if (isSortingBooks) savedFirstVisibleBookPosition = 0

                // restore scroll position
                // if there is more than 1 database update,
                // we only need to scroll at the last database update
                if (!State.DbState.isModifyingDatabase(dbState)) {
                    scrollToPosition(savedFirstVisibleBookPosition)
                }

                // set up first visible section with scroll-position or 0 for sorting books
                setTextForTheTopIndicator(savedFirstVisibleBookPosition)

                // hide loading view
                hideLoading()
                submittingNewList = false
            }

            // These run right after submitList returns, not inside its callback, so they reflect
            // mShelf even before the adapter has applied the list.
            setNumberOfItemsView()
            toggleEmptyListHint()
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        binding.also {
            it.layoutShowBySpinner.visibility = View.GONE

            it.layoutShelfUrl.visibility = View.VISIBLE
            it.txtShelfUrl.visibility = View.VISIBLE

            it.layoutReturnHome.visibility = View.VISIBLE

            it.txtShelfUrl.visibility = View.INVISIBLE

            it.layoutFilterToolbar.apply {
                visibility = View.VISIBLE
                isEnabled = true
            }
            it.icFilter.setImageResource(R.drawable.ic_filter_list_black_24dp)
            // The click first notifies mListener, if one is set, and then opens the filter screen.
            it.layoutFilterToolbar.setOnClickListener {
                mListener?.onClickFilterView()
                presentFilterScreen(1)
            }
        }
    }

    override fun toggleEmptyListHint() {
        val visibility: Int = if (mShelf.isEmpty()) {
            // An empty shelf shows book_empty_hint when the list view state is FULL and
            // no_books_found in any other state.
            val emptyResId = if (mainActivityViewModel.listViewState.value == State.ListViewState.FULL) {
                R.string.book_empty_hint
            } else {
                R.string.no_books_found
            }
            binding.txtEmptyItems.text = activity?.getString(emptyResId)
            View.VISIBLE
        } else {
            View.GONE
        }
        // The hint layout is shown only while mShelf is empty and hidden otherwise.
        binding.layoutEmptyBookHint.visibility = visibility

        Timber.d("toggleEmptyListHint(), visible = $visibility, mShelf: name is ${mShelf.title}, size = ${mShelf.size}")
    }
}
