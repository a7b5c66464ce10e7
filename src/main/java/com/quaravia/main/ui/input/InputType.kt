/*
 * Two input modes with integer codes, where fetchValue maps 1 to EDIT and every other value to
 * ADD.
 */
package com.quaravia.main.ui.input

enum class InputType(val value: Int) {
    ADD(0),
    EDIT(1);

    companion object {
        @JvmStatic
        fun fetchValue(value: Int): InputType {
            return if (value == 1) {
                EDIT
            } else {
                ADD
            }
        }
    }
}
