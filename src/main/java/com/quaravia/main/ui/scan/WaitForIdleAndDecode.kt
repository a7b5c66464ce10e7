/*
 * Lets ScanFragment pause before decoding, taking a shorter wait when the shared library state
 * reports the database idle.
 */
package com.quaravia.main.ui.scan

import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.main._const.State

import kotlinx.coroutines.delay

/**
 * Waits briefly (10 ms when the database is idle, 100 ms otherwise),
 * then calls [decode].
 */
suspend fun ScanFragment.waitForIdleAndDecode() {
    val timeWaitingIdle =
        if (activityViewModel.libraryState.value == State.DbState.IDLE) 10L else 100L

    Ilog.d("ScanFragment", "timeWaitingIdle = $timeWaitingIdle ms")
    // delay suspends without blocking the thread; cancelling the calling coroutine ends here and
    // decode is skipped.
    delay(timeWaitingIdle)

    decode()
}
