/*
 * Shows a dialog with two radio buttons that marks a field as favorite or not. onCreateView parses
 * fieldCurrentString to pick the checked button. Update dismisses the dialog, then sends field
 * code 101 with the chosen flag to listener; Cancel only dismisses.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditFavoriteBinding
import java.util.Locale

class DialogEditFavorite : DialogEditAField() {
    companion object {
        fun newInstance(): DialogEditFavorite {
            return DialogEditFavorite()
        }
    }

    private lateinit var binding: DialogEditFavoriteBinding

    private fun setDialogMessage(dialogMessage: String) {
        binding.dialogMessage.text = dialogMessage
    }

    private fun setDialogTitle(dialogTitle: String) {
        binding.dialogTitle.text = dialogTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditFavoriteBinding.inflate(inflater, container, false)

        // init title
        val dialogTitle = getString(R.string.favorite)
        val title = getString(
            R.string.field_edit_pattern,
            dialogTitle.lowercase(Locale.ROOT)
        )
        setDialogTitle(title)

        // init message
        val dialogMessage = getString(
            R.string.favorite_mark_as_or_not,
            dialogTitle.lowercase(Locale.ROOT)
        )
        setDialogMessage(dialogMessage)

        // init radio button status: 1 = favorite, 0 = not favorite
        var favoriteFlag = 0
        // Null, blank or unparsable text such as "abc" leaves the flag at 0, so the not-favorite
        // button is checked. A number such as "2" parses cleanly but matches neither check below,
        // so both buttons stay unchecked.
        val currentFlag = fieldCurrentString
        if (!currentFlag.isNullOrBlank()) {
            try {
                favoriteFlag = currentFlag.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (favoriteFlag == 1) {
            binding.radioBtnMarkAsFavorite.isChecked = true
        }
        if (favoriteFlag == 0) {
            binding.radioBtnMarkAsNoneFavorite.isChecked = true
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnUpdate.setOnClickListener {
            // Only the favorite button is read, so every other state, including nothing checked,
            // sends 0.
            val flag = if (binding.radioBtnMarkAsFavorite.isChecked) 1 else 0
            // The dialog is dismissed before listener is called.
            dismiss()
            // 101 identifies the favorite field
            listener?.onReturnNewValue(
                101, flag
            )
        }
        return binding.root
    }
}
