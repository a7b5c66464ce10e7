package com.zalratia.bookapis.entity.rakuten

import com.google.gson.annotations.SerializedName

/**
 * One book of a Rakuten Books search, with the members data.Converter reads. Gson takes the JSON
 * key named in @SerializedName, or else the property name; a number such as itemPrice 1540 is read
 * as the string "1540". All members default to "" (Gson then uses the no-argument constructor),
 * so a key missing from the reply leaves "" rather than null.
 */
data class FirstItem(
    val title: String = "",
    val author: String = "",
    val isbn: String = "",
    val publisherName: String = "",
    /** Such as "2019年07月14日" or "2019年07月". */
    val salesDate: String = "",
    @SerializedName("itemCaption") val summary: String = "",
    val largeImageUrl: String = "",
    val smallImageUrl: String = "",
    @SerializedName("reviewAverage") val rating: String = "",
    @SerializedName("itemPrice") val price: String = "",
    val itemUrl: String = "",
    val affiliateUrl: String = "",
)
