/*
 * Maps an XML channel element through Simple XML field annotations into page details, paging
 * counters and item entries.
 */
package com.zalratia.bookapis.entity.naver

import java.util.ArrayList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * All tags are optional, so missing ones keep the empty string, zero or empty-list defaults; the
 * XML names title, link and description fill the page-prefixed fields.
 */
data class Channel(

    @field:Element(name = "title", required = false)
    var pageTitle: String = "",

    @field:Element(name = "link", required = false)
    var pageLink: String = "",

    @field:Element(name = "description", required = false)
    var pageDescription: String = "",

    @field:Element(name = "lastBuildDate", required = false)
    var lastBuildDate: String = "",

    @field:Element(name = "total", required = false)
    var total: Int = 0,

    @field:Element(name = "start", required = false)
    var start: Int = 0,

    @field:Element(name = "display", required = false)
    var display: Int = 0,

    @field:ElementList(entry = "item", inline = true, required = false)
    var items: List<Item> = ArrayList(0)
)
