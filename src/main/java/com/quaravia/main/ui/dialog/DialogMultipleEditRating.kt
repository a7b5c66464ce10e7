/*
 * Lets the user pick a new rating for a field shared by several items. The rating bar is preloaded
 * from the inherited fieldCurrentString, and every bar change is mirrored into the text field
 * through setRatingText. Update dismisses the dialog and then passes the old string and the bar's
 * current value to the inherited listener.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditRatingBinding

class DialogMultipleEditRating: DialogMultipleEditAField() {

    companion object {
        private val TAG = DialogMultipleEditRating::class.java.simpleName
    }

    private lateinit var binding: DialogEditRatingBinding

    // <editor-fold defaultstate="collapsed" desc="Setters and getters.">

    private val ratingText: String
        get() = binding.ratingBar.rating.toString().trim()

    private fun setDialogMessage(string: String) {
        binding.dialogMessage.text = string
    }

    private fun setDialogTitle(string: String) {
        binding.dialogTitle.text = string
    }

    /**
     * Does nothing for null, blank or exactly "0", so "0.0" still gets through. Otherwise the text
     * field gets the string, and if it parses as a float (e.g. "3.5") the bar moves too; an
     * unparseable string stays only in the text field.
     */
    private fun setRatingText(string: String?) {
        val s = string?.takeIf { it.isNotBlank() } ?: return
        if (s == "0") return

        binding.ratingTxt.setText(s)

        try {
            val rating = s.toFloat()
            binding.ratingBar.rating = rating
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // </editor-fold>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val styleDialog = R.style.MaterialDialogStyle
        setStyle(STYLE_NO_TITLE, styleDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditRatingBinding.inflate(inflater, container, false)

        val inputFieldHint = getString(R.string.rating)
        val inputFieldType = inputFieldHint.lowercase()

        setDialogTitle(getString(R.string.field_edit_pattern, inputFieldType))
        setDialogMessage(getString(R.string.field_edit_message_pattern, inputFieldType))

        // This runs before the bar listener below is attached, so the initial load is not sent
        // back through that listener.
        setRatingText(fieldCurrentString)

        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            setRatingText(rating.toString())
        }

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // 100 is passed unchanged as the first argument. The new value is the bar rating as
            // text, e.g. "4.0".
            listener?.onReturnNewValue(100, fieldCurrentString, ratingText)
        }

        return binding.root
    }
}
