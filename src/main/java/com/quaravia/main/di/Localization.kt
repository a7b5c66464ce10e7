/*
 * Captures the app's locale once, at construction: the first configured locale, then the JVM
 * default, then US. It exposes that locale's country and language, with US and "en" as fallbacks.
 */
package com.quaravia.main.di

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Inject

class Localization @Inject constructor(@ApplicationContext context: Context) {

    val locale: Locale = getCurrentLocale(context)

    val country: String
        get() = locale.country ?: Locale.US.country

    val language: String
        get() = locale.language ?: "en"

    companion object {
        private const val TAG = "Localization"

        fun getCurrentLocale(context: Context): Locale {
            return context.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
            ?: Locale.US
        }
    }
}
