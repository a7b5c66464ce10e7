/*
 * Rejects null or blank input, then requires the whole string to match Android's Patterns.WEB_URL.
 */
package com.quaravia.main.utils

import android.util.Patterns

object MyURLUtil {

    fun isValidUrl(url: String?): Boolean {
        return if (url.isNullOrBlank()) {
            false
        } else {
            Patterns.WEB_URL.matcher(url).matches()
        }
    }
}
