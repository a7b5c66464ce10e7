/*
 * Lets the user edit a book's summary: it gives its Update and Cancel buttons to the
 * DialogEditAField base, builds the title, message and hint from the summary string, and loads the
 * current value. Update dismisses the dialog, then passes the edited text as HTML to the listener
 * under field id 16. Cancel only dismisses.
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

/**
 * This dialog allows user to edit the summary for a single book entry.
 */
class DialogEditSummary : DialogEditAField() {

    private lateinit var binding: DialogEditSummaryBinding

    //---ini---
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditSummaryBinding.inflate(inflater, container, false)
        btnUpdate = binding.btnUpdate
        btnCancel = binding.btnCancel
        val fieldName = getString(R.string.summary)
        // The field name is lowercased before it goes into both patterns, so a label "Summary"
        // reads as "summary" mid-sentence.
        setDialogTitle(getString(R.string.field_edit_pattern, fieldName.lowercase()))
        setDialogMessage(getString(R.string.field_edit_message_pattern, fieldName.lowercase()))
        setHintForInputTextField(fieldName)
        setSummaryText(fieldCurrentString)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // 16 is the summary field id
            listener?.onReturnNewValue(16, getSummaryText())
        }
        return binding.root
    }
    //---end ini---

    private fun setDialogTitle(title: String) {
        binding.dialogTitle.text = title
    }

    private fun setDialogMessage(message: String) {
        binding.dialogMessage.text = message
    }

    private fun setHintForInputTextField(hint: String) {
        binding.inputLayoutNewValue.hint = hint
    }

    private fun setSummaryText(value: String?) {
        // A null or blank value is skipped, leaving the editor empty so only the hint shows.
        if (!value.isNullOrBlank()) Utils.setHtmlContent(binding.edNewValue, value)
    }

    private fun getSummaryText(): String? =
        binding.edNewValue.text?.let {
            HtmlCompat.toHtml(it, HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
        }

}
