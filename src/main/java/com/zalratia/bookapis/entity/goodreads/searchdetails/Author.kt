/*
 * Holds one author record that the Simple XML framework reads; each field maps to one child
 * element, and because every element is optional, any element the XML leaves out keeps its
 * default.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element

data class Author(
        @field:Element(name = "id", required = false)
        var id: Int,
        @field:Element(name = "name", required = false)
        var name: String,
        @field:Element(name = "role", required = false)
        var role: String,
        @field:Element(name = "image_url", required = false)
        var imageUrl: String,
        @field:Element(name = "small_image_url", required = false)
        var smallImageUrl: String,
        @field:Element(name = "link", required = false)
        var link: String,
        @field:Element(name = "average_rating", required = false)
        var avgRating: String,
        @field:Element(name = "ratings_count", required = false)
        var ratingsCount: Int,
        @field:Element(name = "text_reviews_count", required = false)
        var reviewsCount: Int
) {
    /**
     * Simple creates the object with this no-arg constructor and then sets the annotated fields,
     * so zero and empty strings remain where elements are absent.
     */
    constructor() : this(0, "", "", "", "", "", "", 0, 0)
}
