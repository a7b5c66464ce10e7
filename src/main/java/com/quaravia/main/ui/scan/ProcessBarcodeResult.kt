/*
 * Sends a barcode result to processBarcode with the flag set to false.
 */
package com.quaravia.main.ui.scan

internal suspend fun ScanFragment.processBarcodeResult(barcode: String) =
    processBarcode(barcode, false)
