/*
 * Gathers the book_link elements sitting directly inside this element into a list, which stays
 * empty when none appear.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import java.util.ArrayList

import org.simpleframework.xml.ElementList

data class BookLinks(
        @field:ElementList(entry = "book_link", inline = true, required = false)
        var bookLinks: List<BookLink>
) {
    constructor() : this(ArrayList<BookLink>())
}
