/*
 * Wraps an owner-producing lambda as a Function0 object.
 */
package com.quaravia.main.ui.detail

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

/**
 * 调用 producer 取得 ViewModelStoreOwner
 */
class DetailFragmentViewModelStoreOwner(private val producer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {

    /**
     * The producer runs on every call, and nothing is cached here.
     */
    override fun invoke() = producer.invoke()
}
