/*
 * Adapts an owner-producing lambda to Function0, calling the lambda again on every invocation.
 */
package com.quaravia.main.ui.scan

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
