/*
 * Builds rows from the trimmed current genre string with DialogEditGenres.initGenreItemViews. On
 * update it dismisses and sends, under id 14, the old string and the text that
 * DialogEditGenres.genresText builds from the rows.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditGenresBinding
import com.quaravia.main.model.GenreItem

/**
 * Sets the genres of several books; the rows are built and read by [DialogEditGenres]'s helpers.
 */
class DialogMultipleEditGenres : DialogMultipleEditAField() {
    private lateinit var binding: DialogEditGenresBinding
    /**
     * Owned here, filled by initGenreItemViews and read by genresText, so both helpers work on the
     * same rows.
     */
    private val genreItems = ArrayList<GenreItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditGenresBinding.inflate(inflater, container, false)

        val fieldTypeName = getString(R.string.genre).lowercase()
        binding.dialogTitle.text = getString(R.string.field_edit_pattern, fieldTypeName)
        binding.dialogMessage.text = getString(R.string.field_edit_message_pattern, fieldTypeName)

        DialogEditGenres.initGenreItemViews(baseActivity, binding.genresLayout, genreItems, fieldCurrentString?.trim())

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            // Dismisses before the listener runs.
            dismiss()
            listener?.onReturnNewValue(14, fieldCurrentString, DialogEditGenres.genresText(genreItems))
        }
        return binding.root
    }
}
