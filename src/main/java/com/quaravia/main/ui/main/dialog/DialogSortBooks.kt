/*
 * Shows a dialog of radio buttons for choosing a book sort field and an ascending or descending
 * order, and reports a changed choice to a registered callback. newInstance stores the starting
 * type and order in the fragment arguments, and onCreate reads them back into currentType and
 * currentOrder. onCreateView checks the matching buttons and tracks later selections in local view
 * ids that the change listeners update. OK maps those ids back to enum values, calls
 * SortBooksCallBack only on a difference, and dismisses, while Cancel only dismisses.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogSortBooksBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._const.SortOrder

/**
 * DialogFragment to let user select sort options
 */
class DialogSortBooks : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogSortBooksBinding

    /**
     * Receiver of the OK result, held only in this field and not in the arguments, so while it is
     * null a confirmed choice is dropped.
     */
    private var mListener: SortBooksCallBack? = null

    /**
     * Opening sort field; it and currentOrder are compared with the final selection on OK to
     * decide whether to notify.
     */
    private var currentType = SortBooksType.TITLE

    private var currentOrder = SortOrder.ASCENDING


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // With no arguments bundle or no stored key the cast yields null, so the type falls back
        // to TITLE.
        currentType = arguments?.getSerializable(ARG_SORT_TYPE) as SortBooksType? ?: SortBooksType.TITLE

        // Both a missing bundle and a missing key default to ascending.
        val isAscending = arguments?.getBoolean(ARG_SORT_ORDER, true) ?: true
        currentOrder = SortOrder.fetchValue(isAscending)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSortBooksBinding.inflate(inflater, container, false)

        binding.radioBtnTitle.text = getString(R.string.title)
        binding.radioBtnSeries.text = getString(R.string.series)
        binding.radioBtnDateAdded.text = getString(R.string.date_added)
        binding.radioBtnPublishedDate.text = getString(R.string.published_date)
        binding.radioBtnPublisher.text = getString(R.string.publisher)
        binding.radioBtnRating.text = getString(R.string.rating)
        binding.radioBtnPrice.text = getString(R.string.price)
        binding.radioBtnPages.text = getString(R.string.page_number)

        // Captured and updated by the change listener below, so the OK handler always decodes the
        // most recent selection.
        var newTypeViewId: Int = when (currentType) {
            SortBooksType.TITLE                         ->    R.id.radioBtnTitle
            SortBooksType.AUTHOR_FIRST_NAME             ->    R.id.radioBtnAuthorFirstName
            SortBooksType.AUTHOR_LAST_NAME              ->    R.id.radioBtnAuthorLastName
            SortBooksType.SERIES                        ->    R.id.radioBtnSeries
            SortBooksType.DATE_ADDED                    ->    R.id.radioBtnDateAdded
            SortBooksType.PUBLISHED_DATE                ->    R.id.radioBtnPublishedDate
            SortBooksType.AUTHOR_LAST_NAME_AND_SERIES   ->    R.id.radioBtnAuthorLastNameAndSeries
            SortBooksType.PUBLISHER                     ->    R.id.radioBtnPublisher
            SortBooksType.RATING                        ->    R.id.radioBtnRating
            SortBooksType.PRICE                         ->    R.id.radioBtnPrice
            SortBooksType.PAGES                         ->    R.id.radioBtnPages
        }
        // Checked before the listener is attached, so this opening selection does not pass through
        // the listener; the variable already holds it.
        binding.sortBooksTypesGroup.check(newTypeViewId)

        binding.sortBooksTypesGroup.setOnCheckedChangeListener { _, checkedId -> newTypeViewId = checkedId }

        var newOrderViewId = when (currentOrder) {
            SortOrder.ASCENDING     -> R.id.radioBtnAscend
            SortOrder.DESCENDING    -> R.id.radioBtnDescend
        }
        binding.sortOrderGroup.check(newOrderViewId)

        binding.sortOrderGroup.setOnCheckedChangeListener { _, checkedId -> newOrderViewId = checkedId }

        binding.btnOK.setOnClickListener {

            // Reverse of the mapping above; any id not listed falls back to TITLE.
            val newType = when(newTypeViewId) {
                R.id.radioBtnTitle                          ->  SortBooksType.TITLE
                R.id.radioBtnAuthorFirstName                ->  SortBooksType.AUTHOR_FIRST_NAME
                R.id.radioBtnAuthorLastName                 ->  SortBooksType.AUTHOR_LAST_NAME
                R.id.radioBtnSeries                         ->  SortBooksType.SERIES
                R.id.radioBtnDateAdded                      ->  SortBooksType.DATE_ADDED
                R.id.radioBtnPublishedDate                  ->  SortBooksType.PUBLISHED_DATE
                R.id.radioBtnAuthorLastNameAndSeries        ->  SortBooksType.AUTHOR_LAST_NAME_AND_SERIES
                R.id.radioBtnPublisher                      ->  SortBooksType.PUBLISHER
                R.id.radioBtnRating                         ->  SortBooksType.RATING
                R.id.radioBtnPrice                          ->  SortBooksType.PRICE
                R.id.radioBtnPages                          ->  SortBooksType.PAGES
                else                                        ->  SortBooksType.TITLE
            }

            // Only the descend button yields DESCENDING; any other id counts as ascending.
            val newOrder = if (newOrderViewId == R.id.radioBtnDescend) SortOrder.DESCENDING else SortOrder.ASCENDING

            (newType != currentType || newOrder != currentOrder).let {
                // Fires only on a real change: starting at TITLE ascending, picking RATING sends
                // (RATING, true), while picking RATING and then TITLE again sends nothing.
                if (it) mListener?.onSortBooksOptionChanged(newType, newOrder == SortOrder.ASCENDING)
            }

            // Dismisses whether or not the callback ran.
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }

    fun setListener(listener: SortBooksCallBack?) {
        mListener = listener
    }

    interface SortBooksCallBack {
        fun onSortBooksOptionChanged(sortType: SortBooksType, ascending: Boolean)
    }


    companion object {

        private const val ARG_SORT_TYPE = "ARG_SORT_TYPE"
        private const val ARG_SORT_ORDER = "ARG_SORT_ORDER"

        /**
         * Packs the opening type as a Serializable and the order flag into the arguments that
         * onCreate reads back.
         */
        fun newInstance(sortType: SortBooksType, ascending: Boolean): DialogSortBooks {
            val args = Bundle()
            args.putSerializable(ARG_SORT_TYPE, sortType)
            args.putBoolean(ARG_SORT_ORDER, ascending)
            val fragment = DialogSortBooks()
            fragment.arguments = args
            return fragment
        }
    }

}
