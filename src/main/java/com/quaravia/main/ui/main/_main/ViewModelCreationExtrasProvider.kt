/*
 * Provides creation extras in order: the explicit producer, then the lazily resolved owner's
 * defaults, then empty extras.
 */
package com.quaravia.main.ui.main._main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelCreationExtrasProvider(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerProducer: Lazy<ViewModelStoreOwner>
) :
	() -> CreationExtras {
	/**
	 * The owner lazy is only resolved when no producer is given.
	 */
	override fun invoke() = extrasProducer?.invoke() ?: run {
		val owner = ownerProducer.value
		if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelCreationExtras
		} else {
			// An owner without a default factory contributes no extras.
			CreationExtras.Empty
		}
	}

}
