/*
 * Edits a format field through an auto-complete text box. onCreateView parses fieldCurrentString
 * as a numeric format code. setFormatType shows that code's label and attaches format_array as
 * suggestions. On Update, the formatType getter maps the entered text back to a code, which is
 * sent to listener with field code 9. Blank input shows warningErrorMessage and keeps the dialog
 * open.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditFormatBinding
import com.quaravia.main.model.Format
import java.util.Locale

class DialogEditFormat
    : DialogEditAField() {
    companion object {
        fun newInstance(): DialogEditFormat {
            return DialogEditFormat()
        }
    }

    private lateinit var binding: DialogEditFormatBinding

    private fun getFormatArray(): Array<String> {
        return resources
            .getStringArray(R.array.format_array)
    }

    // Recomputed on each access from the current text, so it follows whatever the user typed or
    // picked. Format.getValueFromString converts the label to a code using baseActivity.
    private val formatType: Int?
        get() {
            val formatType: String? = binding.edNewValue.text?.toString()
            return Format.getValueFromString(
                formatType, baseActivity
            )
        }

    private fun setDialogMessage(dialogMessage: String) {
        binding.dialogMessage.text = dialogMessage
    }

    private fun setDialogTitle(dialogTitle: String) {
        binding.dialogTitle.text = dialogTitle
    }

    // A null type clears the text box. Otherwise, a code such as 3 shows the string from
    // Format.fetchValue(3).strId. The adapter is attached in both cases, so the suggestion list is
    // always available.
    private fun setFormatType(type: Int?) {
        val formatTypeStr = if (type != null) {
            getString(Format.fetchValue(type).strId)
        } else null
        binding.edNewValue.setText(formatTypeStr)

        val adapter = ArrayAdapter(
            baseActivity,
            android.R.layout.simple_list_item_1,
            getFormatArray()
        )
        binding.edNewValue.setAdapter(adapter)
    }

    private fun setHintForInputTextField(hint: String) {
        binding.inputLayoutNewValue.hint = hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditFormatBinding.inflate(inflater, container, false)

        // init title
        val dialogTitle = getString(R.string.format)
        val title = getString(
            R.string.field_edit_pattern,
            dialogTitle.lowercase(Locale.ROOT)
        )
        setDialogTitle(title)

        // init message
        val dialogMessage = getString(
            R.string.field_edit_message_pattern,
            dialogTitle.lowercase(Locale.ROOT)
        )
        setDialogMessage(dialogMessage)

        // init inputTextField hint
        setHintForInputTextField(dialogTitle)

        // init input text field
        var formatType: Int? = null
        val currentFormatType = fieldCurrentString
        // An unparsable value leaves formatType null, so the box starts empty.
        if (!currentFormatType.isNullOrBlank()) {
            try {
                formatType = currentFormatType.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setFormatType(formatType)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnUpdate.setOnClickListener {
            val newFormatType = binding.edNewValue.text?.toString()
            val textEmpty = newFormatType.isNullOrBlank()
            // Returning here skips both the listener call and dismiss, so the user can correct the
            // entry.
            if (textEmpty) {
                binding.edNewValue.error = warningErrorMessage
                return@setOnClickListener
            } else {
                // Clears an error left over from an earlier blank attempt.
                binding.edNewValue.error = null
            }
            // 9 identifies the format field
            listener?.onReturnNewValue(
                9, this@DialogEditFormat.formatType
            )
            // Here the dialog is dismissed after listener is called, the reverse of the order in
            // returnAuthors.
            dismiss()
        }
        return binding.root
    }
}
