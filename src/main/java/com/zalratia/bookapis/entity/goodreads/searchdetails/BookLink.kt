/*
 * Maps the id, name and link of one book_link entry; any element left out keeps the no-arg
 * constructor's zero or empty default.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element

data class BookLink(
        @field:Element(name = "id", required = false)
        var id: Int,
        @field:Element(name = "name", required = false)
        var name: String,
        @field:Element(name = "link", required = false)
        var link: String
) { constructor() : this(0, "", "") }
