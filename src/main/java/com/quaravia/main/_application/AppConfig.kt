/*
 * Holds build metadata copied from the generated BuildConfig and fixed limits on book counts for
 * the free version.
 */
package com.quaravia.main._application

import com.quaravia.main.BuildConfig

object AppConfig {
    const val APPLICATION_ID = "com.quaravia.main"

    val BUILD_TYPE: String = BuildConfig.BUILD_TYPE
    /**
     * True for every build type except "release".
     */
    val DEBUG: Boolean = (BuildConfig.BUILD_TYPE != "release")
    val VERSION_CODE: Int = BuildConfig.VERSION_CODE
    val VERSION_NAME: String = BuildConfig.VERSION_NAME
    val BUILD_TIME: Long? = BuildConfig.BUILD_TIME

    const val MAXIMUM_NUMBER_OF_BOOKS_IN_FREE_VERSION = 100
    const val MAXIMUM_NUMBER_OF_BOOKS_IN_FREE_VERSION_FOR_SPECIAL_COUNTRIES = 300
}
