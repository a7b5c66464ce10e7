/*
 * Maps each of the two name orders to a string code, and values builds a fresh array of both codes
 * in declaration order.
 */
package com.quaravia.main.ui.settings

enum class LastAndFirstNameOrder(val value: String) {
    LASTNAME_FIRSTNAME("0"),
    FIRSTNAME_LASTNAME("1");

    companion object {
        val values: Array<String>
            get() {
                return arrayOf(LASTNAME_FIRSTNAME.value, FIRSTNAME_LASTNAME.value)
            }
    }
}
