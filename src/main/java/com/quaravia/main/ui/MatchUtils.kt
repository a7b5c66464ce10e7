/*
 * Decides whether a book matches a search text and whether two books, or every item in a list,
 * count as the same. maybeMatch splits a prefix from the search text and then either checks one
 * field or, for "all:" and unprefixed text, runs isMatchedBasicDetails on the title, ISBN and
 * authors. areTheSameBook trusts a shared ISBN first and falls back to title, author, publisher,
 * date and volume only when allowed, using areTheSameAuthor for the author test. The list helpers
 * each compare neighbouring items and return false for a null list or one with fewer than two
 * items.
 */
package com.quaravia.main.ui

import com.quaravia.main._extension.removeAccentMarks
import com.quaravia.main._extension.removeDashes
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.LoanEvent
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.define.LookForShortcut
import java.util.Locale
import kotlin.math.abs

object MatchUtils {

    /**
     * Succeeds if the keyword is in the lowercased title, in the dash-free ISBN, or if every
     * keyword part is in the merged author names. Only when all three fail and
     * isSearchingTransactions is true does it try the book's person; null counts as false.
     */
    private fun isMatchedBasicDetails(keyword: String, book: Book, isSearchingTransactions: Boolean?,
                                      matchAccent: Boolean, locale: Locale): Boolean {
        val isbn1 = book.isbn?.removeDashes()
        var title1 = book.title?.lowercase(locale)
        val keyword1: String
        if (matchAccent) {
            title1 = title1?.removeAccentMarks()
            keyword1 = keyword.removeAccentMarks()
        } else keyword1 = keyword

        val titleMatched = title1?.contains(keyword1) == true
        // Dashes come off both sides, so a keyword of "978-0-14" still matches a stored
        // "978014...".
        val isbnMatched = isbn1?.contains(keyword1.removeDashes()) == true
        val authors = BookField.MergedAuthors.joinAuthorsInDetailFragment(book, locale.language).lowercase(locale)
        val authors1 = if (matchAccent) authors.removeAccentMarks() else authors

        // Split the keyword by commas if it has any, otherwise by spaces;
        // every part has to be found in the authors.
        val firstBreak = if (!keyword1.contains(",")) " " else ","
        var matchedAll = true
        // For example, "smith, john" splits on the comma into "smith" and " john", while "john
        // smith" splits on spaces. Each part is trimmed before the check. An empty keyword gives
        // one empty part, which any author string contains, so it passes.
        val keywordArray = keyword1.split(firstBreak)
        for (separateStr in keywordArray) {
            val match = authors1.contains(separateStr.trim())
            if (!match) {
                matchedAll = false
                break
            }
        }
        if (!titleMatched && !isbnMatched && !matchedAll) {
            if (isSearchingTransactions == true) {
                val person = book.person
                // This check uses the keyword from before accent removal and lowercases with
                // Locale.ROOT, not the caller's locale.
                if (person?.lowercase(Locale.ROOT)?.contains(keyword.lowercase(Locale.ROOT)) == true) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Read once, on first use. Later changes to the default locale do not reach areTheSameAuthor.
     */
    private val locale by lazy { Locale.getDefault() ?: Locale.US }

    /**
     * Trims the string and turns each run of whitespace into one space, so "  a   b " becomes "a
     * b". A null receiver stays null.
     */
    private fun String?.removeAllSpaces(): String? {
        return this?.trim()?.replace("\\s+".toRegex(), " ")
    }

    /**
     * Deletes commas, brackets, colons and hyphens, then tidies the spacing. For example, "Smith,
     * J. (ed.)" becomes "Smith J. ed.".
     */
    private fun String?.simplifyText(): String? {
        return this?.trim()?.replace("[,():-]".toRegex(), "")?.trim()?.replace("\\s+".toRegex(), " ")
    }

    /**
     * Strict mode ignores case, punctuation and extra spacing, and two null authors count as
     * equal. Non-strict mode needs an exact, case-sensitive match.
     */
    fun areTheSameAuthor(author1: String?, author2: String?, strict: Boolean): Boolean {
        if (strict) {
            return author1?.lowercase(locale).simplifyText().removeAllSpaces() ==
                    author2?.lowercase(locale).simplifyText().removeAllSpaces()
        } else return author1 == author2
    }

    /**
     * Returns (isSame, buyableIsSame). The second value is true when a non-blank ISBN or ISBN10 is
     * shared, even if the volumes differ. A missing volume counts as 0, so null and 0 are treated
     * as the same volume.
     */
    fun areTheSameBook(book1: Book, book2: Book,
                       onlyMatchISBN: Boolean, strict: Boolean): Pair<Boolean, Boolean> {
        val isbn1 = book1.isbn
        val isbn10_1 = book1.isbn10
        val volume1 = book1.volume ?: 0
        val isbn2 = book2.isbn
        val isbn10_2 = book2.isbn10
        val volume2 = book2.volume ?: 0

        var isSame: Boolean
        val buyableIsSame = (isbn1?.isNotBlank() == true && isbn1 == isbn2) ||
                (isbn10_1?.isNotBlank() == true && isbn10_1 == isbn10_2)
        val sameVolume = volume1 == volume2
        if (buyableIsSame && sameVolume) isSame = true
        else if (onlyMatchISBN) isSame = false
        else {
            isSame = false
            val title1 = book1.title
            val author1 = book1.author1
            val publisher1 = book1.publisher?.trim()
            val publishedDate1 = book1.publishedDate?.timestamp
            val title2 = book2.title
            val author2 = book2.author1
            val publisher2 = book2.publisher?.trim()
            val publishedDate2 = book2.publishedDate?.timestamp

            // If either title is null or blank, there is nothing to compare. The method then
            // returns false for isSame but still reports the ISBN result.
            if (title1?.isBlank() == false && title2?.isBlank() == false) {
                val lengthDiff = abs(title1.length - title2.length)
                val similarTitle: Boolean =
                    title1.contains(title2, true) || title2.contains(title1, true)
                // Titles match when one contains the other, ignoring case, and their lengths
                // differ by at most 5. "Dune" and "Dune II" (difference 3) match. "Dune" and "Dune
                // Messiah" (difference 8) do not.
                var sameTitle = similarTitle && lengthDiff <= 5
                val sameAuthor = areTheSameAuthor(author1, author2, strict)
                // Two null publishers, or two null dates, compare as equal here, so missing data
                // on both books can meet the publisher-or-date condition.
                val samePublisher = publisher1 == publisher2
                val sameDate = publishedDate1 == publishedDate2

                if (sameTitle)
                    // Author and volume must both agree. Publisher and date only need one of the
                    // two to agree.
                    if (sameAuthor && (samePublisher || sameDate) &&
                        sameVolume) isSame = true
            } else return Pair(false, buyableIsSame)
        }

        return Pair(isSame, buyableIsSame)
    }

    /**
     * Compares each item with the next through DateModel.areTheSameDateModel and stops at the
     * first mismatch.
     */
    fun areTheSameDateModels(dateModels: List<DateModel>?): Boolean {
        return if (dateModels == null || dateModels.size < 2) false
        else {
            var sameDates = true

            for (index in 0 until dateModels.size - 1) {
                val dateModel1 = dateModels[index]
                val dateModel2 = dateModels[index + 1]
                val result = DateModel.areTheSameDateModel(dateModel1, dateModel2)
                if (!result) {
                    sameDates = false
                    break
                }
            }

            sameDates
        }
    }

    fun areAllTheSameLoanEvents(loanEvents: List<LoanEvent>?): Boolean {
        return if (loanEvents == null || loanEvents.size < 2) false
        else {
            var sameEvents = true

            // Same neighbour-by-neighbour walk as the date helper, using
            // LoanEvent.areTheSameLoanEvent.
            for (index in 0 until loanEvents.size - 1) {
                val event1 = loanEvents[index]
                val event2 = loanEvents[index + 1]
                val result = LoanEvent.areTheSameLoanEvent(event1, event2)
                if (!result) {
                    sameEvents = false
                    break
                }
            }

            sameEvents
        }
    }

    fun areAllTheSameNumbers(intArray: List<Int>?): Boolean {
        return if (intArray == null || intArray.size < 2) false
        else {
            var sameNumbers = true

            // Plain integer equality between neighbours. For example, [3, 3, 3] is true and [3, 3,
            // 4] is false.
            for (index in 0 until intArray.size - 1) {
                val num1 = intArray[index]
                val num2 = intArray[index + 1]
                if (num1 != num2) {
                    sameNumbers = false
                    break
                }
            }

            sameNumbers
        }
    }

    fun areAllTheSamePublishedDates(publishedDates: List<PublishedDateModel>?): Boolean {
        return if (publishedDates == null || publishedDates.size < 2) false
        else {
            var sameDates = true

            // Neighbours are compared through PublishedDateModel.areTheSamePublishedDate, stopping
            // at the first mismatch.
            for (index in 0 until publishedDates.size - 1) {
                val pubDate1 = publishedDates[index]
                val pubDate2 = publishedDates[index + 1]
                val result = PublishedDateModel.areTheSamePublishedDate(pubDate1, pubDate2)
                if (!result) {
                    sameDates = false
                    break
                }
            }

            sameDates
        }
    }

    fun areAllTheSameStrings(strArray: List<String?>?): Boolean {
        return if (strArray == null || strArray.size < 2) false
        else {
            var sameString = true

            for (index in 0 until strArray.size - 1) {
                // Values are trimmed before comparing, so " a" equals "a". Two nulls are equal,
                // but null and "" are not.
                val str1 = strArray[index]?.trim()
                val str2 = strArray[index + 1]?.trim()
                if (str1 != str2) {
                    sameString = false
                    break
                }
            }

            sameString
        }
    }

    fun areAllTheSameLongNumbers(timeStampArray: List<Long?>?, ): Boolean {
        return if (timeStampArray == null || timeStampArray.size < 2) false
        else {
            var sameLongNumbers = true

            for (index in 0 until timeStampArray.size - 1) {
                val num1 = timeStampArray[index] ?: 0L
                val num2 = timeStampArray[index + 1]
                // The left value must be positive and equal to the right one. As a result, the
                // list passes only when every value is equal and greater than zero: [5, 5] is
                // true, while [0, 0], [null, null] and [5, null] are false.
                val result = num1 > 0L && timeStampArray[index] == num2
                if (!result) {
                    sameLongNumbers = false
                    break
                }
            }

            sameLongNumbers
        }
    }

    fun isBookHasTheBarcode(book: Book, barcode: String): Boolean {
        // A blank barcode is rejected first, so it can never match a blank stored ISBN.
        if (barcode.isBlank()) return false
        val isbn = book.isbn
        val isbn10 = book.isbn10
        val isbn13 = barcode
        // The comparison is exact, with no dash removal, against the ISBN and then the ISBN10.
        return if (isbn13 == isbn) true else isbn13 == isbn10
    }

    fun maybeMatch(searchTxt: String, book: Book, isSearchingTransactions: Boolean?, matchAccent: Boolean): Boolean {
        // The default locale is read again on each call and is used for the person field and for
        // isMatchedBasicDetails.
        val locale = Locale.getDefault()
        val (indicator, keyword) = LookForShortcut.splitPrefixAndPlainKeyword(searchTxt)
        when (indicator) {
            "com:" -> {
                // Prefixed field searches lowercase the field with Locale.ROOT, use the keyword as
                // given, and remove no accents. A null field never matches.
                val matchedComment = book.comment?.lowercase(Locale.ROOT)?.contains(keyword) == true
                return matchedComment
            }
            "gen:" -> {
                val matchedIds = book.genre?.lowercase(Locale.ROOT)?.contains(keyword)
                        ?: false
                return matchedIds
            }
            "loc:" -> {
                val matchedLocations = (book.location?.lowercase(Locale.ROOT)?.contains(keyword)
                        ?: false)
                return matchedLocations
            }
            "pub:" -> {
                val matchedPublisher = (book.publisher?.lowercase(Locale.ROOT)?.contains(keyword)
                        ?: false)
                return matchedPublisher
            }
            "ser:" -> {
                val matchedSeries = (book.series?.lowercase(Locale.ROOT)?.contains(keyword)
                        ?: false)
                return matchedSeries
            }
            "sum:" -> {
                val matchedSummary = book.summary?.lowercase(Locale.ROOT)?.contains(keyword) == true
                return matchedSummary
            }
            "usr:" -> {
                // Unlike the other prefixes, the person field uses the default locale and removes
                // accents when matchAccent is set. A null person becomes "", which matches only an
                // empty keyword.
                var person = book.person?.lowercase(locale) ?: ""
                if (matchAccent) person = person.removeAccentMarks()
                return person.contains(keyword)
            }
            "all:" -> {
                // "all:" computes every field check up front and passes if any one succeeds. Here
                // matchedMonth holds the title, ISBN and author result.
                val matchedMonth = isMatchedBasicDetails(keyword, book,
                    isSearchingTransactions, matchAccent, locale)
                val matchedPublisher = book.publisher?.lowercase(Locale.ROOT)?.contains(keyword) == true
                val matchedSeries = book.series?.lowercase(Locale.ROOT)?.contains(keyword) == true
                val matchedGenre = book.genre?.lowercase(Locale.ROOT)?.contains(keyword) == true
                val matchedSummary = book.summary?.lowercase(Locale.ROOT)?.contains(keyword) == true
                val matchedLocations = book.location?.lowercase(Locale.ROOT)?.contains(keyword) == true
                val matchedComments = book.comment?.lowercase(Locale.ROOT)?.contains(keyword) == true

                val matchedUser = run {
                    var person = book.person?.lowercase(locale) ?: ""
                    if (matchAccent) person = person.removeAccentMarks()
                    person.contains(keyword)
                }

                // This chain equals an OR of the eight results.
                return if (matchedMonth) true else if (matchedPublisher) true else if (matchedSeries) true
                else if (matchedGenre) true else if (matchedSummary) true else if (matchedLocations)
                    true else if (matchedComments) true else if (matchedUser) true else false
            }
            else -> return isMatchedBasicDetails(keyword, book, isSearchingTransactions,
                matchAccent, locale)
        }
    }
}
