/*
 * Matches books against each other, against a barcode, or against a search keyword, to find
 * duplicates and search results in a BookShelf. areTheSameBook is the core comparison and returns
 * a pair: first says whether the two books count as the same, second says whether an ISBN matched.
 * The shelf helpers run it over shelf.bookList and sort the results into those two groups. search
 * filters a shelf through MatchUtils.maybeMatch into a new BookShelf that keeps the same title.
 */
package com.quaravia.main.ui

import androidx.annotation.VisibleForTesting
import com.quaravia.main._extension.removeAllSpaces
import com.quaravia.main._extension.removeDashes
import com.quaravia.main._extension.removeSeparations
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import java.util.Locale
import kotlin.math.abs

object SearchUtils {

    /**
     * With strict true, both names are lowercased in the default locale and stripped of
     * separations and spaces before comparing. A null or false strict falls back to exact
     * equality. Two null authors are equal in both branches.
     */
    fun areTheSameAuthor(author1: String?, author2: String?, strict: Boolean?): Boolean = if (strict == true) {
        val locale = Locale.getDefault()
        val normalized1 = author1?.lowercase(locale)?.removeSeparations()?.removeAllSpaces()
        val normalized2 = author2?.lowercase(locale)?.removeSeparations()?.removeAllSpaces()
        normalized1 == normalized2
    } else {
        author1 == author2
    }

    fun areTheSameBook(book1: Book, book2: Book, onlyMatchISBN: Boolean, strict: Boolean?)
        : Pair<Boolean, Boolean> {
        //return  true if these two books may represent the same book.
        val bookISBN= book1.isbn?.removeDashes()
        val bookISBN10= book1.isbn10?.removeDashes()
        // A missing volume counts as 0, so a book with no volume matches one whose volume is 0.
        val bookVolume= book1.volume?:0

        val otherBookISBN= book2.isbn?.removeDashes()
        val otherBookISBN10= book2.isbn10?.removeDashes()
        val otherVolume= book2.volume?:0

        // Only the first book's value is checked for blankness, so two blank ISBNs never count as
        // a match. Matching either isbn or isbn10 is enough.
        val matchedIsbn= (
                (!bookISBN.isNullOrBlank() && bookISBN == otherBookISBN) ||
                (!bookISBN10.isNullOrBlank() && bookISBN10 == otherBookISBN10)
                )
        val isTheSameVolume= bookVolume == otherVolume

        // An ISBN match with a different volume falls through to the later checks. Those also need
        // the same volume, so the pair ends as not the same, but second stays true.
        if(matchedIsbn && isTheSameVolume) return true to matchedIsbn

        if(onlyMatchISBN) return false to matchedIsbn

        // A null title on either side ends the check as not the same.
        val bookTitle= book1.title?:return false to matchedIsbn
        val bookAuthor= book1.author1
        val bookPublisher= book1.publisher?.trim()
        val bookPublishedTimestamp= book1.publishedDate?.timestamp

        val otherTitle= book2.title?:return false to matchedIsbn
        val otherAuthor= book2.author1
        val otherPublisher= book2.publisher?.trim()
        val otherPublishedTimestamp= book2.publishedDate?.timestamp


        // Each title must contain the other, ignoring case, and their lengths may differ by at
        // most 5. For example, "Dune" (4) and "Dune Messiah" (12) differ by 8, so they fail.
        val stringCheck= (bookTitle.isNotBlank() && otherTitle.isNotBlank() &&
                (bookTitle.contains(otherTitle, true) ||
                        otherTitle.contains(bookTitle, true)) &&
                abs(bookTitle.length-otherTitle.length) <=5)
        val authorCheck= areTheSameAuthor(bookAuthor, otherAuthor, strict)
        val publisherCheck= bookPublisher== otherPublisher
        val publicationCheck= bookPublishedTimestamp== otherPublishedTimestamp


        // Two null publishers or two null dates count as equal, so books with neither field still
        // pass the last test.
        val matched= stringCheck&& authorCheck&& (publisherCheck|| publicationCheck)

        return (matched && isTheSameVolume) to matchedIsbn
    }

