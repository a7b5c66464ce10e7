package com.zalratia.bookapis.entity.openlibrary

/** Cover image URLs of an api/books entry. */
class Cover {
    var small: String? = null
    var medium: String? = null
    var large: String? = null
}
