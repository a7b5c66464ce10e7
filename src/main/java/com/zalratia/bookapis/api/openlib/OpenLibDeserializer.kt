/*
 * Turns Open Library's api/books reply into an OpenLibSearchIsbnRsp, but only when searchType is
 * IDENTIFIER. The book entry is found by its ISBN key. Arrays of publishers, subjects and authors
 * are mapped element by element, and optional strings are read with safe calls. The results are
 * then copied onto one response object, which is returned even when nothing was found.
 */
package com.zalratia.bookapis.api.openlib

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalratia.bookapis.SearchType
import com.zalratia.bookapis.entity.openlibrary.Author
import com.zalratia.bookapis.entity.openlibrary.Cover
import com.zalratia.bookapis.entity.openlibrary.OpenLibPublisher
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSubject
import java.lang.reflect.Type

class OpenLibDeserializer<T>(type: T, val searchType: SearchType?) : JsonDeserializer<T?> {

    /**
     * isbnNumber lives in the companion, so one value is shared by every deserializer instance and
     * every thread. It names the entry to read when Gson starts parsing.
     */
    companion object {
        // The ISBN response object is keyed by "ISBN:<number>"
        var isbnNumber: String = ""
    }

    private fun parseSearchIsbnRsp(json: JsonElement?): OpenLibSearchIsbnRsp {
        val rsp = OpenLibSearchIsbnRsp()
        try {
            // Example: with isbnNumber 9780140328721 the entry read is "ISBN:9780140328721". If
            // another lookup has set isbnNumber meanwhile, the reply's only entry is the one asked
            // for. With neither, the block is skipped and the returned response keeps its default
            // field values.
            val isbnRsp = json?.asJsonObject?.let { it.getAsJsonObject("ISBN:" + isbnNumber) ?: it.entrySet().singleOrNull()?.value as? JsonObject }
            if (isbnRsp != null) {
                val publisherList = isbnRsp.getAsJsonArray("publishers")
                val publishers = ArrayList<OpenLibPublisher>()
                // A missing array leaves an empty list rather than null. An element that is not an
                // object still adds a publisher, with its name left null.
                if (publisherList != null && publisherList.isJsonArray) {
                    for (element in publisherList) {
                        val publisher = OpenLibPublisher()
                        publisher.name = (element as? JsonObject)?.get("name")?.asString
                        publishers.add(publisher)
                    }
                }

                val weight = isbnRsp.get("weight")?.asString
                val title = isbnRsp.get("title")?.asString
                val url = isbnRsp.get("url")?.asString
                val numberOfPage = isbnRsp.get("number_of_pages")?.asInt

                val cover = Cover()
                // The safe cast leaves all three cover sizes null when cover is missing or not an
                // object, yet rsp.cover is still set to a non-null Cover.
                val coverJsonObject = isbnRsp.get("cover") as? JsonObject
                cover.small = coverJsonObject?.get("small")?.asString
                cover.large = coverJsonObject?.get("large")?.asString
                cover.medium = coverJsonObject?.get("medium")?.asString

                val subjectList = isbnRsp.getAsJsonArray("subjects")
                val subjects = ArrayList<OpenLibSubject>()
                if (subjectList != null && subjectList.isJsonArray) {
                    for (element in subjectList) {
                        val subject = OpenLibSubject()
                        subject.url = (element as? JsonObject)?.get("url")?.asString
                        subject.name = (element as? JsonObject)?.get("name")?.asString
                        subjects.add(subject)
                    }
                }

                val key = isbnRsp.get("key")?.asString

                val authorList = isbnRsp.getAsJsonArray("authors")
                val authors = ArrayList<Author>()
                if (authorList != null && authorList.isJsonArray) {
                    for (element in authorList) {
                        val author = Author()
                        author.url = (element as? JsonObject)?.get("url")?.asString
                        author.name = (element as? JsonObject)?.get("name")?.asString
                        authors.add(author)
                    }
                }
                val publishedDate = isbnRsp.get("publish_date")?.asString

                rsp.publishers = publishers
                rsp.weight = weight
                rsp.title = title
                rsp.url = url
                rsp.numberOfPage = numberOfPage
                rsp.cover = cover
                rsp.subjects = subjects
                rsp.key = key
                rsp.authors = authors
                rsp.publishedDate = publishedDate
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return rsp
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {

        // Any other search type, including null, makes this deserializer give Gson null for the
        // value.
        return if (searchType == SearchType.IDENTIFIER)
            parseSearchIsbnRsp(json) as T
        else
            null

    }
}
