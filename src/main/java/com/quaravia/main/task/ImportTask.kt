/*
 * Reads a library backup from either a CSV file or an XLS workbook, turns its rows into Book and
 * Tag objects, and stores them through the main activity's view model. Both paths first map header
 * names to column positions and then read every data row by those positions. Because of that,
 * columns may come in any order, and a missing column leaves its field unset. Date formats are
 * taken from a settings column and kept in two shared lateinit fields, which must be set before
 * any date cell is parsed. In REPLACE mode the current library is deleted only after the file has
 * been read, just before the new books are inserted.
 */
package com.quaravia.main.task

import android.net.Uri
import android.os.Environment
import com.quaravia.main.R
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Contributor
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.Format
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.dialog.MergeDataType
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.settings.PreferenceKey
import com.opencsv.CSVReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStream
import jxl.Sheet
import jxl.Workbook
import jxl.WorkbookSettings
import timber.log.Timber

/**
 * Keeps the activity, which supplies resources, the content resolver, preferences and the view
 * model, together with the merge mode and the free-version book cap. Each import call overwrites
 * the instance's date-format fields, so the instance holds state for one import at a time.
 */
class ImportTask(
    private val mContext: MainActivity,
    private val importType: MergeDataType,
    private val isAllowedToAddNewBooks: Boolean,
    private val maxNumberOfBooksInFreeVersion: Int,
) {
    /**
     * 10. Declare the enum type of ImportResult.
     */
    enum class ImportResult {
        /**
         * Returned once every row has been read and the insert call has completed.
         */
        SUCCESS,
        /**
         * Returned for any exception caught in either import method, when the insert reports
         * failure, and by the CSV path when the file descriptor or the header row is missing.
         */
        FAIL,
        /**
         * Returned when new books aren't allowed and the file's non-wish books, with those a merge
         * keeps, pass the cap.
         * At that point nothing has been deleted or inserted.
         */
        LIMIT_BOOKS,
        /**
         * Returned when the CSV uri is null, or when the XLS path finds neither a uri stream nor a
         * non-empty XLS file in the downloads folder.
         */
        FILE_NOT_FOUND
    }

    /**
     * Used as the title when the title cell or column is missing, and as the tag name when the
     * tag-name cell is missing. It is lazy, so the activity is asked for it only on first use.
     */
    private val naString: String by lazy { mContext.getNaString() }

    /**
     * Compared case-insensitively with the read, favorite and custom-image cells. A match gives 1,
     * and any other text gives 0.
     */
    private val yesString: String by lazy { mContext.yesStr }

    /**
     * The lend label formatted with an empty argument, so a transaction-type cell must equal this
     * exact text to count as lent.
     */
    private val lendToString: String by lazy { mContext.getString(R.string.lend_to, "") }

    /**
     * The borrow label built the same way. A transaction-type cell must match it exactly to count
     * as borrowed.
     */
    private val borrowFromString: String by lazy { mContext.getString(R.string.borrow_from, "") }

    /**
     * 19.1 Get the DateFormatType for the import.
     *
     * @param dateFormatTypeStr  the date format type, dd MMM yyyy, for example.
     */
    private lateinit var dateFormat: DateFormatType

    /**
     * A non-blank name is looked up with DateFormatType.fetchEntry; otherwise the formatter's
     * default type is used. Callers assign the result to the lateinit dateFormat field. Until that
     * assignment, reading the field throws, and the import methods' catch turns that into FAIL.
     */
    private fun getDateFormat(dateFormatTypeStr: String?): DateFormatType {
        val dateFormatType = if (dateFormatTypeStr != null && dateFormatTypeStr.isNotBlank()) {
            DateFormatType.fetchEntry(dateFormatTypeStr)
        } else {
            // default dateFormat
            mContext.dateFormatter.getDefaultDateFormatType()
        }
        // The preference is written even when the default was chosen, so a file with a blank
        // format setting still overwrites the user's DATE_FORMAT preference.
        defaultSharedPref.putString(
            PreferenceKey.DATE_FORMAT.key,
            dateFormatType.type
        )
        return dateFormatType
    }

    /**
     * 19.2 Get the DateFormatType for the import.
     *
     * @param pubDateFormatTypeStr  the published date format type, only the year in general.
     */
    private lateinit var pubDateFormat: DateFormatType

    /**
     * Resolves the published-date format by the same rule: a non-blank name goes through
     * fetchEntry, and null or blank falls back to the default published-date type. The result
     * feeds pubDateFormat, which is used only by DateFormatter.parsePublishedDate.
     */
    private fun getPublishedDateFormat(pubDateFormatTypeStr: String?): DateFormatType {
        val pubDateFormatType =
            if (pubDateFormatTypeStr != null && pubDateFormatTypeStr.isNotBlank()) {
                DateFormatType.fetchEntry(pubDateFormatTypeStr)
            } else {
                // default published dateFormat
                mContext.dateFormatter.defaultPublishedDateFormatType
            }
        // Persisted under PUBLISHED_DATE_FORMAT, so after an import this preference follows the
        // file that was last read.
        defaultSharedPref.putString(
            PreferenceKey.PUBLISHED_DATE_FORMAT.key,
            pubDateFormatType.type
        )
        return pubDateFormatType
    }

    /**
     * The library's books that stay beside the imported ones: none when the import replaces them.
     */
    private val booksKept: Int
        get() = if (importType == MergeDataType.REPLACE) 0 else mContext.viewModel.fullWholeShelf.value.size

    /**
     * Computed on every access from the activity's current preferences object rather than cached.
     */
    private val defaultSharedPref: DefaultSharedPreferences
        get() = mContext.defaultSharedPref

    /**
     * 20. Get the column index of each field.
     * It's for importing a CSV file(exported from this app).
     */
    private fun getIndexesOfColumnByName(headline: Array<String>): HashMap<String, Int> {
        // Maps each known SheetColumnName value to its position in the CSV header, comparing both
        // sides trimmed and lowercased. For example, if the fourth header entry is the AUTHOR
        // value in another case with padding spaces, the map holds AUTHOR.value to 3. Headers that
        // match no entry are ignored. Lookups for absent columns return null, and callers then
        // leave those fields unset.
        val csvColumns = HashMap<String, Int>()
        for ((i, headlineStr) in headline.withIndex()) {
            for (cName in SheetColumnName.values()) {
                // The inner loop stops at the first matching enum entry. If two headers match the
                // same name, the later index overwrites the earlier one.
                if (cName.value.trim().lowercase() == headlineStr.trim().lowercase()) {
                    csvColumns[cName.value] = i
                    break
                }
            }
        }
        Timber.d("getIndexesOfColumnByName, csvColumns = $csvColumns")
        return csvColumns
    }

    /**
     * 21. Get the column index of each field from the XLS file sheet.
     * It's for importing a xls file(exported from this app).
     * The xls file generate by all the info, including the settings info.
     */
    private fun getIndexesOfColumnByName(sheet: Sheet): HashMap<String, Int> {
        // Does the same mapping for an XLS sheet, reading row 0 of every column. Here only the
        // cell text is trimmed; the enum value is only lowercased before comparing.
        val sheetColumns = HashMap<String, Int>()
        for (i in 0 until sheet.columns) {
            val headlineStr = sheet.getCell(i, 0).contents.trim()
            for (cName in SheetColumnName.values()) {
                if (cName.value.lowercase() == headlineStr.lowercase()) {
                    sheetColumns[cName.value] = i
                    break
                }
            }
        }
        Timber.d("sheet ${sheet.name}, sheetColumns = $sheetColumns")
        return sheetColumns
    }

    /**
     * 22. Get the input stream of the XLS file for import.
     */
    private fun getInputStreamForXlsImport(uri: Uri?): InputStream? {
        // 1. Get the input stream first.
        var inputStream = if (uri != null) {
            // Opening may throw for an unreadable uri; importFromExcel catches that and returns
            // FAIL.
            mContext.contentResolver.openInputStream(uri)
        } else {
            null
        }
        // A stream obtained from the uri is used as-is, and the folder search below runs only when
        // there is none.
        if (inputStream != null) {
            return inputStream
        }

        // 2. If the input stream is null, try to find the file and retrieve the input stream.
        val downloadsDir = if (BaseActivity.useScopedStorage) {
            // With scoped storage the app-specific downloads folder is searched.
            // getExternalFilesDir returns null when external storage isn't available, and the
            // method then returns null.
            mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        } else {
            // Without scoped storage, the shared public downloads folder is searched instead.
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                ""
            )
        }
        if (downloadsDir != null) {
            // listFiles returns null when the path isn't a readable directory, which ends the
            // search with null.
            val files = downloadsDir.listFiles()
            if (files != null) {
                if (files.size > 1) {
                    // Files are sorted by last-modified time in descending order, newest first,
                    // and the loop below checks them in that order.
                    files.sortByDescending { it.lastModified() }
                }
                var xlsFile: File? = null
                for (file in files) {
                    // Directories and empty files are skipped. The first file whose extension
                    // exactly equals FileType.XLS.extension, compared case-sensitively, ends the
                    // loop.
                    if (file.isFile && file.length() > 0) {
                        val fileExtension = file.extension
                        Timber.d("getInputStream(), file extension = $fileExtension")
                        if (fileExtension == FileType.XLS.extension) {
                            xlsFile = file
                            break
                        }
                    }
                }
                if (xlsFile != null) {
                    inputStream = FileInputStream(xlsFile)
                    if (xlsFile.exists()) {
                        return inputStream
                    }
                }
                // Reached when the folder has no qualifying file. Returning null makes
                // importFromExcel return FILE_NOT_FOUND.
                Timber.e("File not found")
                return null
            }
        }
        return null
    }

    /**
     * 31. Get the lend shelf from the Excel sheet.
     *
     * @param sheet the xls file's LEND_LIST sheet.
     * @return shelf the data from the sheet.
     */
    private fun getLendShelfFromSheet(sheet: Sheet): BookShelf {
        // Builds one Book per data row of the lend sheet. It fills only the fields isTheSameBook
        // compares (title, authors, ISBN, copy) and the loan data. A missing column gives a null
        // cell, so that field stays null or at its default.
        val shelf = BookShelf()
        val sheetColumns = getIndexesOfColumnByName(sheet)
        val titleIndex = sheetColumns[SheetColumnName.TITLE.value]
        val authorIndex = sheetColumns[SheetColumnName.AUTHOR.value]
        val isbnIndex = sheetColumns[SheetColumnName.ISBN.value]
        val copyIndex = sheetColumns[SheetColumnName.COPY.value]
        val transactionTypeIndex = sheetColumns[SheetColumnName.TRANSACTION_TYPE.value]
        val personIndex = sheetColumns[SheetColumnName.PERSON.value]
        val startDateIndex = sheetColumns[SheetColumnName.START_DATE.value]
        val dueDateIndex = sheetColumns[SheetColumnName.DUE_DATE.value]

        // Start from 1, skip row 0 headline.
        for (i in 1 until sheet.rows) {
            val title = if (titleIndex != null) sheet.getCell(titleIndex, i) else null
            val author = if (authorIndex != null) sheet.getCell(authorIndex, i) else null
            val isbn = if (isbnIndex != null) sheet.getCell(isbnIndex, i) else null
            val copy = if (copyIndex != null) sheet.getCell(copyIndex, i) else null
            val transactionType =
                if (transactionTypeIndex != null) sheet.getCell(transactionTypeIndex, i) else null
            val person = if (personIndex != null) sheet.getCell(personIndex, i) else null
            val startDate = if (startDateIndex != null) sheet.getCell(startDateIndex, i) else null
            val dueDate = if (dueDateIndex != null) sheet.getCell(dueDateIndex, i) else null

            // Each row starts from Book.newBook(), so every field not set below keeps that
            // factory's default value.
            val book = Book.newBook()

            book.title = title?.contents ?: naString

            // Authors are split on a semicolon followed by a space. For example, "A; B; C" gives
            // author1 = A, author2 = B, and C as a contributor with role "author". Names joined by
            // a bare semicolon stay a single author.
            if (author?.contents != null) {
                val authors: Array<String> =
                    author.contents.split("; ".toRegex()).toTypedArray()
                // The contributor list is replaced whenever the author cell has text, so only the
                // third and later names go into it.
                book.contributorList = ContributorList()
                if (authors.isNotEmpty()) {
                    for (j in authors.indices) {
                        when (j) {
                            0 -> book.author1 = authors[j]
                            1 -> book.author2 = authors[j]
                            else -> book.contributorList?.contributors?.add(
                                Contributor(
                                    authors[j],
                                    "author"
                                )
                            )
                        }
                    }
                }
            }

            book.isbn = isbn?.contents
            // Parsed with the same BookField.Copy rule as the shelves sheet, so copy numbers
            // compare consistently in isTheSameBook.
            book.copy = BookField.Copy.parse(copy?.contents)

            // Text equal to the lend label maps to LENT and text equal to the borrow label maps to
            // BORROWED. Anything else, including a missing column, maps to NOT.
            book.transactionType = when (transactionType?.contents) {
                lendToString -> State.TransactionType.LENT.type
                borrowFromString -> State.TransactionType.BORROWED.type
                else -> State.TransactionType.NOT.type
            }

            book.person = person?.contents

            val startStr = startDate?.contents
            // Uses the general dateFormat set while reading the shelves sheet, so this method must
            // run after getWholeShelfFromSheet. The DateModel keeps the raw text together with the
            // parsed epoch milliseconds, which are null when parsing gives no date.
            val stateDate = dateFormat.parse(startStr)
            book.loanStartDate = DateModel(startStr, stateDate?.time)

            val dueStr = dueDate?.contents
            val dueDateDate = dateFormat.parse(dueStr)
            book.loanDueDate = DateModel(dueStr, dueDateDate?.time)

            shelf.add(book)
        }
        return shelf
    }

    /**
     * 32. Get the tags list from the Excel sheet.
     *
     * @param sheet the xls file's TAGS sheet.
     * @return tags the data from the sheet.
     */
    private fun getTagsFromSheet(sheet: Sheet): List<Tag> {
        // Reads the tags sheet into one Tag per data row. The name is trimmed and falls back to
        // the placeholder. Colour, image path and image URL are copied as text. The custom-image
        // flag is 1 for the yes label, 0 for other text, and null when the column is absent.
        val tags: MutableList<Tag> = ArrayList()
        val sheetColumns = getIndexesOfColumnByName(sheet)
        val tagNameIndex = sheetColumns[SheetColumnName.TAG_NAME.value]
        val tagColorIndex = sheetColumns[SheetColumnName.TAG_COLOR.value]
        val tagImagePathIndex = sheetColumns[SheetColumnName.TAG_IMAGE_PATH.value]
        val tagImageUrlIndex = sheetColumns[SheetColumnName.TAG_IMAGE_URL.value]
        val tagIsCustomImageIndex = sheetColumns[SheetColumnName.TAG_IS_CUSTOM_IMAGE.value]
        val tagTotalBooksIndex = sheetColumns[SheetColumnName.TAG_TOTAL_BOOKS.value]
        val tagTotalValueIndex = sheetColumns[SheetColumnName.TAG_TOTAL_VALUE.value]
        val tagOrderIndex = sheetColumns[SheetColumnName.TAG_ORDER.value]

        // Start from 1, skip row 0 headline.
        for (i in 1 until sheet.rows) {
            val tagName = if (tagNameIndex != null) sheet.getCell(tagNameIndex, i) else null
            val tagColor = if (tagColorIndex != null) sheet.getCell(tagColorIndex, i) else null
            val tagImagePath =
                if (tagImagePathIndex != null) sheet.getCell(tagImagePathIndex, i) else null
            val tagImageUrl =
                if (tagImageUrlIndex != null) sheet.getCell(tagImageUrlIndex, i) else null
            val tagIsCustomImage =
                if (tagIsCustomImageIndex != null) sheet.getCell(tagIsCustomImageIndex, i) else null
            val tagTotalBooks =
                if (tagTotalBooksIndex != null) sheet.getCell(tagTotalBooksIndex, i) else null
            val tagTotalValue =
                if (tagTotalValueIndex != null) sheet.getCell(tagTotalValueIndex, i) else null
            val tagOrder = if (tagOrderIndex != null) sheet.getCell(tagOrderIndex, i) else null

            // Missing or non-numeric order text becomes 0: "3" gives 3 and "abc" gives 0.
            val order = tagOrder?.contents?.toIntOrNull() ?: 0

            // totalBooks is always 0 here, and updatedAt is the import time, not a value
            // from the file. totalValue is the parsed whole number, or null when the text doesn't
            // parse as a Long.
            val tag = Tag(
                name = tagName?.contents?.trim() ?: naString,
                rgbColor = tagColor?.contents,
                imagePath = tagImagePath?.contents,
                imageUrl = tagImageUrl?.contents,
                isCustomImage = tagIsCustomImage?.contents?.let {
                    if (yesString.equals(it, ignoreCase = true)) 1 else 0
                },
                totalBooks = 0,
                totalValue = tagTotalValue?.contents?.toLongOrNull(),
                tagOrder = order,
                updatedAt = DateFormatter.getCurrentTimestamp()
            )

            tags.add(tag)
        }
        return tags
    }

    /**
     * 33. Get the whole or wish shelf from the Excel sheet.
     *
     * @param sheet      the xls file's SHELVES or WISH_LIST sheet.
     * @param isWishList boolean variable, true means WISH_LIST, false means SHELVES.
     * @return shelf the data from the sheet.
     */
    private fun getWholeOrWishShelfFromSheet(sheet: Sheet, isWishList: Boolean): BookShelf {
        // Turns every data row of the shelves or wish sheet into a Book. Only the shelves pass
        // reads the date formats, and only the wish pass flags its books and puts them on the
        // wish-list shelf.
        val shelf = BookShelf()
        val sheetColumns = getIndexesOfColumnByName(sheet)
        val titleIndex = sheetColumns[SheetColumnName.TITLE.value]
        val authorIndex = sheetColumns[SheetColumnName.AUTHOR.value]
        val publisherIndex = sheetColumns[SheetColumnName.PUBLISHER.value]
        val publishedDateIndex = sheetColumns[SheetColumnName.PUBLISHED_DATE.value]
        val formatIndex = sheetColumns[SheetColumnName.FORMAT.value]
        val pageNumberIndex = sheetColumns[SheetColumnName.PAGES.value]
        val seriesIndex = sheetColumns[SheetColumnName.SERIES.value]
        val volumeIndex = sheetColumns[SheetColumnName.VOLUME.value]
        val languageIndex = sheetColumns[SheetColumnName.LANGUAGE.value]
        val isbnIndex = sheetColumns[SheetColumnName.ISBN.value]
        val mPageNumberIndex = sheetColumns[SheetColumnName.PAGE_READ.value]
        val itemUrlIndex = sheetColumns[SheetColumnName.ITEM_URL.value]
        val iconPathIndex = sheetColumns[SheetColumnName.ICON_PATH.value]
        val photoPathIndex = sheetColumns[SheetColumnName.PHOTO_PATH.value]
        val largeImageUrlIndex = sheetColumns[SheetColumnName.IMAGE_URL.value]
        val summaryIndex = sheetColumns[SheetColumnName.SUMMARY.value]
        val locationIndex = sheetColumns[SheetColumnName.LOCATION.value]
        val priceIndex = sheetColumns[SheetColumnName.PRICE.value]
        val genreIndex = sheetColumns[SheetColumnName.GENRES.value]
        val ratingIndex = sheetColumns[SheetColumnName.RATING.value]
        val dateAddedIndex = sheetColumns[SheetColumnName.DATE_ADDED.value]
        val copyIndex = sheetColumns[SheetColumnName.COPY.value]
        val readIndex = sheetColumns[SheetColumnName.READ.value]
        val startReadingDateIndex = sheetColumns[SheetColumnName.STARTED_READING_DATE.value]
        val finishReadingDateIndex = sheetColumns[SheetColumnName.FINISHED_READING_DATE.value]
        val favoriteIndex = sheetColumns[SheetColumnName.FAVORITE.value]
        val commentIndex = sheetColumns[SheetColumnName.COMMENTS.value]
        val tagIndex = sheetColumns[SheetColumnName.TAGS.value]
        val bookShelfIndex = sheetColumns[SheetColumnName.BOOKSHELF.value]
        // Only the shelves sheet carries the settings column, and the two formats are read from
        // fixed rows given by ExportDefine.SettingsCell. Without that column both formats fall
        // back to defaults, which are still saved to preferences. The wish pass reuses whatever
        // this branch set, so the shelves sheet must be read first.
        if (!isWishList) {
            val settingsIndex = sheetColumns[SheetColumnName.SETTINGS.value]
            val dateFormatTypeCell = settingsIndex?.let {
                sheet.getCell(
                    it, ExportDefine.SettingsCell.DATE_FORMAT.rowIndex
                )
            }
            dateFormat = getDateFormat(dateFormatTypeCell?.contents)
            Timber.d("dateFormat pattern = ${dateFormat.pattern}")
            val pubDateFormatTypeCell = settingsIndex?.let {
                sheet.getCell(
                    it,
                    ExportDefine.SettingsCell.PUBLISHED_DATE_FORMAT.rowIndex
                )
            }
            pubDateFormat = getPublishedDateFormat(pubDateFormatTypeCell?.contents)
            Timber.d("pubDateFormat pattern = ${pubDateFormat.pattern}")
        }

        // Start from 1, skip row 0 headline.
        for (i in 1 until sheet.rows) {
            // A row that holds only the settings cells (rows 1-5 of the export) is no book.
            if (sheet.getRow(i).all { it.column == sheetColumns[SheetColumnName.SETTINGS.value] || it.contents.isBlank() }) continue
            val title = if (titleIndex != null) sheet.getCell(titleIndex, i) else null
            val author = if (authorIndex != null) sheet.getCell(authorIndex, i) else null
            val publisher = if (publisherIndex != null) sheet.getCell(publisherIndex, i) else null
            val pubDate =
                if (publishedDateIndex != null) sheet.getCell(publishedDateIndex, i) else null
            val format = if (formatIndex != null) sheet.getCell(formatIndex, i) else null
            val pages = if (pageNumberIndex != null) sheet.getCell(pageNumberIndex, i) else null
            val series = if (seriesIndex != null) sheet.getCell(seriesIndex, i) else null
            val volume = if (volumeIndex != null) sheet.getCell(volumeIndex, i) else null
            val language = if (languageIndex != null) sheet.getCell(languageIndex, i) else null
            val isbn = if (isbnIndex != null) sheet.getCell(isbnIndex, i) else null
            val mPages = if (mPageNumberIndex != null) sheet.getCell(mPageNumberIndex, i) else null
            val itemUrl = if (itemUrlIndex != null) sheet.getCell(itemUrlIndex, i) else null
            val iconPath = if (iconPathIndex != null) sheet.getCell(iconPathIndex, i) else null
            val photoPath = if (photoPathIndex != null) sheet.getCell(photoPathIndex, i) else null
            val largeImageUrl =
                if (largeImageUrlIndex != null) sheet.getCell(largeImageUrlIndex, i) else null
            val summary = if (summaryIndex != null) sheet.getCell(summaryIndex, i) else null
            val location = if (locationIndex != null) sheet.getCell(locationIndex, i) else null
            val price = if (priceIndex != null) sheet.getCell(priceIndex, i) else null
            val genre = if (genreIndex != null) sheet.getCell(genreIndex, i) else null
            val rating = if (ratingIndex != null) sheet.getCell(ratingIndex, i) else null
            val dateAdded = if (dateAddedIndex != null) sheet.getCell(dateAddedIndex, i) else null
            val copy = if (copyIndex != null) sheet.getCell(copyIndex, i) else null
            val read = if (readIndex != null) sheet.getCell(readIndex, i) else null
            val startReadingDate =
                if (startReadingDateIndex != null) sheet.getCell(startReadingDateIndex, i) else null
            val finishReadingDate =
                if (finishReadingDateIndex != null) sheet.getCell(
                    finishReadingDateIndex,
                    i
                ) else null
            val favorite = if (favoriteIndex != null) sheet.getCell(favoriteIndex, i) else null
            val comment = if (commentIndex != null) sheet.getCell(commentIndex, i) else null
            val tag = if (tagIndex != null) sheet.getCell(tagIndex, i) else null
            val bookShelf = if (bookShelfIndex != null) sheet.getCell(bookShelfIndex, i) else null

            val book = Book.newBook()

            book.title = title?.contents ?: naString

            // Authors are split exactly as on the lend sheet, so both sheets give the same author1
            // for matching.
            if (author?.contents != null) {
                // Author.
                val authors: Array<String> =
                    author.contents.split("; ".toRegex()).toTypedArray()
                book.contributorList = ContributorList()
                if (authors.isNotEmpty()) {
                    for (j in authors.indices) {
                        when (j) {
                            0 -> book.author1 = authors[j]
                            1 -> book.author2 = authors[j]
                            else -> book.contributorList?.contributors?.add(
                                Contributor(
                                    authors[j],
                                    "author"
                                )
                            )
                        }
                    }
                }
            }

            // Publisher text is copied as-is, and is null when the column is absent.
            book.publisher = publisher?.contents

            // PublishedDate.
            val pubDateStr = pubDate?.contents
            // Published dates always go through pubDateFormat, never through the general
            // dateFormat.
            book.publishedDate = DateFormatter.parsePublishedDate(pubDateStr, pubDateFormat)

            // Format.
            book.format = Format.getValueFromString(format?.contents, mContext)

            // Pages.
            book.pageNumber = BookField.Pages.parse(pages?.contents)

            // Series.
            book.series = series?.contents

            // Series#, Specific position or volume in the series.
            book.volume =
                BookField.Volume.parseVolumeString(series?.contents, volume?.contents)

            book.language = language?.contents

            // ISBN.
            book.isbn = isbn?.contents

            // Page now you are reading at.
            book.currentPage = BookField.Pages.parse(mPages?.contents)

            book.itemUrl = itemUrl?.contents

            // IconPath.
            book.iconPath = returnFullStoragePath(iconPath?.contents)

            // PhotoPath.
            book.photoPath = returnFullStoragePath(photoPath?.contents)

            book.largeImageUrl = largeImageUrl?.contents

            book.summary = summary?.contents

            book.location = location?.contents

            // Price.
            book.price = BookField.Price.parse(price?.contents)

            book.genre = genre?.contents

            // Rating is kept as the raw cell text without any numeric parsing.
            book.rating = rating?.contents

            // Date Added.
            val dateAddedStr = dateAdded?.contents
            // Date added keeps both the raw text and the parsed milliseconds, like the loan dates
            // on the lend sheet.
            val dateAddedDate = dateFormat.parse(dateAddedStr)
            book.dateAdded = DateModel(dateAddedStr, dateAddedDate?.time)

            // Copy#, Specific Copy number a book.
            book.copy = BookField.Copy.parse(copy?.contents)

            // HaveRead or HaveToRead.
            if (read?.contents != null) {
                // Written only when the column exists; otherwise read keeps the newBook default.
                book.read =
                    if (yesString.equals(
                            read.contents, ignoreCase = true
                        )
                    ) 1 else 0
            }

            // StartReadingDate & FinishReadingDate.
            if (startReadingDate != null) {
                // Blank reading dates are skipped, so the book keeps its default instead of an
                // empty parse result.
                val dateStr: String? = startReadingDate.contents
                if (!dateStr.isNullOrBlank()) {
                    val date = dateFormat.parse(dateStr)
                    book.readingStartedDate = date?.time
                }
            }
            // The finished-reading date follows the same rule: a missing column or blank text
            // leaves the default in place.
            if (finishReadingDate != null) {
                val dateStr: String? = finishReadingDate.contents
                if (!dateStr.isNullOrBlank()) {
                    val date = dateFormat.parse(dateStr)
                    book.readingFinishedDate = date?.time
                }
            }

            // Favorite.
            if (favorite?.contents != null) {
                // Favorite works like read: 1 for the yes label in any case, 0 for other text, and
                // unchanged when the column is absent.
                book.favorite =
                    if (yesString.equals(
                            favorite.contents, ignoreCase = true
                        )
                    ) 1 else 0
            }

            // Comment.
            book.comment = comment?.contents

            // Tags.
            book.tags = tag?.contents?.trim()

            // Wish list.
            book.wish = if (isWishList) 1 else 0
            // Wish rows always go to the activity's wish-list shelf name, whatever their bookshelf
            // cell says. Shelves rows keep the cell's text, or null when the column is absent.
            book.bookShelf = if (isWishList) {
                // WishList.
                mContext.wishListString
            } else {
                bookShelf?.contents
            }
            shelf.add(book)
        }
        return shelf
    }

    /**
     * Reads a shelves sheet, which also sets both date-format fields as a side effect.
     */
    private fun getWholeShelfFromSheet(sheet: Sheet): BookShelf {
        return getWholeOrWishShelfFromSheet(sheet, false)
    }

    /**
     * Reads a wish sheet, which depends on the date formats already set by the shelves pass.
     */
    private fun getWishShelfFromSheet(sheet: Sheet): BookShelf {
        return getWholeOrWishShelfFromSheet(sheet, true)
    }

    /**
     * Passes the collected books to the view model's insert and returns the Boolean it reports.
     */
    private suspend fun insertBooksAndTitleTags(allBooks: BookShelf): Boolean {
        return mContext.viewModel.insertBooksAndTitleTags(allBooks)
    }

    /**
     * Check if the two books are the same one.
     * These books can have the same ISBN, but different titles or authors(duplicate translated books).
     */
    private fun isTheSameBook(item1: Book, item2: Book): Boolean {
        // A lend row matches a shelves row only when ISBN, title, author1 and copy are all equal.
        // author2 and the other contributors play no part in the match.
        return item1.isbn ?: "" == item2.isbn &&
                item1.title == item2.title &&
                item1.author1 == item2.author1 &&
                item1.copy == item2.copy
    }

    /**
     * 34. Import the database from a csv file.
     */
    suspend fun importFromCSVFile(uri: Uri?): ImportResult {
        // Any exception while reading or inserting is turned into FAIL at the bottom. That
        // includes a row too short for a mapped column.
        try {
            Timber.d(
                "importFromCSVFile(), uri = $uri"
            )

            if (uri != null) {
                val shelf = BookShelf()

                // Declared outside the row loop but reassigned for every row before it is used.
                var bookShelf: String?
                val pfd = mContext.contentResolver.openFileDescriptor(uri, "r")
                    ?: return ImportResult.FAIL
                // use closes the file descriptor when the block exits, including through the early
                // returns inside it.
                pfd.use { parcelFileDescriptor ->
                    val fileReader =
                        FileReader(parcelFileDescriptor.fileDescriptor)
                    // CSVReader handles quoting, so commas and line breaks inside a quoted field
                    // stay in that field.
                    val csvReader = CSVReader(fileReader)
                    var headlines: Array<String>? = null
                    headlines = csvReader.readNext()
                    // A file with no header row, or an empty one, fails before any book is built.
                    if (headlines == null || headlines.isEmpty()) {
                        return ImportResult.FAIL
                    }

                    // Column positions are fixed once from the header, and every later row is
                    // indexed by them.
                    val sheetColumns: HashMap<String, Int> = getIndexesOfColumnByName(headlines)
                    val titleIndex = sheetColumns[SheetColumnName.TITLE.value]
                    val authorIndex = sheetColumns[SheetColumnName.AUTHOR.value]
                    val publisherIndex = sheetColumns[SheetColumnName.PUBLISHER.value]
                    val publishedDateIndex = sheetColumns[SheetColumnName.PUBLISHED_DATE.value]
                    val formatIndex = sheetColumns[SheetColumnName.FORMAT.value]
                    val pageNumberIndex = sheetColumns[SheetColumnName.PAGES.value]
                    val seriesIndex = sheetColumns[SheetColumnName.SERIES.value]
                    val volumeIndex = sheetColumns[SheetColumnName.VOLUME.value]
                    val languageIndex = sheetColumns[SheetColumnName.LANGUAGE.value]
                    val isbnIndex = sheetColumns[SheetColumnName.ISBN.value]
                    val mPageNumberIndex = sheetColumns[SheetColumnName.PAGE_READ.value]
                    val itemUrlIndex = sheetColumns[SheetColumnName.ITEM_URL.value]
                    val iconPathIndex = sheetColumns[SheetColumnName.ICON_PATH.value]
                    val photoPathIndex = sheetColumns[SheetColumnName.PHOTO_PATH.value]
                    val largeImageUrlIndex = sheetColumns[SheetColumnName.IMAGE_URL.value]
                    val summaryIndex = sheetColumns[SheetColumnName.SUMMARY.value]
                    val locationIndex = sheetColumns[SheetColumnName.LOCATION.value]
                    val priceIndex = sheetColumns[SheetColumnName.PRICE.value]
                    val genreIndex = sheetColumns[SheetColumnName.GENRES.value]
                    val ratingIndex = sheetColumns[SheetColumnName.RATING.value]
                    val dateAddedIndex = sheetColumns[SheetColumnName.DATE_ADDED.value]
                    val copyIndex = sheetColumns[SheetColumnName.COPY.value]
                    val readIndex = sheetColumns[SheetColumnName.READ.value]
                    val startReadingDateIndex =
                        sheetColumns[SheetColumnName.STARTED_READING_DATE.value]
                    val finishReadingDateIndex =
                        sheetColumns[SheetColumnName.FINISHED_READING_DATE.value]
                    val favoriteIndex = sheetColumns[SheetColumnName.FAVORITE.value]
                    val commentIndex = sheetColumns[SheetColumnName.COMMENTS.value]
                    val tagIndex = sheetColumns[SheetColumnName.TAGS.value]
                    val bookShelfIndex = sheetColumns[SheetColumnName.BOOKSHELF.value]
                    val systemInfoIndex = sheetColumns[SheetColumnName.SETTINGS.value]

                    // Start from 1, skip row 0 headline.
                    var row = 1
                    // Reads until readNext returns null at end of input, which breaks the loop.
                    while (true) {
                        // A line that fails to be read fails the import.
                        val nextLine: Array<String> = try {
                            // A read error is passed on, and the outer catch returns FAIL.
                            csvReader.readNext() ?: break
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        }
                        // The first data row also carries the settings column: a
                        // semicolon-separated string whose parts are, in order, version name,
                        // version code, date format, published-date format and export date. For
                        // example, five parts set both formats from parts 2 and 3, while two parts
                        // leave both at their defaults.
                        if (row == 1) {
                            // Get the version and date format info in row 1.
                            val info =
                                systemInfoIndex?.let { nextLine[it] }
                            // Without a settings column, info is null and the length is 0, so both
                            // formats take the defaults below.
                            val infoArray = info?.split(";")
                            val infoArrayLength = infoArray?.size ?: 0
                            if (infoArrayLength > 0) {
                                Timber.d("versionName is ${infoArray?.get(0)}")
                            }
                            if (infoArrayLength > 1) {
                                Timber.d("versionCode = ${infoArray?.get(1)}")
                            }
                            // With three or more parts, getDateFormat resolves and stores the
                            // format. With fewer, the default is assigned directly and the
                            // preference is not written.
                            if (infoArrayLength > 2) {
                                // Dateformat
                                val dateFormatTypeStr = infoArray?.get(2)
                                Timber.d("dateFormatTypeStr = $dateFormatTypeStr")
                                // A present but blank third part still goes through getDateFormat,
                                // which then stores the default type in preferences.
                                dateFormat = getDateFormat(dateFormatTypeStr)
                            } else {
                                // default dateFormat
                                dateFormat = mContext.dateFormatter.getDefaultDateFormatType()
                            }
                            // The fourth part follows the same rule for the published-date format,
                            // and is stored only when present.
                            if (infoArrayLength > 3) {
                                // Published date format
                                val pubDateFormatTypeStr = infoArray?.get(3)
                                Timber.d("pubDateFormatStr = $pubDateFormatTypeStr")
                                pubDateFormat =
                                    getPublishedDateFormat(pubDateFormatTypeStr)
                            } else {
                                // default published dateFormat
                                pubDateFormat =
                                    mContext.dateFormatter.defaultPublishedDateFormatType
                            }
                            if (infoArrayLength > 4) {
                                // Export date
                                Timber.d("exported date is ${infoArray?.get(4)}")
                            }
                        }
                        // Each value is taken by its header position. A row shorter than a mapped
                        // index throws and fails the whole import, while extra trailing fields are
                        // ignored.
                        val title =
                            if (titleIndex != null) nextLine[titleIndex] else null
                        val author =
                            if (authorIndex != null) nextLine[authorIndex] else null
                        val publisher =
                            if (publisherIndex != null) nextLine[publisherIndex] else null
                        val pubDate =
                            if (publishedDateIndex != null) nextLine[publishedDateIndex] else null
                        val format =
                            if (formatIndex != null) nextLine[formatIndex] else null
                        val pages =
                            if (pageNumberIndex != null) nextLine[pageNumberIndex] else null
                        val series =
                            if (seriesIndex != null) nextLine[seriesIndex] else null
                        val volume =
                            if (volumeIndex != null) nextLine[volumeIndex] else null
                        val language =
                            if (languageIndex != null) nextLine[languageIndex] else null
                        val isbn = if (isbnIndex != null) nextLine[isbnIndex] else null
                        val mPages =
                            if (mPageNumberIndex != null) nextLine[mPageNumberIndex] else null
                        val itemUrl =
                            if (itemUrlIndex != null) nextLine[itemUrlIndex] else null
                        val iconPath =
                            if (iconPathIndex != null) nextLine[iconPathIndex] else null
                        val photoPath =
                            if (photoPathIndex != null) nextLine[photoPathIndex] else null
                        val largeImageUrl =
                            if (largeImageUrlIndex != null) nextLine[largeImageUrlIndex] else null
                        val summary =
                            if (summaryIndex != null) nextLine[summaryIndex] else null
                        val location =
                            if (locationIndex != null) nextLine[locationIndex] else null
                        val price =
                            if (priceIndex != null) nextLine[priceIndex] else null
                        val genre =
                            if (genreIndex != null) nextLine[genreIndex] else null
                        val rating =
                            if (ratingIndex != null) nextLine[ratingIndex] else null
                        val dateAdded =
                            if (dateAddedIndex != null) nextLine[dateAddedIndex]
                            else null
                        val copy =
                            if (copyIndex != null) nextLine[copyIndex] else null
                        val read =
                            if (readIndex != null) nextLine[readIndex] else null
                        val startReadingDate =
                            if (startReadingDateIndex != null)
                                nextLine[startReadingDateIndex]
                            else null
                        val finishReadingDate =
                            if (finishReadingDateIndex != null)
                                nextLine[finishReadingDateIndex]
                            else null
                        val favorite =
                            if (favoriteIndex != null) nextLine[favoriteIndex]
                            else null
                        val comment =
                            if (commentIndex != null) nextLine[commentIndex]
                            else null
                        val tag =
                            if (tagIndex != null) nextLine[tagIndex] else null
                        bookShelf =
                            if (bookShelfIndex != null) nextLine[bookShelfIndex]
                            else null
                        // Each CSV row starts from Book.newBook(), so columns missing from the
                        // header leave that factory's defaults.
                        val book = Book.newBook()

                        // Title.
                        book.title = title ?: naString

                        // Same "; " author splitting as the XLS sheets: the first two names fill
                        // author1 and author2, and the rest become "author" contributors.
                        if (author != null) {
                            // Author.
                            val authors =
                                author
                                    .split("; ".toRegex())
                                    .toTypedArray()
                            book.contributorList = ContributorList()
                            for (i in authors.indices) {
                                when (i) {
                                    0 -> book.author1 = authors[i]
                                    1 -> book.author2 = authors[i]
                                    else -> book.contributorList?.contributors?.add(
                                        Contributor(
                                            authors[i],
                                            "author"
                                        )
                                    )
                                }
                            }
                        }

                        // Publisher.
                        book.publisher = publisher

                        // PublishedDate.
                        book.publishedDate =
                            DateFormatter.parsePublishedDate(pubDate, pubDateFormat)

                        // Format.
                        book.format = Format.getValueFromString(format, mContext)

                        // Pages.
                        book.pageNumber = BookField.Pages.parse(pages)

                        // Series.
                        book.series = series

                        // Series#, Specific position or volume in the series.
                        book.volume = BookField.Volume.parseVolumeString(series, volume)

                        // Language.
                        book.language = language

                        // ISBN.
                        book.isbn = isbn

                        // Page now you are reading at.
                        book.currentPage = BookField.Pages.parse(mPages)

                        // ItemUrl.
                        book.itemUrl = itemUrl

                        // IconPath.
                        book.iconPath = returnFullStoragePath(iconPath)

                        // PhotoPath.
                        book.photoPath = returnFullStoragePath(photoPath)

                        // LargeImageUrl.
                        book.largeImageUrl = largeImageUrl

                        // Summary.
                        book.summary = summary

                        // Location.
                        book.location = location

                        // Price.
                        book.price = BookField.Price.parse(price)

                        // Genre.
                        book.genre = genre

                        // Rating.
                        book.rating = rating

                        // Date Added.
                        val dateAddedDate =
                            dateFormat.parse(dateAdded)
                        // Date added keeps the raw text alongside the milliseconds parsed with the
                        // format from the first data row.
                        book.dateAdded = DateModel(dateAdded, dateAddedDate?.time)

                        // Copy#, Specific Copy number a book.
                        book.copy = BookField.Copy.parse(copy)

                        // HaveRead or HaveToRead.
                        if (read != null) {
                            // Set only when the column exists: 1 for the yes label in any case, 0
                            // for any other text.
                            book.read =
                                if (yesString.equals(read, ignoreCase = true))
                                    1 else 0
                        }

                        // StartReadingDate & FinishReadingDate.
                        if (startReadingDate != null) {
                            val dateStr = startReadingDate
                            // Blank start or finish dates are skipped, so they don't overwrite the
                            // default with an empty parse.
                            if (dateStr.isNotBlank()) {
                                val date =
                                    dateFormat.parse(
                                        dateStr
                                    )
                                book.readingStartedDate = date?.time
                            }
                        }
                        if (finishReadingDate != null) {
                            val dateStr = finishReadingDate
                            if (dateStr.isNotBlank()) {
                                val date =
                                    dateFormat.parse(
                                        dateStr
                                    )
                                book.readingFinishedDate = date?.time
                            }
                        }

                        // Favorite.
                        if (favorite != null) {
                            // Favorite is 1 only for the yes label, ignoring case; any other text
                            // gives 0.
                            book.favorite = if (yesString.equals(
                                    favorite, ignoreCase = true
                                )
                            ) 1 else 0
                        }

                        // Comment.
                        book.comment = comment

                        // Tags.
                        book.tags = tag?.trim()

                        // BookShelf, i.e. WholeListAndLentList or WishList.
                        book.bookShelf = bookShelf

                        // Wish list.
                        book.wish =
                            if (bookShelf == mContext
                                    .wishListString
                            ) 1 else 0
                        // Wish membership was set just above by comparing the bookshelf text
                        // exactly with the activity's wish-list name. The book is then held for
                        // the single insert after the loop.
                        shelf.add(book)
                        // row advances only after a successful read, so only the first readable
                        // data row is treated as the settings row.
                        row++
                    }

                    if (!isAllowedToAddNewBooks && booksKept + shelf.count { it.wish != 1 } > maxNumberOfBooksInFreeVersion) {
                        return ImportResult.LIMIT_BOOKS
                    }
                    // In REPLACE mode the current library is deleted only after the whole file has
                    // been read, so a read failure leaves it intact. Other merge modes skip the
                    // deletion.
                    if (importType == MergeDataType.REPLACE) {
                        // Delete the current library.
                        mContext.viewModel.deleteLibrary()
                    }
                    // Insert data into the database.
                    if (!insertBooksAndTitleTags(shelf) && shelf.isNotEmpty()) {
                        return ImportResult.FAIL
                    }
                    // Returned after the insert call completes.
                    return ImportResult.SUCCESS
                }
            } else {
                // A null uri stops the CSV import at once; unlike the XLS path, there is no folder
                // search.
                return ImportResult.FILE_NOT_FOUND
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ImportResult.FAIL
        }
    }

    /**
     * 35. Import the database from a xls file.
     */
    suspend fun importFromExcel(uri: Uri?): ImportResult {
        // Reads the workbook sheets by name in a fixed order: shelves, lend list, wish list, tags.
        // Any exception along the way becomes FAIL.
        var xlsInputStream: InputStream? = null
        var xlsWorkbook: Workbook? = null
        try {
            var allBooks = BookShelf()
            var lendShelf: BookShelf? = null
            var wholeShelf: BookShelf? = null
            var wishShelf: BookShelf? = null
            // A null uri, or one that yields no stream, triggers the downloads-folder search. The
            // import stops with FILE_NOT_FOUND only when that search also finds nothing.
            val inputStream = getInputStreamForXlsImport(uri)
            xlsInputStream = inputStream
            if (inputStream == null) {
                return ImportResult.FILE_NOT_FOUND
            }
            val ws = WorkbookSettings()
            // Sets the character encoding jxl uses to decode text in the workbook.
            ws.encoding = "Cp1252"
            val workbook = Workbook.getWorkbook(inputStream, ws)
            xlsWorkbook = workbook
            // The shelves sheet is read first because it sets dateFormat and pubDateFormat, which
            // the lend and wish sheets need.
            var s = workbook.getSheet(ExportTask.SheetType.SHELVES.column)
            if (s != null) {
                wholeShelf = getWholeShelfFromSheet(s)
                // The cap check counts the shelves sheet rows and the books a merge keeps, and it
                // runs before anything is deleted or inserted. With a cap of 100, for example, 101
                // shelves rows return LIMIT_BOOKS; wish rows are not counted.
                if (!isAllowedToAddNewBooks && booksKept + wholeShelf.size > maxNumberOfBooksInFreeVersion) {
                    return ImportResult.LIMIT_BOOKS
                }
                // The sheet-count guard skips the lookup for single-sheet workbooks. A named
                // lookup that finds nothing gives null and is skipped.
                if (workbook.numberOfSheets >= 2) {
                    s = workbook.getSheet(ExportTask.SheetType.LEND_LIST.column)
                    if (s != null) {
                        lendShelf = getLendShelfFromSheet(s)
                    }
                }
                // Each shelves book takes its loan fields from the first lend row that
                // isTheSameBook accepts. Books without a match keep the newBook defaults. The scan
                // is nested, so its cost grows with shelves rows times lend rows.
                for (book in wholeShelf) {
                    if (lendShelf != null) {
                        for (book2 in lendShelf) {
                            if (isTheSameBook(book, book2)) {
                                book.transactionType =
                                    book2.transactionType
                                book.person = book2.person
                                book.loanStartDate = book2.loanStartDate
                                book.loanDueDate = book2.loanDueDate
                                break
                            }
                        }
                    }
                }
                allBooks.addAll(wholeShelf)
                Timber.d("wholeShelf size = ${wholeShelf.size}")
            }

            // 3rd, get the WishList data.
            if (workbook.numberOfSheets >= 3) {
                // Wish rows are added to the same allBooks collection, so shelves and wish books
                // go into one insert.
                s = workbook.getSheet(ExportTask.SheetType.WISH_LIST.column)
                if (s != null) {
                    wishShelf = getWishShelfFromSheet(s)
                    allBooks.addAll(wishShelf)
                    Timber.d("wishShelf size = ${wishShelf.size}")
                }
            }
            // Tags are inserted at once through their own view model call, before any book is
            // inserted.
            var tags: List<Tag>? = null
            if (workbook.numberOfSheets >= 4) {
                // 4th, get the TAGS data.
                s = workbook.getSheet(ExportTask.SheetType.TAGS.column)
                if (s != null) {
                    tags = getTagsFromSheet(s)
                }
            }
            // Deletion happens only when a shelves sheet exists and passed the cap check. A
            // workbook without one leaves the current library in place even in REPLACE mode.
            if (importType == MergeDataType.REPLACE && wholeShelf != null) {
                // Delete the current library.
                mContext.viewModel.deleteLibrary()
            }
            if (tags != null) {
                // Insert tags to DB.
                mContext.viewModel.insertTags(tags)
            }
            Timber.d("allBooks size = ${allBooks.size}")
            // Insert data into the database.
            if (!insertBooksAndTitleTags(allBooks) && allBooks.isNotEmpty()) {
                return ImportResult.FAIL
            }
            // Returned after both inserts have completed.
            return ImportResult.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            return ImportResult.FAIL
        } finally {
            xlsWorkbook?.close()
            xlsInputStream?.close()
        }
    }

    /**
     * Holds the path helper, which needs no instance state.
     */
    companion object {
        /**
         * Turns a relative path stored in the exported file into a full storage path.
         */
        private fun returnFullStoragePath(path: String?): String? {
            // Turns stored image paths back into absolute ones. A path starting with either app
            // folder prefix gets "/storage/emulated/0" in front. A path starting with "/Pictures"
            // goes under the app's external files directory, so "/Pictures/a.jpg" becomes that
            // files path followed by "/Pictures/a.jpg". Anything else is returned unchanged, and
            // null stays null.
            if (path == null) {
                return null
            }
            if (!path.startsWith("/QuaraVia") && !path.startsWith("/MyLibrary")) {
                return if (path.startsWith("/Pictures")) {
                    "/storage/emulated/0/Android/data/com.quaravia.main/files$path"
                } else {
                    path
                }
            }
            return "/storage/emulated/0$path"
        }
    }

}
