package com.zalratia.bookapis.entity.rakuten

import com.google.gson.annotations.SerializedName

/**
 * Reply of Rakuten's BooksBook/BooksTotal Search (formatVersion 1): {"Items":[{"Item":{…}}, …]}.
 */
data class RakutenBookSearchResponse(
    @SerializedName("Items") val items: List<Item>?,
)
