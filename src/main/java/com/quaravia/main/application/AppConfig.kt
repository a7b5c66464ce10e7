/*
 * Central fixed settings for the app: free-version book limits, application id, build type,
 * version code and name, build time, and the debug flag.
 */
package com.quaravia.main.application

import com.quaravia.main.BuildConfig

object AppConfig {

    const val MAXIMUM_NUMBER_OF_BOOKS_IN_FREE_VERSION = 100

    const val MAXIMUM_NUMBER_OF_BOOKS_IN_FREE_VERSION_FOR_SPECIAL_COUNTRIES = 300

    const val APPLICATION_ID = "com.quaravia.main"

    val BUILD_TYPE = "release"

    val VERSION_CODE = 270

    val VERSION_NAME = "3.0.2"

    /**
     *  Set to [BuildConfig.BUILD_TIME]
     */
    val BUILD_TIME = BuildConfig.BUILD_TIME

    val DEBUG = false
}
