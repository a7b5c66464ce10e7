/*
 * Holds typed references to the views of the fragment_input layout, so callers reach each widget
 * through a field instead of repeated id lookups. Construction runs one way: inflate turns the
 * layout resource into a view tree, bind walks that tree and finds each required view by id, and
 * the private constructor stores what bind found. Three of the lookups return container views, and
 * each is wrapped right away in its own binding class, which is stored instead of a plain view. If
 * any required view is absent, bind stops at the first missing id and throws a
 * NullPointerException naming it, so no instance is built with a view missing. The object holds no
 * state besides these final references.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaravia.main.R;

/**
 * Implementing ViewBinding commits the class to getRoot, which hands out the outermost view of the
 * layout. All other access goes through the public final fields, which are fixed once bind
 * succeeds.
 */
public final class FragmentInputBinding implements ViewBinding {
    /**
     * The same view object that was passed to bind, narrowed to CoordinatorLayout by the cast at
     * construction. It stays private and is reachable only through getRoot, so the top of the tree
     * can't be swapped after binding.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
  public final ImageView adSaveTextImage;
    @NonNull
  public final TextView adSaveTextView;
    @NonNull
  public final LinearLayout adSummaryLabel;
    @NonNull
  public final ImageView addCoverImg;
    @NonNull
  public final RelativeLayout addCoverView;
    @NonNull
  public final LinearLayoutCompat authorsLayout;
    @NonNull
  public final MaterialAutoCompleteTextView autoCompleteTxtFormat;
    @NonNull
  public final MaterialAutoCompleteTextView bookshelfAutoCompleteTxt;
    @NonNull
  public final TextInputLayout bookshelfInputLayout;
    @NonNull
  public final LinearLayoutCompat bottomSaveButton;
    @NonNull
  public final TextView btnNext;
    @NonNull
  public final ImageButton cameraBtn;
    @NonNull
  public final RelativeLayout cameraLayout;
    @NonNull
  public final EditText commentView;
    @NonNull
  public final TextInputEditText copyIndexEditText;
    @NonNull
  public final TextInputLayout copyIndexLayout;
    @NonNull
  public final FrameLayout coverAndStatusLayout;
    @NonNull
  public final ImageView coverImg;
    @NonNull
  public final ProgressBar coverProgressBar;
    @NonNull
  public final TextInputLayout dateAddedInputLayout;
    @NonNull
  public final EditText dateAddedView;
    @NonNull
  public final ScrollView detailView;
    @NonNull
  public final ImageView favorBtn;
    @NonNull
  public final LinearLayout favorToggleView;
    @NonNull
  public final LinearLayout genresLayout;
    @NonNull
  public final AppBarLayout inputAppbarLayout;
    @NonNull
  public final TextInputLayout inputLayoutFormat;
    @NonNull
  public final TextInputLayout inputLayoutLocation;
    @NonNull
  public final TextView isbnDigitX;
    @NonNull
  public final TextInputLayout isbnInputLayout;
    @NonNull
  public final LinearLayout isbnMainLayout;
    @NonNull
  public final TextInputEditText isbnView;
    @NonNull
  public final MaterialAutoCompleteTextView languageEd;
    @NonNull
  public final TextInputLayout languageInputLayout;
    @NonNull
  public final RelativeLayout layoutBottomButtons;
    /**
     * Holds a BottomSheetEditCoverBinding, not a View: bind finds the view with id
     * layout_bottom_sheet and wraps it with that class's own bind. Views inside that sheet are
     * reached through this object's fields, not through this class.
     */
    @NonNull
  public final BottomSheetEditCoverBinding layoutBottomSheet;
    /**
     * Holds a TransactionDatesViewInInputFragmentBinding built from the view with id
     * layout_loan_dates. Like layoutBottomSheet, it is a binding object, so its inner views are
     * reached one level deeper through its fields.
     */
    @NonNull
  public final TransactionDatesViewInInputFragmentBinding layoutLoanDates;
    @NonNull
  public final LinearLayoutCompat layoutPageRead;
    @NonNull
  public final TextInputLayout layoutPerson;
    @NonNull
  public final LinearLayoutCompat layoutPriceAndQuantity;
    @NonNull
  public final RelativeLayout layoutReadTextAndFavoriteIcon;
    /**
     * Holds a ReadingDatesViewInInputFragmentBinding built from the view with id
     * layout_reading_dates, bound in the middle of the lookup sequence in bind, not at its end.
     */
    @NonNull
  public final ReadingDatesViewInInputFragmentBinding layoutReadingDates;
    @NonNull
  public final Spinner lendBorrowSpinner;
    @NonNull
  public final TextInputEditText locationView;
    @NonNull
  public final ScrollView noteView;
    @NonNull
  public final FrameLayout numberPicker;
    @NonNull
  public final TextInputEditText pageNumberEd;
    @NonNull
  public final TextInputLayout pageNumberInputLayout;
    @NonNull
  public final Slider pageReadSlider;
    /**
     * Declared as a plain AutoCompleteTextView, while the nearby suggestion fields use
     * MaterialAutoCompleteTextView. The type given here is the one bind's assignment checks
     * against, so the view in the layout must be this class or a subclass of it.
     */
    @NonNull
  public final AutoCompleteTextView personView;
    @NonNull
  public final LinearLayoutCompat priceMainLayout;
    @NonNull
  public final TextInputEditText priceView;
    @NonNull
  public final TextInputLayout publishedDateInputLayout;
    @NonNull
  public final TextInputEditText publishedDateView;
    @NonNull
  public final LinearLayout publisherMainLayout;
    @NonNull
  public final MaterialAutoCompleteTextView publisherView;
    @NonNull
  public final TextInputEditText quantityEd;
    @NonNull
  public final TextInputLayout quantityInputLayout;
    @NonNull
  public final AppCompatRatingBar ratingBar;
    @NonNull
  public final RelativeLayout ratingLayout;
    @NonNull
  public final TextView ratingTxt;
    @NonNull
  public final ImageView saveIcon;
    @NonNull
  public final MaterialAutoCompleteTextView seriesEd;
    @NonNull
  public final TextInputLayout seriesInputLayout;
    @NonNull
  public final EditText summaryView;
    @NonNull
  public final TabLayout tabLayout;
    @NonNull
  public final MaterialAutoCompleteTextView tagsAutoCompleteTxt;
    @NonNull
  public final TextInputLayout tagsInputLayout;
    @NonNull
  public final TextInputEditText titleEd;
    @NonNull
  public final TextInputLayout titleInputLayout;
    @NonNull
  public final Toolbar toolbar;
    @NonNull
  public final TextView txtCurrency;
    @NonNull
  public final TextView txtCurrentPageRead;
    @NonNull
  public final TextView txtMinPageRead;
    @NonNull
  public final TextView txtPageRead;
    @NonNull
  public final TextView txtToolbarTitle;
    @NonNull
  public final TextInputEditText volumeEd;
    @NonNull
  public final TextInputLayout volumeInputLayout;

