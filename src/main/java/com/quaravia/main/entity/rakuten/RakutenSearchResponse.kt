/*
 * Top-level search reply; its "Items" array decodes into Item wrappers.
 */
package com.quaravia.main.entity.rakuten

import com.google.gson.annotations.SerializedName

class RakutenSearchResponse internal constructor(@field:SerializedName("Items") val items: List<Item>)
