/*
 * Turns a Gson tree from the Open Library books lookup into an OpenLibSearchIsbnRsp. deserialize
 * chooses a parser by the SearchType given at construction, and only the identifier type is
 * parsed. That parser reads the entry keyed by the shared isbnNumber, so isbnNumber has to be set
 * before Gson runs. Runtime errors while reading are logged and swallowed, so callers receive an
 * empty response rather than an exception.
 */
package com.quaravia.main.api.openlib

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.quaravia.main.entity.openlibrary.Author
import com.quaravia.main.entity.openlibrary.Cover
import com.quaravia.main.entity.openlibrary.OpenLibPublisher
import com.quaravia.main.entity.openlibrary.OpenLibSearchIsbnRsp
import com.quaravia.main.entity.openlibrary.OpenLibSubject
import com.quaravia.main.ui.search.SearchType

import java.lang.reflect.Type
import java.util.ArrayList

import timber.log.Timber

class OpenLibDeserializer<T>(type: T, val searchType: SearchType?) : JsonDeserializer<T> {
    companion object {
        /**
         * Set to the requested ISBN before the response is parsed, because the lookup key is
         * built from it. One value is shared by every instance.
         */
        var isbnNumber: String = ""
    }

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?,
        context: JsonDeserializationContext?
    ): T? {
        // Only IDENTIFIER is parsed, and any other type, or a null one, yields null. The cast to T
        // is unchecked, so for IDENTIFIER T must be OpenLibSearchIsbnRsp or the failure surfaces
        // where the caller uses the value.
        return when (searchType) {
            SearchType.IDENTIFIER -> return parseSearchIsbnRsp(json) as T
            else -> null
        }
    }

    /**
     * Always returns a response object, never null, and a missing or malformed entry leaves all of
     * its fields unset.
     */
    private fun parseSearchIsbnRsp(json: JsonElement?): OpenLibSearchIsbnRsp {
        val openLibSearchIsbnRsp = OpenLibSearchIsbnRsp()
        try {
            // A null root returns the empty response, and a non-object root makes asJsonObject
            // throw into the catch below. If isbnNumber is "123", the entry is read from key
            // "ISBN:123". When that key is absent, a reply with exactly one entry still works, but
            // zero or two entries give null and nothing is filled.
            val rootObjProp = json?.asJsonObject
                ?: return openLibSearchIsbnRsp
            //OpenLib is return JsonObject at specific key; if another lookup has set isbnNumber
            //meanwhile, the reply's only entry is the one asked for
            val isbnDetailObject =
                rootObjProp.getAsJsonObject("ISBN:" + isbnNumber) ?: rootObjProp.entrySet().singleOrNull()?.value as? JsonObject

            //Parsing breakdown object one by one
            if (isbnDetailObject != null) {
                // Publishers, subjects and authors are read the same way. A missing key gives an
                // empty list, and each array element adds one item, with null fields when the
                // element is not an object, so each list's length equals its array's length.
                val publishersJsonArray = isbnDetailObject.getAsJsonArray("publishers")
                val openLibPublishers: MutableList<OpenLibPublisher> = ArrayList()
                if (publishersJsonArray?.isJsonArray == true) {
                    for (publisherObj in publishersJsonArray) {
                        val openLibPublisher = OpenLibPublisher()
                        openLibPublisher.name = (publisherObj as? JsonObject)?.get("name")?.asString
                        openLibPublishers.add(openLibPublisher)
                    }
                }
                // A JSON null, an array of several values or a non-numeric page count throws here,
                // and the catch then leaves the whole response empty.
                val weight = isbnDetailObject["weight"]?.asString
                val title = isbnDetailObject["title"]?.asString
                val url = isbnDetailObject["url"]?.asString
                // asInt also accepts a numeric string, so "320" becomes 320.
                val numberOfPage = isbnDetailObject["number_of_pages"]?.asInt

                // The Cover is created even when "cover" is absent or not an object, so callers
                // always get a non-null cover whose sizes may be null.
                val coverObject = isbnDetailObject["cover"] as? JsonObject
                val openLibCover = Cover()
                openLibCover.small = coverObject?.get("small")?.asString
                openLibCover.large = coverObject?.get("large")?.asString
                openLibCover.medium = coverObject?.get("medium")?.asString
                val subjectJsonArray = isbnDetailObject.getAsJsonArray("subjects")
                val openLibSubjects: MutableList<OpenLibSubject> = ArrayList()
                if (subjectJsonArray?.isJsonArray == true) {
                    for (subjectObj in subjectJsonArray) {
                        val openLibSubject = OpenLibSubject()
                        openLibSubject.url = (subjectObj as? JsonObject)?.get("url")?.asString
                        openLibSubject.name = (subjectObj as? JsonObject)?.get("name")?.asString
                        openLibSubjects.add(openLibSubject)
                    }
                }
                val key = isbnDetailObject["key"]?.asString

                val authorsJsonArray = isbnDetailObject.getAsJsonArray("authors")
                val openLibAuthors: MutableList<Author> = ArrayList()
                if (authorsJsonArray?.isJsonArray == true) {
                    for (publisherObj in authorsJsonArray) {
                        val oLibAuthor = Author()
                        oLibAuthor.url = (publisherObj as? JsonObject)?.get("url")?.asString
                        oLibAuthor.name = (publisherObj as? JsonObject)?.get("name")?.asString
                        openLibAuthors.add(oLibAuthor)
                    }
                }

                val publishedDate = isbnDetailObject["publish_date"]?.asString
                // Fields are assigned only after every value has been read, so a caught
                // exception leaves the response empty.
                openLibSearchIsbnRsp.let {
                    it.publishers = openLibPublishers
                    it.weight = weight
                    it.title = title
                    it.url = url
                    it.numberOfPage = numberOfPage
                    it.cover = openLibCover
                    it.subjects = openLibSubjects
                    it.key = key
                    it.authors = openLibAuthors
                    it.publishedDate = publishedDate
                }
            }
        } catch (e: RuntimeException) {
            // Only RuntimeException is caught, which covers Gson's cast, state and number-format
            // errors from the reads above.
            e.printStackTrace()
            Timber.e("Error JsonObject")
        }
        return openLibSearchIsbnRsp
    }

}
