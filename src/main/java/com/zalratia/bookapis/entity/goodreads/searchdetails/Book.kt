package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The <book> of a Goodreads book/show or book/isbn reply, with only the elements the app reads
 * (data.Converter.convertGoodreadsMoreDetailsRspToBooks). Every element is optional: a missing or
 * empty one keeps its default. Dates stay strings so that a missing part joins as blank, not "0".
 */
@Root(name = "book", strict = false)
data class Book(
    @field:Element(name = "id", required = false)
    var goodreadsId: String = "",
    @field:Element(name = "title", required = false)
    var title: String = "",
    @field:Element(name = "isbn", required = false)
    var isbn: String = "",
    @field:Element(name = "isbn13", required = false)
    var isbn13: String = "",
    /** "true" or "false" as sent. */
    @field:Element(name = "is_ebook", required = false)
    var isEbook: String = "",
    @field:Element(name = "image_url", required = false)
    var imageUrl: String = "",
    @field:Element(name = "small_image_url", required = false)
    var smallImageUrl: String = "",
    @field:Element(name = "publication_year", required = false)
    var publicationYear: String = "",
    @field:Element(name = "publication_month", required = false)
    var publicationMonth: String = "",
    @field:Element(name = "publication_day", required = false)
    var publicationDay: String = "",
    @field:Element(name = "publisher", required = false)
    var publisher: String = "",
    @field:Element(name = "language_code", required = false)
    var languageCode: String = "",
    @field:Element(name = "description", required = false)
    var description: String = "",
    @field:Element(name = "average_rating", required = false)
    var averageRating: String = "",
    @field:Element(name = "num_pages", required = false)
    var numPages: String = "",
    @field:Element(name = "format", required = false)
    var format: String = "",
    @field:Element(name = "url", required = false)
    var url: String = "",
    @field:Element(name = "authors", required = false)
    var authors: Authors = Authors(),
    @field:Element(name = "popular_shelves", required = false)
    var popularShelves: PopularShelves = PopularShelves(),
    @field:Element(name = "series_works", required = false)
    var series_works: SeriesWorks = SeriesWorks(),
)
