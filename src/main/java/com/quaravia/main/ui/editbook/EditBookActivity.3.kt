package com.quaravia.main.ui.editbook

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import butterknife.BindView
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import kotlin.jvm.JvmField

class EditBookActivity : BaseActivity(), EditBookContract.View,
    DatePickerFragment.OnDateSelectedCallBack,
    ReminderDialog.ReminderCallBack,
    TimePickerFragment.OnTimeSelectedCallBack,
    NumberPickerFragment.Callback {

    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null
    @BindView(R.id.ed_author_last_name)
    @JvmField
    var lastNameView1: AutoCompleteTextView? = null
    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null
    @BindView(R.id.ed_author2_layout)
    @JvmField
    var author2Layout: LinearLayout? = null
    @BindView(R.id.ed_author_last_name_2)
    @JvmField
    var lastNameView2: AutoCompleteTextView? = null
    @BindView(R.id.ed_author_first_name_2)
    @JvmField
    var firstNameView2: AutoCompleteTextView? = null
    @BindView(R.id.ed_author3_layout)
    @JvmField
    var author3Layout: LinearLayout? = null
    @BindView(R.id.ed_author_last_name_3)
    @JvmField
    var lastNameView3: AutoCompleteTextView? = null
    @BindView(R.id.ed_author_first_name_3)
    @JvmField
    var firstNameView3: AutoCompleteTextView? = null
    @BindView(R.id.ed_isbn)
    @JvmField
    var isbnView: EditText? = null
    @BindView(R.id.ed_txt_copy_index)
    @JvmField
    var copyIndexEditText: EditText? = null
    @BindView(R.id.ed_publisher)
    @JvmField
    var publisherView: AutoCompleteTextView? = null
    @BindView(R.id.ed_published_date)
    @JvmField
    var publishedDateView: EditText? = null
    @BindView(R.id.ed_rating_bar)
    @JvmField
    var ratingBar: AppCompatRatingBar? = null
    @BindView(R.id.ed_number_of_pages)
    @JvmField
    var pageNumberView: EditText? = null
    @BindView(R.id.ed_language)
    @JvmField
    var languageView: AutoCompleteTextView? = null
    @BindView(R.id.ed_series)
    @JvmField
    var seriesView: AutoCompleteTextView? = null
    @BindView(R.id.ed_volume)
    @JvmField
    var volumeView: EditText? = null
    @BindView(R.id.ed_price)
    @JvmField
    var priceView: EditText? = null
    @BindView(R.id.ed_summary)
    @JvmField
    var summaryView: EditText? = null
    private lateinit var aBook: ABook
    private var formatType: Format = Format.PAPERBACK
    private var genreItems: ArrayList<GenreItem>? = null

    // Copies the values typed into the edit form into the book being edited.
    private val detailTextViewsInfo: Unit
        get() {
            // Reading this property is what copies the form into aBook, so every access overwrites
            // the book's fields.
            aBook.isbn = isbnView?.text.toString()
            aBook.title = titleView?.text.toString()
            val lastName = lastNameView1?.text.toString().trim { it <= ' ' }
            val firstName = firstNameView1?.text.toString().trim { it <= ' ' }
            // Stored as "last, first", for example "Doe, Jane". Unlike authors 2 and 3, this is
            // written even when a name part is empty.
            aBook.author1 = "$lastName, $firstName"

            // Declared outside the block so the third-author check can see them. They stay empty
            // when the second author row is hidden.
            var lastName2 = ""
            var firstName2 = ""
            if (author2Layout?.visibility == View.VISIBLE) {
                lastName2 = lastNameView2?.text.toString().trim { it <= ' ' }
                firstName2 = firstNameView2?.text.toString().trim { it <= ' ' }
                // Both parts are required. Otherwise author2 is not assigned and keeps its
                // previous value.
                if (firstName2.isNotEmpty() && lastName2.isNotEmpty()) {
                    val fullName2 = "$lastName2, $firstName2"
                    aBook.author2 = fullName2
                }
            }

            if (author3Layout?.visibility == View.VISIBLE) {
                val lastName3 = lastNameView3?.text.toString().trim { it <= ' ' }
                val firstName3 = firstNameView3?.text.toString().trim { it <= ' ' }
                if (firstName3.isNotEmpty() && lastName3.isNotEmpty()) {
                    val fullName3 = "$lastName3, $firstName3"
                    // The third author takes the second slot when no second author was entered
                    if (lastName2.isEmpty() && firstName2.isEmpty()) {
                        aBook.author2 = fullName3
                    } else {
                        // Reached whenever either part of the second name was typed, even if
                        // author2 was not set because the other part was empty.
                        aBook.author3 = fullName3
                    }
                }
            }

            // A blank field stores 0. Non-numeric text throws before the assignment, so copy keeps
            // its previous value.
            val indexString = copyIndexEditText!!.text.toString().trim { it <= ' ' }
            var index = 0
            try {
                if (!indexString.isBlank()) {
                    index = Integer.parseInt(indexString)
                }
                aBook.copy = index
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Defaults to PAPERBACK unless formatType was changed.
            aBook.format = formatType.type
            aBook.publisher = publisherView?.text.toString().trim { it <= ' ' }
            aBook.publishedDate = publishedDateView?.text.toString().trim { it <= ' ' }
            // The float rating is stored as text, for example 3.5f becomes "3.5".
            aBook.rating = ratingBar?.rating.toString()
            val pageNumber = pageNumberView?.text.toString()
            try {
                // Blank or unparsable input leaves pageNumber unchanged.
                if (!pageNumber.isBlank()) {
                    aBook.pageNumber = Integer.parseInt(pageNumber)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            aBook.language = languageView!!.text.toString().trim { it <= ' ' }
            aBook.series = seriesView!!.text.toString().trim { it <= ' ' }
            // Parse failures are ignored here, and volume keeps its previous value.
            try {
                val volume = volumeView!!.text.toString().trim { it <= ' ' }
                if (volume.isNotEmpty()) {
                    aBook.volume = Integer.parseInt(volume)
                }
            } catch (ignored: Exception) {
            }

            val price = priceView!!.text.toString().trim { it <= ' ' }
            val priceText = BookUtils.parsePrice(price)
            aBook.price = priceText

            val summary: String
            // From API 24 this flag puts each newline-separated line in its own paragraph. Older
            // versions use the default conversion.
            summary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.toHtml(summaryView!!.text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
            } else {
                Html.toHtml(summaryView!!.text)
            }
            aBook.summary = summary
            // Requires genreItems to be set, because the getter dereferences it with !!.
            aBook.genre = genres
        }

    // Comma-separated list of the distinct selected genres, or "others" when none is selected.
    private val genres: String
        get() {
            val stringGenres = ArrayList<String>()
            val others = getString(R.string.others)
            val stringBuilder = StringBuilder()
            for (genre in genreItems!!) {
                val genreString = genre.genre
                // Skips blank entries, the "others" entry and repeats, so each genre appears once.
                if (genreString.isNotBlank() && others != genreString && !stringGenres.contains(genreString)) {
                    stringGenres.add(genreString)
                    stringBuilder.append(genreString).append(",").append(" ")
                }
            }
            val builderLength = stringBuilder.length
            // Removes the trailing ", " left by the last append, for example "Fantasy, Horror, "
            // becomes "Fantasy, Horror".
            if (builderLength > 1) {
                stringBuilder.delete(builderLength - 2, builderLength)
            }
            val genres = stringBuilder.toString()
            // When no genre passes the filter, the string for "others" is returned.
            return (if (genres.isNotEmpty()) genres else others).trim { it <= ' ' }
        }
}
