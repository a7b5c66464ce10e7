/*
 * Adapts a lazily resolved store owner into a zero-argument factory supplier; nothing is resolved
 * at construction.
 */
package com.quaravia.main.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * 优先使用 owner 默认的 Factory，否则使用 Fragment 默认的 Factory
 */
class DetailFragmentViewModelFactory(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {

    /**
     * Forcing ownerLazy resolves the owner on the first call, and later calls reuse that same
     * owner.
     */
    override fun invoke() = ownerLazy.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory)
            // Owners without a default factory fall back to the fragment's own factory.
            owner.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }
}
