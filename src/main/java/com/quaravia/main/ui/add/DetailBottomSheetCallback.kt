/*
 * Logs bottom sheet state changes and slides through Timber.
 */
package com.quaravia.main.ui.add

import android.annotation.SuppressLint
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import timber.log.Timber

class DetailBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Suppresses the lint warning that the when below covers only two of the possible state
     * constants; other states get just the info line.
     */
    @SuppressLint("SwitchIntDef")
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        bottomSheet.apply {
            Timber.i("BottomSheet state: $newState")
        }
        when (newState) {

            BottomSheetBehavior.STATE_EXPANDED -> Timber.v("BottomSheetBehavior.STATE_EXPANDED")

            BottomSheetBehavior.STATE_COLLAPSED -> Timber.v("BottomSheetBehavior.STATE_COLLAPSED")

        }

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        Timber.v("onSlide")
    }
}