  /**
   * Private, so the only way to get an instance is bind, directly or through inflate. It does no
   * checking of its own and relies on bind having rejected nulls. Arguments are matched by
   * position. Many neighbours share a type, such as the runs of TextInputLayout and
   * TextInputEditText, so swapping two of them in the call in bind would still compile and
   * silently wire a field to the wrong widget. Keep this parameter list, the field list and the
   * argument list in bind in the same order.
   */
  private FragmentInputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView adSaveTextImage, @NonNull TextView adSaveTextView,
      @NonNull LinearLayout adSummaryLabel, @NonNull ImageView addCoverImg,
      @NonNull RelativeLayout addCoverView, @NonNull LinearLayoutCompat authorsLayout,
      @NonNull MaterialAutoCompleteTextView autoCompleteTxtFormat,
      @NonNull MaterialAutoCompleteTextView bookshelfAutoCompleteTxt,
      @NonNull TextInputLayout bookshelfInputLayout, @NonNull LinearLayoutCompat bottomSaveButton,
      @NonNull TextView btnNext, @NonNull ImageButton cameraBtn,
      @NonNull RelativeLayout cameraLayout, @NonNull EditText commentView,
      @NonNull TextInputEditText copyIndexEditText, @NonNull TextInputLayout copyIndexLayout,
      @NonNull FrameLayout coverAndStatusLayout, @NonNull ImageView coverImg,
      @NonNull ProgressBar coverProgressBar, @NonNull TextInputLayout dateAddedInputLayout,
      @NonNull EditText dateAddedView, @NonNull ScrollView detailView,
      @NonNull ImageView favorBtn, @NonNull LinearLayout favorToggleView,
      @NonNull LinearLayout genresLayout, @NonNull AppBarLayout inputAppbarLayout,
      @NonNull TextInputLayout inputLayoutFormat, @NonNull TextInputLayout inputLayoutLocation,
      @NonNull TextView isbnDigitX, @NonNull TextInputLayout isbnInputLayout,
      @NonNull LinearLayout isbnMainLayout, @NonNull TextInputEditText isbnView,
      @NonNull MaterialAutoCompleteTextView languageEd,
      @NonNull TextInputLayout languageInputLayout, @NonNull RelativeLayout layoutBottomButtons,
      @NonNull BottomSheetEditCoverBinding layoutBottomSheet,
      @NonNull TransactionDatesViewInInputFragmentBinding layoutLoanDates,
      @NonNull LinearLayoutCompat layoutPageRead, @NonNull TextInputLayout layoutPerson,
      @NonNull LinearLayoutCompat layoutPriceAndQuantity,
      @NonNull RelativeLayout layoutReadTextAndFavoriteIcon,
      @NonNull ReadingDatesViewInInputFragmentBinding layoutReadingDates,
      @NonNull Spinner lendBorrowSpinner, @NonNull TextInputEditText locationView,
      @NonNull ScrollView noteView, @NonNull FrameLayout numberPicker,
      @NonNull TextInputEditText pageNumberEd, @NonNull TextInputLayout pageNumberInputLayout,
      @NonNull Slider pageReadSlider, @NonNull AutoCompleteTextView personView,
      @NonNull LinearLayoutCompat priceMainLayout, @NonNull TextInputEditText priceView,
      @NonNull TextInputLayout publishedDateInputLayout,
      @NonNull TextInputEditText publishedDateView, @NonNull LinearLayout publisherMainLayout,
      @NonNull MaterialAutoCompleteTextView publisherView, @NonNull TextInputEditText quantityEd,
      @NonNull TextInputLayout quantityInputLayout, @NonNull AppCompatRatingBar ratingBar,
      @NonNull RelativeLayout ratingLayout, @NonNull TextView ratingTxt,
      @NonNull ImageView saveIcon, @NonNull MaterialAutoCompleteTextView seriesEd,
      @NonNull TextInputLayout seriesInputLayout, @NonNull EditText summaryView,
      @NonNull TabLayout tabLayout, @NonNull MaterialAutoCompleteTextView tagsAutoCompleteTxt,
      @NonNull TextInputLayout tagsInputLayout, @NonNull TextInputEditText titleEd,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolbar,
      @NonNull TextView txtCurrency, @NonNull TextView txtCurrentPageRead,
      @NonNull TextView txtMinPageRead, @NonNull TextView txtPageRead,
      @NonNull TextView txtToolbarTitle, @NonNull TextInputEditText volumeEd,
      @NonNull TextInputLayout volumeInputLayout) {
    // The root is stored first and kept apart from the public fields. getRoot is its only reader.
    this.rootView = rootView;
    this.adSaveTextImage = adSaveTextImage;
    this.adSaveTextView = adSaveTextView;
    this.adSummaryLabel = adSummaryLabel;
    this.addCoverImg = addCoverImg;
    this.addCoverView = addCoverView;
    this.authorsLayout = authorsLayout;
    this.autoCompleteTxtFormat = autoCompleteTxtFormat;
    this.bookshelfAutoCompleteTxt = bookshelfAutoCompleteTxt;
    this.bookshelfInputLayout = bookshelfInputLayout;
    this.bottomSaveButton = bottomSaveButton;
    this.btnNext = btnNext;
    this.cameraBtn = cameraBtn;
    this.cameraLayout = cameraLayout;
    this.commentView = commentView;
    this.copyIndexEditText = copyIndexEditText;
    this.copyIndexLayout = copyIndexLayout;
    this.coverAndStatusLayout = coverAndStatusLayout;
    this.coverImg = coverImg;
    this.coverProgressBar = coverProgressBar;
    this.dateAddedInputLayout = dateAddedInputLayout;
    this.dateAddedView = dateAddedView;
    this.detailView = detailView;
    this.favorBtn = favorBtn;
    this.favorToggleView = favorToggleView;
    this.genresLayout = genresLayout;
    this.inputAppbarLayout = inputAppbarLayout;
    this.inputLayoutFormat = inputLayoutFormat;
    this.inputLayoutLocation = inputLayoutLocation;
    this.isbnDigitX = isbnDigitX;
    this.isbnInputLayout = isbnInputLayout;
    this.isbnMainLayout = isbnMainLayout;
    this.isbnView = isbnView;
    this.languageEd = languageEd;
    this.languageInputLayout = languageInputLayout;
    this.layoutBottomButtons = layoutBottomButtons;
    // Stores the wrapping binding objects for the three included layouts, not the raw container
    // views that bind found for them. A caller needing the container itself would go through that
    // binding's own getRoot.
    this.layoutBottomSheet = layoutBottomSheet;
    this.layoutLoanDates = layoutLoanDates;
    this.layoutPageRead = layoutPageRead;
    this.layoutPerson = layoutPerson;
    this.layoutPriceAndQuantity = layoutPriceAndQuantity;
    this.layoutReadTextAndFavoriteIcon = layoutReadTextAndFavoriteIcon;
    this.layoutReadingDates = layoutReadingDates;
    this.lendBorrowSpinner = lendBorrowSpinner;
    this.locationView = locationView;
    this.noteView = noteView;
    this.numberPicker = numberPicker;
    this.pageNumberEd = pageNumberEd;
    this.pageNumberInputLayout = pageNumberInputLayout;
    this.pageReadSlider = pageReadSlider;
    this.personView = personView;
    this.priceMainLayout = priceMainLayout;
    this.priceView = priceView;
    this.publishedDateInputLayout = publishedDateInputLayout;
    this.publishedDateView = publishedDateView;
    this.publisherMainLayout = publisherMainLayout;
    this.publisherView = publisherView;
    this.quantityEd = quantityEd;
    this.quantityInputLayout = quantityInputLayout;
    this.ratingBar = ratingBar;
    this.ratingLayout = ratingLayout;
    this.ratingTxt = ratingTxt;
    this.saveIcon = saveIcon;
    this.seriesEd = seriesEd;
    this.seriesInputLayout = seriesInputLayout;
    this.summaryView = summaryView;
    this.tabLayout = tabLayout;
    this.tagsAutoCompleteTxt = tagsAutoCompleteTxt;
    this.tagsInputLayout = tagsInputLayout;
    this.titleEd = titleEd;
    this.titleInputLayout = titleInputLayout;
    this.toolbar = toolbar;
    this.txtCurrency = txtCurrency;
    this.txtCurrentPageRead = txtCurrentPageRead;
    this.txtMinPageRead = txtMinPageRead;
    this.txtPageRead = txtPageRead;
    this.txtToolbarTitle = txtToolbarTitle;
    this.volumeEd = volumeEd;
    this.volumeInputLayout = volumeInputLayout;
  }

  /**
   * Returns the root cast to CoordinatorLayout, which is narrower than the View type the
   * ViewBinding interface asks for. Callers can use CoordinatorLayout methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. Because LayoutInflater receives a null
   * parent, layout_ attributes on the root element of fragment_input are not turned into layout
   * params. The caller supplies params when it places the root somewhere.
   */
  @NonNull
  public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call. When attachToParent is true, parent must be non-null: a null
   * parent then throws NullPointerException at addView, before any binding happens. When
   * attachToParent is false, parent may be null, or non-null only to supply layout params.
   */
  @NonNull
  public static FragmentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater even when the caller asked to attach. With false,
    // inflate returns the new layout's own root rather than the parent, which is the view bind
    // needs. A non-null parent still lets the inflater build matching layout params for that root.
    View root = inflater.inflate(R.layout.fragment_input, parent, false);
    // Attaching here, after inflation, gives the same end result as attaching inside inflate while
    // keeping root pointed at the inflated view. The add happens before bind, so if bind then
    // throws for a missing id, root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure from bind, such as a missing id or a root that is not a CoordinatorLayout,
    // propagates out of inflate unchanged.
    return bind(root);
  }

  /**
   * Accepts a view inflated from fragment_input by any route and builds the binding from it.
   * Lookups run in a fixed order, and each one must succeed before the next starts. The root must
   * be a CoordinatorLayout, or the cast at the end throws ClassCastException after every lookup
   * has already passed.
   */
  @NonNull
  public static FragmentInputBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path below. The only other way out of the block is the return, so code after the block
    // runs only after a break.
    missingId: {
      id = R.id.adSaveTextImage;
      // findChildViewById is generic, so the declared local type decides the cast. A view that
      // exists under this id but has another class throws ClassCastException at this assignment,
      // not the NullPointerException raised for a missing one.
      ImageView adSaveTextImage = ViewBindings.findChildViewById(rootView, id);
      if (adSaveTextImage == null) {
        break missingId;
      }

      id = R.id.adSaveTextView;
      TextView adSaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (adSaveTextView == null) {
        break missingId;
      }

      // This id is written in snake case while its field is adSummaryLabel. Lookups use the R.id
      // name as it stands, so renaming the id in the layout means changing this constant, not the
      // field.
      id = R.id.ad_summary_label;
      LinearLayout adSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (adSummaryLabel == null) {
        break missingId;
      }

      id = R.id.addCoverImg;
      ImageView addCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (addCoverImg == null) {
        break missingId;
      }

      id = R.id.addCoverView;
      RelativeLayout addCoverView = ViewBindings.findChildViewById(rootView, id);
      if (addCoverView == null) {
        break missingId;
      }

      id = R.id.authorsLayout;
      LinearLayoutCompat authorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorsLayout == null) {
        break missingId;
      }

      // The format, bookshelf, language, publisher, series and tags suggestion fields are all
      // looked up as MaterialAutoCompleteTextView. A layout change to a plain AutoCompleteTextView
      // for any of them would fail the cast at its assignment.
      id = R.id.autoCompleteTxtFormat;
      MaterialAutoCompleteTextView autoCompleteTxtFormat = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTxtFormat == null) {
        break missingId;
      }

      id = R.id.bookshelfAutoCompleteTxt;
      MaterialAutoCompleteTextView bookshelfAutoCompleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfAutoCompleteTxt == null) {
        break missingId;
      }

      id = R.id.bookshelfInputLayout;
      TextInputLayout bookshelfInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfInputLayout == null) {
        break missingId;
      }

      id = R.id.bottomSaveButton;
      LinearLayoutCompat bottomSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSaveButton == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cameraBtn;
      ImageButton cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.cameraLayout;
      RelativeLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.commentView;
      EditText commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.copyIndexEditText;
      TextInputEditText copyIndexEditText = ViewBindings.findChildViewById(rootView, id);
      if (copyIndexEditText == null) {
        break missingId;
      }

      id = R.id.copyIndexLayout;
      TextInputLayout copyIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyIndexLayout == null) {
        break missingId;
      }

      id = R.id.coverAndStatusLayout;
      FrameLayout coverAndStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverAndStatusLayout == null) {
        break missingId;
      }

      id = R.id.coverImg;
      ImageView coverImg = ViewBindings.findChildViewById(rootView, id);
      if (coverImg == null) {
        break missingId;
      }

      id = R.id.coverProgressBar;
      ProgressBar coverProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (coverProgressBar == null) {
        break missingId;
      }

      id = R.id.dateAddedInputLayout;
      TextInputLayout dateAddedInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateAddedInputLayout == null) {
        break missingId;
      }

      id = R.id.dateAddedView;
      EditText dateAddedView = ViewBindings.findChildViewById(rootView, id);
      if (dateAddedView == null) {
        break missingId;
      }

      // detailView and noteView both expect a ScrollView. Each lookup checks only its own id, so
      // nothing here ties one to the other or to where either sits in the tree.
      id = R.id.detailView;
      ScrollView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.favorBtn;
      ImageView favorBtn = ViewBindings.findChildViewById(rootView, id);
      if (favorBtn == null) {
        break missingId;
      }

      id = R.id.favorToggleView;
      LinearLayout favorToggleView = ViewBindings.findChildViewById(rootView, id);
      if (favorToggleView == null) {
        break missingId;
      }

      id = R.id.genresLayout;
      LinearLayout genresLayout = ViewBindings.findChildViewById(rootView, id);
      if (genresLayout == null) {
        break missingId;
      }

      id = R.id.inputAppbarLayout;
      AppBarLayout inputAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAppbarLayout == null) {
        break missingId;
      }

      id = R.id.inputLayoutFormat;
      TextInputLayout inputLayoutFormat = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutFormat == null) {
        break missingId;
      }

      id = R.id.inputLayoutLocation;
      TextInputLayout inputLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutLocation == null) {
        break missingId;
      }

      id = R.id.isbnDigitX;
      TextView isbnDigitX = ViewBindings.findChildViewById(rootView, id);
      if (isbnDigitX == null) {
        break missingId;
      }

      id = R.id.isbnInputLayout;
      TextInputLayout isbnInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (isbnInputLayout == null) {
        break missingId;
      }

      id = R.id.isbnMainLayout;
      LinearLayout isbnMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (isbnMainLayout == null) {
        break missingId;
      }

      id = R.id.isbnView;
      TextInputEditText isbnView = ViewBindings.findChildViewById(rootView, id);
      if (isbnView == null) {
        break missingId;
      }

      id = R.id.languageEd;
      MaterialAutoCompleteTextView languageEd = ViewBindings.findChildViewById(rootView, id);
      if (languageEd == null) {
        break missingId;
      }

      id = R.id.languageInputLayout;
      TextInputLayout languageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageInputLayout == null) {
        break missingId;
      }

      id = R.id.layoutBottomButtons;
      RelativeLayout layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }

      // This lookup, and the two like it below, keep the result as a plain View, since the
      // container is only passed to another binding's bind and never stored itself.
      id = R.id.layout_bottom_sheet;
      View layoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheet == null) {
        break missingId;
      }
      // The nested bind runs at once, before the lookups that follow. If it throws, the lookups
      // for layout_loan_dates onward never run, and the error comes from the nested class, not
      // from the missing-id path at the end of this method.
      BottomSheetEditCoverBinding binding_layoutBottomSheet = BottomSheetEditCoverBinding.bind(layoutBottomSheet);

      id = R.id.layout_loan_dates;
      View layoutLoanDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoanDates == null) {
        break missingId;
      }
      // Same pattern as the bottom sheet: the container must exist under layout_loan_dates before
      // TransactionDatesViewInInputFragmentBinding is asked to bind its contents.
      TransactionDatesViewInInputFragmentBinding binding_layoutLoanDates = TransactionDatesViewInInputFragmentBinding.bind(layoutLoanDates);

      id = R.id.layoutPageRead;
      LinearLayoutCompat layoutPageRead = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageRead == null) {
        break missingId;
      }

      id = R.id.layoutPerson;
      TextInputLayout layoutPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutPerson == null) {
        break missingId;
      }

      id = R.id.layoutPriceAndQuantity;
      LinearLayoutCompat layoutPriceAndQuantity = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceAndQuantity == null) {
        break missingId;
      }

      id = R.id.layoutReadTextAndFavoriteIcon;
      RelativeLayout layoutReadTextAndFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadTextAndFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.layout_reading_dates;
      View layoutReadingDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingDates == null) {
        break missingId;
      }
      // The third nested bind. A failure here stops the sequence before lendBorrowSpinner and
      // every later id are checked.
      ReadingDatesViewInInputFragmentBinding binding_layoutReadingDates = ReadingDatesViewInInputFragmentBinding.bind(layoutReadingDates);

      id = R.id.lendBorrowSpinner;
      Spinner lendBorrowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lendBorrowSpinner == null) {
        break missingId;
      }

      id = R.id.locationView;
      TextInputEditText locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.noteView;
      ScrollView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      FrameLayout numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.pageNumberEd;
      TextInputEditText pageNumberEd = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberEd == null) {
        break missingId;
      }

      id = R.id.pageNumberInputLayout;
      TextInputLayout pageNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.pageReadSlider;
      // pageReadSlider is a Material Slider. Only its presence and type are checked here; its
      // value range and steps are not touched by this class.
      Slider pageReadSlider = ViewBindings.findChildViewById(rootView, id);
      if (pageReadSlider == null) {
        break missingId;
      }

      id = R.id.personView;
      AutoCompleteTextView personView = ViewBindings.findChildViewById(rootView, id);
      if (personView == null) {
        break missingId;
      }

      id = R.id.priceMainLayout;
      LinearLayoutCompat priceMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceMainLayout == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextInputEditText priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.publishedDateInputLayout;
      TextInputLayout publishedDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (publishedDateInputLayout == null) {
        break missingId;
      }

      id = R.id.publishedDateView;
      TextInputEditText publishedDateView = ViewBindings.findChildViewById(rootView, id);
      if (publishedDateView == null) {
        break missingId;
      }

      id = R.id.publisherMainLayout;
      LinearLayout publisherMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (publisherMainLayout == null) {
        break missingId;
      }

      id = R.id.publisherView;
      MaterialAutoCompleteTextView publisherView = ViewBindings.findChildViewById(rootView, id);
      if (publisherView == null) {
        break missingId;
      }

      id = R.id.quantityEd;
      TextInputEditText quantityEd = ViewBindings.findChildViewById(rootView, id);
      if (quantityEd == null) {
        break missingId;
      }

      id = R.id.quantityInputLayout;
      TextInputLayout quantityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityInputLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The rating control is taken as AppCompatRatingBar. A plain RatingBar under this id would
      // fail the cast, because the AppCompat class extends the platform one and not the other way
      // round.
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      RelativeLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingTxt;
      TextView ratingTxt = ViewBindings.findChildViewById(rootView, id);
      if (ratingTxt == null) {
        break missingId;
      }

      id = R.id.saveIcon;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.seriesEd;
      MaterialAutoCompleteTextView seriesEd = ViewBindings.findChildViewById(rootView, id);
      if (seriesEd == null) {
        break missingId;
      }

      id = R.id.seriesInputLayout;
      TextInputLayout seriesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesInputLayout == null) {
        break missingId;
      }

      id = R.id.summaryView;
      EditText summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tagsAutoCompleteTxt;
      MaterialAutoCompleteTextView tagsAutoCompleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (tagsAutoCompleteTxt == null) {
        break missingId;
      }

      id = R.id.tagsInputLayout;
      TextInputLayout tagsInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsInputLayout == null) {
        break missingId;
      }

      id = R.id.titleEd;
      TextInputEditText titleEd = ViewBindings.findChildViewById(rootView, id);
      if (titleEd == null) {
        break missingId;
      }

      id = R.id.titleInputLayout;
      TextInputLayout titleInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtCurrency;
      TextView txtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrency == null) {
        break missingId;
      }

      id = R.id.txtCurrentPageRead;
      TextView txtCurrentPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPageRead == null) {
        break missingId;
      }

      id = R.id.txtMinPageRead;
      TextView txtMinPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtMinPageRead == null) {
        break missingId;
      }

      id = R.id.txtPageRead;
      TextView txtPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtPageRead == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      id = R.id.volumeEd;
      TextInputEditText volumeEd = ViewBindings.findChildViewById(rootView, id);
      if (volumeEd == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every id above matched a view of the
      // expected type.
      id = R.id.volumeInputLayout;
      TextInputLayout volumeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeInputLayout == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all lookups pass, so a wrong root type is
      // reported only when the whole layout is otherwise complete. Arguments go in the same
      // positional order as the constructor's parameters; the three nested bindings are passed in
      // the slots of their container views.
      return new FragmentInputBinding((CoordinatorLayout) rootView, adSaveTextImage, adSaveTextView,
          adSummaryLabel, addCoverImg, addCoverView, authorsLayout, autoCompleteTxtFormat,
          bookshelfAutoCompleteTxt, bookshelfInputLayout, bottomSaveButton, btnNext, cameraBtn,
          cameraLayout, commentView, copyIndexEditText, copyIndexLayout, coverAndStatusLayout,
          coverImg, coverProgressBar, dateAddedInputLayout, dateAddedView, detailView, favorBtn,
          favorToggleView, genresLayout, inputAppbarLayout, inputLayoutFormat, inputLayoutLocation,
          isbnDigitX, isbnInputLayout, isbnMainLayout, isbnView, languageEd, languageInputLayout,
          layoutBottomButtons, binding_layoutBottomSheet, binding_layoutLoanDates, layoutPageRead,
          layoutPerson, layoutPriceAndQuantity, layoutReadTextAndFavoriteIcon,
          binding_layoutReadingDates, lendBorrowSpinner, locationView, noteView, numberPicker,
          pageNumberEd, pageNumberInputLayout, pageReadSlider, personView, priceMainLayout,
          priceView, publishedDateInputLayout, publishedDateView, publisherMainLayout,
          publisherView, quantityEd, quantityInputLayout, ratingBar, ratingLayout, ratingTxt,
          saveIcon, seriesEd, seriesInputLayout, summaryView, tabLayout, tagsAutoCompleteTxt,
          tagsInputLayout, titleEd, titleInputLayout, toolbar, txtCurrency, txtCurrentPageRead,
          txtMinPageRead, txtPageRead, txtToolbarTitle, volumeEd, volumeInputLayout);
    }
    // Reached only by a break, and id still holds the constant set just before the failed lookup.
    // For example, if adSaveTextImage and adSaveTextView are found but ad_summary_label is not,
    // the break leaves id at R.id.ad_summary_label, and getResourceName turns it into a full name
    // of the form package:id/ad_summary_label. Only the first missing view is reported even when
    // several are absent, so fixing one may reveal the next on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not a resource or state exception, so callers
    // that catch failures from bind or inflate must catch it by that type. The message carries the
    // full resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
