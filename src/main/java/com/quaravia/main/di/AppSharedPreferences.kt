/*
 * Keeps app settings in one private SharedPreferences file, opened once with the application
 * context and handed out as a Hilt singleton. Each getter returns the stored value or the caller's
 * default. Each putter opens its own editor and calls apply, which updates the in-memory copy at
 * once and writes to disk in the background. It also builds a default shelf list string the first
 * time that string is read.
 */
package com.quaravia.main.di

import android.content.Context
import android.content.SharedPreferences

import com.quaravia.main.R

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppSharedPreferences @Inject constructor(
    @ApplicationContext context: Context
) {

    val sharedPref: SharedPreferences
        = context.getSharedPreferences("APP_PREFERENCE_CONFIG", Context.MODE_PRIVATE)

    /**
     * Built once, on first read, from three formatted shelf labels joined by semicolons, so the
     * result always holds two ';' separators. Resource or locale changes made after that first
     * read are not picked up.
     */
    val defaultShelvesStr: String by lazy {
        context.getString(R.string.shelf_label, " A") + ";" +
                context.getString(R.string.shelf_label, " B") + ";" +
                context.getString(R.string.shelf_label, " C")
    }

    fun getBoolean(sharedPrefKey: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(sharedPrefKey, defaultValue)
    }

    fun getInt(sharedPrefKey: String, defaultValue: Int): Int {
        return sharedPref.getInt(sharedPrefKey, defaultValue)
    }

    fun getLong(sharedPrefKey: String, defaultValue: Long): Long {
        return sharedPref.getLong(sharedPrefKey, defaultValue)
    }

    /**
     * The default makes a missing key return that default, but the result stays nullable because
     * SharedPreferences.getString is declared nullable.
     */
    fun getString(sharedPrefKey: String, defaultValue: String): String? {
        return sharedPref.getString(sharedPrefKey, defaultValue)
    }

    fun putBoolean(sharedPrefKey: String, value: Boolean) {
        sharedPref.edit()
            .putBoolean(sharedPrefKey, value)
            .apply()
    }

    fun putInt(sharedPrefKey: String, value: Int) {
        sharedPref.edit()
            .putInt(sharedPrefKey, value)
            .apply()
    }

    fun putLong(sharedPrefKey: String, value: Long) {
        sharedPref.edit()
            .putLong(sharedPrefKey, value)
            .apply()
    }

    fun putString(sharedPrefKey: String, value: String) {
        sharedPref.edit()
            .putString(sharedPrefKey, value)
            .apply()
    }
}
