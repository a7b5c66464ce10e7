/*
 * Wraps the app's default SharedPreferences as a singleton with typed get and put helpers, each
 * put writing one key through its own editor and apply. It also resolves a currency symbol. A
 * value stored under "currency_symbol_pref" wins; otherwise the symbol comes from the injected
 * Localization's locale.
 */
package com.quaravia.main.di

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Currency

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultSharedPreferences @Inject constructor(
    @ApplicationContext context: Context,
    private val localization: Localization
) {
    private val defaultSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Currency.getInstance throws when the locale has no country or no matching currency, for
     * example a bare "hi" locale; that case is caught and reported as null.
     */
    private fun getDefaultCurrency(): Currency? {
        return try {
            Currency.getInstance(localization.locale)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The language fallback runs only when no currency resolves: a failing "hi" locale gives "₹",
     * and any other language gives "$".
     */
    private fun getDefaultCurrencySymbol(): String {
        return if (getDefaultCurrency() != null)
            getDefaultCurrency()?.symbol ?: "$"
        else if (localization.language == "hi") "₹" else "$"
    }

    fun putBoolean(sharedPrefKey: String, value: Boolean) {
        val editor = defaultSharedPref.edit()
        editor.putBoolean(sharedPrefKey, value)
        // apply persists asynchronously, but the in-memory value changes at once, so a read right
        // after this sees the new value.
        editor.apply()
    }

    fun putInt(sharedPrefKey: String, value: Int) {
        val editor = defaultSharedPref.edit()
        editor.putInt(sharedPrefKey, value)
        editor.apply()
    }

    fun putString(sharedPrefKey: String, value: String) {
        val editor = defaultSharedPref.edit()
        editor.putString(sharedPrefKey, value)
        editor.apply()
    }

    fun getBoolean(sharedPrefKey: String, defaultValue: Boolean): Boolean {
        return defaultSharedPref.getBoolean(sharedPrefKey, defaultValue)
    }

    fun getInt(sharedPrefKey: String, defaultValue: Int): Int {
        return defaultSharedPref.getInt(sharedPrefKey, defaultValue)
    }

    fun getString(sharedPrefKey: String, defaultValue: String): String? {
        return defaultSharedPref.getString(sharedPrefKey, defaultValue)
    }

    fun getCurrencySymbol(): String {
        // The locale-derived symbol is only the default for a missing key; the "$" after ?: covers
        // the nullable return of getString.
        val str =
            defaultSharedPref.getString("currency_symbol_pref", getDefaultCurrencySymbol()) ?: "$"
        println("CURRENCY SYMBOL: $str")
        return str
    }
}
