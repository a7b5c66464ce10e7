package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/** One <shelf name="…" count="…"/> of <popular_shelves>; only the name is kept. */
@Root(name = "shelf", strict = false)
data class Shelf(
    @field:Attribute(name = "name", required = false)
    var name: String = "",
)
