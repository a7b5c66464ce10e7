package com.zalratia.bookapis.entity.openlibrary

/** A publisher of an api/books entry. */
class OpenLibPublisher {
    var name: String? = null
}
