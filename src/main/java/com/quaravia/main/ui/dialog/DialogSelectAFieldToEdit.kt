/*
 * Shows a menu of book fields and reports the user's choice to a registered Callback, then closes.
 * Most buttons send onSelectFieldToEdit with a fixed numeric field id, while Authors and
 * Lend/Borrow have their own callback methods. The listener is given through setListener and is
 * not kept in the arguments, so with none set a tap only dismisses.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogSelectAFieldToEditBinding
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogSelectAFieldToEdit : BaseDialogFragment() {

    private lateinit var binding: DialogSelectAFieldToEditBinding
    private var listener: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    // Each button reports the numeric id of the field to edit
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSelectAFieldToEditBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnTitle.setOnClickListener {
            // The callback fires before dismiss, so the listener gets the choice while this dialog
            // is still attached.
            listener?.onSelectFieldToEdit(1)
            dismiss()
        }
        binding.btnAuthors.setOnClickListener {
            // Authors is not sent as a numeric id; it has a callback of its own.
            listener?.onSelectAuthorsToEdit()
            dismiss()
        }
        binding.btnPublisher.setOnClickListener {
            listener?.onSelectFieldToEdit(6)
            dismiss()
        }
        binding.btnPublishedDate.setOnClickListener {
            listener?.onSelectFieldToEdit(7)
            dismiss()
        }
        binding.btnSeries.setOnClickListener {
            listener?.onSelectFieldToEdit(2)
            dismiss()
        }
        binding.btnIsbn.setOnClickListener {
            listener?.onSelectFieldToEdit(8)
            dismiss()
        }
        binding.btnFormat.setOnClickListener {
            listener?.onSelectFieldToEdit(9)
            dismiss()
        }
        binding.btnLanguage.setOnClickListener {
            listener?.onSelectFieldToEdit(11)
            dismiss()
        }
        binding.btnPages.setOnClickListener {
            listener?.onSelectFieldToEdit(12)
            dismiss()
        }
        binding.btnPrice.setOnClickListener {
            listener?.onSelectFieldToEdit(13)
            dismiss()
        }
        binding.btnGenre.setOnClickListener {
            listener?.onSelectFieldToEdit(14)
            dismiss()
        }
        binding.btnSummary.setOnClickListener {
            // 16 is the same id DialogEditSummary sends back with the new value.
            listener?.onSelectFieldToEdit(16)
            dismiss()
        }
        binding.btnDateAdded.setOnClickListener {
            listener?.onSelectFieldToEdit(22)
            dismiss()
        }
        binding.btnLendOrBorrow.setOnClickListener {
            listener?.onSelectLendOrBorrowToEdit()
            dismiss()
        }
        binding.btnRating.setOnClickListener {
            // Rating and favorite use 100 and 101, apart from the lower ids the other buttons
            // send.
            listener?.onSelectFieldToEdit(100)
            dismiss()
        }
        binding.btnFavorite.setOnClickListener {
            listener?.onSelectFieldToEdit(101)
            dismiss()
        }
        return binding.root
    }

    /**
     * Implemented by the host; each tap calls exactly one method, except Cancel, which calls none.
     */
    interface Callback {
        fun onSelectFieldToEdit(fieldId: Int)
        fun onSelectAuthorsToEdit()
        fun onSelectLendOrBorrowToEdit()
    }

    /**
     * Held only in this field, not in the arguments bundle.
     */
    fun setListener(listener: Callback) {
        this.listener = listener
    }

}
