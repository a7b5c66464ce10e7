package com.quaravia.main.ui.input

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentInputBinding
import com.quaravia.main.databinding.ReadingDatesViewInInputFragmentBinding
import com.quaravia.main.databinding.TransactionDatesViewInInputFragmentBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.DateModel
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.utils.Utils
import com.yalantis.ucrop.UCrop
import java.util.Calendar
import java.util.Date

abstract class InputFragment : BaseFragment(), InputContract.FragView {

  internal var flagAddBook: FlagAddBook? = null
  private lateinit var inputType: InputType
  private var isAddingACopy: Boolean = false
  override var transactionType: Int = TRANSACTION_TYPE_BORROW

  lateinit var binding: FragmentInputBinding
  private lateinit var layoutReadingDatesBinding: ReadingDatesViewInInputFragmentBinding
  private lateinit var layoutLoanDatesBinding: TransactionDatesViewInInputFragmentBinding

  override val viewModel: InputViewModel by viewModels()

  private val titleTextWatcher: TextWatcher
  private val publishedDateTextWatcher: TextWatcher
  private val isbnTextWatcher: TextWatcher
  private val readingStartedDateTextWatcher: TextWatcher
  private val readingFinishedDateTextWatcher: TextWatcher
  private val dateAddedTextWatcher: TextWatcher
  private val startDateTextWatcher: TextWatcher
  private val dueDateTextWatcher: TextWatcher
  private val numberOfPageTextChangeWatcher: TextWatcher
  private val personNameTextChangeWatcher: TextWatcher

  private var favorToggleViewListener: View.OnClickListener
  @SuppressLint("ClickableViewAccessibility")
  var scrollInsideOnTouchListener: View.OnTouchListener
    private set
  private var sourceFragmentCode: Int? = null

  var reminderDateTime: Date? = null

  var savedShelfOfBook: String? = null

  override val loanReminderDateTimeModel: DateModel?
    get() {
      val s = loanReminderDateTimeText
      val date = dateFormatter.parseDateTime(s) ?: return null
      val year = DateFormatter.getCalendarInstance(date.time)[Calendar.YEAR]
      // Only years from 2000 through the current year are accepted. A reminder that parses to 1999
      // yields null, as does text that does not parse as a date-time.
      return if (year in 2000..DateFormatter.currentYear) {
        DateModel(s, date.time)
      } else null
    }
  override val loanStartDateModel: DateModel?
    get() {
      val s = loanStartDateText
      val date = dateFormatter.parseDate(s) ?: return null
      val year = DateFormatter.getCalendarInstance(date.time)[Calendar.YEAR]
      // Uses the same year window as the reminder, but this text is parsed as a date without a
      // time.
      return if (year in 2000..DateFormatter.currentYear) {
        DateModel(s, date.time)
      } else null
    }
  override val locationText: String?
    get() = binding.locationView.text?.toString()?.trim()

  override val pageNumber: Int?
    get() {
      val s = binding.pageNumberEd.text?.toString()
      return BookField.Pages.parse(s)
    }
  override val pageReadNumber: Int
    get() {
      // The slider value is truncated, so 12.7 pages becomes 12.
      return binding.pageReadSlider.value.toInt()
    }

  override val personName: String?
    get() = binding.personView.text?.toString()?.trim()

  override val priceValue: Long?
    get() {
      // This trim also removes control characters, not just spaces, before parsing.
      val s = binding.priceView.text?.toString()?.trim { it <= ' ' }
      return BookField.Price.parse(s)
    }

  override val publishedDateModel: PublishedDateModel?
    get() {
      val publishedModel = dateFormatter.parsePublishedDate(publishedDateText)
      Ilog.d("InputFragment", "publishedModel = $publishedModel")
      return publishedModel
    }
  override val publisherText: String?
    get() = binding.publisherView.text?.toString()?.trim()

  override val quantityNumber: Int
    get() {
      // Blank or non-numeric text gives 0. For example, "abc" returns 0 and the stack trace is
      // printed.
      var n: Int
      val s = binding.quantityEd.text?.toString() ?: ""
      try {
        n = if (s.isNotBlank()) s.toInt() else 0
      } catch (e: NumberFormatException) {
        n = 0
        e.printStackTrace()
      }
      // A value below 1 sets an error on the field, but the value is still returned, so callers
      // must check it themselves.
      if (n < 1) {
        binding.quantityEd.error = quantityInvalidStr
      }
      return n
    }
  override val ratingText: String?
    get() = "${binding.ratingBar.rating}".trim()

  override val seriesText: String?
    get() = binding.seriesEd.text?.toString()?.trim { it <= ' ' }

