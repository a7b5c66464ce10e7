/*
 * Lists the shelf sort orders with integer codes 0 to 3, and fetchValue returns SHELF_NAME for any
 * unknown code, such as 4.
 */
package com.quaravia.main.ui.main._const

enum class SortShelvesType(var value: Int) {

    SHELF_NAME(0),
    NUMBER_OF_BOOKS(1),
    TOTAL_VALUE(2),
    MANUAL(3);

    companion object {

        @JvmStatic
        fun fetchValue(value: Int): SortShelvesType {
            values().forEach {
                if (it.value == value)
                    return it
            }
            return SHELF_NAME
        }

    }
}
