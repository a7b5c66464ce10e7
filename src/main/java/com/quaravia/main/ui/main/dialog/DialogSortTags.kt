/*
 * Shows a dialog where the user picks how tags are sorted (by name, number of books, total value
 * or manual) and in which direction. newInstance stores the starting choice in the fragment
 * arguments, onCreate reads it back into currentType and currentOrder, and onCreateView checks the
 * matching radio buttons. Selections are tracked in local ids captured by the group listeners and
 * read by the OK handler. The handler calls the listener given to setListener only when the type
 * or order differs from the starting values, and then closes the dialog.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogSortTagsBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main._const.SortOrder
import com.quaravia.main.ui.main._const.SortTagsType
import timber.log.Timber

class DialogSortTags : BaseDialogFragment() {

    /**
     * Receives the chosen sort; ascending is true for ascending order.
     */
    interface SortTagsCallBack {
        fun onSortTagsOptionChanged(sortType: SortTagsType, ascending: Boolean)
    }

    private var currentType = SortTagsType.TAG_NAME
    private var currentOrder = SortOrder.ASCENDING
    private var mListener: SortTagsCallBack? = null
    private var binding: DialogSortTagsBinding? = null

    companion object {
        private const val ARG_SORT_TYPE = "ARG_SORT_TYPE"
        private const val ARG_SORT_ORDER = "ARG_SORT_ORDER"

        /**
         * The starting choice goes into arguments so that onCreate can read it from there.
         */
        fun newInstance(sortType: SortTagsType, ascending: Boolean): DialogSortTags = DialogSortTags().apply {
            val bundle = Bundle()
            bundle.putSerializable(ARG_SORT_TYPE, sortType)
            bundle.putBoolean(ARG_SORT_ORDER, ascending)
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // A missing argument falls back to TAG_NAME.
        currentType = (arguments?.getSerializable(ARG_SORT_TYPE) ?: SortTagsType.TAG_NAME) as SortTagsType
        // A missing flag counts as true before SortOrder.fetchValue converts it.
        currentOrder = SortOrder.fetchValue(arguments?.getBoolean(ARG_SORT_ORDER, true) ?: true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSortTagsBinding.inflate(inflater, container, false)

        // Each case yields the radio id to check; else covers TAG_NAME and any other SortTagsType
        // value.
        var sortType: Int = when (currentType) {
            SortTagsType.NUMBER_OF_BOOKS -> R.id.radioBtnNumberOfBooks
            SortTagsType.TOTAL_VALUE -> R.id.radioBtnTotalValue
            SortTagsType.MANUAL -> {
                // Manual sorting has no direction, so both order buttons start disabled.
                binding!!.radioBtnAscend.isEnabled = false
                binding!!.radioBtnDescend.isEnabled = false
                R.id.radioBtnManual
            }
            else -> R.id.radioBtnTagName
        }
        // The initial check happens before the listener is attached, so it does not reach that
        // listener.
        binding!!.sortTagsTypesGroup.check(sortType)
        // Updates the captured sortType that the OK handler reads. Order buttons are disabled only
        // while Manual is checked.
        binding!!.sortTagsTypesGroup.setOnCheckedChangeListener { _, checkedId ->
            sortType = checkedId
            binding!!.radioBtnAscend.isEnabled = checkedId != R.id.radioBtnManual
            binding!!.radioBtnDescend.isEnabled = checkedId != R.id.radioBtnManual
        }

        var sortOrder: Int = when (currentOrder) {
            SortOrder.ASCENDING -> R.id.radioBtnAscend
            SortOrder.DESCENDING -> R.id.radioBtnDescend
        }
        binding!!.sortOrderGroup.check(sortOrder)
        // sortOrder is captured in the same way and read when OK is pressed.
        binding!!.sortOrderGroup.setOnCheckedChangeListener { _, checkedId -> sortOrder = checkedId }

        binding!!.btnOK.setOnClickListener {
            // Maps the checked id back to a type; any unmatched id becomes TAG_NAME.
            val selectedSortBy = when (sortType) {
                R.id.radioBtnManual -> SortTagsType.MANUAL
                R.id.radioBtnNumberOfBooks -> SortTagsType.NUMBER_OF_BOOKS
                R.id.radioBtnTotalValue -> SortTagsType.TOTAL_VALUE
                else -> SortTagsType.TAG_NAME
            }
            val isTypeChanged = selectedSortBy != currentType
            // Only the descending button gives DESCENDING; any other id counts as ascending.
            val selectedSortOrder = if (sortOrder == R.id.radioBtnDescend) SortOrder.DESCENDING else SortOrder.ASCENDING
            val isOrderChanged = selectedSortOrder != currentOrder

            // Example: the dialog opens with TAG_NAME ascending and OK is pressed unchanged, so no
            // callback fires and the dialog just dismisses.
            if (isTypeChanged || isOrderChanged) {
                Timber.i("isTypeChanged or isOrderChanged")
                mListener?.onSortTagsOptionChanged(selectedSortBy, selectedSortOrder == SortOrder.ASCENDING)
            }

            dismiss()
        }

        binding!!.btnCancel.setOnClickListener { dismiss() }

        return binding!!.root
    }

    /**
     * With a null listener, OK still dismisses but reports nothing.
     */
    fun setListener(listener: SortTagsCallBack?) {
        mListener = listener
    }

}
