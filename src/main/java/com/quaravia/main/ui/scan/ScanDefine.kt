/*
 * Holds the scan setting keys and the enums for barcode types and scan actions. It also maps an
 * integer barcode type to the ZXing format list for the scanner and checks scanned codes against
 * the ISBN rule. Unknown barcode integers fall back to ALL_CODE_TYPES, and unknown action integers
 * fall back to NONE.
 */
package com.quaravia.main.ui.scan

import com.google.zxing.integration.android.IntentIntegrator
import com.quaravia.main.utils.BarcodeUtils

class ScanDefine {
    companion object {
        const val IS_BATCH_MODE_ON = "BATCH_MODE_ENABLE"
        const val BARCODE_TYPE_SHARED_PREF_KEY = "BARCODE_TYPE"
        /**
         * ISBN and product settings share the product code formats, because ISBN filtering happens
         * afterwards in validateBarcode.
         */
        fun getBarcodeFormats(barcodeTypeValue: Int) : Collection<String>? {
            return when (barcodeTypeValue) {
                BarcodeType.ISBN_CODE_TYPE.value, BarcodeType.PRODUCT_CODE_TYPES.value -> IntentIntegrator.PRODUCT_CODE_TYPES
                BarcodeType.ONE_D_CODE_TYPES.value -> IntentIntegrator.ONE_D_CODE_TYPES
                else -> IntentIntegrator.ALL_CODE_TYPES
            }
        }

        /**
         * Returns (accept, isISBN). A non-ISBN type accepts any code, while ISBN_CODE_TYPE accepts
         * only a valid ISBN-10 or ISBN-13. For example, "12345" gives (false, false) under
         * ISBN_CODE_TYPE and (true, false) under ALL_CODE_TYPES.
         */
        fun validateBarcode(barcode: String, barcodeType: BarcodeType) : Pair<Boolean, Boolean> {
            val isValidISBN = BarcodeUtils.isValidISBN13Or10(barcode)
            return Pair(barcodeType != BarcodeType.ISBN_CODE_TYPE || isValidISBN, isValidISBN)
        }
    }

    enum class BarcodeType(val value: Int) {
        ALL_CODE_TYPES(0),
        ONE_D_CODE_TYPES(1),
        PRODUCT_CODE_TYPES(2),
        ISBN_CODE_TYPE(3);

        companion object {

            /**
             * Any integer outside 1 to 3, including 0 and negative values, maps to ALL_CODE_TYPES.
             */
            fun fetchValue(value: Int): BarcodeType {
                return when (value) {
                    1 -> ONE_D_CODE_TYPES
                    2 -> PRODUCT_CODE_TYPES
                    3 -> ISBN_CODE_TYPE
                    else -> ALL_CODE_TYPES
                }
            }
        }
    }

    enum class ScanAction(val value: Int) {
        NONE(-1),
        ADD(0),
        VIEW(1),
        LEND(2),
        COPY(3),
        MOVE(4),
        SHOWIN(5),
        DELETE(6);

        companion object {

            /**
             * Searches linearly over values(), and any unmatched integer returns NONE.
             */
            fun fetchValue(value: Int): ScanAction {
                for (action in values()) {
                    if (action.value == value) {
                        return action
                    }
                }
                return NONE
            }
        }
    }
}
