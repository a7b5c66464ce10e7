package com.quaravia.main.ui.input

import android.widget.EditText
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.model.BookField
import com.quaravia.main.model.Contributor
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.Format
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main._const.State
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

// This excerpt shows part of the InputFragment class: the lookup of the focused field,
// the reading of the text and date inputs, and the checks that build the book from them.
// Members used here, declared in other parts:
// val aBook: Book
// val authorsText: List<String>
// val bookShelf: String?
// val binding: FragmentInputBinding
// val commentText: String?
// val copyIndex: Int?
// val dateAddedModel: DateModel?
// val genresText: String?
// val isbnText: String?
// val languageText: String?
// val loanDueDateModel: DateModel?
// val loanStartDateModel: DateModel?
// val locationText: String?
// val pageNumber: Int?
// val personName: String?
// val priceValue: Long?
// val publishedDateModel: PublishedDateModel?
// val publisherText: String?
// val quantityNumber: Int
// val ratingText: String?
// val seriesText: String?
// val summaryText: String?
// val tagsText: String?
// val titleText: String?
// val transactionType: Int
// val volumeNumber: Int?
// fun getViewFromField(field: BookField): EditText
abstract class InputFragment : BaseFragment(), InputContract.FragView {

    private lateinit var inputType: InputType
    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding

    /**
     * The order values of AuthorFirstName, AuthorLastName and Genre are indexes into these lists.
     */
    var authorItems: ArrayList<AuthorItem>? = null
    var genreItems: ArrayList<GenreItem>? = null

    private var newTags: List<String> = emptyList()
    /**
     * Used as the fallback when the focused view is unknown or is not an EditText.
     */
    private var savedFocusField: BookField = BookField.Title()

    private fun getCurrentFocusField(): BookField {
        val currentFocusView = getCurrentFocusView()

        val id = currentFocusView.id
        // If the focused author view is not found in authorItems, the order stays 0 and points at
        // the first author row.
        var orderInArray = 0

        val field: BookField = when (id) {
            R.id.autoCompleteTxtFormat -> BookField.Format()
            R.id.bookshelfAutoCompleteTxt -> BookField.Bookshelf()
            R.id.titleEd -> BookField.Title()
            R.id.edFirstNameAutoComplete -> {
                // fetch the current BookField related items
                authorItems?.let {
                    for (i in it.indices) {
                        if (currentFocusView == it[i].layout?.findViewById<MaterialAutoCompleteTextView>(R.id.edFirstNameAutoComplete)) {
                            orderInArray = i
                            break
                        }
                    }
                }
                Ilog.d("InputFragment", "authorFirstName id = $id, order = $orderInArray")

                BookField.AuthorFirstName(order = orderInArray)
            }
            R.id.edLastNameAutoComplete -> {
                // fetch the current BookField related items
                authorItems?.let {
                    for (i in it.indices) {
                        if (currentFocusView == it[i].layout?.findViewById<MaterialAutoCompleteTextView>(R.id.edLastNameAutoComplete)) {
                            orderInArray = i
                            break
                        }
                    }
                }
                Ilog.d("InputFragment", "authorLastName id = $id, order = $orderInArray")

                BookField.AuthorLastName(order = orderInArray)
            }
            R.id.publisherView -> BookField.Publisher()
            R.id.quantityEd -> BookField.Quantity()
            R.id.edStartedDate -> BookField.ReadingStartedDate()
            R.id.edFinishedDate -> BookField.ReadingFinishedDate()
            R.id.pageNumberEd -> BookField.Pages()
            R.id.volumeEd -> BookField.Volume()
            R.id.edStartDateView -> BookField.LoanStartDate()
            R.id.edDueDateView -> BookField.LoanDueDate()
            R.id.seriesEd -> BookField.Series()
            R.id.priceView -> BookField.Price()
            R.id.languageEd -> BookField.Language()
            R.id.dateAddedView -> BookField.DateAdded()
            R.id.publishedDateView -> BookField.PublishedDate()
            R.id.summaryView -> BookField.Summary()
            R.id.edGenreAutoComplete -> {
                // fetch the current BookField related items; a genre view that isn't found keeps order 1
                var genreOrder = 1
                genreItems?.let {
                    for (i in it.indices) {
                        if (currentFocusView == it[i].layout?.findViewById<MaterialAutoCompleteTextView>(R.id.edGenreAutoComplete)) {
                            genreOrder = i
                            break
                        }
                    }
                }
                Ilog.d("InputFragment", "genres id = $id, order = $genreOrder")

                BookField.Genre(order = genreOrder)
            }
            R.id.commentView -> BookField.Comment()
            R.id.locationView -> BookField.Location()
            R.id.tagsAutoCompleteTxt -> BookField.Tag()
            R.id.isbnView -> BookField.ISBN()
            R.id.personView -> BookField.Person(personName)
            else -> savedFocusField
        }

        return field
    }

