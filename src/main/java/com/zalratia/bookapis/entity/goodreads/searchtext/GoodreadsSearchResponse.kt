package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** Reply of Goodreads search/index.xml: GoodreadsResponse > search > results > work*. */
@Root(name = "GoodreadsResponse", strict = false)
data class GoodreadsSearchResponse(
    @field:Element(name = "search", required = false)
    var search: Search? = null,
)
