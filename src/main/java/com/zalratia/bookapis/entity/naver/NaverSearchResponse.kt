package com.zalratia.bookapis.entity.naver

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** Reply of Naver's book.xml / book_adv.xml: <rss version="2.0"><channel>…</channel></rss>. */
@Root(name = "rss", strict = false)
data class NaverSearchResponse(
    @field:Element(name = "channel", required = false)
    var channel: Channel? = null,
)
