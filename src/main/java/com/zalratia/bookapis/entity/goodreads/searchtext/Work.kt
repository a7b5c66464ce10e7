/*
 * Holds one work from a Goodreads text-search XML reply. Simple XML fills it field by field from
 * child elements of the same name. Every element is optional, so any element that is absent keeps
 * its constructor default.
 */
package com.zalratia.bookapis.entity.goodreads.searchtext

import org.simpleframework.xml.Element

data class Work(
    @field:Element(name = "id", required = false) var id: Int,
    @field:Element(name = "books_count", required = false) var booksCount: Int,
    @field:Element(name = "ratings_count", required = false) var ratingCount: Int,
    @field:Element(name = "text_reviews_count", required = false) var textReviewsCount: Int,
    @field:Element(name = "original_publication_year", required = false) var originalPublicationYear: Int,
    @field:Element(name = "original_publication_month", required = false) var originalPublicationMonth: Int,
    @field:Element(name = "original_publication_day", required = false) var originalPublicationDay: Int,
    @field:Element(name = "average_rating", required = false) var avgRating: String,
    @field:Element(name = "best_book", required = false) var bestBook: BestBook) {

    /**
     * Supplies zero, empty-string and empty BestBook defaults, so the serializer can build an
     * instance by reflection before it sets fields.
     */
    @Suppress("unused")
    constructor() : this(0, 0, 0, 0, 0, 0, 0, "", BestBook())
}
