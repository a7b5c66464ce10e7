package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.ElementList

/** The <series_works> of a book: one <series_work> per series the book belongs to. */
data class SeriesWorks(
    @field:ElementList(entry = "series_work", inline = true, required = false)
    var seriesWorks: List<SeriesWork> = ArrayList(),
)
