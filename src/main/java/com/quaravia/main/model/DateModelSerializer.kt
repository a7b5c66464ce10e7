/*
 * Turns a DateModel into a JSON object under the same "date_string" and "timestamp" keys that its
 * SerializedName annotations use, so fromJsonString can read back what toJsonString writes.
 */
package com.quaravia.main.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class DateModelSerializer : JsonSerializer<DateModel> {

    override fun serialize(
        src: DateModel?, typeOfSrc: Type, context: JsonSerializationContext
    ): JsonElement {
        val jsodObject = JsonObject()
        jsodObject.addProperty("date_string", src?.dateString)
        jsodObject.addProperty("timestamp", src?.timestamp)
        return jsodObject
    }
}
