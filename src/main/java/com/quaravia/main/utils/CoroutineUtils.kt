/*
 * Suspends for the given milliseconds through kotlinx delay, logging the reason with Ilog under
 * the given tag before and after.
 */
package com.quaravia.main.utils

import com.quaravia.main._application.Ilog

import kotlinx.coroutines.delay

object CoroutineUtils {

    suspend fun delay(
        milliseconds: Long,
        tag: String?,
        reason: String?
    ) {
        Ilog.i(tag, "delay $milliseconds ms, reason: $reason")
        delay(milliseconds)
        Ilog.i(tag, "delay end, reason: $reason.")
    }
}
