/*
 * Links each pager page index to a fragment code; fetchPosition returns the entry for an index,
 * falling back to SHELVES for unknown ones.
 */
package com.quaravia.main.ui.base.define

enum class PagerFragType(var pos: Int, var fragCode: Int) {

    SHELVES(0, 200),
    BOOKS(1, 201),
    TRANSACTIONS(2, 202),
    TAGS(3, 203);

    companion object {
        fun fetchPosition(pos: Int): PagerFragType {
            var type = SHELVES
            for (item in entries) {
                if (item.pos == pos) {
                    type = item
                }
            }
            return type
        }
    }
}
