/*
 * Each terminal call below restarts this cold flow, so its emitter prints again for collect, first
 * and last.
 */
package com.quaravia.main.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

suspend fun main() {
    val flow = flow {
        for (i in 1..3) {
            println("Emitting $i")
            emit(i)
        }
    }

    flow.collect { value ->
        delay(1000)
        println("Consuming $value")
    }

    // first cancels after value 1, so only "Emitting 1" prints here.
    println("first is ${flow.first()}")
    println("last is ${flow.last()}")
}
