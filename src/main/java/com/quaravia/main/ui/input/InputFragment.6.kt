package com.quaravia.main.ui.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RatingBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.dialog.DialogDatePicker
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.scan.ScanActivityOne
import com.quaravia.main.utils.BitmapUtils
import java.io.File
import java.io.IOException
import java.util.Calendar

abstract class InputFragment protected constructor() : BaseFragment(), InputContract.FragView {

    /**
     * lateinit: reading it before it is assigned throws.
     */
    private lateinit var savedFocusField: BookField

    private lateinit var inputType: InputType
    private var currentPhotoPath: String? = null
    private var currentIconPath: String? = null

    private var mBitmap: Bitmap? = null
    private var isCoverTaken: Boolean = false
    private var isAddingACopy: Boolean = false

    private var imageUrl: String? = null

    private var sourceFragmentCode: Int? = null

    private var barcodeExistsInLibrary = false
    private var barcodeExistsInWishList = false

    private var flagAddBook: FlagAddBook? = null

    private lateinit var chooseShelfCallback: ChooseShelfCallback

    // View
    private val selectImageResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // Only an OK result with data reaches here. A null uri is still reported as an
                // error by processImageUri.
                val uri: Uri? = result.getData()?.getData()

                processImageUri(uri, baseActivity, true)
                Ilog.i(TAG, "Photo Uri: $uri")
            }
        }
    private lateinit var lendBorrowSpinnerListener: AdapterView.OnItemSelectedListener

    private fun initLanguageView() {
        val set = MainActivityViewModel.languagesSet
        // The adapter gets an array copied from the set at this moment, so entries added to the
        // set later do not appear in it.
        val adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, set.toTypedArray())
        binding.languageEd.setAdapter(adapter)
    }

    private fun initLendBorrowSpinner() {
        // The order fixes the spinner positions: 0 is lend, 1 is borrow.
        val list: MutableList<String?> = ArrayList<String?>(2)
        list.add(lendToStr)
        list.add(borrowFromStr)
        val adapter = ArrayAdapter(baseActivity, R.layout.lend_borrow_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.lendBorrowSpinner.setAdapter(adapter)
        // lendBorrowSpinnerListener is lateinit and must be assigned before this call.
        binding.lendBorrowSpinner.setOnItemSelectedListener(lendBorrowSpinnerListener)

        //Add Person: AutoCompleteTxtView
        val set = MainActivityViewModel.userNamesSet
        val arrayAdapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, set.toTypedArray())
        binding.personView.setAdapter(arrayAdapter)
    }

    private fun initPublishedDateView() {
        binding.publishedDateInputLayout
            .setHelperText(dateFormatter.getPubDateFormatType().getEntry())
        binding.publishedDateInputLayout.setEndIconOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDatePickerDialog("publishedDateTag")
                }
            })
    }

    private fun initPublisherView() {
        val set = MainActivityViewModel.publishersSet
        val adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, set.toTypedArray())
        binding.publisherView.setAdapter(adapter)
    }

    private fun initRatingBar() {
        Ilog.d(TAG, "initRatingBar()")
        binding.ratingBar.setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Shows the float as is, e.g. 3.5 gives "3.5".
                binding.ratingTxt.setText(rating.toString())
            }
        })
    }

    private fun initSeriesView() {
        val set = MainActivityViewModel.seriesSet
        val adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, set.toTypedArray())
        binding.seriesEd.setAdapter(adapter)
    }

    private fun initTagView() {
        Ilog.d(TAG, "initTagView()")
        binding.tagsInputLayout.setHelperText(getString(R.string.separate_tags_with_hashtag))

        val set = MainActivityViewModel.tagNameSet
        val adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, set.toTypedArray())
        binding.tagsAutoCompleteTxt.setAdapter(adapter)
    }

    private fun onActionSave() {
        Ilog.d(TAG, "onActionSave()")
        // If the barcode is in both the library and the wishlist, only the library message is
        // shown. The positive button saves anyway.
        if (barcodeExistsInLibrary || barcodeExistsInWishList) {
            var title: String? = null
            var message: String? = null
            if (barcodeExistsInLibrary) {
                message = isbnAlreadyExistsInYourLibraryStr
            } else {
                message = isbnAlreadyExistsInYourWishlistStr
            }

            this.showAlertDialog(
                title, message, continueStr,
                object : BaseFragment.AlertDialogPositiveButtonClickListener {
                    override fun onPositiveButtonClick() {
                        this@InputFragment.save()
                    }
                },
                cancelStr,
                ActionSaveCancelListener()
            )
        } else {
            save()
        }
    }

    // Date Picker
    private fun onDateSelected(dialog: DialogDatePicker?, timestamp: Long) {
        // Callbacks without a dialog or tag are ignored, as is any tag not listed below.
        if (null == dialog) return

        val tag = dialog.getTag()
        if (null == tag) return
        Ilog.i(TAG, "onDateSelected, tag = " + tag + ", timestamp = " + timestamp)

        val calendar: Calendar = DateFormatter.getCalendarInstance(timestamp)
        val dateModel = DateModel(
            null, calendar.getTimeInMillis()
        )

        // Each tag must match the string passed to showDatePickerDialog for that field, e.g.
        // "publishedDateTag" above. Reading dates are stored as raw timestamps, and the others are
        // wrapped in date models.
        when (tag) {
            "readingFinishedDateTag" -> {
                setReadingFinishedDateTimestamp(calendar.getTimeInMillis())
            }

            "readingStartedDateTag" -> {
                setReadingStartedDateTimestamp(calendar.getTimeInMillis())
            }

            "dueDateTag" -> {
                setLoanDueDateModel(dateModel)
            }

            "publishedDateTag" -> {
                setPublishedDateModel(
                    PublishedDateModel(
                        null, calendar.getTimeInMillis()
                    )
                )
            }

            "addedDateTag" -> {
                setDateAddedModel(dateModel)
            }

            "startDateTag" -> {
                setLoanStartDateModel(dateModel)
            }
        }
    }

    private fun performFileSearch(): Boolean {
        return performFileSearchTargetAndroid11()
    }

    /**
     * Returns true only once the chooser is launched. A missing permission or a failed launch
     * shows a toast and returns false.
     */
    private fun performFileSearchTargetAndroid11(): Boolean {
        var message: String? = null
        if (baseActivity.getStoragePermission()) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("image/*")
            try {
                val chooser = Intent.createChooser(intent, selectFileStr)
                selectImageResultLauncher.launch(chooser)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                message = noActivityFoundToHandleIntentStr
            }
        } else {
            message = noStoragePermissionStr
        }
        showCustomToast(message)
        return false
    }

    private fun processImageUri(uri: Uri?, context: Context, isFromFilePicker: Boolean) {
        Ilog.d(TAG, "processImageUri(), uri = $uri")
        // Stays true when the uri is null or no bitmap is present after the load, so either case
        // shows the error alert.
        var hasError = true
        if (uri != null) {
            Ilog.i(TAG, "Uri: $uri")
            val thread = Thread(Runnable {
                try {
                    var bitmap = BitmapUtils.loadBitmapFromUri(context, uri)
                    if (bitmap != null) {
                        var photoPath: String? = null
                        if (isFromFilePicker) {
                            photoPath = BitmapUtils.getImagePath(context, uri)
                        }
                        // Non-picker uris, and picker uris whose path lookup comes back blank,
                        // fall back to the uri's own path.
                        if (!isFromFilePicker || photoPath.isNullOrBlank()) {
                            photoPath = uri.getPath()
                        }
                        Ilog.i(TAG, "photoPath: $photoPath")
                        if (photoPath != null && !photoPath.isBlank()) {
                            var rotatedBitmap: Bitmap? = null
                            try {
                                rotatedBitmap = BitmapUtils.rotateBitmap(File(photoPath), bitmap)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            // A failed or degenerate rotation (null, or a width or height of 1
                            // pixel or less) keeps the unrotated bitmap.
                            if (rotatedBitmap == null || rotatedBitmap.getWidth() <= 1 || rotatedBitmap.getHeight() <= 1) {
                                // Do nothing
                            } else {
                                bitmap = rotatedBitmap
                            }
                        }
                        // Scale down bitmaps larger than 64 MB
                        mBitmap = if (bitmap.getByteCount() > 64 * 1024 * 1024) {
                            // 64 * 1024 * 1024 is 67,108,864 bytes. At 4 bytes per pixel that is a
                            // 4096 x 4096 image, so anything with more pixels is scaled down here
                            // with its aspect ratio kept.
                            BitmapUtils.scaleBitmapKeepRatio(3072, bitmap)
                        } else {
                            bitmap
                        }
                        // Marks the bitmap as the cover that save() persists, ahead of any image
                        // URL.
                        isCoverTaken = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            thread.start()
            // The worker is joined at once, so this thread waits for the decode, and mBitmap is
            // already set when it is checked below.
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            if (mBitmap != null) {
                setCoverImageView(mBitmap)
                hasError = false
            }
        }
        if (hasError) {
            alertErrorOccurred()
        }
    }

    private fun save() {
        Ilog.d(TAG, "save()")
        // Every field check must pass before anything below changes state.
        if (!validateAllFields()) return

        // If detail and note input invalid, return.
        if (!validateDetailInput() || !validateNoteInput()) return


        hideKeyboard()

        viewModel.setClickSaved(true)

        // Use takenPhoto if available
        if (isCoverTaken && mBitmap != null) {
            viewModel.saveTakenPhotoAndIcon(mBitmap, inputType)
            deletePhotoCacheFiles()
        } else if (aBook.getLargeImageUrl() != imageUrl) {
            aBook.setLargeImageUrl(imageUrl)
        }

        if (inputType == InputType.EDIT) {
            // Runs first. The cleanup then compares the paths captured in setCoverImageView() with
            // the book's current paths.
            updateBook()
            viewModel.deleteTheOldCoverFilesIfNotUsed(
                currentPhotoPath, currentIconPath,
                aBook.getPhotoPath(), aBook.getIconPath()
            )
        } else {
            val shelfName = bookShelf
            // Without a shelf name the user picks one through the dialog, and chooseShelfCallback
            // must be initialised by then.
            if (shelfName != null && !shelfName.isBlank()) {
                addBookToShelf(shelfName)
            } else {
                showChooseShelfDialog(null, chooseShelfCallback)
            }
        }
    }

    private fun setABook(value: Book) {
        viewModel.setABook(value)
    }

    /**
     * Prepare views for adding a book
     */
    private fun setAddBookView() {
        Ilog.d(TAG, "setAddBookView()")
        val isbn = aBook.getIsbn()
        // A blank shelf name is replaced by the view model before any branch below reads it.
        aBook.setBookShelf(viewModel.initShelfNameIfBlank(aBook.getBookShelf()))
        if (activity is ScanActivityOne) {
            flagAddBook = FlagAddBook.AddManual
            setIsbnText(isbn)

            showQuantityView()
            setDetailAndNoteViews()
            Ilog.e(TAG, "JUMP HERE")
        } else if (sourceFragmentCode == 100) {
            // A copy starts with a fresh added date and no person or loan dates, so it does not
            // inherit the source book's loan.
            if (isAddingACopy) {
                flagAddBook = FlagAddBook.AddACopy
                aBook.setDateAdded(DateModel())

                // Set initially empty for AddACopy
                aBook.setPerson("")
                aBook.setLoanStartDateJsonStr("")
                aBook.setLoanDueDateJsonStr("")
                setDetailAndNoteViews()
            } else {
                flagAddBook = FlagAddBook.AddManual
                initAuthorItemViews(null, null, null)
                initGenreItemViews(null)
                showQuantityView()
                setPageReadView()
            }
        } else if (sourceFragmentCode == 102 || sourceFragmentCode == 104) {
            if (isAddingACopy) {
                flagAddBook = FlagAddBook.AddACopy
                aBook.setDateAdded(DateModel())

                // Set initially empty for AddACopy
                aBook.setPerson("")
                aBook.setLoanStartDateJsonStr("")
                aBook.setLoanDueDateJsonStr("")
                setDetailAndNoteViews()
            } else {
                hideKeyboard()
                setWindowSoftInputModeHidden()
                flagAddBook = FlagAddBook.FromSearch
                showQuantityView()
                setDetailAndNoteViews()
            }
        } else {
            // In this branch flagAddBook is left as it was.
            initAuthorItemViews(null, null, null)
            initGenreItemViews(null)
        }
        Ilog.d(TAG, "flagAddBook = $flagAddBook")
    }

    // Set BookShelf: DropDown list
    private fun setBookShelf(value: String?) {
        binding.bookshelfAutoCompleteTxt.setText(value)

        val adapter = ArrayAdapter(
            baseActivity, R.layout.bookshelf_spinner_item,
            baseActivity.getSortedAzShelfNamesArrayWithWishlistString()
        )
        binding.bookshelfAutoCompleteTxt.setAdapter(adapter)
    }

    private fun setCoverImageView() {
        // The paths captured here are the old ones that save() passes to the cover-file cleanup
        // when editing.
        currentPhotoPath = aBook.getPhotoPath()
        currentIconPath = aBook.getIconPath()
        imageUrl = aBook.getLargeImageUrl()
        setCoverImageView(currentPhotoPath, currentIconPath, imageUrl)
    }

    private fun setDetailAndNoteViews() {
        setDetailView()
        setNoteView()
        initBookFields()
    }

    private fun setDetailView() {
        Ilog.d(TAG, "setDetailView()")

        setTitleText(aBook.getTitle())
        val title = aBook.getTitle()
        // Saving is enabled only for a non-blank title.
        if (title != null && !title.isBlank()) {
            enableButtonSave()
        } else {
            disableButtonSave()
        }

        initAuthorItemViews(
            aBook.getAuthor1(), aBook.getAuthor2(),
            aBook.getContributorList()
        )

        setIsbnText(viewModel.getIdentifier())
        setCopyIndex(aBook.getCopy())
        setPublisherText(aBook.getPublisher())
        setPublishedDateModel(aBook.getPublishedDate())
        setFormatType(aBook.getFormat())
        setPageNumber(aBook.getPageNumber())
        setLanguageText(aBook.getLanguage())
        setGenresText(aBook.getGenre())
        setSummaryText(aBook.getSummary())
        setRatingText(aBook.getRating())
        setPriceValue(aBook.getPrice())
        setSeriesText(aBook.getSeries())
        setVolumeNumber(aBook.getVolume())
        setCoverImageView()
    }

    /**
     * Edit an existing book, preset views by aBook
     */
    private fun setEditBookView() {
        Ilog.d(TAG, "setEditBookView(), isShowDetailTab = " + aBook.isShowDetailTab())

        setDetailAndNoteViews()

        detailTabVisible = aBook.isShowDetailTab()
        // Focus goes to the title when the detail tab is shown, otherwise to the reading-started
        // date.
        savedFocusField = if (detailTabVisible) BookField.Title() else BookField.ReadingStartedDate()
    }

    companion object {
        private const val TAG: String = "InputFragment"
    }
}
