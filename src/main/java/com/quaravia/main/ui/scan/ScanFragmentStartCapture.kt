package com.quaravia.main.ui.scan

import com.quaravia.main._application.Ilog
import com.quaravia.main.ui.main._const.State
import kotlinx.coroutines.delay

// Waits briefly (longer while the library database is busy) before decoding.
internal suspend fun ScanFragment.startCaptureAfterIdle() {
    // Every state other than IDLE waits the longer 100 ms.
    val messageIntervalMillis = if (activityViewModel.libraryState.value == State.DbState.IDLE) {
        10L
    } else {
        100L
    }
    Ilog.d("ScanFragment", "timeWaitingIdle = $messageIntervalMillis ms")
    // Cancellable: if the coroutine is cancelled while waiting, decode() never runs.
    delay(messageIntervalMillis)
    decode()
}
