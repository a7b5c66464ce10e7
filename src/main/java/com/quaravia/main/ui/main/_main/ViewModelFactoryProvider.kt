/*
 * Picks a view model factory, using the lazily resolved owner's default when it has one and the
 * fragment's own default otherwise.
 */
package com.quaravia.main.ui.main._main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProvider(
	private val fragment: Fragment,
	private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

	override fun invoke() = run {
		// The owner is read on each call, and the Lazy computes it only once.
		val owner = ownerProducer.value
		if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelProviderFactory
		} else {
			fragment.defaultViewModelProviderFactory
		}
	}
}
