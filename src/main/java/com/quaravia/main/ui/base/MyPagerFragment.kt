package com.quaravia.main.ui.base

/**
 * A page of the main screen's pager, as the main fragment drives it.
 */
interface MyPagerFragment {
    fun initAdapter()
    fun notifyDataSetChanged()
    fun refreshListViews()
    fun updateIndexBarView()
    fun showIndexBar()
    fun hideIndexBar()
    fun showLoading()
    fun hideLoading()
    fun onBackPressed()
}
