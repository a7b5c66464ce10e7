/*
 * Sends keypad-entered barcodes to processBarcode with the flag set to true.
 */
package com.quaravia.main.ui.scan

internal suspend fun ScanFragment.processKeypadBarcode(barcode: String) =
    processBarcode(barcode, true)
