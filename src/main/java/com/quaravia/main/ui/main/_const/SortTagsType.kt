/*
 * Lists the tag sort orders with integer codes 0 to 6. fetchValue scans values() and returns
 * TAG_NAME for any unknown code, such as 7.
 */
package com.quaravia.main.ui.main._const

enum class SortTagsType(var value: Int) {

    TAG_NAME(0),
    COLOR(1),
    NUMBER_OF_BOOKS(2),
    TOTAL_VALUE(3),
    MANUAL(4),
    CREATED_AT(5),
    UPDATED_AT(6);

    companion object {

        @JvmStatic
        fun fetchValue(value: Int): SortTagsType {
            values().forEach {
                if (it.value == value)
                    return it
            }
            return TAG_NAME
        }

    }
}
