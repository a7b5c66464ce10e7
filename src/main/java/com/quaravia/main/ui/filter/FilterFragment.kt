/*
 * Shows a side dialog of filter spinners for a set of books and edits a working copy of the
 * activity's filter configuration. When the view is created it scans the full shelf chosen by the
 * selected pager tab. It counts each distinct author, publisher, published year, genre, series,
 * language, format, rating group, location, reading status and favorite status into
 * SpinnerRowLists, then binds each list to its spinner with the saved choice preselected. Spinner
 * listeners write the chosen row into the working filter, which is published back to
 * MainActivityViewModel.filterConfig by Apply, by cancelling the dialog, or on dismiss after
 * Reset. The lists must be built before the spinners are set up, because spinner positions index
 * straight into them.
 */
package com.quaravia.main.ui.filter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentFilterBinding
import com.quaravia.main.di.InsufficientDateFormatType
import com.quaravia.main.model.BookField
import com.quaravia.main.model.FilterConfig
import com.quaravia.main.model.Format
import com.quaravia.main.model.RatingGroup
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.utils.TextUtils
import timber.log.Timber

class FilterFragment : BaseDialogFragment(), FilterContract.IView {

    /**
     * Inflated in onCreateView; setAllViews and reset use it, and both run only after the view
     * exists.
     */
    private lateinit var binding: FragmentFilterBinding
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * Working filter, taken in onCreate and changed by the spinner listeners and by reset; the
     * view model sees it only when it is assigned back to filterConfig.
     */
    private lateinit var filter: FilterConfig

    /**
     * Each field's rows in spinner order: ALL first, then the data rows, then an optional NA row.
     * They stay null until getAllFilterFieldList runs, and the adapter strings are mapped from
     * these same lists, so adapter position i is list row i.
     */
    private var authorList: SpinnerRowList<String>? = null

    private var publisherList: SpinnerRowList<String>? = null
    private var publishedYearList: SpinnerRowList<PublishedDateFilterOption>? = null

    private var genreList: SpinnerRowList<String>? = null
    private var seriesList: SpinnerRowList<String>? = null
    private var languageList: SpinnerRowList<String>? = null
    private var formatList: SpinnerRowList<Format>? = null
    private var ratingList: SpinnerRowList<RatingGroup>? = null
    private var locationList: SpinnerRowList<String>? = null

    /**
     * Reading and favorite lists hold enum values derived per book, not free text taken from the
     * book.
     */
    private var readingStatusList: SpinnerRowList<ReadingStatus>? = null
    private var favoriteStatusList: SpinnerRowList<FavoriteStatus>? = null

    /**
     * Set by reset so that onDismiss publishes the cleared filter even when the dialog is closed
     * with the Cancel button; onDismiss clears it again.
     */
    private var isResetting = false

