/*
 * Shows a dialog where the user picks which barcode family scanning accepts, and stores the choice
 * as an integer in the app's private SharedPreferences. onCreate reads the stored value into both
 * barcodeType and newBarcodeType. onCreateView checks the matching radio button, and the radio
 * listener changes only newBarcodeType. Save writes and reports the choice only when it differs
 * from the value read at start. onAttach and onDetach call the callback only when setListener
 * has set it.
 */
package com.quaravia.main.ui.scan

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.quaravia.main.R
import com.quaravia.main.databinding.DialogScanSettingsBinding

import timber.log.Timber

class ScanSettingsFragment: DialogFragment() {

    private lateinit var binding: DialogScanSettingsBinding
    private lateinit var sharedPref: SharedPreferences
    private lateinit var callback: Callback
    /**
     * barcodeType holds the value loaded in onCreate, and newBarcodeType holds the pending
     * selection. Both start equal, so pressing Save without a change writes nothing.
     */
    private lateinit var barcodeType: ScanDefine.BarcodeType
    private lateinit var newBarcodeType: ScanDefine.BarcodeType

    interface Callback {
        fun onAttach()
        fun onChangedBarcodeType(barcodeTypeValue: Int)
        fun onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d( "onAttach()")
        if (this::callback.isInitialized) {
            callback.onAttach()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)

        sharedPref = requireActivity().getSharedPreferences(
            getString(R.string.app_preference_config), Context.MODE_PRIVATE
        )
        // A missing key yields 0, which fetchValue converts the same way as any stored value.
        val typeValue = sharedPref.getInt("BARCODE_TYPE", 0)
        barcodeType = ScanDefine.BarcodeType.fetchValue(typeValue)
        newBarcodeType = barcodeType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogScanSettingsBinding.inflate(inflater, container, false)

        val productTitle = requireActivity().getString(R.string.barcode_type_product)
        val productDesc = requireActivity().getString(R.string.barcode_type_product_desc)
        val productCodeText = "$productTitle\n$productDesc"

        val oneDTitle = requireActivity().getString(R.string.barcode_type_one_d)
        val oneDDesc = requireActivity().getString(R.string.barcode_type_one_d_desc)
        val oneDCodeText = "$oneDTitle\n$oneDDesc"

        binding.radioBtnProductCodeTypes.text = productCodeText
        binding.radioBtn1DCodeTypes.text = oneDCodeText

        // Any type other than the three listed, including ALL_CODE_TYPES, checks the All button,
        // mirroring the listener's else branch.
        when (barcodeType) {
            ScanDefine.BarcodeType.ISBN_CODE_TYPE ->
                binding.radioGroup.check(R.id.radioBtnISBNCodeType)

            ScanDefine.BarcodeType.PRODUCT_CODE_TYPES ->
                binding.radioGroup.check(R.id.radioBtnProductCodeTypes)

            ScanDefine.BarcodeType.ONE_D_CODE_TYPES ->
                binding.radioGroup.check(R.id.radioBtn1DCodeTypes)

            else -> binding.radioGroup.check(R.id.radioBtnAllCodeTypes)
        }

        // The listener is attached after the initial check call above, so that initial check does
        // not fire it.
        binding.radioGroup.setOnCheckedChangeListener { _, radioBtnId: Int ->
            newBarcodeType = when (radioBtnId) {
                R.id.radioBtnISBNCodeType -> ScanDefine.BarcodeType.ISBN_CODE_TYPE
                R.id.radioBtnProductCodeTypes-> ScanDefine.BarcodeType.PRODUCT_CODE_TYPES
                R.id.radioBtn1DCodeTypes-> ScanDefine.BarcodeType.ONE_D_CODE_TYPES
                else -> ScanDefine.BarcodeType.ALL_CODE_TYPES
            }
        }

        binding.btnSave.setOnClickListener {
            // For example, if ISBN was stored and the user taps Product and then ISBN again,
            // newBarcodeType equals barcodeType, so neither the preference nor the callback is
            // touched.
            if (newBarcodeType != barcodeType) {
                with(sharedPref.edit()) {
                    putInt("BARCODE_TYPE", newBarcodeType.value)
                    // apply writes asynchronously, so the dialog dismisses without waiting for the
                    // disk write.
                    apply()
                }
                if (this::callback.isInitialized) {
                    callback.onChangedBarcodeType(newBarcodeType.value)
                }
            }
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        Timber.d( "onDetach()")
        if (this::callback.isInitialized) {
            callback.onDetach()
        }
    }

    fun setListener(callback: Callback) {
        this.callback = callback
    }
}
