/*
 * Wraps one "Items" entry, whose book Gson reads from its "Item" key.
 */
package com.zalratia.bookapis.entity.rakuten

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("Item") val firstItem: FirstItem,
)