    /**
     * Dashes are removed from the barcode once, before the loop. With checkExist the loop stops at
     * the first hit, so the array holds at most one id.
     */
    fun getIdsOfItemsHaveTheBarcodeInShelf(barcode: String, shelf: BookShelf, checkExist: Boolean): IntArray {
        val ids = hashSetOf<Int>()
        val code = barcode.removeDashes()
        for (book in shelf.bookList) {
            val id = book.id ?: continue
            if (!isBookHasTheBarcode(book, code)) continue
            ids.add(id)
            if (checkExist) break
        }
        return ids.toIntArray()
    }

    /**
     * Passes false for checkExist, so the whole shelf is scanned.
     */
    fun getIdsOfTheSameBooksInShelf(
        bookItem: Book, shelf: BookShelf, onlyMatchISBN: Boolean, strict: Boolean?
    ) = getIdsOfTheSameBooksInShelf(bookItem, shelf, onlyMatchISBN,
        false, strict)

    /**
     * Books with a null id are skipped. With checkExist the loop stops at the first full match, so
     * ISBN-only matches after it are never collected.
     */
    @VisibleForTesting
    private fun getIdsOfTheSameBooksInShelf(
        bookItem: Book, shelf: BookShelf, onlyMatchISBN: Boolean,
        checkExist: Boolean, strict: Boolean?
    ): Pair<HashSet<Int>, HashSet<Int>> = hashSetOf<Int>().let { s1->
        hashSetOf<Int>().let { s2->
            for (book in shelf.bookList) {
                val id= book.id?:continue
                val m= areTheSameBook(bookItem, book, onlyMatchISBN,strict)
                if(m.second){
                    s2.add(id)
                }
                if(m.first){
                    s1.add(id)
                    if(checkExist) break
                }
            }
            s1 to s2
        }
    }


    /**
     * Unlike the id-based variants, this keeps books with a null id and lists matches in shelf
     * order.
     */
    fun getTheSameBooksInShelf(bookItem:Book, shelf:BookShelf, onlyMatchISBN: Boolean,
                               strict: Boolean): Pair<List<Book>, List<Book>> = arrayListOf<Book>().let { bs0 ->
        arrayListOf<Book>().let { bs1->
            shelf.bookList.forEach {
                val m= areTheSameBook(bookItem, it, onlyMatchISBN,strict)
                if(m.first) bs0.add(it)
                if(m.second) bs1.add(it)
            }
            bs0 to bs1
        }
    }

    fun isBookHasTheBarcode(book: Book, barcode: String) :Boolean {
        //return true if the barcode is suit for the book.
        return barcode.let {
            when {
                // A blank barcode never matches, even a book whose ISBN is blank. Dashes are
                // removed only from the book's ISBNs, so the caller must pass a barcode without
                // dashes.
                it.isBlank()-> false
                it== book.isbn?. removeDashes()-> true
                it== book.isbn10?.removeDashes()-> true
                else-> false
            }
        }
    }

    /**
     * Because of the early exit, the second flag reflects only ISBN matches seen up to the first
     * full match.
     */
    fun isTheBookExistingInShelf(bookItem: Book, shelf: BookShelf, onlyMatchISBN: Boolean,
                                 strict: Boolean): Pair<Boolean, Boolean> {
        getIdsOfTheSameBooksInShelf(
            bookItem, shelf, onlyMatchISBN,
            true, strict).let {
            return it.first.isNotEmpty() to it.second.isNotEmpty()
        }
    }

    @Suppress("SameParameterValue")
    fun search(keyword: String, shelf: BookShelf, isSearchingTransactions: Boolean?,
                       matchAccent: Boolean): BookShelf {
        val keywordLower= keyword.trim().lowercase()
        // A blank keyword returns the same shelf instance, not a copy.
        if (keyword.isBlank()) return shelf

        return arrayListOf<Book>().apply {
            shelf.forEach {
                if(MatchUtils.maybeMatch(
                    keywordLower, it, isSearchingTransactions, matchAccent)) {
                    add(it)
                }
            }
        }.let { matchedBooks ->
            BookShelf(shelf.title).apply { addAll(matchedBooks) }
        }
    }

    fun search(
        keyword: String,
        shelf: BookShelf, matchAccent: Boolean
    ) = search(keyword, shelf, null, matchAccent)

}
