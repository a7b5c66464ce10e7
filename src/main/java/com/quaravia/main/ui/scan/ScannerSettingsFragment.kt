/*
 * Shows a dialog where the user picks which barcode formats the scanner accepts, and stores the
 * choice as an int under BARCODE_TYPE in the app's private shared preferences. onCreate reads the
 * saved int into barcodeType and copies it to newBarcodeType. onCreateView checks the matching
 * radio button, and each later check change rewrites only newBarcodeType. Save writes the choice
 * and reports it through the callback only when it differs from the loaded value, then dismisses;
 * Cancel dismisses without writing. getBarcodeFormats turns a stored int into the format
 * collection for IntentIntegrator.
 */
package com.quaravia.main.ui.scan

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.zxing.integration.android.IntentIntegrator
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogScannerSettingsBinding

class ScannerSettingsFragment : DialogFragment() {

    companion object {
        const val BARCODE_TYPE_SHARED_PREF_KEY = "BARCODE_TYPE"

        /**
         * ISBN and product values both return PRODUCT_CODE_TYPES, so those two choices scan the
         * same formats; any other int, such as 0 or 7, falls through to ALL_CODE_TYPES.
         */
        fun getBarcodeFormats(barcodeTypeValue: Int): Collection<String>? {
            return when (barcodeTypeValue) {
                BarcodeType.ISBN_CODE_TYPE.value -> {
                    IntentIntegrator.PRODUCT_CODE_TYPES
                }
                BarcodeType.PRODUCT_CODE_TYPES.value -> {
                    IntentIntegrator.PRODUCT_CODE_TYPES
                }
                BarcodeType.ONE_D_CODE_TYPES.value -> {
                    IntentIntegrator.ONE_D_CODE_TYPES
                }
                else -> {
                    IntentIntegrator.ALL_CODE_TYPES
                }
            }
        }
    }

    interface Callback {
        fun onChangedBarcodeType(barcodeTypeValue: Int)
    }

    /**
     * value is what gets persisted, so the four entries keep the ints 0 to 3 that are already
     * stored in preferences.
     */
    enum class BarcodeType(val value: Int) {
        ALL_CODE_TYPES(0),
        ONE_D_CODE_TYPES(1),
        PRODUCT_CODE_TYPES(2),
        ISBN_CODE_TYPE(3);

        companion object {
            /**
             * Any int outside 1 to 3, including negatives, yields ALL_CODE_TYPES, so an unknown
             * stored value reads as all types.
             */
            fun fetchValue(value: Int): BarcodeType {
                return when (value) {
                    ONE_D_CODE_TYPES.value -> {
                        ONE_D_CODE_TYPES
                    }
                    PRODUCT_CODE_TYPES.value -> {
                        PRODUCT_CODE_TYPES
                    }
                    ISBN_CODE_TYPE.value -> {
                        ISBN_CODE_TYPE
                    }
                    else -> {
                        /** Default. */
                        ALL_CODE_TYPES
                    }
                }
            }
        }
    }

    private lateinit var sharedPref: SharedPreferences
    private lateinit var binding: DialogScannerSettingsBinding
    /**
     * Save calls this only when setListener has set it, as it is not set again after the dialog
     * is recreated.
     */
    private lateinit var callback: Callback

    /**
     * barcodeType holds the value loaded in onCreate, while newBarcodeType follows the current
     * radio selection; Save compares the two to decide whether to write.
     */
    private lateinit var barcodeType: BarcodeType
    private lateinit var newBarcodeType: BarcodeType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.LargeDialogStyle)

        /** load barcode type from shared preferences. */
        sharedPref = requireActivity().getSharedPreferences(
            getString(R.string.app_preference_config),
            AppCompatActivity.MODE_PRIVATE
        )
        // A missing key gives 0, which maps to ALL_CODE_TYPES on first use.
        val barcodeTypeOnLoad: Int = sharedPref.getInt(BARCODE_TYPE_SHARED_PREF_KEY, 0)
        barcodeType = BarcodeType.fetchValue(barcodeTypeOnLoad)
        // Starting equal means Save with no selection change writes and reports nothing.
        newBarcodeType = barcodeType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogScannerSettingsBinding.inflate(inflater, container, false)

        // set codes types full descriptions.
        val productCodeTypesMsg = "${
            requireActivity().getString(
                R.string.barcode_type_product
            )
        }\n${
            requireActivity().getString(
                R.string.barcode_type_product_desc
            )
        }"
        // Each radio label becomes two lines: the title, a newline, then its description.
        val oneDCodeTypesMsg = "${
            requireActivity().getString(
                R.string.barcode_type_one_d
            )
        }\n${
            requireActivity().getString(
                R.string.barcode_type_one_d_desc
            )
        }"
        binding.radioBtnProductCodeTypes.text = productCodeTypesMsg
        binding.radioBtn1DCodeTypes.text = oneDCodeTypesMsg

        // The else branch covers ALL_CODE_TYPES, the only enum entry not listed.
        val checkedRadioButton: Int = when (barcodeType) {
            BarcodeType.ISBN_CODE_TYPE -> {
                R.id.radioBtnISBNCodeType
            }
            BarcodeType.PRODUCT_CODE_TYPES -> {
                R.id.radioBtnProductCodeTypes
            }
            BarcodeType.ONE_D_CODE_TYPES -> {
                R.id.radioBtn1DCodeTypes
            }
            else -> {
                R.id.radioBtnAllCodeTypes
            }
        }
        // The initial check runs before the listener is attached, so it does not reach
        // newBarcodeType.
        binding.radioGroup.check(checkedRadioButton)
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId: Int ->
            run {
                // Any id other than the three listed, including the all-types button, selects
                // ALL_CODE_TYPES.
                newBarcodeType = when (checkedId) {
                    R.id.radioBtnISBNCodeType -> {
                        BarcodeType.ISBN_CODE_TYPE
                    }
                    R.id.radioBtnProductCodeTypes -> {
                        BarcodeType.PRODUCT_CODE_TYPES
                    }
                    R.id.radioBtn1DCodeTypes -> {
                        BarcodeType.ONE_D_CODE_TYPES
                    }
                    else -> {
                        BarcodeType.ALL_CODE_TYPES
                    }
                }
            }
        }
        binding.btnSave.setOnClickListener {
            // For example, loaded value 2, user picks one-D then product again: both are
            // PRODUCT_CODE_TYPES, so nothing is saved or reported.
            if (newBarcodeType != barcodeType) {
                with(sharedPref.edit()) {
                    putInt(BARCODE_TYPE_SHARED_PREF_KEY, newBarcodeType.value)
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    apply()
                }
                // inform the listener through the 'callback' that the 'barcodeType' has changed.
                if (this::callback.isInitialized) {
                    callback.onChangedBarcodeType(newBarcodeType.value)
                }
            }
            //close the dialog
            dismiss()
        }
        // Cancel drops newBarcodeType, leaving the stored value unchanged.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        return binding.root
    }

    /**
     * A later call replaces the earlier callback; only the Save handler reads it.
     */
    fun setListener(callback: Callback) {
        this.callback = callback
    }

}
