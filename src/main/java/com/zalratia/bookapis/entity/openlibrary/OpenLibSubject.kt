package com.zalratia.bookapis.entity.openlibrary

/** A subject of an api/books entry. */
class OpenLibSubject {
    var url: String? = null
    var name: String? = null
}
