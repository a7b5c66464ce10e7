/*
 * Builds a cold flow emitting 1 to 3, then runs it three times; each terminal call restarts the
 * emitting loop.
 */
package com.quaravia.main.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

suspend fun main() {
    val myFlow = flow {
        for (i in 1..3) {
            println("Emitting $i")
            emit(i)
        }
    }

    // coroutines delay help; 100=0.1 sec; 1000=1 sec
    myFlow.collect { value ->
        delay(1000)
        println("Consuming $value")
    }

    // first cancels after one emission, while last prints all three.
    myFlow.first().also { println("first is $it") }
    myFlow.last().also { println("last is $it") }
}
