/*
 * Pairs each theme choice with a string value, and lists those values in declaration order.
 */
package com.quaravia.main.ui.settings

enum class Theme(val value: String) {
    LIGHT("0"),
    DARK("1"),
    SYSTEM_DEFAULT("2");

    companion object {
        val values: Array<String>
            get() = arrayOf(
                LIGHT.value,
                DARK.value,
                SYSTEM_DEFAULT.value
            )
    }
}
