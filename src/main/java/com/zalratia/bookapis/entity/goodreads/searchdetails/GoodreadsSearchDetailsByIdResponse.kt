/*
 * Top-level model for a GoodreadsResponse document that holds a Request and a book element; strict
 * = false lets Simple skip unmatched elements, and absent children keep freshly constructed
 * defaults.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import com.zalratia.bookapis.entity.goodreads.Request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "GoodreadsResponse", strict = false)
data class GoodreadsSearchDetailsByIdResponse(
        @field:Element(name = "Request", required = false)
        var request: Request,
        @field:Element(name = "book", required = false)
        var book: Book
) {
    constructor() : this(Request(), Book())
}
