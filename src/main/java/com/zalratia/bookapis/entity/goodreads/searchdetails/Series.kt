package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** The <series> of a <series_work>; only its title is read. */
@Root(name = "series", strict = false)
data class Series(
    @field:Element(name = "title", required = false)
    var title: String = "",
)
