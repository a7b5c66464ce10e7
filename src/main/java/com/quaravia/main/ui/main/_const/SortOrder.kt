/*
 * Maps a Boolean flag to a sort direction: fetchValue(true) returns ASCENDING and
 * fetchValue(false) returns DESCENDING.
 */
package com.quaravia.main.ui.main._const

enum class SortOrder(var value: Boolean){
    ASCENDING(true),
    DESCENDING(false);

    companion object{

        fun fetchValue(value:Boolean): SortOrder {
            return if(value)
                ASCENDING
            else
                DESCENDING
        }
    }
}
