/*
 * Edits a book's rating with a rating bar mirrored into a text field, and sends the bar's value as
 * text under id 100. The bar's listener passes each new value back through setRatingText to
 * refresh the text.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditRatingBinding

class DialogEditRating : DialogEditAField() {

    private lateinit var binding: DialogEditRatingBinding

    // The bar's value only skips the stored "0"; text that does not parse leaves the bar as it is.
    private fun setRatingText(rating: String?) {
        // A null, blank or "0" value leaves both views at their layout defaults.
        if (rating.isNullOrBlank() || rating == "0") return
        binding.ratingTxt.setText(rating)
        rating.toFloatOrNull()?.let { binding.ratingBar.rating = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditRatingBinding.inflate(inflater, container, false)

        val fieldName = getString(R.string.rating).lowercase()
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldName)
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldName)

        setRatingText(fieldCurrentString)
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ -> setRatingText(rating.toString()) }

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            // Dismisses first, then sends the bar's float as text, for example "3.5"; an empty bar
            // sends "0.0".
            dismiss()
            listener?.onReturnNewValue(100, binding.ratingBar.rating.toString())
        }
        return binding.root
    }
}
