/*
 * Holds an item with a running count and builds its label from both.
 */
package com.quaravia.main.ui.filter

import android.content.Context

import com.quaravia.main.utils.TextUtils

data class SpinnerRow<T>(var item: Item<T>, var numberOfItems: Int = 1) {
    fun getTextAndNumber(context: Context) =
        TextUtils.cutDown(item.getText(context), 20, 0).let {
            // Count 3 gives "Name (3)"; count 0 leaves the label bare.
            if(numberOfItems != 0)
                "$it ($numberOfItems)"
            else it
        }

    fun plusOne() {
        numberOfItems++
    }
}
