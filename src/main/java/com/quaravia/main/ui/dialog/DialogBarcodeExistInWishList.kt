/*
 * Shows a dialog saying that a scanned barcode already matches one item in the wish list, and
 * offers view, move and delete actions. newInstance stores the barcode and that single item id in
 * the arguments, and onCreate reads them back. Each button passes its ScanAction, the barcode and
 * the id to the listener set through setListener, then dismisses the dialog; Cancel calls onCancel
 * instead.
 */
package com.quaravia.main.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogBarcodeExistsInWishlistBinding
import com.quaravia.main.ui.scan.ScanDefine.ScanAction
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.DELETE
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.MOVE
import com.quaravia.main.ui.scan.ScanDefine.ScanAction.VIEW
import timber.log.Timber

class DialogBarcodeExistInWishList : DialogFragment() {

    private lateinit var binding: DialogBarcodeExistsInWishlistBinding
    /**
     * Unlike the library dialog's callback, this one carries a single nullable item id rather than
     * an array.
     */
    interface BarcodeExistInWishListCallback {
        fun onAttach()
        fun onActionCallback(action: ScanAction, barcode: String?, bookID: Int?)
        fun onCancel()
        fun onDetach()
    }

    /**
     * All calls are null-safe, so with no listener the buttons only dismiss the dialog.
     */
    private var mListener: BarcodeExistInWishListCallback? = null
    private var mBarcode: String? = null
    private var idOfItemHasTheBarcodeInWishShelf: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach()")
        (mListener)?.onAttach()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        arguments?.let {
            mBarcode = it.getString(ARG_BARCODE)
            // Bundle.getInt returns 0 when the key is absent, so once arguments exist the id is
            // never null.
            idOfItemHasTheBarcodeInWishShelf = it.getInt(ARG_ID_OF_ITEM_IN_WISH_SHELF)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBarcodeExistsInWishlistBinding.inflate(inflater, container, false)

        // Tell the user the scanned barcode is already in the wish list
        idOfItemHasTheBarcodeInWishShelf?.let {
            // Because of that, this message is built whenever arguments were supplied; with no
            // arguments the text view keeps its layout default.
            val message = getString(R.string.the_book_with_the_barcode_already_exists, mBarcode) + " " +
                        getString(R.string.in_your_wishlist) + "."
            binding.txtMessage.text = message
        }

        // The id passed here is null only if the dialog was created without arguments.
        binding.viewBook.setOnClickListener {
            mListener?.onActionCallback(VIEW, mBarcode, idOfItemHasTheBarcodeInWishShelf)
            dismiss()
        }

        binding.txtChangeBookshelf.setOnClickListener {
            mListener?.onActionCallback(MOVE, mBarcode, idOfItemHasTheBarcodeInWishShelf)
            dismiss()
        }
        binding.txtDeleteBook.setOnClickListener {
            mListener?.onActionCallback(DELETE, mBarcode, idOfItemHasTheBarcodeInWishShelf)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            mListener?.onCancel()
            dismiss()
        }
        return binding.root
    }
    override fun onDetach() {
        super.onDetach()
        Timber.d("onDetach()")
        mListener?.onDetach()
    }
    fun setListener(listener: BarcodeExistInWishListCallback) {
        mListener = listener
    }
    companion object {
        private const val ARG_BARCODE = "ARG_BARCODE"
        private const val ARG_ID_OF_ITEM_IN_WISH_SHELF = "ARG_ID_OF_ITEM_IN_WISH_SHELF"

        @JvmStatic
        fun newInstance(isbn: String?, idOfItemHasTheBarcodeInWishShelf: Int): DialogBarcodeExistInWishList {
            val dialog = DialogBarcodeExistInWishList()
            val args = Bundle()
            args.putString(ARG_BARCODE, isbn)
            args.putInt(ARG_ID_OF_ITEM_IN_WISH_SHELF, idOfItemHasTheBarcodeInWishShelf)
            dialog.arguments = args
            return dialog
        }
    }
}
