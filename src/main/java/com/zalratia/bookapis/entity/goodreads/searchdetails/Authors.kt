/*
 * Collects the author elements found directly inside this element into a list, which stays empty
 * when none appear.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import java.util.ArrayList

import org.simpleframework.xml.ElementList

data class Authors(
        @field:ElementList(entry = "author", inline = true, required = false)
        var authors: List<Author>
) {
    constructor() : this(ArrayList<Author>())
}
