package com.quaravia.main.ui.search

import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.BaseSearchFragmentViewModel

/**
 * Base of the screens that search books online through a BaseSearchFragmentViewModel.
 */
abstract class BaseSearchFragment : BaseFragment() {

    abstract val viewModel: BaseSearchFragmentViewModel

    /**
     * The keyboard opens only before the first search, not when the view comes back to a search.
     */
    fun shouldShowKeyboard(): Boolean = viewModel.keyword.isNullOrEmpty()
}
