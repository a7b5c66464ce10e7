/*
 * Edits a summary stored as HTML. The inherited fieldCurrentString is rendered into an editable
 * field through Utils.setHtmlContent. On Update the dialog is dismissed, the edited text is turned
 * back into HTML, and it goes with the old string to the inherited listener.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditSummaryBinding
import com.quaravia.main.utils.Utils

class DialogMultipleEditSummary: DialogMultipleEditAField() {

    private lateinit var binding: DialogEditSummaryBinding

    // <editor-fold defaultstate="collapsed" desc="Setters and getters.">

    private val summaryText: String?
        get() {
            val text = binding.edNewValue.text
            // Each line of the edited text becomes its own paragraph in the HTML. A null editor
            // text gives null rather than an empty string.
            return if (text != null) HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
            else null
        }

    private fun setDialogMessage(string: String) {
        binding.dialogMessage.text = string
    }

    private fun setDialogTitle(string: String) {
        binding.dialogTitle.text = string
    }

    private fun setHintForInputTextField(string: String?) {
        binding.inputLayoutNewValue.hint = string
    }

    private fun setSummaryText(string: String?) {
        // A null or blank current value leaves the field empty, with only the hint showing.
        val s = string?.takeIf { it.isNotBlank() } ?: return
        Utils.setHtmlContent(binding.edNewValue, s)
    }

    // </editor-fold>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditSummaryBinding.inflate(inflater, container, false)

        // Both buttons are handed to the base class before their click listeners are assigned
        // further down.
        setBtnUpdate(binding.btnUpdate)
        setBtnCancel(binding.btnCancel)

        val inputFieldHint = getString(R.string.summary)
        val inputFieldType = inputFieldHint.lowercase()

        setDialogTitle(getString(R.string.field_edit_pattern, inputFieldType))
        setDialogMessage(getString(R.string.field_edit_message_pattern, inputFieldType))

        // The hint keeps the resource's own casing, unlike the lowercased word used in the title
        // and message.
        setHintForInputTextField(inputFieldHint)

        setSummaryText(fieldCurrentString)

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // 16 is passed unchanged as the first argument, followed by the value from before
            // editing and the new HTML.
            listener?.onReturnNewValue(16, fieldCurrentString, summaryText)
        }

        return binding.root
    }
}
