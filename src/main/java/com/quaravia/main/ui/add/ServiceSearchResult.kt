/*
 * Tracks one search service's progress and found books; a new result starts OFF with an empty
 * list.
 */
package com.quaravia.main.ui.add

import com.quaravia.main.model.ABook
import com.quaravia.main.ui.search.SearchService

class ServiceSearchResult(
        var source: SearchService,
        var status: Status = Status.OFF,
        var books: MutableList<ABook>? = mutableListOf()
) {

    enum class Status {
        OFF, SEARCHING, SUCCESS, FAILED, READ
    }
}