    private fun getCurrentFocusView(): EditText {
        // When the focused view is not an EditText, or nothing has focus, the view for
        // savedFocusField is used instead, so the lookup always has a view to check.
        return baseActivity.currentFocus as? EditText ?: getViewFromField(savedFocusField)
    }

    private val dateSeparation: Char by lazy { baseActivity.dateFormatter.separation }
    private val pubDateSeparation: Char by lazy { baseActivity.dateFormatter.separation }
    /**
     * Captured once when the fragment is created, so the 30-day window for reading dates is
     * measured from that moment, not from when the user saves.
     */
    private val currentDate: Date = Date()

    private val defaultSharedPref: DefaultSharedPreferences
        get() = baseActivity.defaultSharedPref
    private val loc: Localization
        get() = baseActivity.loc
    private val dateFormatter: DateFormatter
        get() = baseActivity.dateFormatter

    private val lendToStr: String by lazy { getString(R.string.lent_to) }
    private val invalidInputsStr: String by lazy { getString(R.string.invalid_input) }
    private val publishedDateInvalidStr: String by lazy { getString(R.string.invalid_published_date) }
    private val readingStartedDateInvalidString: String by lazy { getString(R.string.reading_started_date_invalid) }
    private val readingStartedDateMustBeBeforeFinishedDate: String by lazy { getString(R.string.reading_started_date_must_be_before_finished_date) }
    private val readingFinishedDateInvalidString: String by lazy { getString(R.string.reading_finished_date_invalid) }
    private val readingFinishedDateMustBeAfterStartedDate: String by lazy { getString(R.string.reading_finished_date_must_be_after_started_date) }
    private val dateAddedInvalidStr: String by lazy { getString(R.string.invalid_date_added) }
    private val dueDateInvalidStr: String by lazy { getString(R.string.invalid_due_date) }
    private val dueDateMustBeAfterStartDateStr: String by lazy { getString(R.string.due_date_must_be_after_start_date) }
    private val quantityInvalidStr: String by lazy { getString(R.string.quantity_should_be_greater_than_zero) }

    /**
     * The array is read from resources again on every access.
     */
    private val formatArray: Array<String>
        get() = resources.getStringArray(R.array.format_array)

    private fun getDetailTextViewsInfo(): Boolean {

        // ISBN is set before the title check, so a rejected book still has its ISBN updated.
        aBook.setIsbn(isbnText)

        if (titleText.isNullOrBlank()) return false
        aBook.setTitle(titleText!!)

        // The first two authors go to author1 and author2. Authors from index 2 onward become
        // contributors with the role "author". With 3 names, the list holds one contributor. With
        // 2 or fewer names, the list is null.
        val (author1, author2, contributorList) = let {
            val authorList = authorsText
            val authorSize = authorList.size
            val author1 = if (authorSize > 0) authorList[0] else null
            val author2 = if (authorSize > 1) authorList[1] else null

            val contributorList = if (authorSize > 2) {
                ContributorList().also { contributors ->
                    for (i in 2 until authorSize) {
                        authorList[i]?.let {
                            val contributor = Contributor(it, "author")
                            contributors.contributors?.add(contributor)
                        }
                    }
                }
            } else null

            Triple(author1, author2, contributorList)
        }

        aBook.setAuthor1(author1)
        aBook.setAuthor2(author2)
        aBook.setContributorList(contributorList)
        aBook.setFormat(getFormatType())

        aBook.setPublisher(publisherText)
        aBook.setCopy(copyIndex)
        aBook.setPublishedDate(publishedDateModel)
        aBook.setRating(ratingText)
        aBook.setPageNumber(pageNumber)
        aBook.setLanguage(languageText)

        aBook.setSeries(seriesText)
        aBook.setVolume(volumeNumber)

        // Quantity is only set and checked when adding. By the time a quantity below 1 returns
        // false, the fields above are already written to aBook.
        if (inputType == InputType.ADD) {
            aBook.setQuantity(quantityNumber)
            if (aBook.getQuantity() < 1) return false
        }

        aBook.setPrice(priceValue)
        aBook.setSummary(summaryText)
        aBook.setGenre(genresText)

        return true
    }


