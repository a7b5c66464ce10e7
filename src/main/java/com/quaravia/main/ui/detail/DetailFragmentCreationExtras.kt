/*
 * Builds CreationExtras on demand and falls back to CreationExtras.Empty when the owner provides
 * no defaults.
 */
package com.quaravia.main.ui.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * 优先使用 extrasProducer，否则使用 owner 默认的 CreationExtras
 */
class DetailFragmentCreationExtras(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    /**
     * The elvis operator short-circuits, so ownerLazy is forced only when extrasProducer is null.
     */
    override fun invoke() = extrasProducer?.invoke() ?: ownerLazy.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
