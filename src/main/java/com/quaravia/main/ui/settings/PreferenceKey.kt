/*
 * Pairs each settings entry with a fixed string key, read through the key property; all thirteen
 * keys are distinct, so each string identifies exactly one constant.
 */
package com.quaravia.main.ui.settings

enum class PreferenceKey(val key: String) {
    LIBRARY_NAME("lib_name_pref"),
    CURRENCY_SYMBOL("currency_symbol_pref"),
    THEME("theme"),
    DATE_FORMAT("date_format"),
    PUBLISHED_DATE_FORMAT("published_date_format"),
    ENABLE_REDUCE_COVER_SIZE("enable_reduce_cover_size"),
    DOWNLOAD_COVER("download_cover"),
    EDIT_GENRES("edit_genres_button"),
    EDIT_SHELVES("edit_shelves_button"),
    DRIVE_ACCOUNT("drive_account"),
    AUTO_BACKUP("auto_backup"),
    BACKUP_SCHEDULE("backup_schedule"),
    DELETE_LIBRARY("delete_lib_button"),
}
