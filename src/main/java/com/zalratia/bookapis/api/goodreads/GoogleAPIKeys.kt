package com.zalratia.bookapis.api.goodreads

/**
 * Holds the Google Programmable Search (custom search) API key for the process. The app fetches
 * it at start-up (MainFragmentViewModel) and data.Repository sends it with every cover search.
 */
object GoogleAPIKeys {
    @Volatile
    private var customSearchAPIKey: String = ""

    fun getCustomSearchAPIKey(): String = customSearchAPIKey

    fun setGoogleCustomSearchAPIKey(key: String) {
        customSearchAPIKey = key.trim()
    }

    /** True once a non-blank key has been set. */
    fun isGoogleCustomSearchAPIKeyValid(): Boolean = customSearchAPIKey.isNotBlank()
}
