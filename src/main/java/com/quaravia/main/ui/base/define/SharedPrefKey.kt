/*
 * Holds the string keys used to read and write shared preference values, split into the Default
 * and App namespaces. Only the string values reach storage, so a constant's name may differ from
 * its value. Changing a value leaves anything saved under the old string unreachable.
 */
package com.quaravia.main.ui.base.define

//all of those keys must be unique
object SharedPrefKey {
    object Default {
        const val GOOGLE_CUSTOM_SEARCH_API_QUOTA = "GOOGLE_CUSTOM_SEARCH_API_QUOTA"
        const val OPENED_THE_IN_APP_REVIEW_DIALOG = "OPENED_THE_IN_APP_REVIEW_DIALOG"
        const val CURRENCY_SYMBOL_PREF = "currency_symbol_pref"
    }
    object App {
        const val IS_FIRST_TIME_LAUNCH_APP = "IS_FIRST_TIME_LAUNCH_APP"
        const val STOP_SHOW_RATING_DIALOG = "STOP_SHOW_RATING_DIALOG"
        const val CLICK_RATE_NOW_BUTTON_TIMES = "CLICK_RATE_NOW_BUTTON_TIMES"
        const val NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER = "NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER"
        const val SHELF_LIST = "SHELF_LIST"
        /**
         * The stored key is "CATEGORY_LIST" rather than the constant's name; keep this text so
         * lists saved earlier are still found.
         */
        const val GENRE_LIST = "CATEGORY_LIST"
        const val LAST_VERSION = "LAST_VERSION"
        const val SEARCH_BOOKS_RECENT_KEYWORDS = "SEARCH_BOOKS_RECENT_KEYWORDS"
        const val NUM_OF_BOOKS_TO_SHOW = "NUM_OF_BOOKS_TO_SHOW"
        const val IS_GRID_VIEW_IN_WISHLIST = "IS_GRID_VIEW_IN_WISHLIST"
        const val SHOW_RATING_DIALOG_TIMES = "SHOW_RATING_DIALOG_TIMES"
        const val IS_GRID_VIEW = "IS_GRID_VIEW"
        const val ALREADY_REQUIRED_USER_TO_BACKUP = "ALREADY_REQUIRED_USER_TO_BACKUP"
        const val BACKUP_INCLUDE_COVER_PHOTOS = "BACKUP_INCLUDE_COVER_PHOTOS"
        /**
         * Values are stored under the text "BACKUP_DELETE_THE_OLD_FILE", so that exact string, not
         * the constant's name, decides which saved setting is read.
         */
        const val BACKUP_KEEP_THE_OLD_FILE = "BACKUP_DELETE_THE_OLD_FILE"
        const val BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER = "BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER"
        const val ALREADY_SHOWN_PROMOTION_DIALOG = "ALREADY_SHOWN_PROMOTION_DIALOG"
        const val FIRST_TARGET_BOOK_NUMBER = "FIRST_TARGET_BOOK_NUMBER"
        const val SHOW_LEND_OR_BORROW = "SHOW_LEND_OR_BORROW"
        const val BACKUP_INCLUDE_XLS_FILE = "BACKUP_INCLUDE_XLS_FILE"
        const val UPDATE_TIME = "UPDATE_TIME"
        const val BACKUP_LATEST_TIME = "BACKUP_LATEST_TIME"
        const val CACHED_PREMIUM = "CACHED_PREMIUM"
        const val ALARM_REQUEST_CODE = "ALARM_REQUEST_CODE"
        const val ON_PROMOTION = "ON_PROMOTION"
        const val UPDATE_FLAG = "UPDATE_FLAG"
    }
}
