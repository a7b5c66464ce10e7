/*
 * Maps a stored integer to a cover source, and any unmatched integer falls back to REMOTE.
 */
package com.quaravia.main.ui.input

enum class CoverSource(val value: Int) {
    REMOTE(0),
    GALLERY(1),
    CAMERA(2),
    ;

    companion object {
        fun fromInt(value: Int): CoverSource {
            val type = entries.firstOrNull { it.value == value }
            return type ?: REMOTE
        }
    }
}
