/*
 * Builds a dialog that edits an authors value as a column of AuthorItem rows and returns the
 * edited names. onCreateView splits fieldCurrentString on Separation.SEMICOLON. The companion
 * initAuthorItemViews then fills authorsLayout and the authorItems list, and keeps the two in step
 * as rows are added or removed. On Update, getNewAuthorList reads each row's authorText in list
 * order. returnAuthors splits that list into a first author, a second author and a ContributorList
 * for the rest, dismisses the dialog and calls editAuthorsListener. The companion functions take
 * the activity, layout and list as arguments instead of using this dialog's fields.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogEditAuthorsBinding
import com.quaravia.main.di.Separation
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.model.Contributor
import com.quaravia.main.model.ContributorList
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main.MainActivityViewModel
import java.util.Locale

class DialogEditAuthors : DialogEditAField() {
    companion object {
        private val TAG: String = DialogEditAuthors::class.java.simpleName

        /**
         * Rebuilds all rows from scratch. The first row is created even for a null array, and
         * clicking its label appends a new empty row. Every later row's label click removes that
         * row from both authorItems and the layout. Entries after the first that are null or blank
         * get no row, so the array ["A", "", "B"] yields rows A and B. Name suggestions come from
         * the MainActivityViewModel name sets, turned into arrays once per call and shared by
         * every row built here.
         */
        internal fun initAuthorItemViews(
            baseActivity: BaseActivity, authorsLayout: LinearLayoutCompat,
            authorItems: ArrayList<AuthorItem>, authorsArray: Array<String>?
        ) {
            // Clearing the views here and authorItems below keeps the list order equal to the
            // visible row order, which getNewAuthorList depends on.
            authorsLayout.removeAllViews()
            val lastNameArray =
                MainActivityViewModel.lastNamesSet.toTypedArray()
            val firstNamesArray =
                MainActivityViewModel.firstNamesSet.toTypedArray()
            val length: Int = authorsArray?.size ?: 0

            // process the first author item with control button
            val authorItem = AuthorItem(baseActivity, lastNameArray, firstNamesArray, true)
            authorItem.setTextSize(15f)
            // With a null array the safe call passes null, so the first row starts empty.
            authorItem.setText(authorsArray?.get(0))
            authorItems.clear()
            authorItems.add(authorItem)
            authorsLayout.addView(authorItem.layout)
            authorItem.setClickLabelListener(object : AuthorItem.ClickLabelCallback {
                override fun onClickLabel() {
                    val newAuthorItem = AuthorItem(
                        baseActivity,
                        lastNameArray, firstNamesArray, false
                    )
                    newAuthorItem.setTextSize(15f)
                    // Captured so this row's remove callback removes exactly its own view.
                    val authorItemView: LinearLayoutCompat? = newAuthorItem.layout
                    newAuthorItem
                        .setClickLabelListener(object :
                                AuthorItem.ClickLabelCallback {
                        override fun onClickLabel() {
                            authorItems.remove(newAuthorItem)
                            authorsLayout.removeView(authorItemView)
                        }
                    })
                    authorItems.add(newAuthorItem)
                    authorsLayout.addView(authorItemView)
                    // Moves focus into the new row's last-name field so the user can type at once.
                    authorItemView
                        ?.findViewById<MaterialAutoCompleteTextView?>(
                            R.id.edLastNameAutoComplete
                        )?.requestFocus()
                }
            })

            // process other authors item
            if (length <= 1) return
            for (i in 1 until length) {
                val authorStr: String? = authorsArray?.get(i)
                val finalAuthorItem = AuthorItem(
                    baseActivity,
                    lastNameArray,
                    firstNamesArray, false
                )
                // The row built above is dropped for a null or blank entry and never reaches
                // authorItems or the layout.
                if (authorStr.isNullOrBlank()) continue
                finalAuthorItem.setText(authorStr)
                finalAuthorItem.setClickLabelListener(object : AuthorItem.ClickLabelCallback {
                    override fun onClickLabel() {
                        authorItems.remove(finalAuthorItem)
                        authorsLayout.removeView(finalAuthorItem.layout)
                    }
                })
                authorItems.add(finalAuthorItem)
                authorsLayout.addView(finalAuthorItem.layout)
            }
        }

        /**
         * Example: ["A", "B", "C", null] gives author1 A, author2 B and a ContributorList with one
         * "author" contributor C; the null is skipped. For size 2 or less, otherAuthors stays
         * null. The first two entries are passed through unchanged, even if null or blank.
         */
        internal fun BaseDialogFragment.returnAuthors(newAuthorList: List<String?>, callback: EditAuthorsCallback?) {
            val size = newAuthorList.size
            // author 1 & 2
            var author1: String? = null
            var author2: String? = null
            // other authors
            var otherAuthors: ContributorList? = null
            if (size > 0) {
                author1 = newAuthorList[0]
            }
            if (size > 1) {
                author2 = newAuthorList[1]
            }
            if (size > 2) {
                otherAuthors = ContributorList()
                for (i in 2 until size) {
                    val contributorName = newAuthorList[i]
                    if (contributorName == null) continue
                    val contributor = Contributor(
                        contributorName,
                        "author"
                    )
                    otherAuthors.contributors?.add(contributor)
                }
            }
            // The dialog is dismissed before the callback runs.
            dismiss()
            callback?.onReturnNewValue(
                author1,
                author2, otherAuthors
            )
        }
    }

    /**
     * When this is null, Update only dismisses the dialog.
     */
    var editAuthorsListener: EditAuthorsCallback? = null

    interface EditAuthorsCallback {
        fun onReturnNewValue(
            newAuthor1: String?,
            newAuthor2: String?,
            contributorList: ContributorList?
        )
    }

    private lateinit var binding: DialogEditAuthorsBinding

    /**
     * Filled and changed by the companion initAuthorItemViews and by the row callbacks it
     * installs.
     */
    private var authorItems = ArrayList<AuthorItem>()

    /**
     * Keeps one entry per row in row order, including null texts, so positions 0 and 1 become
     * author1 and author2.
     */
    private fun getNewAuthorList(): List<String?> {
        val authors = ArrayList<String?>()
        for (i in 0 until authorItems.size) {
            val authorItem = authorItems[i]
            authors.add(authorItem.authorText)
        }
        return authors
    }

    private fun initAuthorItemViews(authorsArray: Array<String>?) =
        initAuthorItemViews(baseActivity, binding.authorsLayout, authorItems, authorsArray)

    private fun setDialogMessage(dialogMessage: String) {
        binding.dialogMessage.text = dialogMessage
    }

    private fun setDialogTitle(dialogTitle: String) {
        binding.dialogTitle.text = dialogTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEditAuthorsBinding.inflate(inflater, container, false)

        // init title
        val dialogTitle = getString(R.string.author__s)
        val title = getString(
            R.string.field_edit_pattern,
            dialogTitle.lowercase(Locale.ROOT)
        )
        setDialogTitle(title)

        // init message
        val dialogMessage = getString(R.string.field_edit_authors_message)
        setDialogMessage(dialogMessage)

        initAuthorItemViews(null)
        // get the authors string
        val existedAuthors = fieldCurrentString
        // parse it to the author array
        val authorArray = existedAuthors?.split(Separation.SEMICOLON.value)
            ?.toTypedArray()
        // init author editing views.
        initAuthorItemViews(authorArray)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnUpdate.setOnClickListener {
            returnAuthors(getNewAuthorList(), editAuthorsListener)
        }
        return binding.root
    }
}
