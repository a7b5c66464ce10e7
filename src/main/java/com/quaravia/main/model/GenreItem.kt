/*
 * Builds one genre input row by inflating one of two layouts, chosen by begin, and filling its
 * autocomplete field with an adapter over allGenres. Clicks on the icon view are forwarded to
 * whichever ClickLabelCallback is currently set. The text is read through genre, which looks the
 * field up again each time, or genreText, which uses the reference cached at construction.
 */
package com.quaravia.main.model

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.quaravia.main.R

class GenreItem(private val mActivity: Activity, private val allGenres: Array<String>, begin: Boolean) {
    private var genreItemAutoCompleteTextView: AutoCompleteTextView?
    private var viewId: Int

    var mGenreAddOrRemoveIcon: RelativeLayout? = null
    var mListener: ClickLabelCallback? = null
    var layout: LinearLayoutCompat?

    val genre: String
        get() {
            // Yields an empty string when layout or the field is missing.
            return layout?.findViewById<EditText>(R.id.edGenreAutoComplete)?.text?.toString() ?: ""
        }

    val genreText: String?
        get() = genreItemAutoCompleteTextView?.text?.toString()

    fun setClickLabelListener(callback: ClickLabelCallback?) {
        mListener = callback
    }

    fun setGenreText(value: String?) {
        genreItemAutoCompleteTextView?.setText(value)
        // A new adapter is built on every call and replaces the previous one.
        val adapter = ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, allGenres)
        genreItemAutoCompleteTextView?.setAdapter(adapter)
    }

    fun setText(value: String?) {
        setGenreText(value)
    }

    interface ClickLabelCallback {
        fun onClickLabel()
    }

    init {
        layout = if (begin) {
            // The layout is inflated with a null parent, so the caller must attach layout to a
            // container itself.
            mActivity.layoutInflater.inflate(R.layout.genre_item_begin, null) as LinearLayoutCompat
        } else {
            mActivity.layoutInflater.inflate(R.layout.genre_item, null) as LinearLayoutCompat
        }
        viewId = View.generateViewId()
        mGenreAddOrRemoveIcon = layout?.findViewById(R.id.ad_genre_item_view)
        // The lambda reads mListener at click time, so a callback set later through
        // setClickLabelListener still receives clicks; with none set, clicks do nothing.
        mGenreAddOrRemoveIcon?.setOnClickListener { mListener?.onClickLabel() }
        genreItemAutoCompleteTextView = layout?.findViewById(R.id.edGenreAutoComplete)
        setGenreText("")
    }
}
