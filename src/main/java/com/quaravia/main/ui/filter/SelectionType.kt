/*
 * Declares three selection modes, ALL, DATA and NA, carrying no data.
 */
package com.quaravia.main.ui.filter

enum class SelectionType{ALL, DATA, NA}
