/*
 * Gathers the buy_link elements, with no wrapper, into bookLinks, a list of BuyLink that stays
 * empty when none appear.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import java.util.ArrayList

import org.simpleframework.xml.ElementList

data class BuyLinks(
        @field:ElementList(entry = "buy_link", inline = true, required = false)
        var bookLinks: List<BuyLink>
) {
    constructor() : this(ArrayList<BuyLink>())
}
