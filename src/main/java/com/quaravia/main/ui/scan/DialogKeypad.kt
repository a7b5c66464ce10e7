/*
 * Shows a bottom-anchored dialog with an on-screen keypad for typing a barcode or ISBN by hand.
 * Keypad buttons append characters to one text field, and a text watcher normalizes the text and
 * flags it when it is neither a valid ISBN-13 nor ISBN-10. The OK button passes the hyphen-free
 * text to the registered Callback, and dismissal notifies it too; both calls are skipped while no
 * callback is set. Create it through newInstance, and note that the watcher is attached in
 * onResume and detached in onStop.
 */
package com.quaravia.main.ui.scan

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogKeypadBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.scan.ScanDefine.BarcodeType
import com.quaravia.main.utils.BarcodeUtils
import java.util.Locale
import timber.log.Timber

class DialogKeypad : BaseDialogFragment() {

    interface Callback {
        /**
         * Called when the dialog is dismissed.
         */
        fun onDismiss()

        /**
         * Called when the user presses OK, with the barcode/ISBN as parameter.
         *
         * @param barcode Barcode string
         */
        fun onPressButtonOK(barcode: String)
    }

    /** The barcode type to scan  */
    private var barcodeType: BarcodeType? = null

    /** Binding for dialog views  */
    private lateinit var binding: DialogKeypadBinding

    /** Callback for the OK button and for dismissing the dialog  */
    private var callback: Callback? = null

    /**
     * TextWatcher for Editboxes, for the ISBN.
     */
    private val isbnTextWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The text is normalized before validation, e.g. "978-0-306-40615-7" becomes
            // "9780306406157"; null or blank input ends as "" and clears the error.
            override fun afterTextChanged(s: Editable?) {
                val barcode: String = s?.toString()
                    ?.lowercase(Locale.getDefault())
                    ?.replace("-", "")
                    ?.trim()
                    ?: ""
                Timber.d("afterTextChanged(), barcode = $barcode")
                // The error shows only for non-blank text that both validators reject; accepted or
                // blank text sets null, which removes any earlier error.
                val text: String? = if (barcode.isBlank()) null
                else if (!BarcodeUtils.isValidISBN13(barcode) && !BarcodeUtils.isValidISBN10(barcode)) {
                    invalidIsbnStr
                } else {
                    null
                }
                binding.edTxtBarcode.error = text
            }
        }

    /**
     * Lazily read "invalid ISBN" string.
     */
    private val invalidIsbnStr: String by lazy {
        // getString needs an attached context, so the lookup is deferred until the first invalid
        // input, which only occurs while the view is live.
        getString(R.string.isbn_invalid)
    }

    /**
     * Set all views/events of the dialog.
     */
    @SuppressLint("SetTextI18n")
    private fun setAllViews() {
        binding.iconHideKeypad.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp)
        binding.imgOk.setImageResource(R.drawable.ic_mdi_check)
        binding.imgKeypadDelete.setImageResource(R.drawable.ic_btn_delete)

        binding.iconHideKeypad.setOnClickListener {
            Timber.d("onPressButtonHide()")

            dismiss()
        }
        binding.btnOk.setOnClickListener {
            // Only hyphens are stripped here, not case or surrounding spaces, and the error state
            // is not consulted, so any non-blank text reaches the callback.
            val barcode: String = binding.edTxtBarcode.text.toString().replace("-", "")
            Timber.d("onPressButtonOK($barcode)")

            // An empty or whitespace-only field does nothing and leaves the dialog open.
            if (barcode.isBlank()) {
                return@setOnClickListener
            }

            callback?.onPressButtonOK(barcode)
        }
        binding.btnKeypadDelete.setOnClickListener {
            val barcode: String = binding.edTxtBarcode.text.toString()

            // Removes one character, so after "978-" the first press deletes only the hyphen.
            if (barcode.isNotEmpty()) {
                binding.edTxtBarcode.setText(barcode.dropLast(1))
            }
        }
        // Long press clears the whole field; returning true consumes the event so the short-click
        // delete does not also run.
        binding.btnKeypadDelete.setOnLongClickListener {
            val s = ""
            binding.edTxtBarcode.setText(s)

            true
        }

        // Appends the prefix with a hyphen; both the watcher and the OK handler remove hyphens
        // before using the text.
        binding.digits978.setOnClickListener {
            // Each key replaces the whole text through setText, which fires the watcher, so
            // validation reruns after every key press.
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "978-"
            )
        }
        binding.digit0.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "0"
            )
        }
        binding.digit1.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "1"
            )
        }
        binding.digit2.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "2"
            )
        }
        binding.digit3.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "3"
            )
        }
        binding.digit4.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "4"
            )
        }
        binding.digit5.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "5"
            )
        }
        binding.digit6.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "6"
            )
        }
        binding.digit7.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "7"
            )
        }
        binding.digit8.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "8"
            )
        }
        binding.digit9.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "9"
            )
        }
        // Appended in upper case; the watcher lowercases before validating, but OK passes the "X"
        // unchanged.
        binding.digitX.setOnClickListener {
            binding.edTxtBarcode.setText(
                binding.edTxtBarcode.text?.toString() + "X"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FullWidthDialogStyle)

        // The safe cast leaves barcodeType null if the argument is missing or of another type.
        barcodeType = arguments?.getSerializable(ARG_BARCODE_TYPE) as? BarcodeType
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.i("onCreateView")

        // Window changes go through a null-safe chain, so they are silently skipped when no dialog
        // exists.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // binding is lateinit, so touching it before this line, e.g. from the watcher, would
        // throw.
        binding = DialogKeypadBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback is told after the base class has handled the dismissal.
        callback?.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume(), barcodeType = $barcodeType")

        // Removing first prevents a second registration when onResume runs again, which would
        // validate each change twice.
        binding.edTxtBarcode.removeTextChangedListener(isbnTextWatcher)
        binding.edTxtBarcode.addTextChangedListener(isbnTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume so the watcher never runs while the fragment is stopped.
        binding.edTxtBarcode.removeTextChangedListener(isbnTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is already assigned when listeners are attached.
        setAllViews()
    }

    /** Set callback  */
    fun setCallback(callback: Callback) {
        // Replaces any earlier callback; it is never cleared here.
        this.callback = callback
    }

    companion object {
        private const val ARG_BARCODE_TYPE = "ARG_BARCODE_TYPE"

        /**
         * Factory.
         *
         * @param barcodeType The barcode type to scan
         * @return DialogKeypad
         */
        fun newInstance(barcodeType: BarcodeType): DialogKeypad {
            val args = Bundle()
            // Arguments are kept by the fragment framework, so the type is read again in onCreate
            // after the fragment is recreated.
            args.putSerializable(ARG_BARCODE_TYPE, barcodeType)
            val fragment = DialogKeypad()
            fragment.arguments = args
            return fragment
        }
    }
}