    /**
     * Opened in onCreate from the private preference file named by R.string.app_preference_config,
     * with an editor created at the same time.
     */
    var sharedPref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the user dismisses the filter screen by clicking outside the
        // dialog, the filter is applied as with the "apply" button.
        setAllViews()
    }

    /**
     * Runs before onViewCreated, so the working filter already exists when the spinners read it to
     * choose their initial rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref = requireActivity().getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
        editor = sharedPref?.edit()

        // Works on the result of copy(), so the listeners replace rows in this object rather than
        // in the value the view model publishes.
        filter = mainActivityViewModel.filterConfig.value.copy()

        Timber.i("favorite = ${filter.favoriteStatus}")

    }

    /**
     * Rebuilds every field list from scratch by making one pass over the books and counting how
     * many books fall under each value. Rows are matched with findItem on display text, and a row
     * is added on first sight or raised with plusOne after that. Afterwards each list gets its ALL
     * row at index 0, and the NA row is appended only if some book lacked the field.
     */
    private fun getAllFilterFieldList() {

        authorList = SpinnerRowList()
        publisherList = SpinnerRowList()
        publishedYearList =
            SpinnerRowList()
        genreList = SpinnerRowList()
        seriesList = SpinnerRowList()
        languageList = SpinnerRowList()
        formatList = SpinnerRowList()
        ratingList = SpinnerRowList()
        locationList = SpinnerRowList()
        readingStatusList = SpinnerRowList()
        favoriteStatusList = SpinnerRowList()

        // NA rows start at count 0 and are appended to their list only if at least one book raises
        // them. Format, rating, reading status and favorite status have no NA row, because every
        // book maps to some value of those.
        val naAuthorItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)
        val naPublisherItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)

        val naPublishedYearItem =
            SpinnerRow(Item(SelectionType
                .NA,
                PublishedDateFilterOption(
                    PublishedDateFilterOption.YearType.NA
                )
            ), 0)

        val naGenreItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)
        val naSeriesItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)

        val naLanguageItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)
        val naLocItem =
            SpinnerRow(Item(SelectionType.NA, getNaItems()), 0)

        // Transactions and tags have no book shelf to count. On the shelves tab the sub-shelf is
        // used while inside one, otherwise the whole shelf.
        val anyFullBookShelf = when (getSelectedFragmentType()) {
            PagerFragType.TRANSACTIONS,
            PagerFragType.TAGS -> null
            PagerFragType.SHELVES -> {
                if (getInASubShelf()) mainActivityViewModel.fullSubShelf.value else mainActivityViewModel.fullWholeShelf.value
            }
            PagerFragType.BOOKS -> mainActivityViewModel.fullWholeShelf.value
        }

        // With a null shelf the lists stay empty and get no ALL row. The spinners then receive
        // empty adapters, and no listener ever indexes into the lists.
        anyFullBookShelf?.let { nullSafeFullBookShelf ->
            val ctx = requireContext()


            for (item in nullSafeFullBookShelf) {

                // Only raised when at least one of the book's author names has a non-blank last or
                // first name.
                var authorFound = false
                val authorsArray = BookField.Author.getAuthorArray(item)

                // Each name in the book's author array counts once, so a book with two authors
                // raises two author rows.
                for (authorName in authorsArray) {

                    val username = BookField.Author.getLastAndFirstName(authorName)
                    // A name whose last and first parts are both null or blank is skipped. If all
                    // names are skipped, the book counts under NA instead.
                    if (username.first.isNullOrBlank() && username.second.isNullOrBlank()) {
                        continue
                    }

                    // Matching is done by findItem on the raw author name and the context; a null
                    // result means no row exists yet.
                    val foundAuthor = authorList?.findItem(authorName, ctx)
                    if (foundAuthor == null) {
                        authorList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, authorName)
                            )
                        )
                    } else {
                        foundAuthor.plusOne()
                    }
                    authorFound = true
                }

                if (!authorFound) naAuthorItem.plusOne()

                // The publisher is trimmed, so a value made only of spaces becomes empty and
                // counts under NA.
                var publisherName = item.publisher?.trim()

                if (!publisherName.isNullOrEmpty()) {

                    val foundPublisher =
                        publisherList?.findItem(publisherName, ctx)

                    if (foundPublisher == null) {
                        publisherList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, publisherName)
                            )
                        )
                    } else {
                        foundPublisher.plusOne()
                    }

                } else {
                    naPublisherItem.plusOne()
                }

                val option = PublishedDateFilterOption(
                    PublishedDateFilterOption.YearType.YEAR
                )

                // The year text is the published timestamp formatted with
                // InsufficientDateFormatType.YYYY. A missing date or timestamp gives null, which
                // counts under NA.
                val publishedYearName = item.publishedDate?.timestamp?.let {
                    InsufficientDateFormatType.YYYY.format(
                        it.toLong()
                    )
                }

                option.getFilterOptionText(item.publishedDate, ctx)

                // The lookup uses the formatted year string, but a new row stores the option
                // object, so the row's own text must come out matching this string for later books
                // of that year to find it.
                if (!publishedYearName.isNullOrBlank()) {

                    val foundPublishedYear = publishedYearList?.findItem(publishedYearName, ctx)

                    if (foundPublishedYear == null) {
                        publishedYearList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, option)
                            )
                        )
                    } else {
                        foundPublishedYear.plusOne()
                    }

                } else {
                    naPublishedYearItem.plusOne()
                }

                // A genre field holds several genres joined by comma and space. For example
                // "Fantasy, Sci-Fi" yields the rows "Fantasy" and "Sci-Fi", and one book adds one
                // count to each.
                val genres = item.genre?.trim()

                if (!genres.isNullOrEmpty()) {
                    // Only the exact ", " separator splits, so "Fantasy,Sci-Fi" stays a single
                    // label.
                    val genreArray =
                        genres.split(", ")
                    for (genre in genreArray) {

                        // Empty pieces, such as the middle one in "A, , B", are skipped without
                        // touching NA. NA is raised only when the whole genre field is null or
                        // empty.
                        if (genre.isEmpty()) continue

                        val genreLabel = genre.trim { it <= ' ' }

                        val foundGenre =
                            genreList?.findItem(genreLabel, ctx)

                        if (foundGenre == null) {
                            genreList?.add(
                                SpinnerRow(
                                    Item(SelectionType.DATA, genreLabel)
                                )
                            )
                        } else {
                            foundGenre.plusOne()
                        }

                    }
                } else {
                    naGenreItem.plusOne()
                }

                // Series is a single value per book, trimmed before the empty check so that a
                // blank series counts under NA.
                val series = item.series?.trim()

                if (!series.isNullOrEmpty()) {

                    val seriesLabel = series.trim { it <= ' ' }

                    val foundSeries =
                        seriesList?.findItem(seriesLabel, ctx)

                    if (foundSeries == null) {
                        seriesList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, seriesLabel)
                            )
                        )
                    } else {
                        foundSeries.plusOne()
                    }

                } else {
                    naSeriesItem.plusOne()
                }

                // Language is used as stored, without the trim that publisher and series get; only
                // a null or blank value counts under NA.
                val language = item.language

                if (!language.isNullOrBlank()) {

                    val foundLanguage =
                        languageList?.findItem(language, ctx)

                    if (foundLanguage == null) {
                        languageList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, language)
                            )
                        )
                    } else {
                        foundLanguage.plusOne()
                    }

                } else {
                    naLanguageItem.plusOne()
                }

                // A null format is read as 0 before Format.fetchValue. The row is matched by the
                // format's localized name, so two enum values with the same string would share a
                // row.
                val formatEnum = Format.fetchValue(item.format ?: 0)

                val foundFormat = formatList?.findItem(ctx.getString(formatEnum.strId), ctx)

                if (foundFormat == null) {
                    formatList?.add(
                        SpinnerRow(
                            Item(SelectionType.DATA, formatEnum)
                        )
                    )
                } else {
                    foundFormat.plusOne()
                }

                // The rating is grouped by RatingGroup.fetchRatingString and matched by the
                // group's localized text from RatingGroup.getStrFromValue.
                val ratingEnum = RatingGroup.fetchRatingString(item.rating)

                val foundRating =
                    ratingList?.findItem(RatingGroup.getStrFromValue(ratingEnum, ctx), ctx)

                if (foundRating == null) {
                    ratingList?.add(
                        SpinnerRow(
                            Item(SelectionType.DATA, ratingEnum)
                        )
                    )
                } else {
                    foundRating.plusOne()
                }

                val location = item.location

                if (!location.isNullOrBlank()) {

                    val foundLocation =
                        locationList?.findItem(location, ctx)

                    if (foundLocation == null) {
                        locationList?.add(
                            SpinnerRow(
                                Item(SelectionType.DATA, location)
                            )
                        )
                    } else {
                        foundLocation.plusOne()
                    }

                } else {
                    naLocItem.plusOne()
                }

                // READ needs read == 1. Otherwise a book is READING only when 0 < currentPage <
                // pageNumber, so currentPage 50 of 300 is READING, while 300 of 300 or a null
                // currentPage is UNREAD. Null page counts are read as 0.
                val readingStatusEnum = if (item.read == 1) {
                    ReadingStatus.READ
                } else if ((item.currentPage ?: 0) > 0 &&
                    (item.currentPage ?: 0) < (item.pageNumber ?: 0)
                ) {
                    ReadingStatus.READING
                } else {
                    ReadingStatus.UNREAD
                }

                val foundStatus =
                    readingStatusList?.findItem(ctx.getString(readingStatusEnum.strId), ctx)

                if (foundStatus == null) {
                    readingStatusList?.add(
                        SpinnerRow(
                            Item(SelectionType.DATA, readingStatusEnum)
                        )
                    )
                } else {
                    foundStatus.plusOne()
                }

                // Only favorite == 1 counts as FAVOR; 0, null and any other value count as NOT.
                val favorEnum =
                    if (item.favorite == 1) FavoriteStatus.FAVOR
                    else FavoriteStatus.NOT

                val foundFavor =
                    favoriteStatusList?.findItem(ctx.getString(favorEnum.strId), ctx)

                if (foundFavor == null) {
                    favoriteStatusList?.add(
                        SpinnerRow(
                            Item(SelectionType.DATA, favorEnum)
                        )
                    )
                } else {
                    foundFavor.plusOne()
                }
            }

            // Sorting happens before the ALL row is inserted, so ALL stays at index 0 and NA,
            // appended afterwards, stays last. The pattern repeats for genre, series, publisher,
            // year, language and location.
            authorList?.sort()
            // The ALL row is given a count of 0 rather than the number of books.
            authorList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllAuthors()), 0)
            )
            if (naAuthorItem.numberOfItems > 0) {
                authorList?.add(naAuthorItem)
            }

            genreList?.sort()
            genreList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllGenres()), 0)
            )
            if (naGenreItem.numberOfItems > 0) {
                genreList?.add(naGenreItem)
            }

            seriesList?.sort()
            seriesList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllSeries()), 0)
            )
            if (naSeriesItem.numberOfItems > 0) {
                seriesList?.add(naSeriesItem)
            }

            publisherList?.sort()
            publisherList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllPublishers()), 0)
            )
            if (naPublisherItem.numberOfItems > 0) {
                publisherList?.add(naPublisherItem)
            }

            publishedYearList?.sort()
            publishedYearList?.add(
                0,
                SpinnerRow(
                    Item(SelectionType.ALL,
                        PublishedDateFilterOption(
                            PublishedDateFilterOption.YearType.ALL_YEARS
                        )
                    ), 0
                )
            )
            if (naPublishedYearItem.numberOfItems > 0) {
                publishedYearList?.add(naPublishedYearItem)
            }

            languageList?.sort()

            languageList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllLanguages()), 0)
            )
            if (naLanguageItem.numberOfItems > 0) {
                languageList?.add(naLanguageItem)
            }

            // Format, reading status and favorite status are never sorted, so their data rows keep
            // the order in which books first showed each value.
            formatList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, Format.ALL), 0)
            )
            ratingList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, RatingGroup.ALL), 0)
            )

            readingStatusList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, ReadingStatus.ALL), 0)
            )
            favoriteStatusList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, FavoriteStatus.ALL), 0)
            )

            // Unlike the other lists, the rating list is sorted after its ALL row was inserted, so
            // where that row lands depends on SpinnerRowList.sort.
            ratingList?.sort()
            locationList?.sort()
            locationList?.add(
                0,
                SpinnerRow(Item(SelectionType.ALL, getAllLocations()), 0)
            )
            if (naLocItem.numberOfItems > 0) {
                locationList?.add(naLocItem)
            }
        }
    }

    /**
     * Builds the lists and then binds every spinner. This order is required because each init
     * method reads its list and the current filter to choose the preselected row.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setAllViews() {

        getAllFilterFieldList()

        initAuthorSpinner()
        initPublisherSpinner()
        initPublishedYearSpinner()
        initGenreSpinner()
        initSeriesSpinner()
        initLanguageSpinner()
        initFormatSpinner()
        initRatingSpinner()
        initLocationSpinner()
        initReadingStatusSpinner()
        initFavoriteStatusSpinner()

        // Reset clears the spinners and the working filter but keeps the dialog open.
        binding.btnReset.setOnClickListener {
            reset()
        }
        // Apply publishes the working filter and closes the dialog; onDismiss then publishes it
        // again only if a reset happened.
        binding.btnApply.setOnClickListener {
            mainActivityViewModel.filterConfig.value = this.filter
            dismiss()
        }
        // The Cancel button calls dismiss(), which in Android does not go through onCancel. Edits
        // are therefore dropped unless reset was pressed, in which case onDismiss publishes the
        // reset filter.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Called when the dialog is cancelled, for example by a back press or a touch outside, and
     * publishes the working filter just as Apply does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Ilog.d(TAG, "onCancel")
        mainActivityViewModel.filterConfig.value = this.filter
    }

    /**
     * Runs on every close path. The publish here is limited to closes after a reset, so that
     * Cancel after Reset still clears the filter.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Ilog.d(TAG, "onDismiss")
        if (isResetting) {
            mainActivityViewModel.filterConfig.value = this.filter
            isResetting = false
        }
    }

    /**
     * Read from the activity view model each time, so the scan follows whichever pager tab is
     * current when the dialog opens.
     */
    private fun getSelectedFragmentType(): PagerFragType {
        return mainActivityViewModel.selectedFragmentType
    }

    private fun getInASubShelf(): Boolean {
        return mainActivityViewModel.inASubShelf.value
    }

    /**
     * Tint shared by every spinner background in this dialog.
     */
    private fun getFilterScreenTextAndIconColor(): Int {
        return ContextCompat.getColor(requireContext(), R.color.filterScreenTextAndIconColor)
    }

    /**
     * Label of the NA row in every text-based list. The year NA row uses a YearType instead.
     */
    private fun getNaItems(): String {
        return getString(R.string.na)
    }

    private fun getAllAuthors(): String {
        return getString(R.string.authors_all)
    }

    private fun getAllPublishers(): String {
        return getString(R.string.publishers_all)
    }

    private fun getAllPublishedYears(): String {
        return getString(R.string.published_years_all)
    }

    private fun getAllGenres(): String {
        return getString(R.string.genres_all)
    }

    private fun getAllSeries(): String {
        return getString(R.string.series_all)
    }

    private fun getAllLanguages(): String {
        return getString(R.string.languages__all)
    }

    private fun getAllFormats(): String {
        return getString(R.string.formats_all)
    }

    private fun getAllRatings(): String {
        return getString(R.string.ratings_all)
    }

    private fun getAllLocations(): String {
        return getString(R.string.all_locations)
    }

    private fun getAllReadingStatus(): String {
        return getString(R.string.reading_status_all)
    }

    private fun getAllFavoriteStatus(): String {
        return getString(R.string.favorite_or_not)
    }

    /**
     * Every init method follows the same steps: map the list rows to "text and count" strings,
     * wrap them in an ArrayAdapter bound to ftSpinnerItemTextView, tint the background, preselect
     * the saved row, and only then attach the listener.
     */
    private fun initAuthorSpinner() {
        authorList?.let {

            val ctx = requireContext()

            // The strings keep the list order, which the listener relies on when it turns a
            // position back into a row.
            val authorStringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_author_item_in_filter,
                R.id.ftSpinnerItemTextView, authorStringList
            )

            binding.spinnerAuthor.apply {

                // SRC_ATOP recolors the opaque parts of the background drawable, such as the
                // dropdown arrow, with the filter screen color.
                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                // The saved row and the current rows are matched by text with the count suffix
                // removed, because the counts can differ from when the filter was saved. An
                // unmatched value selects position 0, the ALL row.
                setSelection(getIndex(this, filter.author.getTextAndNumber(ctx)))
                // Attached after setSelection. The spinner can still report the initial selection
                // once it is laid out, which stores this list's current row for that position into
                // the filter.
                onItemSelectedListener = authorSpinnerListener
            }
        }

    }

    /**
     * Same setup as the author spinner, for publishers.
     */
    private fun initPublisherSpinner() {
        publisherList?.let {

            val ctx = requireContext()

            val stringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_publisher_item_in_filter,
                R.id.ftSpinnerItemTextView, stringList
            )

            binding.spinnerPublisher.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.publisher.getTextAndNumber(ctx)))
                onItemSelectedListener = publisherSpinnerListener
            }
        }

    }

    /**
     * Same setup as the author spinner, for published years; the list is also logged at verbose
     * level.
     */
    private fun initPublishedYearSpinner() {
        Timber.v("publishedYearList $publishedYearList")

        publishedYearList?.let {

            val ctx = requireContext()

            val stringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_published_year_item_in_filter,
                R.id.ftSpinnerItemTextView, stringList
            )

            binding.spinnerPublishedYear.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.publishedYear.getTextAndNumber(ctx)))
                onItemSelectedListener = publishedYearSpinnerListener
            }
        }

    }

    /**
     * Same setup as the author spinner, for genres.
     */
    private fun initGenreSpinner() {
        genreList?.let {

            val ctx = requireContext()

            val stringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }


            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_genre_item_in_filter,
                R.id.ftSpinnerItemTextView, stringList
            )


            binding.spinnerGenres.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.genre.getTextAndNumber(ctx)))
                onItemSelectedListener = genreSpinnerListener
            }


        }

    }

    /**
     * Same setup as the author spinner, for series.
     */
    private fun initSeriesSpinner() {
        seriesList?.let {
            val ctx = requireContext()

            val stringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }


            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_series_item_in_filter,
                R.id.ftSpinnerItemTextView, stringList
            )

            binding.spinnerSeries.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.series.getTextAndNumber(ctx)))
                onItemSelectedListener = seriesSpinnerListener
            }

        }

    }

    /**
     * Same setup as the author spinner, for languages.
     */
    private fun initLanguageSpinner() {
        languageList?.let {
            val ctx = requireContext()

            val stringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }


            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_langugage_item_in_filter,
                R.id.ftSpinnerItemTextView, stringList
            )

            binding.spinnerLanguage.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.language.getTextAndNumber(ctx)))
                

                onItemSelectedListener = languageSpinnerListener
            }


        }

    }

    /**
     * Same setup as the author spinner, for locations.
     */
    private fun initLocationSpinner() {

        // The location row is made visible before the null check, so it shows even when no list
        // was built.
        binding.itemLocation.visibility = View.VISIBLE

        locationList?.let {

            val ctx = requireContext()

            val locationStringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(

                requireContext(), R.layout.spinner_location_item_in_filter,
                R.id.ftSpinnerItemTextView, locationStringList
            )

            binding.spinnerLocation.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.location.getTextAndNumber(ctx)))
                onItemSelectedListener = locationSpinnerListener
            }

        }

    }

    /**
     * Same setup as the author spinner, for formats; the format row's visibility is not changed
     * here.
     */
    private fun initFormatSpinner() {

        formatList?.let {

            val ctx = requireContext()

            val formatStringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_format_item_in_filter,
                R.id.ftSpinnerItemTextView, formatStringList
            )

            binding.spinnerFormat.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.format.getTextAndNumber(ctx)))
                
                onItemSelectedListener = formatSpinnerListener
            }

        }

    }

    /**
     * Same setup as the author spinner, for rating groups.
     */
    private fun initRatingSpinner() {
        // Shown before the null check, as with location.
        binding.itemRating.visibility = View.VISIBLE
        ratingList?.let {

            val ctx = requireContext()

            val ratingStringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_rating_item_in_filter,
                R.id.ftSpinnerItemTextView, ratingStringList
            )

            binding.spinnerRating.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.ratingGroup.getTextAndNumber(ctx)))
                onItemSelectedListener = ratingSpinnerListener
            }

        }

    }

    /**
     * Same setup as the author spinner, for reading status.
     */
    private fun initReadingStatusSpinner() {
        binding.itemReadingStatus.visibility = View.VISIBLE
        readingStatusList?.let {

            val ctx = requireContext()

            val readingStatusStringList = it.map { row ->
                row.getTextAndNumber(ctx)
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_reading_status_item_in_filter,
                R.id.ftSpinnerItemTextView, readingStatusStringList
            )

            binding.spinnerReadingStatus.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(
                    getIndex(
                        this,
                        filter.readingStatus.getTextAndNumber(ctx)
                    )
                )
                onItemSelectedListener = readingStatusSpinnerListener
            }

        }
    }

    /**
     * Same setup as the author spinner, for favorite status.
     */
    private fun initFavoriteStatusSpinner() {
        binding.itemFavorite.visibility = View.VISIBLE
        favoriteStatusList?.let {
            val ctx = requireContext()

            // These "text and count" strings feed the adapter, just as in the other spinners.
            val l = it.map { row ->
                row.getTextAndNumber(ctx)
            }


            // Holds the plain localized names of the favorite rows, read from each row's enum
            // strId.
            val s = mutableListOf<String>().apply {
                for (row in it) {
                    val res = row.item.value.strId
                    add(requireActivity().getString(res))
                }
            }

            val spinnerAdapter = ArrayAdapter(
                requireContext(), R.layout.spinner_favorite_item_in_filter,
                R.id.ftSpinnerItemTextView, l
            )

            binding.spinnerFavorite.apply {

                background.setColorFilter(
                    getFilterScreenTextAndIconColor(),
                    PorterDuff.Mode.SRC_ATOP
                )

                adapter = spinnerAdapter
                setSelection(getIndex(this, filter.favoriteStatus.getTextAndNumber(ctx)))
                onItemSelectedListener = favoriteSpinnerListener
            }

        }

    }

    // Finds the spinner row whose text matches, ignoring the trailing "(count)" part
    private fun getIndex(spinner: Spinner, myString: String): Int {


        // Defaults to 0, so when no row matches, the spinner falls back to the ALL row.
        var index = 0

        // Only String items are compared; any other item type is passed over.
        for (i in 0 until spinner.count) {
            val spinnerItem = spinner.getItemAtPosition(i)
            if (spinnerItem is String) {
                var exSpinnerItem: CharSequence?
                exSpinnerItem = spinnerItem
                // Text is cut at the last "(", so "Tolkien (3)" becomes "Tolkien " and matches a
                // saved "Tolkien (5)". A value that itself contains a parenthesis is cut at its
                // last one too.
                val parenthesisAt = spinnerItem.lastIndexOf("(")
                if (parenthesisAt != -1) {
                    exSpinnerItem = spinnerItem.subSequence(0, parenthesisAt)
                }

                var exMyString: CharSequence
                exMyString = myString
                val parenthesisAtExMyString = myString.lastIndexOf("(")
                if (parenthesisAtExMyString != -1) {
                    exMyString = myString.subSequence(0, parenthesisAtExMyString)
                }

                // Both sides are Strings after subSequence, so == compares their characters; the
                // first match wins.
                if (exSpinnerItem == exMyString) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    /**
     * The listener fields are set when the fragment is constructed, well before onViewCreated
     * assigns them to the spinners.
     */
    private var authorSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // The position is valid for the list because the adapter was built from this same
                // list. The chosen row, count included, replaces the filter's author row.
                authorList?.let {
                    filter.author = it[position]
                }

                // Recolors the visible text unless the chosen entry is the ALL label.
                highlightSelection(parent, getAllAuthors())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen publisher row, then highlights it unless it is the ALL label.
     */
    private var publisherSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                publisherList?.let {
                    filter.publisher = it[position]
                }

                highlightSelection(parent, getAllPublishers())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen published-year row; the ALL label compared here comes from
     * R.string.published_years_all.
     */
    private var publishedYearSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                publishedYearList?.let {
                    filter.publishedYear = it[position]
                }

                highlightSelection(parent, getAllPublishedYears())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen genre row, then highlights it unless it is the ALL label.
     */
    private var genreSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                genreList?.let {
                    filter.genre = it[position]
                }

                highlightSelection(parent, getAllGenres())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen series row, then highlights it unless it is the ALL label.
     */
    private var seriesSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                seriesList?.let {
                    filter.series = it[position]
                }

                highlightSelection(parent, getAllSeries())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen language row, then highlights it unless it is the ALL label.
     */
    private var languageSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                languageList?.let {
                    filter.language = it[position]

                }
                highlightSelection(parent, getAllLanguages())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen format row; the label compared is the formats_all string, not the text of
     * the Format.ALL row.
     */
    private var formatSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {


                formatList?.let {
                    filter.format = it[position]
                }

                highlightSelection(parent, getAllFormats())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen row from the rating list into filter.ratingGroup.
     */
    private var ratingSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                ratingList?.let {
                    filter.ratingGroup = it[position]

                }

                highlightSelection(parent, getAllRatings())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen location row, then highlights it unless it is the ALL label.
     */
    private var locationSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                locationList?.let {
                    filter.location = it[position]

                }
                highlightSelection(parent, getAllLocations())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen reading-status row, then highlights it unless it is the ALL label.
     */
    private var readingStatusSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                readingStatusList?.let {
                    filter.readingStatus = it[position]
                }

                highlightSelection(parent, getAllReadingStatus())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Stores the chosen favorite-status row; its ALL label comes from R.string.favorite_or_not.
     */
    private var favoriteSpinnerListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                favoriteStatusList?.let {
                    filter.favoriteStatus = it[position]
                }

                highlightSelection(parent, getAllFavoriteStatus())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    // Colors the selected text when anything other than the "all" entry is chosen
    private fun highlightSelection(parent: AdapterView<*>?, allSelections: String) {


        // The first child of the spinner is the view of the selected item. If that view is absent
        // or has no ftSpinnerItemTextView, nothing is recolored.
        val tv =
            parent?.getChildAt(0)?.findViewById<TextView>(R.id.ftSpinnerItemTextView)
                ?: return
        // The shown text is compared with the ALL label after TextUtils.cutDown with 20 and 0.
        // Only a mismatch sets the accent color; this method never sets any other color.
        if (tv.text != TextUtils.cutDown(allSelections, 20, 0)) {
            activity?.resources?.let { tv.setTextColor(it.getColor(R.color.accentBlueColor)) }
        }
    }

    /**
     * Returns every spinner to position 0 and stores a fresh ALL row, with count 0, for every
     * field. The dialog stays open, and the flag set at the end makes the next dismiss publish the
     * result.
     */
    private fun reset() {

        // The main list is asked to show its FULL view state at once, before the dialog is closed.
        mainActivityViewModel.emitListViewState(State.ListViewState.FULL)

        val type = SelectionType.ALL

        // Position 0 is the ALL row for the lists built above. Any listener call that setSelection
        // causes stores list row 0, while the explicit assignment below stores a newly built ALL
        // row.
        binding.spinnerAuthor.setSelection(0)
        filter.author =
            SpinnerRow(Item(type, getAllAuthors()), 0)

        binding.spinnerPublisher.setSelection(0)
        filter.publisher =
            SpinnerRow(Item(type, getAllPublishers()), 0)

        binding.spinnerPublishedYear.setSelection(0)
        filter.publishedYear =
            SpinnerRow(
                Item(type,
                    PublishedDateFilterOption(
                        PublishedDateFilterOption.YearType
                            .ALL_YEARS
                    )
                ), 0
            )

        binding.spinnerGenres.setSelection(0)
        filter.genre = SpinnerRow(Item(type, getAllGenres()), 0)

        binding.spinnerSeries.setSelection(0)
        filter.series =
            SpinnerRow(Item(type, getAllSeries()), 0)

        binding.spinnerLanguage.setSelection(0)
        filter.language =
            SpinnerRow(Item(type, getAllLanguages()), 0)

        binding.spinnerFormat.setSelection(0)
        filter.format =
            SpinnerRow(Item(type, Format.ALL), 0)

        binding.spinnerRating.setSelection(0)
        filter.ratingGroup =
            SpinnerRow(Item(type, RatingGroup.ALL), 0)

        binding.spinnerLocation.setSelection(0)
        filter.location =
            SpinnerRow(Item(type, getAllLocations()), 0)

        binding.spinnerReadingStatus.setSelection(0)
        filter.readingStatus =
            SpinnerRow(
                Item(type, ReadingStatus.ALL), 0
            )

        binding.spinnerFavorite.setSelection(0)
        filter.favoriteStatus =
            SpinnerRow(
                Item(type, FavoriteStatus.ALL), 0
            )

        // Must be set for onDismiss to publish the cleared filter when the dialog is closed
        // without Apply.
        isResetting = true

    }

    companion object {
        private const val TAG = "FilterFragment"
        /**
         * Takes no arguments; all state comes from the activity view model.
         */
        fun newInstance(): FilterFragment { return FilterFragment() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets the layout's own shape show, and gravity END
        // places the dialog against the end edge of the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.END)
        // Not attached to the container; the dialog adds the returned root itself.
        binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Enter and exit animations come from the FilterDialogAnimation_Window style.
        dialog.window?.attributes?.windowAnimations = R.style.FilterDialogAnimation_Window
        return dialog
    }

}
