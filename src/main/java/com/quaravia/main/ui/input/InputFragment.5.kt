package com.quaravia.main.ui.input

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.model.AuthorItem
import com.quaravia.main.model.BookField
import com.quaravia.main.model.ContributorList
import com.quaravia.main.model.Format
import com.quaravia.main.model.GenreItem
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.utils.Utils

/**
 * Covers deprecated calls used below, such as setBottomSheetCallback on BottomSheetBehavior.
 */
@Suppress("DEPRECATION")
abstract class InputFragment
    : BaseFragment()
    , InputContract.FragView {

    companion object

    // Items currently shown in the authors and genres layouts
    internal var authorItems: ArrayList<AuthorItem>? = null
    lateinit var binding: FragmentInputBinding

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    internal var genreItems: ArrayList<GenreItem>? = null

    private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding
    private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding

    private val titleField = BookField.Title()

    private val publishedDateField = BookField.PublishedDate()

    // field that was focused last
    private var savedFocusField: BookField = titleField

    // Lazy getString needs the fragment attached on first access; afterwards the cached text is
    // reused.
    private val selectFileStr: String by lazy { getString(com.quaravia.main.R.string.select_file) }
    private val startDateInvalidStr: String by lazy { getString(com.quaravia.main.R.string.start_date_invalid) }

    // Maps a field to the EditText that should take focus and, as a side effect, shows or hides
    // the detail tab to match the field.
    private fun getViewFromField(field: BookField): EditText {   // used in requestFocusField()
        Ilog.d("InputFragment", "requestFocusField(), field is " + field)

        var view: EditText? = when (field) {
            is BookField.Title -> binding.titleEd
            is BookField.Series -> binding.seriesEd
            is BookField.Volume -> binding.volumeEd
            is BookField.AuthorLastName -> {
                val order = field.order
                // An author order past the current rows, or a null list (size 0), falls back to
                // the publisher box, the next field after the authors.
                if (order < (authorItems?.size ?: 0)) {
                    authorItems?.get(order)?.layout?.findViewById<MaterialAutoCompleteTextView>(com.quaravia.main.R.id.edLastNameAutoComplete)
                } else {
                    binding.publisherView   // no author with such order, request focus for publisher editText
                }
            }
            is BookField.AuthorFirstName -> {
                val order = field.order
                if (order < (authorItems?.size ?: 0)) {
                    authorItems?.get(order)?.layout?.findViewById<MaterialAutoCompleteTextView>(com.quaravia.main.R.id.edFirstNameAutoComplete)
                } else {
                    binding.publisherView
                }
            }
            is BookField.Publisher -> binding.publisherView
            is BookField.PublishedDate -> binding.publishedDateView
            is BookField.ISBN -> binding.isbnView
            is BookField.Format -> binding.autoCompleteTxtFormat
            is BookField.Copy -> binding.copyIndexEditText
            is BookField.Language -> binding.languageEd
            is BookField.Pages -> binding.pageNumberEd
            is BookField.Price -> binding.priceView
            is BookField.Quantity -> binding.quantityEd
            is BookField.Genre -> {
                val order = field.order
                // Same rule for genres: order 2 with only two genre rows yields the summary box.
                if (order < (genreItems?.size ?: 0)) {
                    genreItems?.get(order)?.layout?.findViewById<MaterialAutoCompleteTextView>(com.quaravia.main.R.id.edGenreAutoComplete)
                } else {
                    binding.summaryView          // next field after the last genre editText
                }
            }
            is BookField.Summary -> binding.summaryView
            is BookField.ReadingStartedDate -> layoutReadingDatesBinding.edStartedDate
            is BookField.ReadingFinishedDate -> layoutReadingDatesBinding.edFinishedDate
            is BookField.Bookshelf -> binding.bookshelfAutoCompleteTxt
            is BookField.Location -> binding.locationView
            is BookField.Tag -> binding.tagsAutoCompleteTxt
            is BookField.DateAdded -> binding.dateAddedView
            is BookField.Person -> binding.personView
            is BookField.LoanStartDate -> layoutLoanDatesBinding.edStartDateView
            is BookField.LoanDueDate -> layoutLoanDatesBinding.edDueDateView
            is BookField.Comment -> binding.commentView
            else -> null
        }

        // Reached through the else branch or when findViewById returns null, so the caller always
        // gets a non-null view.
        if (view == null) {
            view = binding.titleEd
        }

        // show the detail tab only for detail fields
        if (BookField.isDetailField(field)) {
            if (!detailTabVisible) {
                detailTabVisible = true
            }
        } else {
            if (detailTabVisible) {
                detailTabVisible = false
            }
        }
        return view
    }

    private fun glideLoadImageFromUrl(imageUrl: String?) {
        with(binding) {
            if (imageUrl.isNullOrBlank()) {
                coverProgressBar.visibility = View.GONE
                // Clearing cancels any load still in flight, so a late result cannot replace the
                // placeholder set below.
                Glide.with(this@InputFragment).clear(coverImg)
                coverImg.setImageResource(com.quaravia.main.R.drawable.ic_book_cover)
            } else {
                coverProgressBar.visibility = View.VISIBLE
                Glide.with(this@InputFragment)
                    .setDefaultRequestOptions(RequestOptions().error(com.quaravia.main.R.drawable.ic_book_cover))
                    .load(imageUrl)
                    .thumbnail(0.25f)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            coverProgressBar.visibility = View.GONE
                            // Returning false lets Glide still apply the error drawable to
                            // coverImg; the listener only hides the spinner.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            coverProgressBar.visibility = View.GONE
                            // False again, so Glide sets the loaded drawable into coverImg itself.
                            return false
                        }
                    })
                    .into(coverImg)
            }
        }
    }

    
    // Hides the reading, page and loan controls together, including the loan dates view from its
    // own binding.
    private fun hideSomeNoteFieldsIfInWishlist() {
        binding.layoutReadTextAndFavoriteIcon.visibility = View.GONE
        binding.layoutPageRead.visibility = View.GONE
        binding.lendBorrowSpinner.visibility = View.GONE
        binding.layoutPerson.visibility = View.GONE
        layoutLoanDatesBinding.loanMainView.visibility = View.GONE
    }

    // Rebuilds the author rows from scratch; authorItems is kept in the same order as the layout
    // children, which getViewFromField relies on for AuthorLastName and AuthorFirstName orders.
    private fun initAuthorItemViews(author1: String?, author2: String?, contributorList: ContributorList?) {
        val layoutAuthor = binding.authorsLayout
        layoutAuthor.removeAllViews()

        // preload the first and last names as arrays, shared by all author editTexts' adapters
        val firstNameArray = MainActivityViewModel.firstNamesSet.toTypedArray()
        val lastNameArray = MainActivityViewModel.lastNamesSet.toTypedArray()

        // Only the first row is created with true; its label adds an empty row, while every other
        // row's label removes that row.
        val firstItem = AuthorItem(baseActivity, lastNameArray, firstNameArray, true)
        firstItem.text = author1
        authorItems = arrayListOf(firstItem)
        layoutAuthor.addView(firstItem.layout)
        firstItem.clickLabelListener = object : AuthorItem.ClickLabelCallback {
            override fun onClickLabel() {
                val newItem = AuthorItem(baseActivity, lastNameArray, firstNameArray, false)
                newItem.clickLabelListener = object : AuthorItem.ClickLabelCallback {
                    override fun onClickLabel() {
                        authorItems?.remove(newItem)
                        layoutAuthor.removeView(newItem.layout)
                    }
                }
                authorItems?.add(newItem)
                layoutAuthor.addView(newItem.layout)
            }
        }

            // 2nd item is only added if present
        if (!author2.isNullOrBlank()) {
            val secondItem = AuthorItem(baseActivity, lastNameArray, firstNameArray, false)
            secondItem.text = author2
            secondItem.clickLabelListener = object : AuthorItem.ClickLabelCallback {
                override fun onClickLabel() {
                    authorItems?.remove(secondItem)
                    layoutAuthor.removeView(secondItem.layout)
                }
            }
            authorItems?.add(secondItem)
            layoutAuthor.addView(secondItem.layout)
        }

        if (contributorList != null) {
            contributorList.contributors?.forEach {
                // The item is built before the blank check, so a blank contributor name creates a
                // row that is never added.
                val thirdItem = AuthorItem(baseActivity, lastNameArray, firstNameArray, false)
                if (!it.name.isBlank()) {
                    thirdItem.text = it.name
                    thirdItem.clickLabelListener = object : AuthorItem.ClickLabelCallback {
                        override fun onClickLabel() {
                            authorItems?.remove(thirdItem)
                            layoutAuthor.removeView(thirdItem.layout)
                        }
                    }
                    authorItems?.add(thirdItem)
                    layoutAuthor.addView(thirdItem.layout)
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------------
    private fun initBookFields() {
        // Copies the current texts into the cached field objects that getViewFromField and
        // savedFocusField compare against.
        titleField.value = titleText
        publishedDateField.value = publishedDateText
        publishedDateField.publishedDateModel = publishedDateModel
    }

    // ------------------------------------------------------------------------------------------------
    private fun initBottomSheetView() {
        with(binding) {
            val bottomSheet = layoutBottomSheet.bottomSheetEditCover
            // BottomSheetBehavior.from throws if bottomSheetEditCover has no BottomSheetBehavior
            // in its layout params.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet) as BottomSheetBehavior<View>
            bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })

            addCoverImg.setOnClickListener {
                this@InputFragment.hideKeyboard()
                this@InputFragment.toggleBottomSheetVisibility()
            }

            layoutBottomSheet.takePhotoTextView.setOnClickListener {
                // When permissions are not granted the handler returns and the sheet stays open.
                if (!baseActivity.getCameraAndStoragePermissions()) {
                    return@setOnClickListener
                }

                // The sheet collapses only when takePhotoFull() returns true; otherwise it stays
                // open.
                if (takePhotoFull())
                collapseBottomSheet()
            }

            layoutBottomSheet.pickCoverTextView.setOnClickListener {
                // Set before the permission check, so the flag is already true even when the
                // handler returns early.
                InputViewModel.loadCoverFromGallery = true
                if (!baseActivity.getCameraAndStoragePermissions()) {
                    return@setOnClickListener
                }

                if (performFileSearch()) {
                    collapseBottomSheet()
                }
            }

            layoutBottomSheet.searchImageOnlineTextView.setOnClickListener {
                // Checked before collapsing, so when offline the sheet stays open and only the
                // toast appears.
                if (!Utils.isNetworkConnected(baseActivity)) {
                    
                    showCustomToast(noInternetAccessStr)
                    return@setOnClickListener
                }

                collapseBottomSheet()
                presentFragmentSearchCoverOnline()
            }

            layoutBottomSheet.editImageLinkTextView.setOnClickListener {
                collapseBottomSheet()
                showDialogInputImageLink()
            }

            layoutBottomSheet.deleteCoverTextView.setOnClickListener {
                collapseBottomSheet()
                clearCover()
            }
        }
    }

    private fun initCurrencyView() {
        with (binding) {
            txtCurrency.setText(defaultSharedPref.getCurrencySymbol())
        }
    }

    // ===================================================--------------------------------------------------------
    private fun initFormatView() {
        Ilog.d("InputFragment", "initFormatView(), formatArray = " + formatArray)
        (Format.PAPERBACK.type).let {
            setFormatType(it)
        }
    }

    private fun saveDetailFirst(fragment: InputFragment, view: View) {
        fragment.onActionSave()
    }

    // ===================================================--------------------------------------------------------
    private fun saveDetailSecond(fragment: InputFragment, view: View) {
        fragment.onActionSave()
    }

    // ==============================================
    private fun hideDetailAndResetPublisher(fragment: InputFragment, view: View) {
        fragment.hideKeyboard()
        fragment.toggleBottomSheetVisibility()
        fragment.savedFocusField = BookField.Publisher()
    }

    // ------------------------------------------------------------------------------------------------
    private fun initGenreItemViews(genreNames: String?) {
        Ilog.d("InputFragment", "initGenreItemViews(), genreName is " + genreNames)
        // Splits on bare commas, so "Fantasy, Sci-Fi" gives "Fantasy" and " Sci-Fi". Null gives an
        // empty list, while an empty string gives one empty name; both leave the first row empty.
        val genreNameArray = genreNames?.split(",") ?: listOf()
        val genresLayout = binding.genresLayout
        genresLayout.removeAllViews()

        val firstItem = GenreItem(baseActivity, allGenres, true)

        // The first name is used as split, without trim(), unlike the later names.
        firstItem.text = if (genreNameArray.isNotEmpty()) genreNameArray[0] else ""

        genreItems = arrayListOf(firstItem)
        genresLayout.addView(firstItem.layout)

        firstItem.clickLabelListener = object : GenreItem.ClickLabelCallback {
            override fun onClickLabel() {
                val secondItem = GenreItem(baseActivity, allGenres, false)
                val secondItemLayout = secondItem.layout
                secondItem.clickLabelListener = object : GenreItem.ClickLabelCallback {
                    override fun onClickLabel() {
                        genreItems?.remove(secondItem)
                        genresLayout.removeView(secondItemLayout)
                    }
                }
                genreItems?.add(secondItem)
                genresLayout.addView(secondItemLayout)
                // The added row takes focus at once so the user can type the genre directly.
                secondItemLayout?.findViewById<AutoCompleteTextView>(com.quaravia.main.R.id.edGenreAutoComplete)?.requestFocus()
            }
        }

        // Loop through the remaining genre names to create and populate more genre fields
        var i = 1
        // Starts at 1 because index 0 already filled the first row; each later name gets a
        // removable row, so "A,B,C" builds three rows.
        while (i < genreNameArray.size) {
            val item = GenreItem(baseActivity, allGenres, false)
            val itemLayout = item.layout

            item.text = genreNameArray[i].trim()

            item.clickLabelListener = object : GenreItem.ClickLabelCallback {
                override fun onClickLabel() {
                    genreItems?.remove(item)
                    genresLayout.removeView(itemLayout)
                }
            }

            genreItems?.add(item)
            genresLayout.addView(itemLayout)

            i++
        }
    }

    // ------------------------------------------------------------------------------------------------
    private fun initIsbnView() {
        with (binding) {
            isbnInputLayout.helperText = getString(com.quaravia.main.R.string.isbn_hint)
            // The isbnDigitX click is handed to initIsbnViewDigitXClick with this fragment and the
            // clicked view.
            isbnDigitX.setOnClickListener { initIsbnViewDigitXClick(this@InputFragment, it) }
        }
    }

}
