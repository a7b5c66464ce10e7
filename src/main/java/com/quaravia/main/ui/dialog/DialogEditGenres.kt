package com.quaravia.main.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditGenresBinding
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.main.MainActivityViewModel

/**
 * Allows editing the genres of a book.
 */
class DialogEditGenres() : DialogEditAField() {
    companion object {
        /**
         * Returns the edited genres separated by commas; blank entries and duplicates are removed.
         * @return The genres separated by commas.
         */
        internal fun genresText(genreItems: List<GenreItem>): String {
            val genresList = ArrayList<String>()
            val newGenresText = StringBuilder()

            genreItems.forEach { genreItemView ->
                val genre = genreItemView.genreText ?: ""

                // Exact, case-sensitive match on the text as entered, so "Fantasy", "" and
                // "Fantasy" give just "Fantasy", while "fantasy" would be kept as a separate
                // genre.
                if (!genre.isBlank() && !genresList.contains(genre)) {
                    genresList.add(genre)
                    newGenresText.append("$genre, ")
                }
            } // end forEach()
            // remove ", " at the end
            if (newGenresText.length > 2) {
                // Each kept genre adds at least one non-blank char plus ", ", so length > 2 means
                // something was appended; e.g. "Drama, Crime, " becomes "Drama, Crime". With no
                // kept genres the result is "".
                newGenresText.delete(
                    newGenresText.length - 2,
                    newGenresText.length
                )
            }
            // Strips every char up to and including space from both ends, not only the space
            // itself.
            return newGenresText.toString().trim { it <= ' ' }
        } // end genresText()

        /**
         * Adds a certain number of views with an [AutoCompleteTextView] as EditText widget
         * to the layout for editing the genres of a book.
         * If a genre is passed it is set for the first [GenreItem].
         * If no genre is given one empty [GenreItem] is added to the layout.
         * @param genreText The genres separated by commas. It can be empty or null.
         */
        internal fun initGenreItemViews(activity: Activity, genresLayout: LinearLayoutCompat, genreItems: ArrayList<GenreItem>, genreText: String?) {
            // Clears both the list and the views, so a second call (the null call followed by
            // setGenresText) rebuilds the layout rather than appending to it.
            genreItems.clear()
            genresLayout.removeAllViews()
            // list of all single genres in the genre string
            val genresList = genreText?.split(",") ?: listOf()
            // set of all genres contained in the library database
            val genresSet = MainActivityViewModel.genresSet.toTypedArray()

            // add a GenreItem view without a "remove" button as the default case
            val genreItemView = GenreItem(activity, genresSet, true)
            // The first genre goes into the fixed item, which has no remove action and always stays in
            // the layout.
            genreItemView.setText(if (genresList.isNotEmpty()) genresList[0].trim() else "")
            val layout = genreItemView.layout
            genreItems.add(genreItemView)
            genresLayout.addView(layout)

            // The label of the fixed item adds a new removable item at the end of the layout.
            genreItemView.setClickLabelListener(object : GenreItem.ClickLabelCallback {
                override fun onClickLabel() {
                    val newGenreItemView = GenreItem(activity, genresSet, false)
                    val layout = newGenreItemView.layout
                    // set listener for click on the label with the remove icon to GenreItem
                    newGenreItemView.setClickLabelListener(object : GenreItem.ClickLabelCallback {
                        override fun onClickLabel() {
                            // Removing from genreItems as well as from the layout keeps genresText
                            // from returning a genre that is no longer shown.
                            genreItems.remove(newGenreItemView)
                            genresLayout.removeView(layout)
                        }
                    })
                    genreItems.add(newGenreItemView)
                    genresLayout.addView(layout)
                    // Moves focus to the new item's input so typing can start at once.
                    layout?.findViewById<AutoCompleteTextView>(R.id.edGenreAutoComplete)?.requestFocus()
                }
            })

            // add each genre to a separate GenreItem, set its text and the listener
            for (index in 1 until genresList.size) {
                val newGenreItemView = GenreItem(activity, genresSet, false)
                val layout = newGenreItemView.layout
                newGenreItemView.setText(genresList[index].trim())

                newGenreItemView.setClickLabelListener(object : GenreItem.ClickLabelCallback {
                    override fun onClickLabel() {
                        genreItems.remove(newGenreItemView)
                        genresLayout.removeView(layout)
                    }
                })

                genreItems.add(newGenreItemView)
                genresLayout.addView(layout)
            }
        } // end initGenreItemViews()
    }

    private lateinit var binding: DialogEditGenresBinding
    private var genreItems = ArrayList<GenreItem>()

    private val genresText: String
        get() = genresText(genreItems)

    private fun initGenreItemViews(genreText: String?) =
        initGenreItemViews(baseActivity, binding.genresLayout, genreItems, genreText)

    /**
     *  Sets the message in the Dialog with the text passed.
     *  @param message The message to set.
     */
    private fun setDialogMessage(message: String?) {
        binding.dialogMessage.text = message
    }

    /**
     *  Sets the title of the Dialog with the text passed.
     *  @param title The title to set.
     */
    private fun setDialogTitle(title: String?) {
        binding.dialogTitle.text = title
    }

    /**
     * Sets the text of a book's genre to edit.
     * @param newValue One or more genres separated by comma chars.
     */
    private fun setGenresText(newValue: String?) {
        // A null or blank value leaves the layout as already built, one empty fixed item.
        if (!newValue.isNullOrBlank()) {
            initGenreItemViews(newValue.trim())
        }
    } // end setGenresText()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditGenresBinding.inflate(inflater, container, false)

        val fieldTypeName = getString(R.string.genre)
        // set the title and message of the dialog
        var title = getString(R.string.field_edit_pattern, fieldTypeName.lowercase())
        setDialogTitle(title)
        var message = getString(R.string.field_edit_message_pattern, fieldTypeName.lowercase())
        setDialogMessage(message)

        // inflate the first GenreItem and add it to the layout
        initGenreItemViews(null)
        // Runs after the null init; only a non-blank current value replaces that single empty
        // item.
        setGenresText(fieldCurrentString)

        // click listener for button "Cancel" => dismiss dialog
        binding.btnCancel.setOnClickListener { dismiss() }

        // click listener for button "Update" => send new genres string back to the listener
        binding.btnUpdate.setOnClickListener {
            dismiss()
            // genresText is read after dismiss(); if every item is blank, "" is sent.
            listener?.onReturnNewValue(14, genresText)
        }
        return binding.root
    } // end onCreateView()

} // end class DialogEditGenres
