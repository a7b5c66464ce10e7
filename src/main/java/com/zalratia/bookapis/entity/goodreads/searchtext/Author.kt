package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** The <author> of a best_book; only the name is read. */
@Root(name = "author", strict = false)
data class Author(
    @field:Element(name = "name", required = false)
    var authorName: String = "",
)
