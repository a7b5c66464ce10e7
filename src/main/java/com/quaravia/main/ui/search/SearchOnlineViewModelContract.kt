/*
 * Search view model operations: check and run a keyword, clear results, and clean up.
 */
package com.quaravia.main.ui.search

import kotlinx.coroutines.Job

interface SearchOnlineViewModelContract {
    var findExistenceJob: Job?
    fun check(keyword: String): Boolean
    fun search(keyword: String)
    fun clearData()
    fun onFragmentDestroy()
}