  override val summaryText: String?
    get() {
      val htmlText = binding.summaryView.text?.let {
        // The styled summary is stored as HTML, with each line as its own paragraph. A null text
        // gives null rather than an empty string.
        HtmlCompat.toHtml(it, HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
      }
      return htmlText
    }
  override val tagsText: String?
    get() = binding.tagsAutoCompleteTxt.text?.toString()?.trim()

  override val titleText: String?
    get() = binding.titleEd.text?.toString()?.trim()

  override val volumeNumber: Int?
    get() {
      // The volume is parsed together with the current series text, so the series field affects
      // the result.
      val seriesText = seriesText
      return BookField.Volume.parseVolumeString(seriesText, binding.volumeEd.text?.toString())
    }

  override fun hideKeyboard() {
    Ilog.d(
      "InputFragment", "hideKeyboard()"
    )
    Utils.hideKeyboard(baseActivity, currentFocusView)
  }

  override fun hideLoading() {}

  override fun initDetailView() {
    Ilog.i(
      "InputFragment", "initDetailView()"
    )

    initPublisherView()
    initPublishedDateView()
    initIsbnView()
    initLanguageView()

    initSeriesView()

    binding.saveIcon.setOnClickListener { view -> saveIconClicked(this,view) }

    binding.bottomSaveButton.setOnClickListener { view -> bottomSaveButtonClicked(this,view) }

    binding.summaryView.setOnTouchListener(scrollInsideOnTouchListener)

    initRatingBar()
    initFormatView()
    initCurrencyView()
    binding.ratingTxt.text = "_"

    initBottomSheetView()

    binding.cameraBtn.setOnClickListener{view -> cameraButtonClicked(this, view)}
  }

  override fun initNoteView() {
    Ilog.d(
      "InputFragment", "initNoteView()"
    )

    // The button itself ignores clicks, so every tap goes through the toggle view's listener.
    binding.favorBtn.isClickable = false
    binding.favorToggleView.setOnClickListener(favorToggleViewListener)

    binding.pageReadSlider.valueFrom=0.0F

    layoutReadingDatesBinding.startedDateInputLayout.helperText = dateFormatter.dateFormatType.entry
    layoutReadingDatesBinding.finishedDateInputLayout.helperText = dateFormatter.dateFormatType.entry
    layoutReadingDatesBinding.startedDateInputLayout.setEndIconOnClickListener{view->startedDateEndIconClicked(this, view)}
    layoutReadingDatesBinding.finishedDateInputLayout.setEndIconOnClickListener {view-> finishedDateEndIconClicked(this, view)}

    initTagView()

    binding.dateAddedInputLayout.helperText = dateFormatter.dateFormatType.entry
    setDateAddedModel(DateModel())

    binding.dateAddedInputLayout.setEndIconOnClickListener{view-> dateAddedEndIconClicked(this,view)}

    // When adding, the shelf is preset to the open sub-shelf, or empty when none is open.
    if (inputType == InputType.ADD) {
      setBookShelf(if (activityViewModel.inASubShelf.value) activityViewModel.subShelfName else "")
    }
    initLendBorrowSpinner()

    layoutLoanDatesBinding.startDateInputLayout.helperText = dateFormatter.dateFormatType.entry
    layoutLoanDatesBinding.dueDateInputLayout.helperText = dateFormatter.dateFormatType.entry

    layoutLoanDatesBinding.layoutReminder.setOnClickListener {view-> reminderLayoutClicked(this,view) }
    layoutLoanDatesBinding.addReminderBtn.setOnClickListener{view->addReminderButtonClicked(this,view)}

    layoutLoanDatesBinding.startDateInputLayout.setEndIconOnClickListener {view-> loanStartDateEndIconClicked(this,view)}
    layoutLoanDatesBinding.dueDateInputLayout.setEndIconOnClickListener {view->loanDueDateEndIconClicked(this,view)}

    binding.commentView.setOnTouchListener(scrollInsideOnTouchListener)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(
    requestCode: Int, resultCode: Int, data: Intent?
  ) {
    Ilog.d(
      "InputFragment", "onActivityResult();"
    )
    // Only crop results are handled here. A cancelled crop falls through both branches and does
    // nothing. Other request codes go to the superclass.
    if (requestCode == UCrop.REQUEST_CROP) {
      when (resultCode) {
        Activity.RESULT_OK -> {
          val resultUri = UCrop.getOutput(data!!)

          processImageUri(resultUri,baseActivity,false)
        }

        UCrop.RESULT_ERROR -> {
          val cropError = UCrop.getError(data!!)
          Ilog.e(
            "InputFragment", "UCrop error: $cropError"
          )
          showCustomToast(errorOccursTryAgainStr)
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onBackPressed() {
    // During a manual add with a non-blank title, back press shows the save prompt and is
    // consumed. Without a title, the book is left without asking.
    if (flagAddBook == FlagAddBook.AddManual) {
      val bookTitle = titleText
      if (bookTitle != null && bookTitle.isNotBlank()) {
        askToSaveTheBookIfQuit()
        return
      }
    }
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Ilog.i(
      "InputFragment", "onCreate()"
    )

    config()

    val args = arguments
    if (args != null) {
      sourceFragmentCode = args.getInt("SOURCE_FRAGMENT_CODE")
      // A missing INPUT_TYPE is treated as an add.
      inputType = InputType.fetchValue(args.getInt("INPUT_TYPE", InputType.ADD.value))
      // Without a book parcel, a new book titled "N/A" is used.
      val book = args.getParcelable<Book>("BOOK_PARCEL") ?: Book.newBook("N/A")
      setABook(book)
      if (inputType == InputType.ADD) {
        // The copy flag is read only when adding. For other input types it stays false.
        isAddingACopy = args.getBoolean("BOOK_ALREADY_EXISTS", false)
      }
    }
    Ilog.i(
      "InputFragment",
      "inputType = " + inputType + ", sourceFragmentCode = " + sourceFragmentCode
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    Ilog.i(
      "InputFragment", "onCreateView()"
    )
    val binding = FragmentInputBinding.inflate(inflater, container, false)
    // The field must be assigned before setAllViews and the later setup calls, since they read it.
    this.binding = binding
    setAllViews()

    // Without these permissions the folders are not created here. They are created in
    // onRequestPermissionsResult once permission is granted.
    if (baseActivity.cameraAndStoragePermissions) {
      viewModel.createIconAndPhotoDirs(baseActivity)
    }

    setToolbarTitle()

    setBookView()

    return this.binding.root

  }

  override fun onDestroy() {
    super.onDestroy()
    // Cached photo files are kept only when save was clicked. Otherwise they are removed when the
    // fragment is destroyed.
    if (!viewModel.clickSaved) {
      deletePhotoCacheFiles()
    }
  }

  override fun onNavigationUp(): Boolean {
    if (flagAddBook == FlagAddBook.AddManual) {
      val bookTitle = titleText
      if (bookTitle != null && bookTitle.isNotBlank()) {
        askToSaveTheBookIfQuit()
        // Returning false stops the navigation while the save prompt is shown.
        return false
      }
    }
    hideKeyboard()
    return super.onNavigationUp()
  }

  @Deprecated("Deprecated in Java")
  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    val permissionGranted: Boolean = when (requestCode) {
      // Codes 102 and 103 need the first result to be granted. Code 105 needs both of the first
      // two. Any other code counts as denied.
      102, 103 -> {
        (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      }

      105 -> {
        (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
      }

      else -> false
    }

    if (permissionGranted) {
      viewModel.createIconAndPhotoDirs(baseActivity)
    } else {
      // The denial message depends on the gallery flag, and that flag is cleared so the next
      // request starts fresh.
      if (!InputViewModel.isLoadCoverFromGallery) {
        showCustomToast(canNotTakePhotoWithoutPermissionStr)
      } else {
        showCustomToast(canNotChangeCoverWithoutPermissionStr)
        InputViewModel.isLoadCoverFromGallery = false
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // The flag lives on InputViewModel rather than on this fragment, and it is set before the
    // watchers are added. A later onResume, after a pause, therefore skips this block and never
    // registers a second copy of each watcher.
    if (!InputViewModel.isTextWatcherActive) {
      InputViewModel.isTextWatcherActive = true
      binding.titleEd.addTextChangedListener(titleTextWatcher)
      binding.publishedDateView.addTextChangedListener(publishedDateTextWatcher)
      binding.isbnView.addTextChangedListener(isbnTextWatcher)
      binding.pageNumberEd.addTextChangedListener(numberOfPageTextChangeWatcher)
      layoutReadingDatesBinding.edStartedDate.addTextChangedListener(readingStartedDateTextWatcher)
      layoutReadingDatesBinding.edFinishedDate.addTextChangedListener(readingFinishedDateTextWatcher)
      binding.dateAddedView.addTextChangedListener(dateAddedTextWatcher)
      binding.personView.addTextChangedListener(personNameTextChangeWatcher)
      layoutLoanDatesBinding.edStartDateView.addTextChangedListener(startDateTextWatcher)
      layoutLoanDatesBinding.edDueDateView.addTextChangedListener(dueDateTextWatcher)
    }
  }

}
