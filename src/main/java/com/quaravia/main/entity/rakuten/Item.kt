/*
 * Wraps the single book record found under each JSON "Item" key.
 */
package com.quaravia.main.entity.rakuten

import com.google.gson.annotations.SerializedName

class Item internal constructor(@field:SerializedName("Item") val firstItem: FirstItem)
