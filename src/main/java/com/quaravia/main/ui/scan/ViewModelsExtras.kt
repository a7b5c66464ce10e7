/*
 * Builds the creation extras for view models kept in a lazily resolved owner.
 */
package com.quaravia.main.ui.scan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

// Uses the producer's extras, then the owner's default extras, then empty extras.
internal class ViewModelsExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    /**
     * The owner's Lazy is forced only when the producer is absent or returns null; owners without
     * default factory support fall through to Empty.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