    private fun getFormatType(): Int? {
        // The displayed format text is mapped to its stored value. The result may be null.
        val inputFormat = binding.autoCompleteTxtFormat.text?.toString()
        return Format.getValueFromString(inputFormat, baseActivity)
    }

    private val readingStartedDateTimestamp: Long?
        get() {
            val startedDate =
                layoutReadingDatesBinding.edStartedDate.text?.toString()?.trim()
            return dateFormatter.parseDate(startedDate)?.run {
                val diff = time - currentDate.time
                val numberOfDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                Ilog.d("InputFragment", "reading started date = $startedDate, diff = $diff, currentDate = ${dateFormatter.format(currentDate)}, numberOfDays = $numberOfDays")
                // A reading date counts as valid when it is in the past or at most 30 days ahead
                // of currentDate. DAYS.convert truncates, so 30 days and 23 hours ahead still
                // gives 30 and is accepted, while 31 days gives null. An unparsable date also
                // gives null.
                return if (before(currentDate) || numberOfDays <= 30) time else null
            }
        }

    private val readingFinishedDateTimestamp: Long?
        get() {
            val finished = layoutReadingDatesBinding.edFinishedDate.text?.toString()?.trim()
            return dateFormatter.parseDate(finished)?.run {
                val numberOfDays = TimeUnit.DAYS.convert(time - currentDate.time, TimeUnit.MILLISECONDS)
                // Same 30-day rule as the started date. The two dates are not compared with each
                // other here.
                return if (before(currentDate) || numberOfDays <= 30) time else null
            }
        }

    /**
     * Always returns true. Dates that fail the checks are stored as null and do not reject the
     * book.
     */
    private fun getNoteTextViewsInfo(): Boolean {

        aBook.setReadingStartedDate(readingStartedDateTimestamp)
        aBook.setReadingFinishedDate(readingFinishedDateTimestamp)

        aBook.setDateAdded(dateAddedModel)

        aBook.setBookShelf(bookShelf)
        // A book is flagged as a wish (1) only when its bookshelf equals the wish-list name.
        aBook.setWish(if (bookShelf == baseActivity.wishListString) 1 else 0)
        aBook.setLocation(locationText)
        aBook.setPerson(personName)

        aBook.setLoanStartDate(loanStartDateModel)
        aBook.setLoanDueDate(loanDueDateModel)

        // A blank person name forces the NOT transaction type, whatever transactionType holds.
        aBook.setTransactionType(
            if (personName.isNullOrBlank()) State.TransactionType.NOT.type else transactionType
        )

        aBook.setComment(commentText)

        // aBook keeps the raw tag string, while newTags holds it split into separate tags.
        val userInputTags = tagsText
        newTags = BookField.Tag.splitTagString(userInputTags)
        aBook.setTags(userInputTags)

        return true
    }

    private fun getLoanReminderDateTimeText(): String? {
        return layoutLoanDatesBinding.txtTimeReminder.text?.toString()?.trim()
    }

    private fun getLoanStartDateText(): String? {
        return layoutLoanDatesBinding.edStartDateView.text?.toString()?.trim()
    }

    private fun getLoanDueDateText(): String? {
        return layoutLoanDatesBinding.edDueDateView.text?.toString()?.trim()
    }

    private fun getPublishedDateText(): String? {
        return binding.publishedDateView.text?.toString()?.trim()
    }


    private fun getMaxPageRead(): Int {
        // A missing page number, or 0, falls back to 100, so the maximum page read is never 0.
        return aBook.getPageNumber()?.toInt()?.takeIf { it != 0 } ?: 100
    }

    private fun getNumberOfSameFieldTypeItems(): Int {
        val currentFocusField = getCurrentFocusField()

        return when (currentFocusField) {
            is BookField.Genre -> {
                // A null item list makes the whole function return 0, not 1.
                genreItems?.size ?: return 0
            }
            is BookField.AuthorFirstName, is BookField.AuthorLastName -> {
                authorItems?.size ?: return 0
            }
            else -> 1
        }
    }


}
