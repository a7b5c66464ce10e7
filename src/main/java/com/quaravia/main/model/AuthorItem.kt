/*
 * Builds one author row for a form from an inflated layout, using the first-row variant when begin
 * is true. The constructor finds the last-name and first-name autocomplete fields and the
 * add/remove icon, then clears the names through setText, which also attaches suggestion adapters.
 * authorText reads the fields back as a single string. Icon clicks go to whichever listener is set
 * at click time.
 */
package com.quaravia.main.model

import android.util.TypedValue
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseActivity

class AuthorItem(
    private val mActivity: BaseActivity,
    private val lastNameList: Array<String>,
    private val firstNameList: Array<String>,
    begin: Boolean
) {
    fun interface ClickLabelCallback {
        fun onClickLabel()
    }

    /**
     * The layout is inflated with a null parent, so the caller must add it to its container.
     */
    var layout: LinearLayoutCompat? =
        (mActivity.layoutInflater.inflate(
            if (begin) R.layout.author_item_begin else R.layout.author_item,
            null
        ) as LinearLayoutCompat)

    var listener: ClickLabelCallback? = null

    private var viewId: Int? = null

    private var firstNameView: MaterialAutoCompleteTextView? = null
    private var lastNameView: MaterialAutoCompleteTextView? = null

    var addOrRemoveIcon: RelativeLayout? = null

    // "Last, First", or empty when both names are blank
    val authorText: String
        get() {
            // trim with it <= ' ' strips every character up to the space code, control characters
            // included, as Java's String.trim does.
            var lastName = lastNameView?.text?.toString()?.trim { it <= ' ' } ?: ""
            var firstName = firstNameView?.text?.toString()?.trim { it <= ' ' } ?: ""
            var text = ""
            if (lastName.isNotBlank() || firstName.isNotBlank())
                // A single blank name still keeps the comma: last "Doe" with an empty first gives
                // "Doe, ", and first "Ann" alone gives ", Ann".
                text = "$lastName, $firstName"
            return text
        }

    init {
        viewId = View.generateViewId()

        addOrRemoveIcon = layout?.findViewById(R.id.layoutAddOrRemoveIcon)
        // The listener is read when the click happens, so setClickLabelListener may be called
        // after construction.
        addOrRemoveIcon?.setOnClickListener { listener?.onClickLabel() }

        firstNameView =
            layout?.findViewById<MaterialAutoCompleteTextView>(R.id.edFirstNameAutoComplete)
        lastNameView =
            layout?.findViewById<MaterialAutoCompleteTextView>(R.id.edLastNameAutoComplete)

        // This call is what first attaches the suggestion adapters; without it the fields offer no
        // completions until setText is called.
        setText("")
    }

    fun setTextSize(sp: Float) {
        firstNameView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        lastNameView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
    }

    fun setText(author: String?) {
        // BookField.Author.getLastAndFirstName splits the author string. Each call rebuilds both
        // adapters from the suggestion arrays given at construction.
        val (lastName, firstName) = BookField.Author.getLastAndFirstName(author)
        lastNameView?.setText(lastName)
        firstNameView?.setText(firstName)

        val lastNameAdapter: ArrayAdapter<String> =
            ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, lastNameList)
        lastNameView?.setAdapter(lastNameAdapter)
        val firstNameAdapter: ArrayAdapter<String> =
            ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, firstNameList)
        firstNameView?.setAdapter(firstNameAdapter)
    }

    fun setClickLabelListener(callback: ClickLabelCallback?) {
        listener = callback
    }
}
