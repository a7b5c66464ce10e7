package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/** The <results> element: the matching works, in Goodreads' order. */
@Root(name = "results", strict = false)
data class Results(
    @field:ElementList(entry = "work", inline = true, required = false)
    var works: List<Work> = ArrayList(),
)
