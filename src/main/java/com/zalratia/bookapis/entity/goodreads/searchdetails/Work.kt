/*
 * Holds one work record read from Goodreads search XML by the Simple XML library, which fills each
 * field from the child element named in its annotation. The class does no processing itself.
 */
package com.zalratia.bookapis.entity.goodreads.searchdetails

import org.simpleframework.xml.Element

data class Work(
  @field:Element(name = "id", required = false)
  var id: Int = 0,

  @field:Element(name = "books_count", required = false)
  var booksCount: Int = 0,

  @field:Element(name = "best_book_id", required = false)
  var best_book_id: Int = 0,

  @field:Element(name = "reviews_count", required = false)
  var reviewsCount: Int = 0,

  @field:Element(name = "ratings_sum", required = false)
  var ratingsSum: Int = 0,

  @field:Element(name = "ratings_count", required = false)
  var ratingsCount: Int = 0,

  @field:Element(name = "text_reviews_count", required = false)
  var textReviewsCount: Int = 0,

  @field:Element(name = "original_publication_year", required = false)
  var originalPublicationYear: String = "",

  @field:Element(name = "original_publication_month", required = false)
  var originalPublicationMonth: String = "",

  @field:Element(name = "original_publication_day", required = false)
  var originalPublicationDay: String = "",

  @field:Element(name = "original_title", required = false)
  var originalTitle: String = "",

  @field:Element(name = "original_language_id", required = false)
  var originalLanguageId: String = "",

  @field:Element(name = "media_type", required = false)
  var media_type: String = "",

  @field:Element(name = "rating_dist", required = false)
  var ratingDist: String = "",

  @field:Element(name = "desc_user_id", required = false)
  var desc_user_id: Int = 0,

  @field:Element(name = "default_chaptering_book_id", required = false)
  var default_chaptering_book_id: Int = 0,

  @field:Element(name = "default_description_language_code", required = false)
  var default_description_language_code: String = "",

  @field:Element(name = "work_uri", required = false)
  var work_uri: String = ""
)
