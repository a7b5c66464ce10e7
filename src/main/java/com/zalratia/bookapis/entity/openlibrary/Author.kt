package com.zalratia.bookapis.entity.openlibrary

/** An author of an api/books entry. */
class Author {
    var url: String? = null
    var name: String? = null
}
