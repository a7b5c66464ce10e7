/*
 * Resolves the ViewModel factory for view models stored in a lazily resolved owner.
 */
package com.quaravia.main.ui.scan

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

// Prefers the owner's default factory and falls back to the fragment's one.
internal class ViewModelsFactory(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The as? cast yields null instead of throwing for owners not implementing
        // HasDefaultViewModelProviderFactory.
        val owner = lazyOwner.value as? HasDefaultViewModelProviderFactory
        // For example, a plain ViewModelStoreOwner gets the fragment's default factory.
        return owner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
