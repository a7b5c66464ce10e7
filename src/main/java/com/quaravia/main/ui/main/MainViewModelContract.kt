/*
 * Adds the view model's screen-level actions on top of the local data source: search and filter
 * scoped by pager page and sub-shelf, grid mode, shelf sort settings, and taps on shelves and
 * tags.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.model.FilterConfig
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main._const.SortShelvesType

interface MainViewModelContract : MainLocalDataSource {
    fun onClickSearchIcon()

    fun search(
        searchText: String,
        selectedFragmentType: PagerFragType,
        inASubShelf: Boolean
    )

    var isGridView: Boolean
    fun onClickFilterIcon()


    fun filter(
        filterConfig: FilterConfig,
        selectedFragmentType: PagerFragType,
        inASubShelf: Boolean
    )


    var sortShelvesType: SortShelvesType

    var sortShelvesAscending: Boolean

    fun onShelfTap(shelfName: String)
    fun onTagTap(tagId: Int, tagName: String)
}
