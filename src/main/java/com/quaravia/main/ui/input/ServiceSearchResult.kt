package com.quaravia.main.ui.input

import com.zalratia.bookapis.SearchService
import com.quaravia.main.model.Book

/**
 * Starts as OFF with an empty list, but books may later be set to null.
 */
class ServiceSearchResult(
    /**
     * The service that has provided the book data.
     */
    var source: SearchService,

    /**
     * The status of the list of [books].
     */
    var status: Status = Status.OFF,

    /**
     * A list of books found by the [source] service.
     */
    var books: List<Book>? = ArrayList()
) {

    /**
     * Defines the status of the network search or the book result list.
     */
    enum class Status {
        OFF, SEARCHING, SUCCESS, FAILED, READ
    }
}
