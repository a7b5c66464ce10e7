package com.quaravia.main._extension

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

private val TAG = "ViewExtensions"

fun checkMainThread() {
  check(Looper.myLooper() == Looper.getMainLooper()) {
    "Expected to be called on the main thread but was ${Thread.currentThread().name}"
  }
}

/**
 * Emits only on later edits; the text already in the field is not emitted when collection starts.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun EditText.textChanges(): Flow<String> {
  // Creates a cold flow from the given channel builder.
  // That's mean, no events will be sent until someone collects this flow
  // The flow can collect multiple times, and every time it will have its own channel with separate events.

  return callbackFlow {
    // Checked when collection starts, so collecting off the main thread throws
    // IllegalStateException.
    checkMainThread()

    val listener = object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
      // Pairs are replaced without overlap, so three or four spaces both become two. A failed
      // trySend, when the buffer is full or closed, drops that text.
      override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
          // trim { it <= ' ' } removes all characters up to and including SPACE at both ends
          // "[ ]{2}" --> " " replaces each pair of spaces with a single space
          val plainText = (charSequence?.toString()?.trim { it <= ' ' }
            ?.lowercase(Locale.getDefault()) ?: "")
            .replace(" {2}".toRegex(), " ")

          // => Send an event.
          trySend(plainText)
      }
      override fun afterTextChanged(editable: Editable?) {}
    }

    this@textChanges.addTextChangedListener(listener)

    // Suspends the producer until the collector cancels; removing the listener then stops
    // callbacks to a finished flow.
    awaitClose {
      this@textChanges.removeTextChangedListener(listener)
    }
  }.onStart {
  }
}
