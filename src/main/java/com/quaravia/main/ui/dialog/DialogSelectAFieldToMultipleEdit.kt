/*
 * Shows a no-title dialog with one button per field that a multiple-item edit can change, and
 * reports the chosen field to a Callback before it closes. The caller creates the fragment and
 * passes its Callback through setListener, and onCreateView then wires every button. Most buttons
 * send a fixed integer id through onSelectFieldToEdit, while authors and lend-or-borrow use their
 * own callback methods. Cancel closes the dialog without any callback.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaravia.main.R
import com.quaravia.main.databinding.DialogSelectAFieldToMultipleEditBinding
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogSelectAFieldToMultipleEdit : BaseDialogFragment() {

    /**
     * Assigned in onCreateView, and the click handlers reach their views through it.
     */
    private lateinit var binding: DialogSelectAFieldToMultipleEditBinding
    /**
     * Kept only in this field and not restored, so after the fragment is recreated it stays null
     * until setListener is called again; until then each button only dismisses.
     */
    private var listener: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies MaterialDialogStyle with no title bar; setStyle has to run here, before the
        // dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSelectAFieldToMultipleEditBinding.inflate(inflater, container, false)

        // Each button reports the id of the field to edit, then closes the dialog
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnTitle.setOnClickListener {
            // These ids are plain integers with gaps and in no order (1, 6, 7, 2 and so on), so
            // any change here must match how the Callback implementation reads them.
            listener?.onSelectFieldToEdit(1)
            dismiss()
        }
        binding.btnAuthors.setOnClickListener {
            // Authors go through a separate callback that carries no id, unlike the other fields.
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
            listener?.onSelectFieldToEdit(16)
            dismiss()
        }
        binding.btnLocation.setOnClickListener {
            listener?.onSelectFieldToEdit(20)
            dismiss()
        }
        binding.btnTags.setOnClickListener {
            listener?.onSelectFieldToEdit(21)
            dismiss()
        }
        binding.btnDateAdded.setOnClickListener {
            listener?.onSelectFieldToEdit(22)
            dismiss()
        }
        binding.btnLendOrBorrow.setOnClickListener {
            // Lend or borrow also has its own callback instead of an id.
            listener?.onSelectLendOrBorrowToEdit()
            dismiss()
        }
        binding.btnRating.setOnClickListener {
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
     * Call this before showing the dialog; a later call replaces the earlier listener.
     */
    fun setListener(listener: Callback) {
        this.listener = listener
    }

    interface Callback {
        fun onSelectFieldToEdit(fieldId: Int)
        fun onSelectAuthorsToEdit()
        fun onSelectLendOrBorrowToEdit()
    }
}
