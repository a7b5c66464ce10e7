/*
 * Splits the current author string on the semicolon separator and turns the pieces into editable
 * rows through DialogEditAuthors.initAuthorItemViews, which fills authorItems. Update collects
 * each row's text in row order and passes that list, together with editAuthorsListener, to
 * returnAuthors.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditAuthorsBinding
import com.quaravia.main.di.Separation
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.ui.dialog.DialogEditAuthors.Companion.returnAuthors
import java.util.Locale

/**
 * Sets the authors of several books; rows and result are handled by [DialogEditAuthors]'s helpers.
 */
class DialogMultipleEditAuthors : DialogMultipleEditAField() {

    /**
     * The callback that returnAuthors receives; this dialog does not use the inherited listener.
     */
    var editAuthorsListener: DialogEditAuthors.EditAuthorsCallback? = null

    private lateinit var binding: DialogEditAuthorsBinding

    /**
     * Filled by initAuthorItemViews and read again on update.
     */
    private val authorItems = ArrayList<AuthorItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEditAuthorsBinding.inflate(inflater, container, false)

        binding.dialogTitle.text = getString(R.string.field_edit_pattern, getString(R.string.author__s).lowercase(Locale.ROOT))
        binding.dialogMessage.text = getString(R.string.field_edit_authors_message)

        // A null current string passes null in place of the pieces.
        DialogEditAuthors.initAuthorItemViews(baseActivity, binding.authorsLayout, authorItems,
            fieldCurrentString?.split(Separation.SEMICOLON.value)?.toTypedArray())

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnUpdate.setOnClickListener {
            returnAuthors(authorItems.map { it.authorText }, editAuthorsListener)
        }
        return binding.root
    }
}
