/*
 * Connects keypad dialog events to the scan fragment: dismissing clears its keypad-visible flag,
 * and OK processes the typed barcode.
 */
package com.quaravia.main.ui.scan

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class ScanKeypadCallback(
    private val keypad: DialogKeypad,
    private val fragment: ScanFragment
) : DialogKeypad.Callback {

    override fun onDismiss() {
        fragment.isKeypadVisible.value = false
    }

    override fun onPressButtonOK(barcode: String) {
        // Runs in the keypad's lifecycle scope, so processing is cancelled once the keypad is
        // destroyed.
        keypad.lifecycleScope.launch { fragment.processKeypadBarcode(barcode) }
    }
}
