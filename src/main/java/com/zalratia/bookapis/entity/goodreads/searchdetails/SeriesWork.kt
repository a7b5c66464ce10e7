package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** One <series_work>; only its <series> is read. */
@Root(name = "series_work", strict = false)
data class SeriesWork(
    @field:Element(name = "series", required = false)
    var series: Series = Series(),
)
