package com.quaravia.main.ui.statistic

import com.quaravia.main.ui.base.define.Month

/**
 * Books added in one month and their summed price.
 */
data class BooksInMonth(val month: Month, var numberOfBooks: Int, var value: Float)
