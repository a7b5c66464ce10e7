/*
 * Returns the owner's view model store, resolving the lazy owner on the first call.
 */
package com.quaravia.main.ui.main._main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(
	private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
	override fun invoke() = ownerProducer.value.viewModelStore
}
