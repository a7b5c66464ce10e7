/*
 * Favorite filter choices, each pairing an int code with a label resource.
 */
package com.quaravia.main.ui.filter

import com.quaravia.main.R

enum class FavoriteStatus(val value: Int, val strId: Int) {
    NOT(0, R.string.not_favorite),
    FAVOR(1, R.string.favorite),
    ALL(2, R.string.favorite_or_not)
}
