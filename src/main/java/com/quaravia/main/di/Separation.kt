/*
 * Names separator characters. parseDate checks only for slash, then dash, so "01/02-03" gives
 * SLASH, and null or neither gives null.
 */
package com.quaravia.main.di

enum class Separation(val value: Char) {
    SLASH('/'),
    DASH('-'),
    COMMA(','),
    DOT('.'),
    SEMICOLON(';');
    companion object {
        fun parseDate(dateStr: String?): Separation?
        {
            return if(dateStr?.contains(SLASH.value) == true)
                SLASH
            else if (dateStr?.contains(DASH.value) == true)
                DASH
            else null
        }
    }
}
