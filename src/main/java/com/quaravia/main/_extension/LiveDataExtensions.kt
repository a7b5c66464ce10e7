package com.quaravia.main._extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes with observer in place of previous, the observer a recycled row registered on its
 * earlier bind, so a row keeps one observer; returns observer for the row to keep.
 */
fun <T> LiveData<T>.observeInPlaceOf(previous: Observer<T>?, owner: LifecycleOwner, observer: Observer<T>): Observer<T> {
    previous?.let { removeObserver(it) }
    observe(owner, observer)
    return observer
}
