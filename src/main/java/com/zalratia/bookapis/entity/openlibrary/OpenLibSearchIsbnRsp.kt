package com.zalratia.bookapis.entity.openlibrary

/**
 * One book of Open Library's api/books?jscmd=data reply. OpenLibDeserializer builds it by hand
 * from the "ISBN:<number>" entry; members it did not find stay null.
 */
class OpenLibSearchIsbnRsp {
    var publishers: List<OpenLibPublisher>? = null
    var weight: String? = null
    var title: String? = null
    var url: String? = null
    var numberOfPage: Int? = null
    var cover: Cover? = null
    var subjects: List<OpenLibSubject>? = null
    /** Such as "/books/OL7353617M". */
    var key: String? = null
    var authors: List<Author>? = null
    /** As Open Library writes it, e.g. "October 1, 1988" or "1988". */
    var publishedDate: String? = null
}
