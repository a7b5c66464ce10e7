/*
 * Builds a JSON object whose contributors array holds one object per entry, in list order, with
 * name, role, imageUrl and link written explicitly.
 */
package com.quaravia.main.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ContributorSerializer : JsonSerializer<ContributorList> {
    override fun serialize(
        src: ContributorList?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val result = JsonObject()
        val contributorsArray = JsonArray()
        // A null source or null list still yields {"contributors":[]}, so the key is always
        // present and fromJsonString reads it back as an empty list.
        src?.let {
            it.contributors?.let { list ->
                list.forEach { item ->
                    val jObject = JsonObject()
                    jObject.addProperty("name", item.name)
                    jObject.addProperty("role", item.role)
                    jObject.addProperty("imageUrl", item.imageUrl)
                    jObject.addProperty("link", item.link)

                    contributorsArray.add(jObject)
                }
            }
        }
        result.add("contributors" , contributorsArray)
        return result
    }

}
