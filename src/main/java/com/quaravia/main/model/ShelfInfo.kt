/*
 * Holds mutable per-shelf totals and image paths. clear resets every field except title to its
 * constructor default, and isEmpty judges emptiness by book count alone.
 */
package com.quaravia.main.model

data class ShelfInfo(
    var title: String = "",
    var numberOfBooks: Int = 0,
    var numberOfReadBooks: Int = 0,
    var value: Double = 0.0,
    var photoPath: String? = "",
    var iconPath: String? = "",
    var imageUrl: String? = "",
    var shelfPos: Int? = -1,
) {
    fun clear() {
        numberOfBooks = 0;
        numberOfReadBooks = 0
        value = 0.0
        photoPath = ""
        iconPath = ""
        imageUrl = ""
        shelfPos = -1
    }

    fun isEmpty(): Boolean {
        return numberOfBooks == 0
    }
}
