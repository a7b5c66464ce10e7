package com.quaravia.main.ui.detail

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

/**
 * viewModels() 的 ViewModelStoreOwner 生产者，返回 Fragment 本身
 */
class DetailFragmentViewModelOwner(private val fragment: Fragment) : Function0<Fragment> {

    /**
     * Every call returns the fragment given at construction.
     */
    override fun invoke() = fragment
}
