package com.quaravia.main.ui.detail

import android.content.Intent
import android.text.Spanned
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.IBaseFragmentContract
import java.util.HashSet

/**
 * Groups the view contracts for the book detail screen. Each one extends
 * IBaseFragmentContract.IBaseView, so every implementer must also satisfy the base fragment view
 * contract.
 */
interface DetailContract {
    /**
     * Contract for the main detail page. highlightKeyword returns a Spanned, but
     * highlightKeywordInSummary returns a plain String, so the two are not interchangeable.
     * Callers must handle the summary result as text rather than as styled spans. Both return
     * null-capable values and accept a null text.
     */
    interface View : IBaseFragmentContract.IBaseView {
        /**
         * Show a message when the book copy is duplicated successfully
         */
        fun showSuccessfulDuplicatedMessage()

        /**
         * Set the series and volume texts
         */
        fun setSeriesAndVolume(series: String?, volume: Int?)

        /**
         * Set the information toolbar icon for book info
         */
        fun setInfoToolbarIcon()

        /**
         * Set bottom navigation bar for detail page
         */
        fun setBottomNavigationBar()

        /**
         * Show option when adding a book copy that is existed in the database
         * @param isbn ISBN of the book
         * @param bookIDs a set of book IDs
         */
        fun showOptionsCaseSameBooks(isbn: String?, bookIDs: HashSet<Int>)

        /**
         * Start an intent to open a book website
         * @param bookUrl the web page of a book
         */
        fun openWebPage(bookUrl: String)

        /**
         * Start an implicit intent that might be able to be resolved by another application
         * @param intent an Intent object
         */
        fun resolveAndStartActivity(intent: Intent)

        /**
         * Set the title of this book copy
         */
        fun setTitle(title: String?)

        /**
         * Highlight a keyword on a text
         * @param text the text to be highlighted
         * @param keyword the keyword to be highlighted
         */
        fun highlightKeyword(text: String?, keyword: String): Spanned?

        /**
         * Highlight a keyword in the summary text
         * @param text will be highlighted
         * @param keyword will be highlighted in the text
         */
        fun highlightKeywordInSummary(text: String?, keyword: String): String?

        /**
         * Display a PopUp Menu for a view
         * @param v the anchor view
         */
        fun showPopupMenu(v: android.view.View)

        /**
         * Show or hide the bottom navigation bar
         */
        fun showOrHideBottomNavigationBar()
    }

    /**
     * Contract for the user's own notes on a copy. getPageReadNumber is the only getter across
     * these views, so the page-read value is held by the view and read back from it. The other
     * members only push values into the view.
     */
    interface NoteView : IBaseFragmentContract.IBaseView {
        /**
         * Set if this book copy is marked as favorite
         */
        fun setFavoriteCheckBox(isFavorite: Boolean)

        /**
         * Shows or hides the shelf field on its own. setBookShelf takes a non-null name, so the
         * field's visibility is controlled here rather than by passing null to setBookShelf.
         */
        fun showBookShelfField(isShown: Boolean)

        /**
         * Get the number of pages read
         */
        fun getPageReadNumber(): Int

        /**
         * Set the text for page read edittext
         * @param pageReadNumber the number of pages read
         */
        fun setPageReadNumber(pageReadNumber: Int)

        /**
         * Set the min and max limits of the page read edittext
         */
        fun setMinAndMaxPageRead()

        /**
         * Set the user's comment text
         */
        fun setComment(comment: String?)

        /**
         * Set the reading date text
         * @param startedDateTimestamp time stamp when started reading
         * @param finishedDateTimestamp time stamp when finished reading
         */
        fun setReadingDates(startedDateTimestamp: Long?, finishedDateTimestamp: Long?)

        /**
         * Set the shelve name
         * @param shelfName name of a shelve
         */
        fun setBookShelf(shelfName: String)

        /**
         * Set the location of a book copy
         */
        fun setLocation(location: String?)

        /**
         * Show UI when this copy is marked as lent book or wish book
         * @param txnType the transaction type
         * @param personName name of a person/bookstore
         * @param loanStartDate date that takes action
         * @param loanDueDate due date for returning a book or buying this wish to book
         */
        fun setTransactionDetails(
            txnType: Int,
            personName: String,
            loanStartDate: DateModel?,
            loanDueDate: DateModel?,
            reminderDateTime: DateModel?
        )

        /**
         * Set date of this book copy is added to database
         * @param dateAdded date when this book copy is added to database
         */
        fun setAddedDate(dateAdded: String?)

        /**
         * Show reminder UI for this book copy
         */
        fun showReminderLayout(isShow: Boolean)

    }

    /**
     * Contract for the book's catalogue data. setCoverFromUrl needs a non-null URL, and
     * setDefaultCover covers the case where no URL is available. setPrice takes a non-null Long
     * amount but a nullable currency code. setFormat takes an Int key rather than display text.
     */
    interface InfoView : IBaseFragmentContract.IBaseView {
        /**
         * Set the cover image if a URL is available
         * @param imageUrl the image URL link
         */
        fun setCoverFromUrl(imageUrl: String)

        /**
         * Set a default cover image
         */
        fun setDefaultCover()

        /**
         * Set cover loading spinner
         */
        fun showCoverLoading()

        /**
         * Hide the loading spinner after the cover is loaded
         */
        fun hideCoverLoading()

        /**
         * Set the text for author
         * @param authorName the name of the author
         */
        fun setAuthors(authorName: String?)

        /**
         * Set the text for publisher
         * @param publisherName the name of the publisher
         */
        fun setPublisher(publisherName: String?)

        /**
         * Set the text for published date
         * @param publishedDate the published date of the book
         */
        fun setPublishedDate(publishedDate: PublishedDateModel?)

        /**
         * Set the language text
         * @param languageCode the language of the book
         */
        fun setLanguage(languageCode: String?)

        /**
         * Set the text for format
         * @param formatKey key to differentiate the formats
         */
        fun setFormat(formatKey: Int)

        /**
         * Set the copy index for this book
         * @param copyIndex index number
         */
        fun setCopyIndex(copyIndex: Int)

        /**
         * Set the text for ISBN
         */
        fun setIsbn(isbn: String?)

        /**
         * Set the text for rating
         */
        fun setRating(rating: String?)

        /**
         * Set the text for genres
         */
        fun setGenres(genres: String?)

        /**
         * Set the text for price
         * @param priceValue price value
         * @param currency the currency code of the price
         */
        fun setPrice(priceValue: Long, currency: String?)

        /**
         * Set the text for page number
         * @param pages the number of pages of a book
         */
        fun setPageNumber(pages: Int?)

        /**
         * Set the text for summary
         */
        fun setSummary(summary: String?)

        /**
         * Enable or disable clicks on the cover image
         */
        fun enableClickOnCover(enable: Boolean)
    }

    /**
     * Marker interface for local data sources
     */
    interface LocalDataSource {}

    /**
     * Contract for the detail view model, extending LocalDataSource
     */
    interface DetailViewModelContract : DetailContract.LocalDataSource {}
}
