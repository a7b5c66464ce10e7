/*
 * Edits one ISBN value in a dialog, with an on-screen keypad and a check on every edit. The stored
 * value is stripped of dashes and dots on creation and shown in the input. Its text watcher is
 * attached in onResume and removed in onStop. On each edit it normalizes the text, asks the parent
 * fragment's view model in a cancellable coroutine whether that barcode already exists in the
 * library or wish list, then sets the error text. Saving passes code 8, the old value and the
 * stripped new value to the listener, then dismisses.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogMultipleEditIsbnBinding
import com.quaravia.main.ui.main._main.MainFragmentViewModel
import com.quaravia.main.utils.BarcodeUtils
import com.quaravia.main.utils.UiUtils
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DialogMultipleEditISBN : DialogMultipleEditAField() {

    private lateinit var binding: DialogMultipleEditIsbnBinding

    companion object {
        /**
         * Each key reads the whole text, appends to its end and calls setText, so the cursor
         * position is ignored and the text watcher runs once per press.
         */
        internal fun initKeypad(binding: DialogMultipleEditIsbnBinding) {
            binding.btnKeypadDelete.setOnClickListener {
                val currentText = binding.edNewValue.text.toString()
                // Empty input is left alone; otherwise one character goes, so "978-3" becomes
                // "978-".
                if (currentText.isNotEmpty()) {
                    binding.edNewValue.setText(currentText.dropLast(1))
                }
            }

            // Returning true consumes the long press, so no ordinary click (single delete) follows
            // the clear.
            binding.btnKeypadDelete.setOnLongClickListener {
                binding.edNewValue.setText("")
                true
            }

            binding.digitDash.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "-")
            }
            binding.digits978.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "978-")
            }
            binding.digit0.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "0")
            }
            binding.digit1.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "1")
            }
            binding.digit2.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "2")
            }
            binding.digit3.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "3")
            }
            binding.digit4.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "4")
            }
            binding.digit5.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "5")
            }
            binding.digit6.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "6")
            }
            binding.digit7.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "7")
            }
            binding.digit8.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "8")
            }
            binding.digit9.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "9")
            }
            binding.digitX.setOnClickListener {
                val edNewValue = binding.edNewValue.text?.toString()
                binding.edNewValue.setText(edNewValue + "X")
            }
        }
    }

    internal val parentViewModel by viewModels<MainFragmentViewModel>({ requireParentFragment() })
    /**
     * Holds the single pending lookup; each new edit cancels it first, so only the latest text's
     * result sets the flags.
     */
    private var jobCheckIfBarcodeIsExistent: Job? = null

    /**
     * Set from the latest lookup result, reset for blank or unchanged input, and read by
     * setIsbnTextError before the validity check.
     */
    var barcodeExistsInLibrary = false
    var barcodeExistsInWishList = false

    private val invalidIsbnStr: String by lazy { getString(R.string.isbn_invalid) }
    private val isbnExistsStr: String by lazy { getString(R.string.isbn_exists) }

    private val isbnTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Lowercased, with dashes and dots removed and then trimmed: "978-316-X " becomes
            // "978316x"; null gives "".
            val barcode = s?.toString()?.lowercase(Locale.getDefault())?.replace("-", "")?.replace(".", "")?.trim()?.toString() ?: ""

            // A blank value, or one equal to the value being edited, skips the existence lookup,
            // cancels a pending one and only refreshes the error.
            if (barcode.isBlank() || barcode == fieldCurrentString?.lowercase(Locale.getDefault())) {
                jobCheckIfBarcodeIsExistent?.cancel()
                barcodeExistsInLibrary = false
                barcodeExistsInWishList = false
                setIsbnTextError(barcode)
            } else {
                jobCheckIfBarcodeIsExistent?.cancel()
                // Runs in the fragment's lifecycleScope; the flags and error are applied only when
                // the lookup returns, and a cancelled job applies nothing.
                jobCheckIfBarcodeIsExistent = lifecycleScope.launch {
                    val boolPair = parentViewModel.isBarcodeExistent(barcode)
                    barcodeExistsInLibrary = boolPair.first
                    barcodeExistsInWishList = boolPair.second
                    setIsbnTextError(barcode)
                }
            }

            // Runs on every change right away, before any lookup has returned.
            updateSaveButtonState(barcode)
        }
    }

    /**
     * The "exists" message wins over the validity message, so a duplicate shows it even if
     * invalid; blank input shows no error.
     */
    internal fun setIsbnTextError(barcode: String) {
        val errorText = when {
            barcodeExistsInLibrary || barcodeExistsInWishList -> isbnExistsStr
            barcode.isNotBlank() && !BarcodeUtils.isValidISBN13Or10(barcode) -> invalidIsbnStr
            else -> null
        }
        setError(errorText)
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
        // Stripped once here so the watcher's comparison and the value returned on save use the
        // same bare form: "3-16-148410-0" becomes "3161484100", and null becomes "".
        fieldCurrentString = fieldCurrentString?.replace("-", "")?.replace(".", "")?.trim()?.toString() ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate the dialog layout
        binding = DialogMultipleEditIsbnBinding.inflate(inflater, container, false)
        
        setBtnUpdate(binding.btnUpdate)
        setBtnCancel(binding.btnCancel)

        // Update starts disabled; the watcher's call to updateSaveButtonState is what changes its
        // state.
        disableUpdateButton()

        getBtnCancel()?.setOnClickListener {
            dismiss()
        }
        
        getBtnUpdate()?.setOnClickListener {
            // Stripped like the stored value but not lowercased, so a typed "X" is returned in
            // upper case.
            val newValue = binding.edNewValue.text?.toString()?.replace("-", "")?.replace(".", "")?.trim()?.toString()
            // The listener gets the code 8, the stripped original value and the new value, in that
            // order.
            listener?.onReturnNewValue(8, fieldCurrentString, newValue)
            dismiss()
        }

        // Title, message and hint built from the field name
        val fieldName = getString(R.string.isbn)
        setDialogTitle(getString(R.string.field_edit_pattern, fieldName))
        setDialogMessage(getString(R.string.field_edit_message_pattern, fieldName))
        setHintForInputTextField(fieldName)
        // The watcher is only attached in onResume, so filling in the current value here triggers
        // no lookup and no button update.
        binding.edNewValue.setText(fieldCurrentString)
        
        // Set button drawables
        binding.imgOk.setImageResource(R.drawable.ic_mdi_check)
        binding.imgKeypadDelete.setImageResource(R.drawable.ic_btn_delete)
        
        // Set up button click listeners
        // The keypad's OK saves as the update button does, and only while that button is enabled.
        binding.btnOk.setOnClickListener {
            if (getBtnUpdate()?.isEnabled == true) getBtnUpdate()?.performClick()
        }

        initKeypad(binding)

        // The dialog opens with the error label hidden and no error on the input.
        setError(null)

        return binding.root
    }

    private fun setDialogMessage(dialogMessage: String) {
        binding.dialogMessage.text = dialogMessage
    }
    
    private fun setDialogTitle(title: String) {
        binding.dialogTitle.text = title
    }
    
    private fun setHintForInputTextField(fieldName: String) {
        binding.inputLayoutNewValue.hint = fieldName
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps exactly one watcher attached when onResume runs again after
        // onStop.
        binding.edNewValue.removeTextChangedListener(isbnTextWatcher)
        binding.edNewValue.addTextChangedListener(isbnTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops a late lookup from changing the flags or views while stopped;
        // detaching the watcher stops new lookups until onResume.
        jobCheckIfBarcodeIsExistent?.cancel()
        binding.edNewValue.removeTextChangedListener(isbnTextWatcher)
    }

    /**
     * Null hides the label and clears the input's error; a message shows it in both places.
     */
    fun setError(error: String?) {
        binding.txtError.visibility = UiUtils.visible(error != null)
        binding.txtError.text = error
        binding.edNewValue.error = error
    }
}
