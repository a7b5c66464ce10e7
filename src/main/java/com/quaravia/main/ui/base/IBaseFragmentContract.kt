package com.quaravia.main.ui.base

import kotlinx.coroutines.CoroutineScope

interface IBaseFragmentContract {
    // View
    interface IBaseView {
        val applicationScope: CoroutineScope
        fun setAllViews()
        fun showLoading()
        fun hideLoading()
        fun onBackPressed()
        /**
         * Returns false when the fragment keeps the screen, e.g. while it asks to save.
         */
        fun onNavigationUp(): Boolean
    }

    // Presenter
    interface IBasePresenter {
        fun onDestroy()
    }
}
