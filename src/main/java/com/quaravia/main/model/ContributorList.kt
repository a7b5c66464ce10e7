/*
 * Wraps a nullable contributor list that can be passed as a Parcelable or stored as JSON. Writing
 * goes through ContributorSerializer, while reading maps the same property names with plain Gson.
 */
package com.quaravia.main.model

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContributorList(var contributors: MutableList<Contributor>? = mutableListOf()) : Parcelable {

    fun toJsonString(): String {
        val serializer = GsonBuilder()
            .registerTypeAdapter(ContributorList::class.java, ContributorSerializer()).create()
        return serializer.toJson(this)
    }

    companion object {
        // Also accepts the old format: a plain contributor name instead of JSON
        fun fromJsonString(jsonStr: String?): ContributorList? {
            if (jsonStr.isNullOrBlank()) return null

            val str = jsonStr.trim()
            // Text that neither starts with '{' nor ends with '}' becomes one contributor with
            // role "author". Malformed JSON makes Gson throw, and the result is null.
            if (str.first() != '{' && str.last() != '}') {
                return ContributorList(
                    mutableListOf<Contributor>().apply {
                        add(Contributor(str, "author"))
                    }
                )
            }
            val gson = Gson()
            return try {
                gson.fromJson(str, ContributorList::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
