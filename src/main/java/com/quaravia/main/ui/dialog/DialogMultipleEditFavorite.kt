/*
 * Marks several books as favorite or not with two radio buttons and sends the old and new codes
 * under id 101.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditFavoriteBinding
import java.util.Locale

class DialogMultipleEditFavorite : DialogMultipleEditAField() {

    private lateinit var binding: DialogEditFavoriteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditFavoriteBinding.inflate(inflater, container, false)

        val fieldName = getString(R.string.favorite).lowercase(Locale.ROOT)
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldName)
        binding.dialogMessage.text = getString(R.string.favorite_mark_as_or_not, fieldName)

        // 1 = favorite, 0 = not favorite; anything else checks neither button.
        when (fieldCurrentString?.trim()?.toIntOrNull() ?: 0) {
            // A null or non-numeric value falls back to 0 through the elvis and opens as not
            // favorite; only other numbers, such as 2, leave both buttons unchecked.
            1 -> binding.radioBtnMarkAsFavorite.isChecked = true
            0 -> binding.radioBtnMarkAsNoneFavorite.isChecked = true
        }

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // Dismisses first; the new code is 1 only when the favorite button is checked, so with
            // neither button checked it is 0.
            listener?.onReturnNewValue(101, fieldCurrentString?.toIntOrNull(), if (binding.radioBtnMarkAsFavorite.isChecked) 1 else 0)
        }
        return binding.root
    }
}
