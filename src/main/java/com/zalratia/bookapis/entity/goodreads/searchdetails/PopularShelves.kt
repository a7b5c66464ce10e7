/*
 * Gathers the shelf elements sitting directly inside this element into a list of Shelf, which
 * stays empty when none appear.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import java.util.ArrayList

import org.simpleframework.xml.ElementList

data class PopularShelves(
        @field:ElementList(entry = "shelf", inline = true, required = false)
        var shelves: List<Shelf>
) {
    constructor() : this(ArrayList<Shelf>())
}
