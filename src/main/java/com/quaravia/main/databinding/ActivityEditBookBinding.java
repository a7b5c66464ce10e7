/*
 * Binds the views of the activity_edit_book layout to typed, final fields so callers can reach
 * them without doing their own lookups. A caller either calls an inflate overload, which inflates
 * the layout and passes its root to bind, or calls bind directly on a root that is already
 * inflated. bind looks up each of the 65 view IDs in a fixed order inside a labeled block. It
 * stops at the first ID that is not found and throws with that ID's resource name. Only when every
 * lookup succeeds does it call the private constructor, which stores the views. The resulting
 * object holds no other state, and getRoot hands back the CoordinatorLayout root.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.MySeekBar;

/**
 * Implements ViewBinding and meets its getRoot contract with a narrower CoordinatorLayout return
 * type; instances exist only through bind, since the constructor is private.
 */
public final class ActivityEditBookBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; bind fills it by casting the view
   * it was given to CoordinatorLayout, so a root of any other class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and marked NonNull because bind throws before construction if
   * any of its lookups returns null; a field's declared class is the cast bind applies, so the
   * layout's view with that ID must be that class or a subclass.
   */
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView edAddAuthorIcon;

  /**
   * edAuthor2Layout and edAuthor3Layout are required like every other view; bind treats no view as
   * optional, whatever its visibility in the layout.
   */
  @NonNull
  public final LinearLayout edAuthor2Layout;

  @NonNull
  public final LinearLayout edAuthor3Layout;

  @NonNull
  public final AutoCompleteTextView edAuthorFirstName;

  @NonNull
  public final AutoCompleteTextView edAuthorFirstName2;

  @NonNull
  public final AutoCompleteTextView edAuthorFirstName3;

  @NonNull
  public final AutoCompleteTextView edAuthorLastName;

  @NonNull
  public final AutoCompleteTextView edAuthorLastName2;

  @NonNull
  public final AutoCompleteTextView edAuthorLastName3;

  @NonNull
  public final TextView edBookshelfLabel;

  /**
   * Declared as AppCompatSpinner while edLendBorrowSpinner and edSpinnerFormat are plain Spinner;
   * changing a view's class in the layout needs the field type and the cast in bind changed to
   * match.
   */
  @NonNull
  public final AppCompatSpinner edBookshelfSpinner;

  @NonNull
  public final LinearLayoutCompat edButtonBottomSave;

  @NonNull
  public final ImageButton edCameraBtn;

  @NonNull
  public final EditText edCommentTextView;

  @NonNull
  public final FrameLayout edContainer;

  @NonNull
  public final LinearLayout edCopyIndexLayout;

  @NonNull
  public final ImageView edCover;

  @NonNull
  public final TextView edCurrency;

  /**
   * Typed as the app's own MySeekBar, so the view with the ID edCurrentReadingPageBar must be that
   * class; a stock SeekBar there would fail the cast in bind.
   */
  @NonNull
  public final MySeekBar edCurrentReadingPageBar;

  @NonNull
  public final EditText edDateAdded;

  @NonNull
  public final TextView edDateAddedLabel;

  @NonNull
  public final ImageView edDateAddedPicker;

  @NonNull
  public final ScrollView edDetail;

  @NonNull
  public final ImageView edEditCoverImg;

  @NonNull
  public final RelativeLayout edEditCoverView;

  @NonNull
  public final LinearLayout edFavorToggleView;

  @NonNull
  public final TextView edFormatLabel;

  @NonNull
  public final LinearLayout edFormatLayout;

  @NonNull
  public final LinearLayout edGenreListLayout;

  @NonNull
  public final ImageView edIcFavoriteToggle;

  @NonNull
  public final EditText edIsbn;

  @NonNull
  public final AutoCompleteTextView edLanguage;

  @NonNull
  public final TextView edLanguageLabel;

  @NonNull
  public final Spinner edLendBorrowSpinner;

  @NonNull
  public final EditText edLocation;

  @NonNull
  public final TextView edLocationLabel;

  @NonNull
  public final ScrollView edNotesView;

  @NonNull
  public final EditText edNumberOfPages;

  @NonNull
  public final TextView edNumberOfPagesLabel;

  @NonNull
  public final FrameLayout edNumberPicker;

  @NonNull
  public final AutoCompleteTextView edPerson;

  @NonNull
  public final EditText edPrice;

  @NonNull
  public final TextView edPriceLabel;

  @NonNull
  public final EditText edPublishedDate;

  @NonNull
  public final TextView edPublishedDateLabel;

  @NonNull
  public final AutoCompleteTextView edPublisher;

  @NonNull
  public final AppCompatRatingBar edRatingBar;

  @NonNull
  public final TextView edRatingTextView;

  @NonNull
  public final ImageView edRemoveAuthorIcon2;

  @NonNull
  public final ImageView edRemoveAuthorIcon3;

  @NonNull
  public final ImageView edSaveTextImage;

  @NonNull
  public final TextView edSaveTextView;

  @NonNull
  public final AutoCompleteTextView edSeries;

  @NonNull
  public final TextView edSeriesLabel;

  @NonNull
  public final Spinner edSpinnerFormat;

  @NonNull
  public final EditText edSummary;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final LinearLayout edTitleAndAuthor;

  @NonNull
  public final EditText edTxtCopyIndex;

  @NonNull
  public final EditText edVolume;

  /**
   * This Toolbar is the androidx.appcompat one from the imports, not android.widget.Toolbar, so
   * the view with ID edit_book_toolbar must be the AppCompat class or a subclass of it.
   */
  @NonNull
  public final Toolbar editBookToolbar;

  @NonNull
  public final ImageView icSave2;

  /**
   * TabLayout comes from the Material Components library, so the view with ID tab_layout must be
   * com.google.android.material.tabs.TabLayout or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtPageRead;

  /**
   * Only assigns its arguments to fields and makes no checks of its own; it relies on bind having
   * verified that every view is non-null. The parameter order must match the argument order in the
   * call at the end of bind, because many neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivityEditBookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView edAddAuthorIcon,
      @NonNull LinearLayout edAuthor2Layout, @NonNull LinearLayout edAuthor3Layout,
      @NonNull AutoCompleteTextView edAuthorFirstName,
      @NonNull AutoCompleteTextView edAuthorFirstName2,
      @NonNull AutoCompleteTextView edAuthorFirstName3,
      @NonNull AutoCompleteTextView edAuthorLastName,
      @NonNull AutoCompleteTextView edAuthorLastName2,
      @NonNull AutoCompleteTextView edAuthorLastName3, @NonNull TextView edBookshelfLabel,
      @NonNull AppCompatSpinner edBookshelfSpinner,
      @NonNull LinearLayoutCompat edButtonBottomSave, @NonNull ImageButton edCameraBtn,
      @NonNull EditText edCommentTextView, @NonNull FrameLayout edContainer,
      @NonNull LinearLayout edCopyIndexLayout, @NonNull ImageView edCover,
      @NonNull TextView edCurrency, @NonNull MySeekBar edCurrentReadingPageBar,
      @NonNull EditText edDateAdded, @NonNull TextView edDateAddedLabel,
      @NonNull ImageView edDateAddedPicker, @NonNull ScrollView edDetail,
      @NonNull ImageView edEditCoverImg, @NonNull RelativeLayout edEditCoverView,
      @NonNull LinearLayout edFavorToggleView, @NonNull TextView edFormatLabel,
      @NonNull LinearLayout edFormatLayout, @NonNull LinearLayout edGenreListLayout,
      @NonNull ImageView edIcFavoriteToggle, @NonNull EditText edIsbn,
      @NonNull AutoCompleteTextView edLanguage, @NonNull TextView edLanguageLabel,
      @NonNull Spinner edLendBorrowSpinner, @NonNull EditText edLocation,
      @NonNull TextView edLocationLabel, @NonNull ScrollView edNotesView,
      @NonNull EditText edNumberOfPages, @NonNull TextView edNumberOfPagesLabel,
      @NonNull FrameLayout edNumberPicker, @NonNull AutoCompleteTextView edPerson,
      @NonNull EditText edPrice, @NonNull TextView edPriceLabel,
      @NonNull EditText edPublishedDate, @NonNull TextView edPublishedDateLabel,
      @NonNull AutoCompleteTextView edPublisher, @NonNull AppCompatRatingBar edRatingBar,
      @NonNull TextView edRatingTextView, @NonNull ImageView edRemoveAuthorIcon2,
      @NonNull ImageView edRemoveAuthorIcon3, @NonNull ImageView edSaveTextImage,
      @NonNull TextView edSaveTextView, @NonNull AutoCompleteTextView edSeries,
      @NonNull TextView edSeriesLabel, @NonNull Spinner edSpinnerFormat,
      @NonNull EditText edSummary, @NonNull EditText edTitle,
      @NonNull LinearLayout edTitleAndAuthor, @NonNull EditText edTxtCopyIndex,
      @NonNull EditText edVolume, @NonNull Toolbar editBookToolbar, @NonNull ImageView icSave2,
      @NonNull TabLayout tabLayout, @NonNull TextView txtPageRead) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.edAddAuthorIcon = edAddAuthorIcon;
    this.edAuthor2Layout = edAuthor2Layout;
    this.edAuthor3Layout = edAuthor3Layout;
    this.edAuthorFirstName = edAuthorFirstName;
    this.edAuthorFirstName2 = edAuthorFirstName2;
    this.edAuthorFirstName3 = edAuthorFirstName3;
    this.edAuthorLastName = edAuthorLastName;
    this.edAuthorLastName2 = edAuthorLastName2;
    this.edAuthorLastName3 = edAuthorLastName3;
    this.edBookshelfLabel = edBookshelfLabel;
    this.edBookshelfSpinner = edBookshelfSpinner;
    this.edButtonBottomSave = edButtonBottomSave;
    this.edCameraBtn = edCameraBtn;
    this.edCommentTextView = edCommentTextView;
    this.edContainer = edContainer;
    this.edCopyIndexLayout = edCopyIndexLayout;
    this.edCover = edCover;
    this.edCurrency = edCurrency;
    this.edCurrentReadingPageBar = edCurrentReadingPageBar;
    this.edDateAdded = edDateAdded;
    this.edDateAddedLabel = edDateAddedLabel;
    this.edDateAddedPicker = edDateAddedPicker;
    this.edDetail = edDetail;
    this.edEditCoverImg = edEditCoverImg;
    this.edEditCoverView = edEditCoverView;
    this.edFavorToggleView = edFavorToggleView;
    this.edFormatLabel = edFormatLabel;
    this.edFormatLayout = edFormatLayout;
    this.edGenreListLayout = edGenreListLayout;
    this.edIcFavoriteToggle = edIcFavoriteToggle;
    this.edIsbn = edIsbn;
    this.edLanguage = edLanguage;
    this.edLanguageLabel = edLanguageLabel;
    this.edLendBorrowSpinner = edLendBorrowSpinner;
    this.edLocation = edLocation;
    this.edLocationLabel = edLocationLabel;
    this.edNotesView = edNotesView;
    this.edNumberOfPages = edNumberOfPages;
    this.edNumberOfPagesLabel = edNumberOfPagesLabel;
    this.edNumberPicker = edNumberPicker;
    this.edPerson = edPerson;
    this.edPrice = edPrice;
    this.edPriceLabel = edPriceLabel;
    this.edPublishedDate = edPublishedDate;
    this.edPublishedDateLabel = edPublishedDateLabel;
    this.edPublisher = edPublisher;
    this.edRatingBar = edRatingBar;
    this.edRatingTextView = edRatingTextView;
    this.edRemoveAuthorIcon2 = edRemoveAuthorIcon2;
    this.edRemoveAuthorIcon3 = edRemoveAuthorIcon3;
    this.edSaveTextImage = edSaveTextImage;
    this.edSaveTextView = edSaveTextView;
    this.edSeries = edSeries;
    this.edSeriesLabel = edSeriesLabel;
    this.edSpinnerFormat = edSpinnerFormat;
    this.edSummary = edSummary;
    this.edTitle = edTitle;
    this.edTitleAndAuthor = edTitleAndAuthor;
    this.edTxtCopyIndex = edTxtCopyIndex;
    this.edVolume = edVolume;
    this.editBookToolbar = editBookToolbar;
    this.icSave2 = icSave2;
    this.tabLayout = tabLayout;
    this.txtPageRead = txtPageRead;
  }

  /**
   * Satisfies ViewBinding.getRoot with a covariant CoordinatorLayout return, so callers holding
   * this class get the concrete root type without a cast; the value is the same view object bind
   * received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment; the root then gets no layout
   * parameters from a parent, and the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static ActivityEditBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null together with false takes the path in the other overload that skips addView, so
    // the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with an optional parent and, when asked, attaches the root to it before binding.
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is
   * called on it directly. Example: inflate(inflater, container, true) inflates against container,
   * calls container.addView(root), then returns bind(root); inflate(inflater, null, false) only
   * inflates and binds.
   */
  @NonNull
  public static ActivityEditBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater.inflate even when attaching, so the call returns the
    // layout's own root rather than the parent, while a non-null parent still supplies layout
    // parameters. Attaching here instead would make the returned view the parent and break the
    // CoordinatorLayout cast in bind.
    View root = inflater.inflate(R.layout.activity_edit_book, parent, false);
    // Attaching after inflation keeps root pointing at the inflated view; addView then uses the
    // layout parameters generated against parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so an exception from bind leaves the root already
    // attached to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and builds the binding, or throws
   * NullPointerException naming the first ID that is absent. rootView must be a CoordinatorLayout
   * whose tree holds all the IDs below. Because findViewById searches rootView and all its
   * descendants, a view is accepted wherever it sits in the tree, and if several views share an
   * ID, whichever match findViewById returns is used.
   */
  @NonNull
  public static ActivityEditBookBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, which the code after the block turns into the error message.
    int id;
    // The labeled block is the single exit for all failures: every null check breaks to the code
    // after it, and only the success path returns from inside. Lookups run strictly in order and
    // stop at the first miss, so later views are never searched. Example: if ed_cover is absent,
    // the block breaks with id equal to R.id.ed_cover, the lookups from ed_currency onward never
    // run, and the message names ed_cover even if others are missing too.
    missingId: {
      // id is set before each findViewById, never after, so at every break it names exactly the
      // lookup whose null result is being checked.
      id = R.id.appbarLayout;
      // The cast runs before the null check; a view with this ID but another class throws
      // ClassCastException here instead of reaching the missing-ID path, while a null passes
      // through the cast and is caught by the check.
      AppBarLayout appbarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.ed_add_author_icon;
      ImageView edAddAuthorIcon = (ImageView) rootView.findViewById(id);
      if (edAddAuthorIcon == null) {
        break missingId;
      }

      id = R.id.ed_author2_layout;
      LinearLayout edAuthor2Layout = (LinearLayout) rootView.findViewById(id);
      if (edAuthor2Layout == null) {
        break missingId;
      }

      id = R.id.ed_author3_layout;
      LinearLayout edAuthor3Layout = (LinearLayout) rootView.findViewById(id);
      if (edAuthor3Layout == null) {
        break missingId;
      }

      id = R.id.ed_author_first_name;
      AutoCompleteTextView edAuthorFirstName = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorFirstName == null) {
        break missingId;
      }

      id = R.id.ed_author_first_name_2;
      AutoCompleteTextView edAuthorFirstName2 = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorFirstName2 == null) {
        break missingId;
      }

      id = R.id.ed_author_first_name_3;
      AutoCompleteTextView edAuthorFirstName3 = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorFirstName3 == null) {
        break missingId;
      }

      id = R.id.ed_author_last_name;
      AutoCompleteTextView edAuthorLastName = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorLastName == null) {
        break missingId;
      }

      id = R.id.ed_author_last_name_2;
      AutoCompleteTextView edAuthorLastName2 = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorLastName2 == null) {
        break missingId;
      }

      id = R.id.ed_author_last_name_3;
      AutoCompleteTextView edAuthorLastName3 = (AutoCompleteTextView) rootView.findViewById(id);
      if (edAuthorLastName3 == null) {
        break missingId;
      }

      id = R.id.ed_bookshelf_label;
      TextView edBookshelfLabel = (TextView) rootView.findViewById(id);
      if (edBookshelfLabel == null) {
        break missingId;
      }

      id = R.id.ed_bookshelf_spinner;
      AppCompatSpinner edBookshelfSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (edBookshelfSpinner == null) {
        break missingId;
      }

      // IDs mix camelCase and snake_case, such as edButtonBottomSave next to ed_bookshelf_spinner,
      // while every field is camelCase; the R.id constant must match the layout's ID exactly,
      // whatever the field is called.
      id = R.id.edButtonBottomSave;
      LinearLayoutCompat edButtonBottomSave = (LinearLayoutCompat) rootView.findViewById(id);
      if (edButtonBottomSave == null) {
        break missingId;
      }

      id = R.id.ed_camera_btn;
      ImageButton edCameraBtn = (ImageButton) rootView.findViewById(id);
      if (edCameraBtn == null) {
        break missingId;
      }

      id = R.id.ed_comment_text_view;
      EditText edCommentTextView = (EditText) rootView.findViewById(id);
      if (edCommentTextView == null) {
        break missingId;
      }

      id = R.id.ed_container;
      FrameLayout edContainer = (FrameLayout) rootView.findViewById(id);
      if (edContainer == null) {
        break missingId;
      }

      id = R.id.ed_copy_index_layout;
      LinearLayout edCopyIndexLayout = (LinearLayout) rootView.findViewById(id);
      if (edCopyIndexLayout == null) {
        break missingId;
      }

      id = R.id.ed_cover;
      ImageView edCover = (ImageView) rootView.findViewById(id);
      if (edCover == null) {
        break missingId;
      }

      id = R.id.ed_currency;
      TextView edCurrency = (TextView) rootView.findViewById(id);
      if (edCurrency == null) {
        break missingId;
      }

      id = R.id.edCurrentReadingPageBar;
      MySeekBar edCurrentReadingPageBar = (MySeekBar) rootView.findViewById(id);
      if (edCurrentReadingPageBar == null) {
        break missingId;
      }

      id = R.id.ed_date_added;
      EditText edDateAdded = (EditText) rootView.findViewById(id);
      if (edDateAdded == null) {
        break missingId;
      }

      id = R.id.ed_date_added_label;
      TextView edDateAddedLabel = (TextView) rootView.findViewById(id);
      if (edDateAddedLabel == null) {
        break missingId;
      }

      id = R.id.ed_date_added_picker;
      ImageView edDateAddedPicker = (ImageView) rootView.findViewById(id);
      if (edDateAddedPicker == null) {
        break missingId;
      }

      id = R.id.ed_detail;
      ScrollView edDetail = (ScrollView) rootView.findViewById(id);
      if (edDetail == null) {
        break missingId;
      }

      id = R.id.ed_edit_cover_img;
      ImageView edEditCoverImg = (ImageView) rootView.findViewById(id);
      if (edEditCoverImg == null) {
        break missingId;
      }

      id = R.id.ed_edit_cover_view;
      RelativeLayout edEditCoverView = (RelativeLayout) rootView.findViewById(id);
      if (edEditCoverView == null) {
        break missingId;
      }

      id = R.id.ed_favor_toggle_view;
      LinearLayout edFavorToggleView = (LinearLayout) rootView.findViewById(id);
      if (edFavorToggleView == null) {
        break missingId;
      }

      id = R.id.edFormatLabel;
      TextView edFormatLabel = (TextView) rootView.findViewById(id);
      if (edFormatLabel == null) {
        break missingId;
      }

      id = R.id.edFormatLayout;
      LinearLayout edFormatLayout = (LinearLayout) rootView.findViewById(id);
      if (edFormatLayout == null) {
        break missingId;
      }

      id = R.id.ed_genre_list_layout;
      LinearLayout edGenreListLayout = (LinearLayout) rootView.findViewById(id);
      if (edGenreListLayout == null) {
        break missingId;
      }

      id = R.id.ed_ic_favorite_toggle;
      ImageView edIcFavoriteToggle = (ImageView) rootView.findViewById(id);
      if (edIcFavoriteToggle == null) {
        break missingId;
      }

      id = R.id.ed_isbn;
      EditText edIsbn = (EditText) rootView.findViewById(id);
      if (edIsbn == null) {
        break missingId;
      }

      id = R.id.ed_language;
      AutoCompleteTextView edLanguage = (AutoCompleteTextView) rootView.findViewById(id);
      if (edLanguage == null) {
        break missingId;
      }

      id = R.id.ed_language_label;
      TextView edLanguageLabel = (TextView) rootView.findViewById(id);
      if (edLanguageLabel == null) {
        break missingId;
      }

      id = R.id.ed_lend_borrow_spinner;
      Spinner edLendBorrowSpinner = (Spinner) rootView.findViewById(id);
      if (edLendBorrowSpinner == null) {
        break missingId;
      }

      id = R.id.ed_location;
      EditText edLocation = (EditText) rootView.findViewById(id);
      if (edLocation == null) {
        break missingId;
      }

      id = R.id.ed_location_label;
      TextView edLocationLabel = (TextView) rootView.findViewById(id);
      if (edLocationLabel == null) {
        break missingId;
      }

      id = R.id.ed_notes_view;
      ScrollView edNotesView = (ScrollView) rootView.findViewById(id);
      if (edNotesView == null) {
        break missingId;
      }

      id = R.id.ed_number_of_pages;
      EditText edNumberOfPages = (EditText) rootView.findViewById(id);
      if (edNumberOfPages == null) {
        break missingId;
      }

      id = R.id.ed_number_of_pages_label;
      TextView edNumberOfPagesLabel = (TextView) rootView.findViewById(id);
      if (edNumberOfPagesLabel == null) {
        break missingId;
      }

      // edNumberPicker is looked up as a FrameLayout, so whichever view carries this ID must be a
      // FrameLayout or a subclass of it.
      id = R.id.edNumberPicker;
      FrameLayout edNumberPicker = (FrameLayout) rootView.findViewById(id);
      if (edNumberPicker == null) {
        break missingId;
      }

      id = R.id.ed_person;
      AutoCompleteTextView edPerson = (AutoCompleteTextView) rootView.findViewById(id);
      if (edPerson == null) {
        break missingId;
      }

      id = R.id.ed_price;
      EditText edPrice = (EditText) rootView.findViewById(id);
      if (edPrice == null) {
        break missingId;
      }

      id = R.id.ed_price_label;
      TextView edPriceLabel = (TextView) rootView.findViewById(id);
      if (edPriceLabel == null) {
        break missingId;
      }

      id = R.id.ed_published_date;
      EditText edPublishedDate = (EditText) rootView.findViewById(id);
      if (edPublishedDate == null) {
        break missingId;
      }

      id = R.id.ed_published_date_label;
      TextView edPublishedDateLabel = (TextView) rootView.findViewById(id);
      if (edPublishedDateLabel == null) {
        break missingId;
      }

      id = R.id.ed_publisher;
      AutoCompleteTextView edPublisher = (AutoCompleteTextView) rootView.findViewById(id);
      if (edPublisher == null) {
        break missingId;
      }

      id = R.id.ed_rating_bar;
      AppCompatRatingBar edRatingBar = (AppCompatRatingBar) rootView.findViewById(id);
      if (edRatingBar == null) {
        break missingId;
      }

      id = R.id.ed_rating_text_view;
      TextView edRatingTextView = (TextView) rootView.findViewById(id);
      if (edRatingTextView == null) {
        break missingId;
      }

      // Remove icons are looked up only for the second and third author rows; the first row's name
      // fields have no matching remove icon in this binding.
      id = R.id.ed_remove_author_icon_2;
      ImageView edRemoveAuthorIcon2 = (ImageView) rootView.findViewById(id);
      if (edRemoveAuthorIcon2 == null) {
        break missingId;
      }

      id = R.id.ed_remove_author_icon_3;
      ImageView edRemoveAuthorIcon3 = (ImageView) rootView.findViewById(id);
      if (edRemoveAuthorIcon3 == null) {
        break missingId;
      }

      id = R.id.edSaveTextImage;
      ImageView edSaveTextImage = (ImageView) rootView.findViewById(id);
      if (edSaveTextImage == null) {
        break missingId;
      }

      id = R.id.edSaveTextView;
      TextView edSaveTextView = (TextView) rootView.findViewById(id);
      if (edSaveTextView == null) {
        break missingId;
      }

      id = R.id.ed_series;
      AutoCompleteTextView edSeries = (AutoCompleteTextView) rootView.findViewById(id);
      if (edSeries == null) {
        break missingId;
      }

      id = R.id.ed_series_label;
      TextView edSeriesLabel = (TextView) rootView.findViewById(id);
      if (edSeriesLabel == null) {
        break missingId;
      }

      id = R.id.edSpinnerFormat;
      Spinner edSpinnerFormat = (Spinner) rootView.findViewById(id);
      if (edSpinnerFormat == null) {
        break missingId;
      }

      id = R.id.ed_summary;
      EditText edSummary = (EditText) rootView.findViewById(id);
      if (edSummary == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = (EditText) rootView.findViewById(id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.ed_title_and_author;
      LinearLayout edTitleAndAuthor = (LinearLayout) rootView.findViewById(id);
      if (edTitleAndAuthor == null) {
        break missingId;
      }

      id = R.id.ed_txt_copy_index;
      EditText edTxtCopyIndex = (EditText) rootView.findViewById(id);
      if (edTxtCopyIndex == null) {
        break missingId;
      }

      id = R.id.ed_volume;
      EditText edVolume = (EditText) rootView.findViewById(id);
      if (edVolume == null) {
        break missingId;
      }

      id = R.id.edit_book_toolbar;
      Toolbar editBookToolbar = (Toolbar) rootView.findViewById(id);
      if (editBookToolbar == null) {
        break missingId;
      }

      id = R.id.ic_save2;
      ImageView icSave2 = (ImageView) rootView.findViewById(id);
      if (icSave2 == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 65 views were found and cast, so none of
      // the constructor's NonNull parameters can be null.
      id = R.id.txtPageRead;
      TextView txtPageRead = (TextView) rootView.findViewById(id);
      if (txtPageRead == null) {
        break missingId;
      }

      // The only place an instance is created. rootView is cast to CoordinatorLayout here, after
      // all child lookups, so a root of the wrong class is reported only once every child has been
      // found. Arguments follow the constructor's parameter order, which in turn follows the field
      // order.
      return new ActivityEditBookBinding((CoordinatorLayout) rootView, appbarLayout,
          edAddAuthorIcon, edAuthor2Layout, edAuthor3Layout, edAuthorFirstName, edAuthorFirstName2,
          edAuthorFirstName3, edAuthorLastName, edAuthorLastName2, edAuthorLastName3,
          edBookshelfLabel, edBookshelfSpinner, edButtonBottomSave, edCameraBtn, edCommentTextView,
          edContainer, edCopyIndexLayout, edCover, edCurrency, edCurrentReadingPageBar,
          edDateAdded, edDateAddedLabel, edDateAddedPicker, edDetail, edEditCoverImg,
          edEditCoverView, edFavorToggleView, edFormatLabel, edFormatLayout, edGenreListLayout,
          edIcFavoriteToggle, edIsbn, edLanguage, edLanguageLabel, edLendBorrowSpinner, edLocation,
          edLocationLabel, edNotesView, edNumberOfPages, edNumberOfPagesLabel, edNumberPicker,
          edPerson, edPrice, edPriceLabel, edPublishedDate, edPublishedDateLabel, edPublisher,
          edRatingBar, edRatingTextView, edRemoveAuthorIcon2, edRemoveAuthorIcon3, edSaveTextImage,
          edSaveTextView, edSeries, edSeriesLabel, edSpinnerFormat, edSummary, edTitle,
          edTitleAndAuthor, edTxtCopyIndex, edVolume, editBookToolbar, icSave2, tabLayout,
          txtPageRead);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name in
    // package:type/entry form, for example one ending in id/ed_isbn, so the message is readable;
    // it throws Resources.NotFoundException instead if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name is the one failure bind raises itself; a
    // wrong view class surfaces earlier as a ClassCastException from the casts.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
