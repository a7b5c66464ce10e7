/*
 * Exposes a lazily resolved owner's ViewModelStore as a zero-argument supplier.
 */
package com.quaravia.main.ui.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * 从 owner 取得 ViewModelStore
 */
class DetailFragmentViewModelStore(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

    /**
     * Each call forces the lazy, which reuses the owner once resolved.
     */
    override fun invoke() = ownerLazy.value.viewModelStore
}
