package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** The <best_book type="Book"> of a work: the edition Goodreads shows for it. */
@Root(name = "best_book", strict = false)
data class BestBook(
    @field:Element(name = "id", required = false)
    var goodreadsId: String = "",
    @field:Element(name = "title", required = false)
    var title: String = "",
    @field:Element(name = "author", required = false)
    var author: Author = Author(),
    @field:Element(name = "image_url", required = false)
    var imageUrl: String = "",
    @field:Element(name = "small_image_url", required = false)
    var smallImageUrl: String = "",
)
