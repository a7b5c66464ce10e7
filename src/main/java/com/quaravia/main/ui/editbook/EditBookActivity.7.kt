package com.quaravia.main.ui.editbook

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.base.define.Const
import com.quaravia.main.model.ABook
import com.quaravia.main.model.Format
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui._customviews.MySeekBar
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.Utils

class EditBookActivity : BaseActivity(), EditBookContract.View,
    DatePickerFragment.OnDateSelectedCallBack, ReminderDialog.ReminderCallBack,
    TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback {

    companion object {

        var language: String? = null

    }

    private lateinit var aBook: ABook

    private var imageUrl: String? = null
    private var photoPath: String? = null
    private var currentAuthor1LastName = ""
    private var currentAuthor1FirstName = ""
    /**
     * Stays PAPERBACK until setDetailView replaces it with the book's stored format.
     */
    private var formatType = Format.PAPERBACK

    @BindView(R.id.ed_title)
    @JvmField
    var titleView: EditText? = null

    @BindView(R.id.ed_cover)
    @JvmField
    var imageView: ImageView? = null

    @BindView(R.id.ed_summary)
    @JvmField
    var summaryView: EditText? = null

    @BindView(R.id.ed_isbn)
    @JvmField
    var isbnView: EditText? = null

    @BindView(R.id.ed_author_last_name)
    @JvmField
    var lastNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name)
    @JvmField
    var firstNameView1: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_last_name_2)
    @JvmField
    var lastNameView2: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name_2)
    @JvmField
    var firstNameView2: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_last_name_3)
    @JvmField
    var lastNameView3: AutoCompleteTextView? = null

    @BindView(R.id.ed_author_first_name_3)
    @JvmField
    var firstNameView3: AutoCompleteTextView? = null

    @BindView(R.id.ed_author2_layout)
    @JvmField
    var author2Layout: LinearLayout? = null

    @BindView(R.id.ed_author3_layout)
    @JvmField
    var author3Layout: LinearLayout? = null

    @BindView(R.id.ed_txt_copy_index)
    @JvmField
    var copyIndexEditText: EditText? = null

    @BindView(R.id.ed_copy_index_layout)
    @JvmField
    var copyIndexLayout: LinearLayout? = null

    @BindView(R.id.ed_publisher)
    @JvmField
    var publisherView: AutoCompleteTextView? = null

    @BindView(R.id.ed_published_date)
    @JvmField
    var publishedDateView: EditText? = null

    @BindView(R.id.edSpinnerFormat)
    @JvmField
    var formatSpinner: Spinner? = null

    @BindView(R.id.edFormatLayout)
    @JvmField
    var formatLayout: LinearLayout? = null

    @BindView(R.id.edFormatLabel)
    @JvmField
    var formatLabel: TextView? = null

    @BindView(R.id.ed_rating_bar)
    @JvmField
    var ratingBar: AppCompatRatingBar? = null

    @BindView(R.id.ed_rating_text_view)
    @JvmField
    var ratingView: TextView? = null

    @BindView(R.id.ed_language)
    @JvmField
    var languageView: AutoCompleteTextView? = null

    @BindView(R.id.ed_number_of_pages)
    @JvmField
    var pageNumberView: EditText? = null

    @BindView(R.id.edCurrentReadingPageBar)
    @JvmField
    var currentReadingPageBar: MySeekBar? = null

    @BindView(R.id.ed_series)
    @JvmField
    var seriesView: AutoCompleteTextView? = null

    @BindView(R.id.ed_volume)
    @JvmField
    var volumeView: EditText? = null

    @BindView(R.id.ed_price)
    @JvmField
    var priceView: EditText? = null


    /**
     * Fills every field from aBook, which must be assigned first because reading an unset lateinit
     * property throws.
     */
    private fun setDetailView() {
        imageUrl = aBook.largeImageUrl
        photoPath = aBook.photoPath

        // A local photo takes precedence over the remote URL, so no network load happens when it
        // decodes.
        val bitmap: Bitmap? = if (!photoPath.isNullOrBlank()) {
            //Getting the photo from the local storage
            BitmapUtils.loadBitmap(photoPath!!)
        } else {
            null
        }

        if (bitmap != null) {
            //Found the bitmap from the local storage, no need to load image from server again
            imageView?.setImageBitmap(bitmap)

        } else {
            // This null check keeps the later into(imageView!!) from throwing. A blank URL shows
            // the default cover.
            if (imageUrl.isNullOrBlank() || imageView == null) {
                imageView?.setImageResource(R.drawable.ic_book_cover)

            } else {
                val requestOptions = RequestOptions()
                requestOptions.error(R.drawable.ic_book_cover)
                // Loads a half-size thumbnail first, then the full image. The default options make
                // any failed load show the default cover.
                Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide go on with its normal handling, so the
                            // error drawable is still applied.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .thumbnail(0.5f)
                    .into(imageView!!)
            }

        }

        titleView?.setText(aBook.title)


        // language is a shared companion value. For the listed languages the label is hidden and
        // the field background stands in for it.
        if (Const.HIDE_FORMAT_LABEL_FOR_COUNTRIES.any { it == language }) {
            formatLayout?.background =
                ContextCompat.getDrawable(this, R.drawable.format_field_background)

            formatLabel?.visibility=View.GONE
        } else {
            formatLabel?.visibility=View.VISIBLE
            formatLabel?.text = (getString(R.string.format, ":"))
        }

        //Handling Author 1
        val authorNames1 = BookUtils.getLastAndFirstNameFromDb(aBook.author1)
        // The helper's result is read as [last name, first name], so it must always hold at least
        // two entries.
        this.currentAuthor1LastName = authorNames1[0].trim()
        this.currentAuthor1FirstName = authorNames1[1].trim()

        lastNameView1?.setText(currentAuthor1LastName)
        firstNameView1?.setText(currentAuthor1FirstName)

        //Handling Author 2
        val author2 = aBook.author2


        // These rows are only ever made visible here, never hidden. With no second author the row
        // keeps its layout visibility.
        if (author2 != null && author2.isNotEmpty()) {

            val authorNames2 = BookUtils.getLastAndFirstNameFromDb(author2)
            author2Layout?.visibility = View.VISIBLE

            lastNameView2?.setText(authorNames2[0].trim())
            firstNameView2?.setText(authorNames2[1].trim())
        }

        //Handling Author 3
        val author3 = aBook.author3

        if (author3 != null && author3.isNotEmpty()) {

            val authorNames3 = BookUtils.getLastAndFirstNameFromDb(author3)
            author3Layout?.visibility = View.VISIBLE

            lastNameView3?.setText(authorNames3[0])
            firstNameView3?.setText(authorNames3[1])
        }


        // The same stored int is used both as the spinner position and as the Format key, so the
        // spinner entries must follow Format's order.
        formatSpinner?.setSelection(aBook.format)
        formatType = Format.fetchValue(aBook.format)

        publisherView?.setText(aBook.publisher)
        publishedDateView?.setText(aBook.publishedDate)

        var isbn = aBook.isbn
        val isbn10 = aBook.isbn10

        // Falls back to the ISBN-10 when no ISBN is stored. With neither, the field is cleared.
        if (isbn.isNullOrBlank()) {

            isbn = if (isbn10.isNullOrBlank()) {
                ""
            } else {
                isbn10
            }
        }
        isbnView?.setText(isbn)

        // A copy index of 0 or less means this is not an extra copy, so the field is hidden.
        if (aBook.copy > 0) {
            //There is a copy index of this book
            copyIndexLayout?.visibility = View.VISIBLE
            copyIndexEditText?.setText(aBook.copy.toString())
        } else {

            copyIndexLayout?.visibility = View.GONE
        }

        initGenres()

        val summary = aBook.summary

        if (!summary.isNullOrBlank()) {
            Utils.setHtmlContent(summaryView, summary)
        }

        val rating = aBook.rating

        if (!rating.isNullOrBlank()) {
            // A stored "0.0" counts as unrated and shows "_★" in place of a number. The rating bar
            // is still set to 0 below.
            val stars = if (rating != "0.0") {
                "$rating★"
            } else {
                "_" + "★"
            }

            ratingView?.text = stars

            // toFloat throws on a non-numeric rating. The text above has already been set, so only
            // the bar is left unchanged.
            try {
                val ratingF = rating.toFloat()
                ratingBar?.rating = ratingF

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        val pageNumber = aBook.pageNumber

        // With no page count the field stays empty and the seek bar keeps its previous max.
        // Otherwise the bar cannot go past the last page.
        if (pageNumber > 0) {
            pageNumberView!!.setText(pageNumber.toString())
            currentReadingPageBar!!.max = pageNumber
        }


        languageView!!.setText(aBook.language)

        seriesView!!.setText(aBook.series)

        val volume = aBook.volume
        if (volume > 0) {
            volumeView!!.setText(volume.toString())
        }

        val price = aBook.price
        if (price > 0) {
            // Price is stored as an integer number of hundredths, so 1250 becomes 12.5 and shows
            // as "12.5" (not "12.50"), while 1200 becomes 12.0 and shows as "12".
            val priceFloat = (price.toFloat() / 100)
            // Drop the trailing ".0" of whole amounts
            val priceText = priceFloat.toString().removeSuffix(".0")
            priceView!!.setText(priceText)
        }
    }
}
