/*
 * Holds one book record decoded by Gson: the JSON keys itemCaption, reviewAverage and itemPrice
 * land in summary, rating and price, other keys match field names, and every value stays a String.
 */
package com.quaravia.main.entity.rakuten

import com.google.gson.annotations.SerializedName

class FirstItem internal constructor(
        val title: String,
        val author: String,
        val isbn: String,
        val publisherName: String,
        val salesDate: String,
        @field:SerializedName("itemCaption") val summary: String,
        @field:SerializedName("largeImageUrl") val largeImageUrl: String,
        @field:SerializedName("reviewAverage") val rating: String,
        @field:SerializedName("itemPrice") val price: String,
        val itemUrl: String,
        val affiliateUrl: String)
