/*
 * Shows a dialog that tells the user a scanned barcode already matches items in the library and
 * lets them pick what to do next. newInstance packs the barcode and the matching item ids into the
 * arguments, onCreate reads them back, and onCreateView builds the message and buttons from how
 * many ids there are. Every action button sends a ScanAction, the barcode and the whole id array
 * to the listener set through setListener, then dismisses the dialog. The listener must be set
 * before the dialog attaches, or its onAttach call is skipped.
 */
package com.quaravia.main.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogBarcodeExistsInLibraryBinding
import com.quaravia.main.model.Book
import com.quaravia.main.ui.scan.ScanActivityOne
import com.quaravia.main.ui.scan.ScanActivityViewModel
import com.quaravia.main.ui.scan.ScanDefine.ScanAction
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.COPY
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.DELETE
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.LEND
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.MOVE
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.SHOWIN
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.VIEW
import com.quaravia.main.ui.scan.ScanFragment
import timber.log.Timber

class DialogBarcodeExistInLibrary : DialogFragment() {
    private lateinit var binding: DialogBarcodeExistsInLibraryBinding
    /**
     * Shared with the hosting activity; it is read only when exactly one id matches, to turn that
     * id into a Book.
     */
    private val activityViewModel: ScanActivityViewModel by activityViewModels()

    /**
     * onAttach and onDetach mirror the fragment lifecycle; onActionCallback always receives the id
     * array exactly as it came from the arguments.
     */
    interface BarcodeExistInLibraryCallBack {
        fun onAttach()
        fun onActionCallback(action: ScanAction, barcode: String?, bookIDs: IntArray?)
        fun onCancel()
        fun onDetach()
    }
    private var singleItem: Book? = null
    /**
     * Every call on it is null-safe, so without a listener each button only dismisses the dialog.
     */
    private var mListener: BarcodeExistInLibraryCallBack? = null
    private var mBarcode: String? = null
    private var idOfItemsHaveTheBarcodeInLibrary: IntArray? = null

    private val scanActivityOne: ScanActivityOne
        get() = requireActivity() as ScanActivityOne
    private val scanFragment: ScanFragment
        get() = parentFragment as ScanFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach()")
        mListener?.onAttach()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
        // Without arguments the barcode and id array stay null, which sends onCreateView down the
        // count 0 branch.
        arguments?.let {
            mBarcode = it.getString(ARG_BARCODE)
            idOfItemsHaveTheBarcodeInLibrary = it.getIntArray(ARG_IDS_OF_ITEMS_IN_LIBRARY)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBarcodeExistsInLibraryBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }

        // A null array counts as 0, so it is handled like an empty one.
        val count = idOfItemsHaveTheBarcodeInLibrary?.size ?: 0
        when {
            count == 0 -> {
                binding.txtMessage.text = getString(R.string.unexpected_error)
                // Returning here leaves Add a copy and Show in shelf without click listeners, so
                // only Cancel does anything.
                return binding.root
            }
            // With ids [42], book 42 is looked up on the whole shelf; if findBookById returns
            // null, the message and the four single-item buttons are left unset.
            count == 1 -> idOfItemsHaveTheBarcodeInLibrary?.get(0)?.let { itemID ->
                activityViewModel.fullWholeShelf.value.findBookById(itemID)?.let {
                        singleItem = it
                        val message = getString(R.string.the_book_with_the_barcode_already_exists, mBarcode) + " " +
                                getString(R.string.in_your_library) + "."
                        binding.txtMessage.text = message
                        binding.viewBook.setOnClickListener {
                            mListener?.onActionCallback(VIEW, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
                            dismiss()
                        }
                        binding.lendOrBorrow.setOnClickListener {
                            mListener?.onActionCallback(LEND, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
                            dismiss()
                        }
                        binding.txtChangeBookshelf.setOnClickListener {
                            mListener?.onActionCallback(MOVE, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
                            dismiss()
                        }
                        binding.txtDeleteBook.setOnClickListener {
                            mListener?.onActionCallback(DELETE, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
                            dismiss()
                        }
                }
            }
            // With ids [3, 7, 9] the message reports 3, and view, lend, move and delete are
            // hidden, so those actions are offered only when one item matches.
            count > 1 -> {
                val message = getString(R.string.there_are_n_items_with_the_same_barcode_s_in_your_library, count)
                binding.txtMessage.text = message
                binding.viewBook.isGone = true
                binding.lendOrBorrow.isGone = true
                binding.txtChangeBookshelf.isGone = true
                binding.txtDeleteBook.isGone = true
            }
        }
        // Reached only when the count is at least 1; these two actions are offered whether one
        // item matches or several.
        binding.addACopy.setOnClickListener {
            mListener?.onActionCallback(COPY, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
            dismiss()
        }
        binding.txtShowInShelf.setOnClickListener {
            mListener?.onActionCallback(SHOWIN, mBarcode, idOfItemsHaveTheBarcodeInLibrary)
            dismiss()
        }

        return binding.root
    }
    override fun onDetach() {
        super.onDetach()
        Timber.d("onDetach()")
        mListener?.onDetach()
    }
    fun setListener(listener: BarcodeExistInLibraryCallBack) {
        mListener = listener
    }
    companion object {
        private const val ARG_BARCODE = "ARG_BARCODE"
        /**
         * The key string does not match the constant's name, but only the match between
         * putIntArray and getIntArray matters.
         */
        private const val ARG_IDS_OF_ITEMS_IN_LIBRARY = "ARG_IDS_OF_ITEMS_IN_WHOLE_SHELF"
        @JvmStatic
        fun newInstance(isbn: String?, idOfItemsHaveTheBarcodeInWholeShelf: IntArray): DialogBarcodeExistInLibrary {
            val dialog = DialogBarcodeExistInLibrary()
            val args = Bundle()
            args.putString(ARG_BARCODE, isbn)
            args.putIntArray(ARG_IDS_OF_ITEMS_IN_LIBRARY, idOfItemsHaveTheBarcodeInWholeShelf)
            dialog.arguments = args
            return dialog
        }
    }
}
