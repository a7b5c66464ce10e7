package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** The <search> element; query, counts and timing are not read. */
@Root(name = "search", strict = false)
data class Search(
    @field:Element(name = "results", required = false)
    var results: Results? = null,
)
