package com.zalratia.bookapis.entity.naver

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * One <item> (book) of a Naver channel, with the elements data.Converter reads. Missing or empty
 * elements keep their defaults. title, author and publisher may hold <b> highlight tags.
 */
@Root(name = "item", strict = false)
data class Item(
    @field:Element(name = "title", required = false)
    var title: String = "",
    /** Authors joined with "|". */
    @field:Element(name = "author", required = false)
    var authors: String = "",
    /** ISBN-10 and ISBN-13 separated by a space (either may be missing). */
    @field:Element(name = "isbn", required = false)
    var identifiers: String = "",
    @field:Element(name = "publisher", required = false)
    var publisher: String = "",
    /** yyyyMMdd. */
    @field:Element(name = "pubdate", required = false)
    var pubdate: String = "",
    @field:Element(name = "description", required = false)
    var description: String = "",
    @field:Element(name = "image", required = false)
    var image: String = "",
    /** In won; 0 when Naver sends none. */
    @field:Element(name = "price", required = false)
    var price: Int = 0,
    @field:Element(name = "link", required = false)
    var link: String = "",
)
