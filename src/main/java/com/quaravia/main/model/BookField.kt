/*
 * Models each input field of a book record as a sealed subclass with a fixed numeric id and an
 * optional text value, plus a validity check where a field needs one. The shared companion turns
 * an id back into a fresh field, chooses the next field during input by adding to the current id,
 * and checks whether several books share one field value. Nested companions convert between stored
 * and display forms: volumes as tenths, prices as hundredths, tags as a '#'-prefixed string and
 * authors stored as "last,first". The ids in getFieldByIdAndOrder, areTheseBooksHaveTheSameFields
 * and nextField must stay in step, because nextField works by id arithmetic.
 */
package com.quaravia.main.model

import android.annotation.SuppressLint
import android.util.Log
import com.quaravia.main._extension.removeAllSpacesIncludeSingleSpace
import com.quaravia.main.di.Separation
import com.quaravia.main.ui.input.InputType
import com.quaravia.main.ui.input.SourceOfAuthorName
import java.text.NumberFormat
import java.util.Locale

@SuppressLint("LogNotTimber")
sealed class BookField(val id: Int = -1, var value: String? = null, private val valid: Boolean = true) {
    open fun isValid() = valid

    companion object {
        private const val TAG = "BookField"

        /**
         * Builds a new, empty instance on every call. The three ordered kinds (4, 5, 14) get order
         * 0 when order is null, and other kinds ignore it. Ids with no entry, such as 27, return
         * null, which ends a nextField chain.
         */
        private fun getFieldByIdAndOrder(id: Int?, order: Int?): BookField? {
            return when (id) {
                1 -> Title()
                2 -> Series()
                3 -> Volume()
                4 -> AuthorLastName(order = order ?: 0)
                5 -> AuthorFirstName(order = order ?: 0)
                6 -> Publisher()
                7 -> PublishedDate()
                8 -> ISBN()
                9 -> Format()
                10 -> Copy()
                11 -> Language()
                12 -> Pages()
                13 -> Price()
                14 -> Genre(order = order ?: 0)
                15 -> Quantity()
                16 -> Summary()
                17 -> ReadingStartedDate()
                18 -> ReadingFinishedDate()
                19 -> Bookshelf()
                20 -> Location()
                21 -> Tag()
                22 -> DateAdded()
                23 -> Person()
                24 -> LoanStartDate()
                25 -> LoanDueDate()
                26 -> Comment()
                102 -> Author()
                103 -> MergedAuthors()
                104 -> MergedGenres()
                105 -> LoanEvent()
                100 -> Rating()
                101 -> Favorite()
                else -> null
            }
        }

        /**
         * The ten note kinds are exactly ids 17 through 26.
         */
        private fun isNoteField(field: BookField): Boolean {
            return field is ReadingStartedDate || field is ReadingFinishedDate || field is Bookshelf || field is Location
                    || field is Tag || field is DateAdded || field is Person || field is LoanStartDate
                    || field is LoanDueDate || field is Comment
        }

        /**
         * A null list or one with fewer than two items returns false, so a single book never
         * counts as sharing a value. Comparing each neighbour is enough because equality carries
         * along the list, and two nulls count as equal.
         */
        fun areAllTheSameNumbers(intArray: List<Int?>?): Boolean {
            if (intArray != null && intArray.size >= 2) {
                for (index in 0 until intArray.size - 1) {
                    val isTheSame: Boolean = intArray[index] == intArray[index + 1]
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Compares after trimming, so ["a ", " a"] is true. null and "" differ because
         * null?.trim() stays null.
         */
        fun areAllTheSameStrings(strArray: List<String?>?): Boolean {
            if (strArray != null && strArray.size >= 2) {
                for (index in 0 until strArray.size - 1) {
                    val isTheSame: Boolean =
                        strArray[index]?.trim() == strArray[index + 1]?.trim()
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Unlike the Int version, a null or non-positive value fails. For example, [0, 0] returns
         * false. The last element is not tested itself, but it must equal its positive neighbour.
         */
        fun areAllTheSameLongNumbers(timeStampArray: List<Long?>?): Boolean {
            if (timeStampArray != null && timeStampArray.size >= 2) {
                for (index in 0 until timeStampArray.size - 1) {
                    val timeStamp: Long? = timeStampArray[index]
                    if ((timeStamp ?: 0L) <= 0L) return false
                    val isTheSame: Boolean = timeStamp == timeStampArray[index + 1]
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Same neighbour walk as above, with each pair judged by PublishedDateModel's own
         * comparison.
         */
        fun areAllTheSamePublishedDates(publishedDates: List<PublishedDateModel?>?): Boolean {
            if (publishedDates != null && publishedDates.size >= 2) {
                for (index in 0 until publishedDates.size - 1) {
                    val isTheSame: Boolean =
                        PublishedDateModel.areTheSamePublishedDate(
                            publishedDates[index],
                            publishedDates[index + 1]
                        )
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Same neighbour walk, with each pair judged by DateModel's own comparison.
         */
        fun areTheSameDateModels(dateModels: List<DateModel?>?): Boolean {
            if (dateModels != null && dateModels.size >= 2) {
                for (index in 0 until dateModels.size - 1) {
                    val isTheSame: Boolean =
                        DateModel.areTheSameDateModel(dateModels[index], dateModels[index + 1])
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Same neighbour walk over loan events, with each pair judged by the model's own
         * comparison.
         */
        fun areAllTheSameLoanEvents(loanEvents: List<com.quaravia.main.model.LoanEvent?>?): Boolean {
            if (loanEvents != null && loanEvents.size >= 2) {
                for (index in 0 until loanEvents.size - 1) {
                    val isTheSame: Boolean =
                        com.quaravia.main.model.LoanEvent.areTheSameLoanEvent(loanEvents[index], loanEvents[index + 1])
                    if (!isTheSame) return false
                }
                return true
            }
            return false
        }

        /**
         * Reified T makes each as? T a real runtime check, so a T that does not match the field's
         * type gives a null value even when isTheSame is true. value always comes from the first
         * book, so a one-book list returns (false, value). An empty list returns (false, null),
         * and an unknown id returns (false, null).
         */
        inline fun <reified T> areTheseBooksHaveTheSameFields(books: List<Book>?, fieldId: Int): Pair<Boolean, T?> {
            if (books.isNullOrEmpty()) return Pair(false, null)
            var value: T? = null
            val isTheSame: Boolean = when (fieldId) {
                1 -> {
                    value = books[0].title as? T
                    areAllTheSameStrings(books.map { it.title })
                }
                2 -> {
                    value = books[0].series as? T
                    areAllTheSameStrings(books.map { it.series })
                }
                // Compares each book's joined LIST-form author string, not the separate author
                // fields.
                103 -> {
                    value = MergedAuthors.joinAuthorsInBooksAdapter(books[0]) as? T
                    areAllTheSameStrings(books.map { MergedAuthors.joinAuthorsInBooksAdapter(it) })
                }
                // Merged genres (104) and a single genre (14) both read the same genre string.
                104 -> {
                    value = books[0].genre as? T
                    areAllTheSameStrings(books.map { it.genre })
                }
                7 -> {
                    value = books[0].publishedDate as? T
                    areAllTheSamePublishedDates(books.map { it.publishedDate })
                }
                6 -> {
                    value = books[0].publisher as? T
                    areAllTheSameStrings(books.map { it.publisher })
                }
                11 -> {
                    value = books[0].language as? T
                    areAllTheSameStrings(books.map { it.language })
                }
                16 -> {
                    value = books[0].summary as? T
                    areAllTheSameStrings(books.map { it.summary })
                }
                8 -> {
                    value = books[0].isbn as? T
                    areAllTheSameStrings(books.map { it.isbn })
                }
                14 -> {
                    value = books[0].genre as? T
                    areAllTheSameStrings(books.map { it.genre })
                }
                12 -> {
                    value = books[0].pageNumber as? T
                    areAllTheSameNumbers(books.map { it.pageNumber })
                }
                // Goes through the Long check, so a missing or zero price on any book makes the
                // result false.
                13 -> {
                    value = books[0].price as? T
                    areAllTheSameLongNumbers(books.map { it.price })
                }
                9 -> {
                    value = books[0].format as? T
                    areAllTheSameNumbers(books.map { it.format })
                }
                20 -> {
                    value = books[0].location as? T
                    areAllTheSameStrings(books.map { it.location })
                }
                19 -> {
                    value = books[0].bookShelf as? T
                    areAllTheSameStrings(books.map { it.bookShelf })
                }
                23 -> {
                    value = books[0].person as? T
                    areAllTheSameStrings(books.map { it.person })
                }
                22 -> {
                    value = books[0].dateAdded as? T
                    areTheSameDateModels(books.map { it.dateAdded })
                }
                24 -> {
                    value = books[0].loanStartDate as? T
                    areTheSameDateModels(books.map { it.loanStartDate })
                }
                25 -> {
                    value = books[0].loanDueDate as? T
                    areTheSameDateModels(books.map { it.loanDueDate })
                }
                26 -> {
                    value = books[0].comment as? T
                    areAllTheSameStrings(books.map { it.comment })
                }
                21 -> {
                    value = books[0].tags as? T
                    areAllTheSameStrings(books.map { it.tags })
                }
                100 -> {
                    value = books[0].rating as? T
                    areAllTheSameStrings(books.map { it.rating })
                }
                101 -> {
                    value = books[0].favorite as? T
                    areAllTheSameNumbers(books.map { it.favorite })
                }
                // Builds one event per book from transaction type, person and both loan dates, so
                // all four must match. The value returned is the first book's event.
                105 -> {
                    val loanEvents = books.map {
                        com.quaravia.main.model.LoanEvent(it.transactionType, it.person, it.loanStartDate, it.loanDueDate)
                    }
                    value = loanEvents[0] as? T
                    areAllTheSameLoanEvents(loanEvents)
                }
                else -> false
            }
            return Pair(isTheSame, value)
        }

        /**
         * Returns null when the books differ, when fewer than two books are given, for unknown
         * ids, or when T does not match the field type.
         */
        inline fun <reified T> getTheSameFieldValueOfBooks(books: List<Book>?, fieldId: Int): T? {
            val (isTheSame: Boolean, value: T?) = areTheseBooksHaveTheSameFields<T?>(books, fieldId)
            return if (isTheSame) value else null
        }

        /**
         * A null order gives order 0 for authors and genres.
         */
        fun getFieldById(id: Int?): BookField? {
            return getFieldByIdAndOrder(id, order = null)
        }

        /**
         * Every kind outside ids 17–26 counts as a detail field, including 100–105.
         */
        fun isDetailField(field: BookField): Boolean {
            return !isNoteField(field)
        }

        /**
         * Works out the next id, and an order for repeated kinds, from the current field.
         * numberOfSameFieldTypeItems is the count of entries of that kind, such as the number of
         * authors.
         */
        fun nextField(inputType: InputType, copyIndex: Int?, field: BookField, numberOfSameFieldTypeItems: Int): BookField? {
            Log.d(TAG, "current focus view is $field")
            var order: Int? = null
            val nextId: Int = when {
                // A last name always moves to the first name of the same author (id 5, same
                // order).
                field is AuthorLastName -> {
                    order = field.order
                    field.id + 1
                }
                // With 3 authors, order 1 moves back to AuthorLastName with order 2, while order 2
                // moves on to id 6, Publisher.
                field is AuthorFirstName -> {
                    order = field.order
                    if (order < numberOfSameFieldTypeItems - 1) {
                        order += 1
                        field.id - 1 // Last name field of the next author
                    } else {
                        field.id + 1
                    }
                }
                field is Format -> {
                    // Copy (10) comes next only when editing a copy index above 0. Otherwise the
                    // move goes straight to Language (11).
                    if (inputType == InputType.EDIT && (copyIndex ?: 0) > 0) field.id + 1 else field.id + 2
                }
                field is Price -> {
                    // Moves to Genre (14). Order stays null here and becomes 0 in
                    // getFieldByIdAndOrder.
                    field.id + 1
                }
                field is Genre -> {
                    order = field.order
                    // More genres keep the same id with order + 1. After the last genre, ADD goes
                    // to Quantity (15), and any other input type skips to Summary (16).
                    if (order < numberOfSameFieldTypeItems - 1) {
                        order += 1
                        field.id
                    } else {
                        if (inputType == InputType.ADD) field.id + 1 else field.id + 2
                    }
                }
                // A filled person goes on to LoanStartDate (24).
                field is Person && !field.value.isNullOrBlank() -> {
                    field.id + 1
                }
                field is Person && field.value.isNullOrBlank() -> {
                    // A blank person skips both loan dates and lands on Comment (26).
                    field.id + 3
                }
                else -> {
                    // From Comment this gives 27, which maps to null. From Favorite (101) it gives
                    // Author (102).
                    field.id + 1
                }
            }
            // order stays null for kinds that have no order.
            return getFieldByIdAndOrder(nextId, order)
        }
    }

    /**
     * The only required field: a null or blank title is invalid.
     */
    class Title(value: String? = null) : BookField(1, value) {
        override fun isValid(): Boolean {
            return !value.isNullOrBlank()
        }
    }

    class Series(value: String? = null) : BookField(2, value) {
        companion object {
            /**
             * For example, "Saga" with volume 25 and prefix "Vol." gives "Saga (Vol. 2.5)". A null
             * or non-positive volume leaves the series unchanged, and a null or blank series
             * returns null whatever the volume.
             */
            fun getSeriesAndVolumeString(series: String?, volume: Int?, volPrefix: String): String? {
                var seriesStr = series
                val volumeInt = volume ?: -1
                if (series != null && series.isNotBlank()) {
                    if (volumeInt > 0) seriesStr += " ($volPrefix ${Volume.getVolumeString(volume)})"
                } else {
                    seriesStr = null
                }
                return seriesStr
            }
        }
    }

    class Volume(value: String? = null) : BookField(3, value) {
        companion object {
            /**
             * Allows one decimal only when the tenths value is not a multiple of 10: 25 formats as
             * "2.5" and 30 as "3". Locale.US always uses a dot.
             */
            private fun getVolumeNumberFormat(volume: Int): NumberFormat {
                val volumeFormatInstance: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
                volumeFormatInstance.minimumFractionDigits = 0
                volumeFormatInstance.maximumFractionDigits = if (volume % 10 != 0) 1 else 0
                return volumeFormatInstance
            }

            /**
             * Volumes are stored as tenths, so 25 means 2.5. Zero or negative values return null.
             */
            fun getVolumeString(volume: Int?): String? {
                return volume?.let {
                    if (it <= 0) null else getVolumeNumberFormat(it).format(it.toFloat() / 10)
                }
            }

            /**
             * Needs a non-blank series as well. "2.5" becomes 25, and toInt truncates, so "2.55"
             * also gives 25. Text that cannot be parsed prints a stack trace and returns null.
             */
            fun parseVolumeString(seriesStr: String?, volumeStr: String?): Int? {
                var volume: Int? = null
                if (!seriesStr.isNullOrBlank() && !volumeStr.isNullOrBlank()) {
                    try {
                        volume = (10 * volumeStr.toFloat()).toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return volume
            }
        }
    }

    class AuthorLastName(value: String? = null, val order: Int) : BookField(4, value)

    class AuthorFirstName(value: String? = null, val order: Int) : BookField(5, value)

    class Publisher(value: String? = null) : BookField(6, value)

    /**
     * An empty date is valid. Typed text is valid only once a parsed model has been attached.
     */
    class PublishedDate(value: String? = null, var publishedDateModel: PublishedDateModel? = null) : BookField(7, value) {
        override fun isValid(): Boolean {
            return this.value.isNullOrBlank() || this.publishedDateModel != null
        }
    }

    class ISBN(value: String? = null) : BookField(8, value) {
        companion object {
            /**
             * Prefers isbn, falls back to isbn10, and otherwise returns an empty string rather
             * than null.
             */
            fun getIdentifier(book: Book): String {
                return if (!book.isbn.isNullOrBlank()) book.isbn!! else if (!book.isbn10.isNullOrBlank()) book.isbn10!! else ""
            }
        }
    }

    class Format(value: String? = null) : BookField(9, value)

    class Copy(value: String? = null) : BookField(10, value) {
        companion object {
            /**
             * Trims before parsing. Non-integer text such as "2.0" prints a stack trace and
             * returns null.
             */
            fun parse(copyIndexStr: String?): Int? {
                return if (copyIndexStr.isNullOrBlank()) {
                    null
                } else {
                    var copyIndex: Int? = null
                    try {
                        copyIndex = copyIndexStr.trim().toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    copyIndex
                }
            }

        }

    }

    class Language(value: String? = null) : BookField(11, value)

    class Pages(value: String? = null) : BookField(12, value) {
        companion object {
            /**
             * Same rules as Copy.parse: blank gives null, and non-integer text is logged and gives
             * null.
             */
            fun parse(valueStr: String?): Int? {
                return if (valueStr.isNullOrBlank()) {
                    null
                } else {
                    var value: Int? = null
                    try {
                        value = valueStr.trim().toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    value
                }
            }
        }
    }

    class Price(value: String? = null) : BookField(13, value) {
        companion object {

            /**
             * Country codes listed here get whole-number price formatting. All others show up to
             * two decimals.
             */
            private val COUNTRIES_PRICE_WITHOUT_FRACTION = arrayOf(
                "RU", "TH", "VN", "ID", "IN", "JP", "KR", "CN", "TW", "UA"
            )

            /**
             * NumberFormat.getNumberInstance returns a new instance on each call, so formatPrice
             * can set grouping without affecting other callers.
             */
            @JvmStatic
            fun getPriceFormat(countryCode: String): NumberFormat =
                when {
                    COUNTRIES_PRICE_WITHOUT_FRACTION.contains(countryCode) ->
                        NumberFormat.getNumberInstance(Locale.US).also {
                            it.minimumFractionDigits = 0
                            it.maximumFractionDigits = 0
                        }
                    else ->
                        NumberFormat.getNumberInstance(Locale.US).also {
                            it.minimumFractionDigits = 0
                            it.maximumFractionDigits = 2
                        }
                }

            /**
             * Prices are stored as hundredths. Math.rint rounds to the nearest whole, so "19.99"
             * gives 1999 even though 19.99 * 100 is slightly below that as a double. Text such as
             * "1,000" throws NumberFormatException and returns null.
             */
            fun parse(valueStr: String?): Long? {
                return if (valueStr.isNullOrBlank()) {
                    null
                } else {
                    var value: Long? = null
                    try {
                        value = Math.rint(valueStr.toDouble() * 100).toLong()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    value
                }
            }

            /**
             * For 123456 with grouping, "US" gives "1,234.56" and "JP" gives "1,235", because the
             * format allows no fraction digits for that code.
             */
            fun formatPrice(price: Long, countryCode: String, group: Boolean): String {
                val format = getPriceFormat(countryCode)
                format.isGroupingUsed = group
                return format.format(price.toDouble() / 100)
            }
        }
    }

    class Genre(value: String? = null, val order: Int) : BookField(14, value)

    class Quantity(value: String? = null) : BookField(15, value)

    class Summary(value: String? = null) : BookField(16, value)

    class ReadingStartedDate(value: String? = null) : BookField(17, value)

    class ReadingFinishedDate(value: String? = null) : BookField(18, value)

    class Bookshelf(value: String? = null) : BookField(19, value)

    class Location(value: String? = null) : BookField(20, value)

    class Tag(value: String? = null) : BookField(21, value) {

        companion object {
            /**
             * ["a", "b"] gives "#a #b". A null or empty list gives null, not an empty string.
             */
            fun joinTagString(tags: List<String>?): String? {
                return if (tags == null || tags.isEmpty()) null else {
                    val tagString = StringBuilder()
                    tags.forEach {
                        tagString.append("#" + it + " ")
                    }
                    tagString.toString().trim()
                }
            }

            /**
             * Splits on '#', drops blank pieces, strips commas, applies the extension, then
             * lowercases and trims. distinct() merges tags that become equal, so "#Fun#fun" yields
             * ["fun"].
             */
            fun splitTagString(tagsString: String?): List<String> = if (tagsString.isNullOrBlank()) listOf() else {
                tagsString.split("#").filter { !it.isBlank() }.map {
                    it.replace(",", "").removeAllSpacesIncludeSingleSpace()
                        .lowercase().trim()
                }.distinct()
            }
        }

    }

    class DateAdded(value: String? = null) : BookField(22, value)

    class Person(value: String? = null) : BookField(23, value)

    class LoanStartDate(value: String? = null) : BookField(24, value)

    class LoanDueDate(value: String? = null) : BookField(25, value)

    class Comment(value: String? = null) : BookField(26, value)

    /**
     * joinAuthors uses DETAIL with a comma separator and LIST with a semicolon separator.
     */
    enum class JoinAuthorNameType {
        DETAIL, LIST
    }

    class Author(value: String? = null) : BookField(102, value) {

        companion object {
            /**
             * Order is author1, author2, then contributor names, each trimmed with blanks skipped.
             * Names stay in their stored form and are not split.
             */
            fun getAuthorArray(book: Book): ArrayList<String> {
                val author1 = book.author1?.trim()
                val author2 = book.author2?.trim()
                val authorList = book.contributorList
                val authorArray = ArrayList<String>()
                if (!author1.isNullOrBlank()) {
                    authorArray.add(author1)
                }
                if (!author2.isNullOrBlank()) {
                    authorArray.add(author2)
                }
                authorList?.contributors?.forEach {
                    if (it.name.isNotBlank()) {
                        authorArray.add(it.name.trim())
                    }
                }
                return authorArray
            }

            /**
             * Treats the name as stored text with no language and no default.
             */
            fun getLastAndFirstName(author: String?): Pair<String, String> {
                return getLastAndFirstName(author, SourceOfAuthorName.FROM_DB, null, null)
            }

            // Splits an author name into its last and first name
            fun getLastAndFirstName(
                author: String?,
                sourceOfAuthorName: SourceOfAuthorName,
                lang: String?,
                defaultStringIfBlank: String?
            )
                    : Pair<String, String> {
                var lastName = ""
                var firstName = ""
                // A null or blank author, or a source outside the listed ones, leaves both parts
                // empty unless a default is supplied.
                if (!author.isNullOrBlank()) when (sourceOfAuthorName) {
                    SourceOfAuthorName.FROM_DB, SourceOfAuthorName.UNKNOWN -> {
                        // Stored as "last,first"; without a comma the whole name is the last name
                        val index = author.lastIndexOf(",")
                        // "Doe,Jane" gives ("Doe", "Jane"), and "Doe" alone gives ("Doe", "").
                        if (index >= 0) {
                            lastName = author.substring(0, index)
                            firstName = author.substring(index + 1)
                        } else lastName = author
                    }
                    // Splits at the last space. "Jane Ann Doe" gives last "Doe" and first "Jane
                    // Ann", but for the four codes checked by isEastAsian it gives last "Jane Ann"
                    // and first "Doe". A name with no space becomes the first name.
                    SourceOfAuthorName.FROM_SEARCH_API -> {
                        val spaceIndex = author.lastIndexOf(" ")
                        if (spaceIndex >= 0) {
                            if (isEastAsian(lang)) {
                                lastName = author.substring(0, spaceIndex)
                                firstName = author.substring(spaceIndex + 1)
                            } else {
                                lastName = author.substring(spaceIndex + 1)
                                firstName = author.substring(0, spaceIndex)
                            }
                        } else firstName = author
                    }
                    else -> {
                    }
                }
                // Fills only the empty parts, and only when the default is non-blank.
                if (!defaultStringIfBlank.isNullOrBlank()) {
                    if (lastName.isBlank()) lastName = defaultStringIfBlank
                    if (firstName.isBlank()) firstName = defaultStringIfBlank
                }
                // Every comma is removed, not only the split one. "Smith, Jr.,John" splits at the
                // last comma and yields last name "Smith Jr.".
                val lastNameFormatted = lastName.replace(",", "").trim { it <= ' ' }
                val firstNameFormatted = firstName.replace(",", "").trim { it <= ' ' }
                return Pair(lastNameFormatted, firstNameFormatted)
            }

            // Joins last and first name into a single name for display
            fun joinLastAndFirstName(author: String?, joinType: JoinAuthorNameType, language: String?): String? {
                // LIST shows whichever part is present when the other is blank, and keeps the
                // stored string unchanged when both are present. DETAIL joins "first last", or
                // "last first" for the four checked codes. "Doe,Jane" gives "Jane Doe" in DETAIL
                // and stays "Doe,Jane" in LIST.
                var authorTransformed = author

                val (lastName, firstName) = getLastAndFirstName(author)
                when (joinType) {
                    JoinAuthorNameType.LIST -> {
                        if (lastName.isBlank()) authorTransformed = firstName else if (firstName.isBlank()) authorTransformed = lastName
                    }
                    JoinAuthorNameType.DETAIL -> {
                        authorTransformed = if (isEastAsian(language)) "$lastName $firstName" else "$firstName $lastName"
                    }
                }
                // Removes the stray space DETAIL leaves when one part is empty. The result is
                // never null here, because a null author gives empty parts and so an empty string.
                authorTransformed = authorTransformed?.trim()
                return authorTransformed
            }

            /**
             * Compares ignoring case, but only the exact codes, so a regional tag such as "ja-JP"
             * returns false.
             */
            private fun isEastAsian(lang: String?): Boolean {
                return "ja".equals(lang, true) || "vi".equals(lang, true) || "ko".equals(lang, true) || "zh".equals(lang, true)

            }

        }
    }

    class MergedAuthors(value: String? = null) : BookField(103, value) {

        companion object {
            /**
             * Converts each non-blank name in the getAuthorArray order and appends the separator
             * plus a space after each. The trailing space is then trimmed and one trailing
             * separator dropped, so two authors give "A<sep> B".
             */
            private fun joinAuthors(book: Book, joinType: JoinAuthorNameType, language: String?): String {
                val authors = StringBuilder()
                val author1 = book.author1
                val author2 = book.author2
                val authorList = book.contributorList?.contributors

                val separation: Separation =
                    if (joinType == JoinAuthorNameType.DETAIL) Separation.COMMA else Separation.SEMICOLON
                val separationWithSpace = separation.value + " "

                if (!author1.isNullOrBlank()) {
                    authors.append(Author.joinLastAndFirstName(author1, joinType, language) + separationWithSpace)
                }

                if (!author2.isNullOrBlank()) {
                    authors.append(Author.joinLastAndFirstName(author2, joinType, language) + separationWithSpace)
                }

                authorList?.forEach {
                    if (it.name.isNotBlank()) {
                        authors.append(Author.joinLastAndFirstName(it.name, joinType, language) + separationWithSpace)
                    }
                }
                var trimAuthor = authors.toString().trim()
                // The length check keeps a result made of a single character as it is.
                if (trimAuthor.length > 1 && trimAuthor.last() == separation.value) {
                    trimAuthor = trimAuthor.dropLast(1)
                }
                return trimAuthor
            }

            /**
             * The list form has no language, so names that are not split show in their stored
             * form.
             */
            fun joinAuthorsInBooksAdapter(book: Book): String {
                return joinAuthors(book, JoinAuthorNameType.LIST, language = null)
            }

            /**
             * The detail form passes the language, which decides whether first or last name leads.
             */
            fun joinAuthorsInDetailFragment(book: Book, language: String?): String {
                return joinAuthors(book, JoinAuthorNameType.DETAIL, language)
            }
        }
    }

    class MergedGenres(value: String? = null) : BookField(104, value)

    class LoanEvent(value: String? = null) : BookField(105, value)

    class Rating(value: String? = null) : BookField(100, value)

    class Favorite(value: String? = null) : BookField(101, value)

}
