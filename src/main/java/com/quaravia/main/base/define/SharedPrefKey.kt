/*
 * Holds the string keys under which the app's settings, counters and cached values are stored in
 * SharedPreferences, so each reader and writer of a value uses the same name.
 */
package com.quaravia.main.base.define

object SharedPrefKey {
    const val DRIVE_BACKUP_FOLDER_ID = "DRIVE_BACKUP_FOLDER_ID"
    const val BACKUP_LATEST_TIME = "BACKUP_LATEST_TIME"
    /**
     * The stored string differs from the constant name, and saved values are found by the string,
     * so changing it would orphan values already written.
     */
    const val BACKUP_KEEP_THE_OLD_FILE = "BACKUP_DELETE_THE_OLD_FILE"
    const val BACKUP_INCLUDE_COVER_PHOTOS = "BACKUP_INCLUDE_COVER_PHOTOS"
    const val BACKUP_INCLUDE_XLS_FILE = "BACKUP_INCLUDE_XLS_FILE"
    const val BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER = "BACKUP_SAVE_A_COPY_TO_THE_DOWNLOAD_FOLDER"
    const val ALARM_REQUEST_CODE = "ALARM_REQUEST_CODE"
    const val SHOW_RATING_DIALOG_TIMES = "SHOW_RATING_DIALOG_TIMES"
    const val NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER = "NUMBER_OF_TIMES_SHOW_UPGRADE_REMINDER"
    const val STOP_SHOW_RATING_DIALOG = "STOP_SHOW_RATING_DIALOG"
    const val NUM_OF_BOOKS_TO_SHOW = "NUM_OF_BOOKS_TO_SHOW"
    const val SHELF_LIST = "SHELF_LIST"
    /**
     * Stored as a different string from the constant name; as above, saved values are found by the
     * string.
     */
    const val GENRE_LIST = "CATEGORY_LIST"
    const val DISABLE_ADS = "DISABLE_ADS"
    const val OPENED_THE_IN_APP_REVIEW_DIALOG = "OPENED_THE_IN_APP_REVIEW_DIALOG"
    const val FIRST_TARGET_BOOK_NUMBER = "FIRST_TARGET_BOOK_NUMBER"
    const val CLICK_RATE_NOW_BUTTON_TIMES = "CLICK_RATE_NOW_BUTTON_TIMES"
    /**
     * AcquireFragment caches the last queried premium price here, so it can show it before a new
     * query returns.
     */
    const val IN_APP_PURCHASE_PRICE = "IN_APP_PURCHASE_PRICE"
    const val IS_GRID_VIEW = "IS_GRID_VIEW"
    const val LIBRARY_NAME = "LIBRARY_NAME"
    const val IS_FIRST_TIME_LAUNCH_APP = "IS_FIRST_TIME_LAUNCH_APP"
    const val SORT_TYPE = "SORT_TYPE"
    const val SHOW_LEND_OR_BORROW = "SHOW_LEND_OR_BORROW"
}
