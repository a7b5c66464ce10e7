/*
 * Holds four typed values, readable by name or destructuring.
 */
package com.quaravia.main.ui.scan

data class Quad<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
