/*
 * Shows the lend/borrow transaction list as one pager tab, fed by the view model's
 * transactionShelf flow. createAdapter builds the adapter over whatever mShelf currently holds.
 * After that, each emission observed in onViewCreated replaces mShelf, submits it, and once the
 * diff is committed updates sections, restores scroll, sets the top indicator and hides loading.
 * The item count label and empty hint both read mShelf, so they must run after it is reassigned. A
 * spinner picks the list through the view model, and taps open details unless items are checked,
 * when they go to the long-tap handler.
 */
package com.quaravia.main.ui.main.transactions

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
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

class TransactionsFragment: PagerFragment() {

    private var transactionShelfAdapter: AdapterTransactionList? = null

    private var mShelf: BookShelf = BookShelf()

    /**
     * Counts the full lend shelf, not the possibly filtered mShelf.
     */
    private val numOfLendBooks: Int
        get() = mainActivityViewModel.fullLendShelf.value.size

    private val numOfBorrowBooks: Int
        get() = mainActivityViewModel.fullBorrowShelf.value.size

    private val transactionShelf: Flow<BookShelf>
        get() = mainActivityViewModel.transactionShelf

    private val adapterTransactionsListener = object : AzRecyclerViewAdapter.Callback {
        override fun onBookItemTap(bookID: Int?) {
            // While checkedItemList holds anything, a plain tap is forwarded to the long-tap
            // handler instead of opening the detail screen.
            if (checkedItemList.isEmpty()) {
                mainFragment.navigateToDetailFragment(bookID)
            } else {
                onBookItemLongTap(bookID)
            }
        }

        override fun onError(messageId: Int) {
            mainFragment.showCustomToast(messageId)
        }

        override fun onBookItemLongTap(bookID: Int?) {
            mainFragment.onBookItemInLendListTabLongTap(bookID)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so emissions
        // stop once the view is destroyed.
        transactionShelf.asLiveData().observe(viewLifecycleOwner) { shelf ->
            mShelf = shelf
            Timber.d("COLLECT SHELF, shelfName is " + shelf.title + ", size = " + shelf.size +
                    " | mShelf size = " + mShelf.size)
            if (isSortingBooks) {
                notifyDataSetChanged()
            }
            // The flag is cleared only inside the commit callback, so it stays true for the whole
            // diff.
            submittingNewList = true
            // The block runs after the diff is applied, so positions used for scrolling refer to
            // the new list.
            transactionShelfAdapter?.submitList(shelf) {
                updateSections()
                if (isSortingBooks) { // When any sort options is selected, we scroll to the top
                    savedFirstVisibleBookPosition = 0
                }
                // Scroll restoration is skipped while dbState reports a database modification.
                if (!State.DbState.isModifyingDatabase(dbState)) {
                    scrollToPosition(savedFirstVisibleBookPosition)
                }
                setTextForTheTopIndicator(savedFirstVisibleBookPosition)

                hideLoading()

                // We have finished submitting list
                submittingNewList = false
            }
            // These run as soon as the list is queued, not after commit, because they depend only
            // on mShelf.
            setNumberOfItemsView()
            toggleEmptyListHint()
        }
    }

    override fun getBooksAdapter(): ListAdapter<Book, *>? {
        return transactionShelfAdapter
    }

    override fun getNumberOfItemsString(): String {
        // Position 0 shows the full lend count, 1 the full borrow count, any other the mShelf
        // size; for example, with 3 lent books and a search leaving 1, position 0 still shows "3".
        return when(mainActivityViewModel.lendSpinnerPos) {
            0 -> numOfLendBooks
            1 -> numOfBorrowBooks
            else -> mShelf.size
        }.toString()
    }

    /**
     * Refreshes the count label as a side effect and asks for no end padding.
     */
    override fun getPaddingEnd(): Int {
        setNumberOfItemsView()
        return 0
    }

    override fun toggleEmptyListHint() {

        val visibility: Int
        if (mShelf.isEmpty()) {
            val msg =
                if (mainActivityViewModel.listViewState.value == State.ListViewState.FULL)
                    R.string.lend_list_is_empty_hint
                else
                    R.string.no_books_found
            binding.txtEmptyItems.text = activity?.getString(msg)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        binding.layoutEmptyBookHint.visibility = visibility
        Timber.d("toggleEmptyListHint(), visible = " + visibility
                + ", mShelf: name is " + mShelf.title + ", size = " + mShelf.size)
    }


    override fun setUpViews() {
        super.setUpViews()
        initShowLendOrBorrowSpinner()
        binding.layoutShelfUrl.visibility = View.GONE
    }

    private fun initShowLendOrBorrowSpinner() {
        val items = requireActivity().resources.getStringArray(R.array.show_lend_or_borrow_array)
        val adapter = ArrayAdapter(requireActivity(), R.layout.show_lend_or_borrow_spinner_item, items)
        adapter.setDropDownViewResource(R.layout.show_lend_or_borrow_spinner_item)
        binding.spinnerShowLendOrBorrow.adapter = adapter
        binding.spinnerShowLendOrBorrow.setSelection(mainActivityViewModel.lendSpinnerPos)
        binding.spinnerShowLendOrBorrow.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The view model switches lists first, so the count refreshed afterwards reads the
                // new position.
                mainActivityViewModel.toggleLendBorrowList(position)
                mListener?.onToggleLendBorrowList(position)
                setNumberOfItemsView()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }


    override fun createAdapter() {
        Timber.d("createAdapter()")
        initTransactionShelfView()
    }

    private fun initTransactionShelfView() {
        Timber.d("resetTransactionShelfView(), mShelf: " +
                "name is " + mShelf.title + ", size = " + mShelf.size)
        transactionShelfAdapter = AdapterTransactionList(
            mActivity, this,
            mainActivityViewModel.checkedItemList.asLiveData(),
            mainActivityViewModel.prefixAndKeyword.asLiveData()
        ).apply {
            // RecyclerView scroll state is not restored until the adapter has items, which keeps
            // the first empty submit from consuming it.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        azIndexBar.setAdapter(transactionShelfAdapter)
        // Before the first flow emission this submits the empty default BookShelf.
        transactionShelfAdapter?.submitList(mShelf){
            scrollToPosition(savedFirstVisibleBookPosition)
        }

        transactionShelfAdapter?.listener = adapterTransactionsListener
    }

    override fun getAdapter(): ListAdapter<*, *>? {
        return transactionShelfAdapter
    }


}
