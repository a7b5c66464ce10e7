/*
 * Shows a dialog for choosing how shelves are sorted, by one of the SortShelvesType values and an
 * order, and reports a changed choice through SortShelvesCallBack. The flow matches the book sort
 * dialog: newInstance writes arguments, onCreate restores currentType and currentOrder,
 * onCreateView checks buttons and tracks new ids in captured locals, and OK decodes them and
 * notifies only on a difference. The MANUAL type additionally disables both order buttons, both
 * when the dialog opens on it and whenever the user selects it.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogSortShelvesBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main._const.SortOrder
import com.quaravia.main.ui.main._const.SortShelvesType
import timber.log.Timber

/**
 * DialogFragment to let user select sort options
 */
class DialogSortShelves : BaseDialogFragment() {

    private lateinit var binding: DialogSortShelvesBinding

    /**
     * Null until setListener is called; while null, OK results are dropped.
     */
    private var mListener: SortShelvesCallBack? = null

    private var currentType = SortShelvesType.SHELF_NAME

    private var currentOrder = SortOrder.ASCENDING


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        // Missing arguments or key fall back to SHELF_NAME; the order defaults to ascending below.
        currentType = arguments?.getSerializable(ARG_SORT_TYPE) as SortShelvesType? ?: SortShelvesType.SHELF_NAME

        val isAscending = arguments?.getBoolean(ARG_SORT_ORDER, true) ?: true
        currentOrder = SortOrder.fetchValue(isAscending)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSortShelvesBinding.inflate(inflater, container, false)

        var newTypeViewId: Int = when (currentType) {
            SortShelvesType.SHELF_NAME        -> R.id.radioBtnShelfName
            // Disabled here directly because the change listener is attached only after the
            // opening check, so it would not run for this selection.
            SortShelvesType.MANUAL            -> {
                binding.radioBtnAscend.isEnabled = false
                binding.radioBtnDescend.isEnabled = false
                R.id.radioBtnManual
            }
            SortShelvesType.NUMBER_OF_BOOKS   -> R.id.radioBtnNumberOfBooks
            SortShelvesType.TOTAL_VALUE -> R.id.radioBtnTotalValue
        }

        binding.sortShelvesTypesGroup.check(newTypeViewId)

        binding.sortShelvesTypesGroup.setOnCheckedChangeListener { _, checkedId ->
            newTypeViewId = checkedId
            // Disables the order buttons on entering MANUAL and re-enables them when the user
            // picks any other type.
            val isManualChecked = checkedId == R.id.radioBtnManual
            binding.radioBtnAscend.isEnabled = !isManualChecked
            binding.radioBtnDescend.isEnabled = !isManualChecked
        }

        var newOrderViewId = when (currentOrder) {
            SortOrder.ASCENDING     -> R.id.radioBtnAscend
            SortOrder.DESCENDING    -> R.id.radioBtnDescend
        }
        binding.sortOrderGroup.check(newOrderViewId)

        binding.sortOrderGroup.setOnCheckedChangeListener { _, checkedId -> newOrderViewId = checkedId }

        binding.btnOK.setOnClickListener {

            // radioBtnShelfName is handled by the else branch together with any unlisted id.
            val newType =   when(newTypeViewId) {
                                R.id.radioBtnManual             -> SortShelvesType.MANUAL
                                R.id.radioBtnNumberOfBooks      -> SortShelvesType.NUMBER_OF_BOOKS
                                R.id.radioBtnTotalValue         -> SortShelvesType.TOTAL_VALUE
                                else                            -> SortShelvesType.SHELF_NAME
                            }

            // Disabled order buttons keep their checked state, so with MANUAL the flag sent is
            // whichever order was last selected, e.g. still false if the dialog opened descending.
            val newOrder = if (newOrderViewId == R.id.radioBtnDescend) SortOrder.DESCENDING else SortOrder.ASCENDING

            (newType != currentType || newOrder != currentOrder).let {
                // Notifies only if type or order differs from the opening values; the dialog is
                // dismissed either way.
                if (it) {
                    Timber.i("isTypeChanged or isOrderChanged")
                    mListener?.onSortShelvesOptionChanged(newType, newOrder == SortOrder.ASCENDING)
                }
            }

            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }

    /**
     * Replaces any previous listener; passing null stops delivery.
     */
    fun setListener(listener: SortShelvesCallBack?) {
        mListener = listener
    }

    interface SortShelvesCallBack {
        fun onSortShelvesOptionChanged(sortType: SortShelvesType, ascending: Boolean)
    }


    companion object {

        private const val ARG_SORT_TYPE = "ARG_SORT_TYPE"
        private const val ARG_SORT_ORDER = "ARG_SORT_ORDER"

        /**
         * Stores the opening type and ascending flag under the same keys onCreate reads.
         */
        fun newInstance(sortType: SortShelvesType, ascending: Boolean): DialogSortShelves {
            val args = Bundle()
            args.putSerializable(ARG_SORT_TYPE, sortType)
            args.putBoolean(ARG_SORT_ORDER, ascending)
            val fragment = DialogSortShelves()
            fragment.arguments = args
            return fragment
        }
    }

}
