/*
 * Casts the producer's result to a ViewModelStoreOwner on every call, and throws if that result is
 * null or of another type.
 */
package com.quaravia.main.ui.main._main

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProvider(
	private val storeOwnerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner = storeOwnerProducer() as ViewModelStoreOwner
}
