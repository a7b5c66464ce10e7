/*
 * Helpers for book records: matching two books, finding them on a shelf, converting author names
 * between search-result and stored forms, building database rows, parsing and formatting dates,
 * and showing dialogs, toasts and Crashlytics breadcrumbs. Matching runs from
 * isTheBookExistingInShelf through getTheSameBooksInShelf to areTheSameBook, which tries ISBN plus
 * volume first and otherwise falls back to fuzzy title, author, publisher and date checks via
 * areTheSameAuthor. No mutable state is kept; each date-format property builds a new
 * SimpleDateFormat on every access. The time part of dateTimeFormat is the pattern
 * parseStringToDateTime expects after the comma.
 */
package com.quaravia.main.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quaravia.main.R
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.utils.Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

class BookUtils {

    companion object {

        /**
         * Shows a cancelable dialog; its only button just dismisses it, so the caller decides what
         * to do about the duplicate before or after calling.
         */
        fun alertTheBookExistInLibrary(context: Context) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.book_exist))
            builder.setMessage(context.getString(R.string.the_book_already_exists_in_library))
            builder.setCancelable(true)
            builder.setPositiveButton(R.string.ok
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            builder.show()
        }

        /**
         * Case-insensitive check against four language codes; a null language yields false, since
         * String?.equals on a null receiver is true only for a null argument.
         */
        private fun isEastAsian(language: String?): Boolean {
            return (language.equals("ja", ignoreCase = true) ||
                    language.equals("vi", ignoreCase = true)) ||
                    language.equals("ko", ignoreCase = true) ||
                    language.equals("zh", ignoreCase = true)
        }

        /**
         * Trims and collapses every whitespace run to one space, so "Doe  John " becomes "Doe
         * John".
         */
        private fun removeAllSpaces(text: String): String {
            return text.trim().replace("\\s+".toRegex(), " ")
        }

        /**
         * Deletes commas, parentheses, colons and hyphens before collapsing spaces, so "Doe, John
         * (ed.)" becomes "Doe John ed." and "Jean-Paul" becomes "JeanPaul".
         */
        private fun simplifyText(text: String): String {
            return text.trim().replace("[,():-]".toRegex(), "").trim().replace("\\s+".toRegex(), " ")
        }

        /**
         * Non-strict mode is plain exact equality. Strict mode splits author2 on commas and treats
         * it as the stored "Last, First" form, while author1 is a free-form name that gets
         * simplified and lowercased.
         */
        fun areTheSameAuthor(
            author1: String, author2: String, strict: Boolean
        ): Boolean {
            if (strict) {
                val authors = author2.split(",")
                if (authors.isNotEmpty()) {
                    var ok = false
                    var a1: String
                    val locale = Locale.getDefault()
                    when (authors.size) {
                        1 -> {
                            a1 = authors[0]
                            // With no comma in author2 the comparison is verbatim, so case and
                            // extra spaces matter.
                            ok = (a1 == author1)
                        }
                        else -> {
                            // Only the first two comma pieces are used; any further pieces are
                            // ignored.
                            val a = simplifyText(author1).lowercase(locale)
                            // "Last, First" compared in both name orders
                            a1 = authors[0] + " " + authors[1]
                            a1 = removeAllSpaces(a1.lowercase(locale))
                            // Example: author2 "Doe, John" gives a1 "doe john" and a2 "john doe",
                            // so author1 "John Doe" matches through a2.
                            val a2 = (removeAllSpaces(authors[1]) + " " +
                                    removeAllSpaces(authors[0])).lowercase(locale)
                            ok = (a1 == a || a2 == a)
                        }
                    }
                    return ok
                }
                return false
            }
            return author1 == author2
        }

        /**
         * Matches first on ISBN and volume; if that fails and onlyMatchISBN is false, it falls
         * back to title, first author, publisher or published date. Volumes must be equal in both
         * paths.
         */
        fun areTheSameBook(
            book1: ABook, book2: ABook, onlyMatchISBN: Boolean, strict: Boolean
        ): Boolean {
            val locale = Locale.getDefault()
            val bookItem1 = book1
            val bookItem2 = book2

            val isbn13 = bookItem1.isbn
            val isbn10 = bookItem1.isbn10
            val volume1 = bookItem1.volume
            val isbn13T = bookItem2.isbn
            val isbn10T = bookItem2.isbn10
            val volume2 = bookItem2.volume

            // && binds tighter than ||, so this reads as (non-blank equal ISBN-13 or non-blank
            // equal ISBN-10) and equal volume; only book1's ISBNs are checked for blankness.
            var ok =  (isbn13 != null && isbn13.isNotBlank()
                    && isbn13 == isbn13T || isbn10 != null && isbn10.isNotBlank()
                    && isbn10 == isbn10T) && (
                    volume1 == volume2)
            // Otherwise, compare title, author, publisher and published date
            if (!ok && !onlyMatchISBN) {
                // Publisher is trimmed and date lowercased with null mapped to "", so two books
                // with no date count as having equal dates.
                val title = bookItem1.title
                val author = bookItem1.author1
                var publisher: String? = bookItem1.publisher
                if (publisher != null) {
                    publisher = publisher.trim()
                }
                var pubDate = bookItem1.publishedDate
                pubDate = if (pubDate == null) {
                    ""
                } else {
                    pubDate.lowercase(locale)
                }
                val titleT = bookItem2.title
                val authorT = bookItem2.author1
                var publisherT: String? = bookItem2.publisher
                if (publisherT != null) {
                    publisherT = publisherT.trim()
                }
                var pubDateT = bookItem2.publishedDate
                pubDateT = if (pubDateT == null) {
                    ""
                } else {
                    pubDateT.lowercase(locale)
                }
                // Titles match when one contains the other ignoring case and their lengths differ
                // by at most 5: "Dune" vs "Dune (1)" differ by 4 and match, "Dune" vs "Dune
                // Messiah" differ by 8 and do not.
                val okTitles =  (title.isNotBlank()
                        && titleT.isNotBlank()) && (title.contains(titleT, true)
                        || titleT.contains(title, true)) && abs(title.length - titleT.length) <= 5
                val okAuthor = areTheSameAuthor(author, authorT, strict)
                // Two null publishers compare equal here; either publisher or date agreeing is
                // enough.
                val okPublisher = publisher == publisherT
                val okPubDate = pubDate == pubDateT
                ok = okTitles && okAuthor && (okPublisher || okPubDate) && (
                            volume1 == volume2)
            }
            return ok
        }

        /**
         * Returns true only for a null shelf, then leaves a Crashlytics log line and an
         * "AddBookToList" key naming which shelf was missing; a non-null shelf returns false with
         * no logging.
         */
        @JvmStatic
        fun checkAShelfIsNull(shelf: BookShelf?, isWholeShelf: Boolean): Boolean {
            var isNull = false
            if (shelf == null) {
                isNull = true
                if (isWholeShelf) {
                    logReportAndPrint("wholeShelf is null")
                    setKey("AddBookToList", "wholeShelf is undefined")
                } else {
                    logReportAndPrint("currentShelf is null")
                    setKey("AddBookToList", "currentShelf is undefined")
                }
            }
            return isNull
        }

        /**
         * This method is to take the author name and combine them in a single
         * sentence
         *
         * @return the string with the proper separators
         * for the sole purpose of storing the author names within a single
         * database column
         */
        @JvmStatic
        fun combineAuthorsInOneWord(
            author1: String?,
            author2: String?,
            author3: String?
        ): String {
            // Nulls become empty strings; when author2 is empty only a1 is returned, even if
            // author3 is set, so ("A", "", "C") gives "A".
            val a1 = author1 ?: ""
            val a2 = author2 ?: ""
            val a3 = author3 ?: ""
            // FirstName LastName; FirstName1 LastName1; FirstName2 LastName2
            return if (a2.isEmpty()) {
                a1
            } else {
                if (a3.isEmpty()) {
                    "$a1; $a2"
                } else{
                    "$a1; $a2; $a3"
                }
            }
        }


        /**
         * Rewrites the book's author fields in place into "Last, First" form using the language to
         * choose word order, as in "John Smith" becoming "Smith, John".
         */
        @JvmStatic
        fun convertAuthorNamesToSaveInDb(book: ABook, language: String) {
            var fullName = book.author1.trim()
            var separatedName = getLastAndFirstNameFromSearchResult(fullName, language)
            // author1 is always rewritten even if a part is empty, so a single-word name "Plato"
            // is stored as ", Plato".
            book.author1 = separatedName[0] + ", " + separatedName[1]
            val author2 = book.author2
            if (author2 != null) {
                // A blank author2 returns before author3 is looked at, leaving author3 unchanged.
                if (author2.isBlank()) return
                fullName = author2.trim()
                separatedName =
                    getLastAndFirstNameFromSearchResult(fullName, language)
                // author2 and author3 are rewritten only when both name parts are non-empty;
                // single-word names are kept as given.
                if(separatedName[0].isNotEmpty() && separatedName[1].isNotEmpty()) {
                    book.author2 = separatedName[0] + ", " + separatedName[1]
                }
            }
            val author3 = book.author3
            if (author3 != null) {
                if (author3.isBlank()) return
                fullName = author3.trim()
                separatedName =
                    getLastAndFirstNameFromSearchResult(fullName, language)
                if(separatedName[0].isNotEmpty() && separatedName[1].isNotEmpty()) {
                    book.author3 = separatedName[0] + ", " + separatedName[1]
                }
            }
        }

        /**
         * Column keys must match the table's column names. Several columns take values from
         * differently named fields (Hard_Cover from format, Location from bookShelf, Ebook from
         * location), so a change on either side must be mirrored.
         */
        @JvmStatic
        fun createAContentValues(bookItem: ABook): ContentValues {
            val values = ContentValues()
            values.put("ISBN", bookItem.isbn)
            values.put("ISBN10", bookItem.isbn10)
            values.put("Title", bookItem.title)
            values.put("Author", bookItem.author1)
            values.put("Author2", bookItem.author2)
            values.put("Author3", bookItem.author3)
            values.put("Publisher", bookItem.publisher)
            values.put("Published_Date", bookItem.publishedDate)
            values.put("Pages_Number", bookItem.pageNumber)
            values.put("Series", bookItem.series)
            values.put("Volume", bookItem.volume)
            values.put("Image_Url", bookItem.largeImageUrl)
            values.put("Icon_Path", bookItem.iconPath)
            values.put("Photo_Path", bookItem.photoPath)
            values.put("Summary", bookItem.summary)
            values.put("Hard_Cover", bookItem.format)
            values.put("Language", bookItem.language)
            values.put("Width", bookItem.width)
            values.put("Height", bookItem.height)
            values.put("Price", bookItem.price)
            values.put("Category", bookItem.genre)
            values.put("Rating", bookItem.rating)
            values.put("Rating_Count", bookItem.alarmRequestCode)
            values.put("Reviews", bookItem.dateAdded)
            values.put("Reviews_Count", bookItem.currentPage)
            values.put("Item_AffiliateId_Url", bookItem.affiliateUrl)
            values.put("Reviews_Count", bookItem.currentPage)
            values.put("Item_Url", bookItem.itemUrl)
            values.put("Read", bookItem.isRead)
            values.put("Favorite", bookItem.isFavorite)
            values.put("Ebook", bookItem.location)
            values.put("Wish", bookItem.isWish)
            values.put("Copy", bookItem.copy)
            values.put("Location", bookItem.bookShelf)
            values.put("Lend_or_Borrow", bookItem.transactionType)
            values.put("Person", bookItem.person)
            values.put("Start_Date", bookItem.startDate)
            values.put("Due_Date", bookItem.dueDate)
            values.put("Return_Date", bookItem.reminderDateAndTime)
            values.put("Comment", bookItem.comment)
            return values
        }

        /**
         * Linear scan returning the first index whose bookID equals id, or -1 for a null shelf or
         * no match; null entries never match because the safe call yields null.
         */
        @JvmStatic
        fun findIndexById(shelf: BookShelf?, id: Int): Int {
            if (shelf != null) {
                for (i in 0 until shelf.size) {
                    val metaBook = shelf[i]
                    if (metaBook?.bookID == id) {
                        return i
                    }
                }
            }
            return -1
        }

        /**
         * Whole values drop the fraction: 3.0f gives "3".
         */
        @JvmStatic
        fun formatFloatNumber(f: Float): String {
            return if (f == f.toInt().toFloat()) {
                String.format(Locale.US, "%d", f.toInt())
            } else {
                // %s uses Float.toString, so 2.5f gives "2.5" and 1e10f, whose toInt saturates and
                // so fails the whole-number test, gives "1.0E10".
                String.format("%s", f)
            }
        }

        /**
         * Today's date in the current default time zone, formatted with dateFormat for the device
         * language.
         */
        @JvmStatic
        val currentDate:String?
            get() {
                    val d = Calendar.getInstance().time
                    return dateFormat.format(d)
            }

        @JvmStatic
        fun getCurrentDate(df: SimpleDateFormat): String {
            val d = Calendar.getInstance().time
            return df.format(d)
        }

        /**
         * Day-month order depends on the device language, while Locale.US keeps digits and AM/PM
         * markers in ASCII; each access creates a new instance, so no formatter is shared between
         * callers.
         */
        @JvmStatic
        val dateFormat: SimpleDateFormat
            get() = when (Locale.getDefault().language) {
                "ja" -> SimpleDateFormat("yyyy/M/d", Locale.US)
                "vi", "th", "zh", "ko" -> SimpleDateFormat("d/M/yyyy", Locale.US)
                else -> SimpleDateFormat("M/d/yyyy", Locale.US)
            }

        /**
         * The "hh:mm a" part after the comma is the same pattern parseStringToDateTime uses for
         * the time piece, so strings from this format can be parsed back.
         */
        @JvmStatic
        val dateTimeFormat: SimpleDateFormat
            get() = when (Locale.getDefault().language) {
                "ja" -> SimpleDateFormat("yyyy/M/d, hh:mm a", Locale.US)
                "vi", "th", "zh", "ko" -> SimpleDateFormat("d/M/yyyy, hh:mm a", Locale.US)
                else -> SimpleDateFormat("M/d/yyyy, hh:mm a", Locale.US)
            }

        @JvmStatic
        val dateTimeFormat24h: SimpleDateFormat
            get() = when (Locale.getDefault().language) {
                "ja" -> SimpleDateFormat("yyyy/M/d, HH:mm:ss", Locale.US)
                "vi", "th", "zh", "ko" -> SimpleDateFormat("d/M/yyyy, HH:mm:ss", Locale.US)
                else -> SimpleDateFormat("M/d/yyyy, HH:mm:ss", Locale.US)
            }

        @JvmStatic
        val dateTimeFormat24hNoSec: SimpleDateFormat
            get() = when (Locale.getDefault().language) {
                "ja" -> SimpleDateFormat("yyyy/M/d, HH:mm", Locale.US)
                "vi", "th", "zh", "ko" -> SimpleDateFormat("d/M/yyyy, HH:mm", Locale.US)
                else -> SimpleDateFormat("M/d/yyyy, HH:mm", Locale.US)
            }

        /**
         * Appends ";" after every entry, giving "item1;item2;...;"; getGenresFromSharedPref strips
         * a single trailing separator before splitting.
         */
        @JvmStatic
        fun getDefaultGenres(mContext: Context): String {
            val defaultCatList = StringBuilder()
            val defaultGenres = mContext.resources.getStringArray(R.array.genre_array)
            for (genre in defaultGenres) {
                defaultCatList.append(genre).append(";") // the elements are joined as:
                // item1;item2;item3;...;
            }
            defaultCatList.dropLast(1)
            return defaultCatList.toString()
        }

        /**
         * Three labels formatted from one string resource with " A", " B" and " C", joined by ";"
         * with no trailing separator.
         */
        @JvmStatic
        fun getDefaultShelves(mContext: Context): String {
            val defaultSection = ";"
            val shelfA = mContext.resources.getString(R.string.shelf_label, " A")
            val shelfB = mContext.resources.getString(R.string.shelf_label, " B")
            val shelfC = mContext.resources.getString(R.string.shelf_label, " C")
            return shelfA + defaultSection + shelfB + defaultSection + shelfC
        }

        /**
         * Falls back to the default genres when sharedPref is null or has no stored CATEGORY_LIST.
         */
        @JvmStatic
        fun getGenresFromSharedPref(sharedPref: SharedPreferences?, mContext: Context): Array<String> {
            // get a string of genres that are separated by ";"
            // if there is no stored string, use the list of default genres.
            var genresStr =
                sharedPref?.getString("CATEGORY_LIST", getDefaultGenres(mContext)) ?: getDefaultGenres(mContext)
            // Each replace runs once over the string, so "a;;b;" becomes "a;b;" and then loses its
            // trailing ";" below.
            genresStr = genresStr.trim().replace(";;", ";").replace("; ;", ";")
            // The length check keeps a lone ";" as is; splitting it yields two empty entries.
            if (genresStr.length > 1 && genresStr.lastIndexOf(";") == genresStr.length - 1) {
                genresStr = genresStr.dropLast(1)
            }
            return genresStr
                .split(";").toTypedArray()
        }

        /**
         * Returns the last matching position, since the loop never breaks, and 0 when nothing
         * matches, which cannot be told apart from a match at position 0.
         */
        @JvmStatic
        fun getIndex(spinner: Spinner, myString: String): Int {
            var index = 0
            for (i in 0 until spinner.count) {
                // Only String items can be equal here, because the comparison uses the item's
                // equals against a String.
                if (spinner.getItemAtPosition(i) == myString) {
                    index = i
                }
            }
            return index
        }

        // Splits a stored name at the last ", " (or the last space) into two parts
        @JvmStatic
        fun getLastAndFirstNameFromDb(author: String?): Array<String> {
            if (author.isNullOrBlank()) {
                return arrayOf("", "")
            }
            // A ", " anywhere makes it the separator: "Doe, John" gives ["Doe", "John"] and
            // "Smith, Jr., John" gives ["Smith, Jr.", "John"]. Without a comma, "John Smith" gives
            // ["John", "Smith"], unswapped, and "Plato" gives ["Plato", ""].
            val separator = if (author.contains(", ")) {
                ", "
            } else " "
            val delimiterIdx = author.lastIndexOf(separator)
            return if (delimiterIdx < 0) {
                arrayOf(author, "")
            } else { arrayOf(
                author.substring(0, delimiterIdx),
                author.substring(delimiterIdx + separator.length)
            )}
        }


        // Returns the name split at the last space as (last name, first name)
        @JvmStatic
        fun getLastAndFirstNameFromSearchResult(
            author: String?,
            lang: String?
        ): Array<String> {
            if (author.isNullOrBlank()) {
                return arrayOf("", "")
            }
            // The input is not trimmed first, so a trailing space leaves an empty last word;
            // convertAuthorNamesToSaveInDb trims before calling.
            val delimiterIdx = author.lastIndexOf(" ")
            return if (delimiterIdx < 0) {
                // author is a single word, so maybe a first name or a last name
                arrayOf("", author)
            } else {
                val str1 = author.substring(0, delimiterIdx).trim { it <= ' ' }
                val str2 = author.substring(delimiterIdx + 1).trim { it <= ' ' }
                // For the four languages in isEastAsian the words before the last space come
                // first, so "Murakami Haruki" gives ["Murakami", "Haruki"]; otherwise "Gabriel
                // Garcia Marquez" gives ["Marquez", "Gabriel Garcia"].
                if (isEastAsian(lang)) {
                    arrayOf(str1, str2)
                } else {
                    // for other languages, the last word is taken as the last name
                    arrayOf(str2, str1)
                }
            }
        }

        /**
         * Single M and d accept one or more digits when parsing, so both padded and unpadded dates
         * parse; each property returns a new instance.
         */
        @JvmStatic
        val publishedDateFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-M-d", Locale.US)
        @JvmStatic
        val publishedYearAndMonthFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-MM", Locale.US)
        @JvmStatic
        val publishedYearFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyy", Locale.US)

        @JvmStatic
        fun getTheSameBooksInShelf(
            bookItem: ABook,
            shelf: BookShelf, onlyMatchISBN: Boolean, strict: Boolean
        ): ArrayList<Int> {
            return getTheSameBooksInShelf(bookItem, shelf,
                onlyMatchISBN, false, strict)
        }

        /**
         * Returns ascending indices of every matching book, skipping null entries; with checkExist
         * it stops after the first match, so the list has at most one element.
         */
        @JvmStatic
        fun getTheSameBooksInShelf(
            bookItem: ABook,
            shelf: BookShelf, onlyMatchISBN: Boolean, checkExist: Boolean, strict: Boolean
        ): ArrayList<Int> {
            val result = ArrayList<Int>()
            for (i in 0 until shelf.size) {
                val metaBook = shelf[i] ?: continue
                if (areTheSameBook(bookItem, metaBook, onlyMatchISBN, strict)) {
                    result.add(i)
                    if (checkExist) break
                }
            }
            return result
        }

        /**
         * Stops scanning at the first match.
         */
        fun isTheBookExistingInShelf(
            bookItem: ABook, shelf: BookShelf,
            onlyMatchISBN: Boolean, strict: Boolean
        ): Boolean {
            return !getTheSameBooksInShelf(bookItem, shelf, onlyMatchISBN,
                true, strict).isEmpty()
        }

        /**
         * True when parseStringToDate returns a date. SimpleDateFormat is lenient by default and
         * parses only a leading portion, so out-of-range fields roll over and trailing text is
         * ignored.
         */
        @JvmStatic
        fun isValidDate(dateStr: String?, df: SimpleDateFormat): Boolean {
            var isValid = false
            if (parseStringToDate(dateStr, df) != null) {
                isValid = true
            }
            return isValid
        }

        /**
         * Adds a prefixed breadcrumb to the Crashlytics log that ships with the next crash report;
         * nothing is written to logcat here.
         */
        @JvmStatic
        fun logReportAndPrint(message: String) {
            FirebaseCrashlytics.getInstance().log("D/BookUtils: $message")
        }

        /**
         * Title and author fields are lowercased but searchTxt is not, so callers must pass
         * lowercase text. An empty search text matches every book, because contains("") is true.
         */
        @JvmStatic
        fun maybeMatchBook(
            searchTxt: String, book: ABook,
            matchAccent: Boolean, matchLenderName: Boolean
        ): Boolean {
            var txt = searchTxt
            val locale = Locale.getDefault()
            val isbn = book.isbn
            var title = book.title.lowercase(locale)
            var name1: String? = ""
            var name2: String? = ""
            var name3: String? = ""
            var lender = ""
            if (matchAccent) {
                txt = Utils.removeAccentMarks(searchTxt)
                title = Utils.removeAccentMarks(title)
            }
            val isMatchedTitle = title.contains(txt)
            var isMatchedIsbn = false
            if (isbn != null) {
                // The ISBN is compared as stored, with no case or accent handling.
                isMatchedIsbn = isbn.contains(txt)
            }
            var isMatchedAuthor = false
            if (!matchLenderName) { // search for authors for results
                // Commas are removed so a stored "Doe, John" becomes "doe john" and matches that
                // typed query.
                name1 = book.author1.lowercase(locale).replace(",", "")
                name2 = book.author2?.lowercase(locale)?.replace(",", "") ?: ""
                name3 = book.author3?.lowercase(locale)?.replace(",", "") ?: ""
                if (matchAccent) {
                    name1 = Utils.removeAccentMarks(name1)
                    name2 = Utils.removeAccentMarks(name2)
                    name3 = Utils.removeAccentMarks(name3)
                }
                isMatchedAuthor =  (name1?.contains(txt) ?: false) || (name2?.contains(txt) ?: false)
                        || (name3?.contains(txt) ?: false)
            } else { // search for lender name
                lender = book.person?.lowercase(locale) ?: ""
                if (matchAccent) {
                    lender = Utils.removeAccentMarks(lender)
                }
            }
            // Only counts when matchLenderName is true; otherwise lender stays "" and is ignored
            // by the final expression.
            val isMatchedLender = lender.contains(txt)
            return (isMatchedTitle || isMatchedIsbn ||
                    !matchLenderName && isMatchedAuthor || matchLenderName && isMatchedLender)
        }

        /**
         * Returns the price in hundredths: "12.34" gives 1234, "12.345" gives 1234 because toInt
         * drops the remaining fraction, and text that BigDecimal cannot read, such as "1,000" or
         * "", gives 0.
         */
        @JvmStatic
        fun parsePrice(priceStr: String): Int {
            var price = 0
            try {
                price = priceStr.trim().toBigDecimal().movePointRight(2).toInt()
            } catch (e: Exception) {
            }
            return price
        }

        /**
         * Null or empty input returns null without calling the formatter; a ParseException is
         * printed and also gives null, while other exceptions propagate.
         */
        @JvmStatic
        fun parseStringToDate(dateStr: String?, df: SimpleDateFormat): Date? {
            var date: Date? = null
            try {
                if (dateStr != null) {
                    if (dateStr.isNotEmpty()) date = df.parse(dateStr)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }

        /**
         * Expects "date,time" text such as dateTimeFormat produces; df must match the piece before
         * the comma.
         */
        @JvmStatic
        fun parseStringToDateTime(dateAndTimeReminder: String, df: SimpleDateFormat): Date? {
            val earlierCal = Calendar.getInstance()
            earlierCal.timeZone = TimeZone.getDefault()
            var returnDate: Date? = null
            // Input without a comma has no second piece, and reading tagSpread[1] then throws.
            val tagSpread = dateAndTimeReminder.split(",")
            val dateStr = tagSpread[0]
            val timeStr = tagSpread[1]
            val dateReminder = parseStringToDate(dateStr, df)
            val timeReminder =
                parseStringToDate(timeStr, SimpleDateFormat("hh:mm a", Locale.US))
            if (dateReminder != null && timeReminder != null) {
                earlierCal.time = dateReminder
                // The time parses to a Date on the formatter's base day, and its hour and minute
                // fields are added to the parsed date's midnight: "09:30 PM" adds 21 hours and 30
                // minutes. Seconds are not carried over.
                earlierCal.add(Calendar.HOUR_OF_DAY, timeReminder.hours)
                earlierCal.add(Calendar.MINUTE, timeReminder.minutes)
                returnDate = earlierCal.time
            }
            return returnDate
        }

        /**
         * Turns "yyyy年mm月dd日" into "yyyy-mm-dd" and "yyyy年" into "yyyy"; null or empty input gives
         * "".
         */
        @JvmStatic
        fun removeReduntWords(pageStr: String?): String {
            var result = ""
            if (pageStr != null && pageStr.isNotEmpty()) {
                // some results have these redunt words: 年|月|日 in the format:
                // yyyy年mm月dd日,   yyyy年mm月,    yyyy年
                result = pageStr.replace("[年月日]".toRegex(), "-")
                // Only one trailing dash is removed.
                if(result.endsWith("-")) result = result.substring(0, result.length - 1);
            }
            return result
        }

        /**
         * Custom keys attach to later crash reports, and setting the same key again replaces its
         * value.
         */
        @JvmStatic
        fun setKey(key: String, value: String) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }

        @JvmStatic
        fun showCustomToast(mContext: Activity, str: String?, gravity: Int, yOffset: Int) {
            val inflater = mContext.layoutInflater
            // With a non-null root, inflate attaches the view to that container and returns the
            // container; if the activity has no such view, the root is null and the inflated
            // layout itself is returned.
            val layout = inflater.inflate(R.layout.custom_toast,
                mContext.findViewById(R.id.custom_toast_container))
            // set a message
            val text = layout.findViewById<TextView>(R.id.toast_text)
            text.text = str
            val toast = Toast(mContext)
            // Only the vertical offset is configurable; the horizontal offset is always 0.
            toast.setGravity(gravity, 0, yOffset)
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.setView(layout)
            toast.show()
        }
    }

}
