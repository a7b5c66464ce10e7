/*
 * Turns a PublishedDateModel into a JsonObject with the same seven keys as its SerializedName
 * annotations, so a plain Gson can read the output back.
 */
package com.quaravia.main.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PublishedDateModelSerializer : JsonSerializer<PublishedDateModel> {
    /**
     * If src is null, every property is added with a null value.
     */
    override fun serialize(src: PublishedDateModel?, typeOfSrc: Type, context: JsonSerializationContext?): JsonElement {
        val ob = JsonObject()
        ob.addProperty("date_string", src?.dateString)
        ob.addProperty("timestamp", src?.timestamp)
        ob.addProperty("is_month_shown", src?.isMonthShown)
        ob.addProperty("is_day_shown", src?.isDayShown)

        ob.addProperty("origin_published_timestamp", src?.originTimestamp)
        ob.addProperty("is_origin_month_shown", src?.isOriginMonthShown)
        ob.addProperty("is_origin_day_shown", src?.isOriginDayShown)
        return ob
    }
}
