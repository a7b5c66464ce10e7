/*
 * Holds direct references to the views of the activity_book_detail layout so callers can reach
 * them without repeated lookups. The static inflate methods build the view tree from that layout
 * and hand its root to bind. bind resolves each required view by ID under that root and passes
 * them all to the private constructor in one call. A lookup that returns null stops binding and
 * throws a NullPointerException naming the missing ID, so a returned binding has every field set.
 * The root itself must be a FrameLayout; it is returned by getRoot and also stored as
 * edContainer2. Each call to inflate or bind produces a new, independent set of references.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.MySeekBar;

/**
 * Implements ViewBinding, whose contract is the getRoot method; every other public member is a
 * final view reference fixed once bind succeeds and never reassigned.
 */
public final class ActivityBookDetailBinding implements ViewBinding {
  /**
   * The layout's root, kept private and returned through getRoot; bind casts the view it receives
   * to FrameLayout before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CardView cardView;

  /**
   * This is the androidx AppCompat Toolbar, not android.widget.Toolbar, so the detail_book_toolbar
   * element in the layout must be that class or a subclass for binding to succeed.
   */
  @NonNull
  public final Toolbar detailBookToolbar;

  @NonNull
  public final ImageView dtAddIcon;

  @NonNull
  public final TextView dtAuthor;

  @NonNull
  public final ImageView dtBookImage;

  @NonNull
  public final ProgressBar dtBookImageProgressbar;

  @NonNull
  public final TextView dtBookshelf;

  @NonNull
  public final TextView dtBookshelfLabel;

  @NonNull
  public final LinearLayout dtBookshelfLayout;

  @NonNull
  public final TextView dtBorrowType;

  @NonNull
  public final LinearLayout dtBorrowTypeGroup;

  /**
   * Declared as EditText despite its name, so the element with this ID must be an EditText or
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText dtCommentTextView;

  @NonNull
  public final LinearLayout dtCopyIndexLayout;

  @NonNull
  public final TextView dtCurrency;

  /**
   * Uses the app's own MySeekBar class from the ui._customviews package, so the layout must use
   * MySeekBar or a subclass for this ID.
   */
  @NonNull
  public final MySeekBar dtCurrentReadingPageBar;

  @NonNull
  public final TextView dtDateAdded;

  @NonNull
  public final TextView dtDateAddedLabel;

  @NonNull
  public final ScrollView dtDetailView;

  @NonNull
  public final ImageView dtEditIcon;

  @NonNull
  public final FrameLayout dtEditLayout;

  @NonNull
  public final ImageView dtFavorBtn;

  @NonNull
  public final LinearLayout dtFavorToggleView;

  @NonNull
  public final TextView dtGenre;

  @NonNull
  public final TextView dtGenreLabel;

  @NonNull
  public final LinearLayout dtGenreLayout;

  @NonNull
  public final TextView dtIsbn;

  @NonNull
  public final LinearLayout dtIsbnLayout;

  @NonNull
  public final TextView dtLanguage;

  @NonNull
  public final TextView dtLanguageLabel;

  @NonNull
  public final LinearLayout dtLanguageLayout;

  @NonNull
  public final TextView dtLocation;

  @NonNull
  public final TextView dtLocationLabel;

  @NonNull
  public final LinearLayout dtLocationLayout;

  @NonNull
  public final ScrollView dtNotesView;

  @NonNull
  public final TextView dtNumberOfPages;

  @NonNull
  public final TextView dtNumberOfPagesLabel;

  /**
   * Typed as FrameLayout, so only FrameLayout and View methods are reachable through this field,
   * whatever its name suggests.
   */
  @NonNull
  public final FrameLayout dtNumberPicker;

  @NonNull
  public final TextView dtPerson;

  @NonNull
  public final TextView dtPrice;

  @NonNull
  public final TextView dtPriceLabel;

  @NonNull
  public final LinearLayout dtPriceLayout;

  @NonNull
  public final TextView dtPublishedDate;

  @NonNull
  public final TextView dtPublishedDateLabel;

  @NonNull
  public final TextView dtPublisher;

  @NonNull
  public final TextView dtRating;

  @NonNull
  public final LinearLayout dtRatingLayout;

  @NonNull
  public final TextView dtSeries;

  @NonNull
  public final TextView dtSeriesLabel;

  @NonNull
  public final LinearLayout dtSeriesLayout;

  @NonNull
  public final ImageView dtShareIcon;

  @NonNull
  public final ImageView dtShopIcon;

  @NonNull
  public final EditText dtSummary;

  /**
   * Although named like a label, this is a LinearLayout, so the dt_summary_label element must be a
   * LinearLayout or subclass, and text cannot be set through this field.
   */
  @NonNull
  public final LinearLayout dtSummaryLabel;

  @NonNull
  public final TabLayout dtTabLayout;

  @NonNull
  public final TextView dtTitle;

  @NonNull
  public final TextView dtTxtCopyIndex;

  @NonNull
  public final TextView dtTxtFormat;

  @NonNull
  public final TextView dtVolume;

  /**
   * Resolved by ID like the other fields, unlike edContainer2 below, which is the root view
   * itself.
   */
  @NonNull
  public final FrameLayout edContainer;

  /**
   * Refers to the same object as rootView: bind assigns the cast root to it without any lookup, so
   * changes made through either field affect the same FrameLayout.
   */
  @NonNull
  public final FrameLayout edContainer2;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final TextView txtPageRead;

  /**
   * Private so that instances come only from bind, which has already rejected null views. The
   * parameter order must match the argument order in bind exactly; because many parameters share a
   * type, such as the runs of TextView, swapping two still compiles but wires each field to the
   * wrong view.
   */
  private ActivityBookDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CardView cardView,
      @NonNull Toolbar detailBookToolbar, @NonNull ImageView dtAddIcon,
      @NonNull TextView dtAuthor, @NonNull ImageView dtBookImage,
      @NonNull ProgressBar dtBookImageProgressbar, @NonNull TextView dtBookshelf,
      @NonNull TextView dtBookshelfLabel, @NonNull LinearLayout dtBookshelfLayout,
      @NonNull TextView dtBorrowType, @NonNull LinearLayout dtBorrowTypeGroup,
      @NonNull EditText dtCommentTextView, @NonNull LinearLayout dtCopyIndexLayout,
      @NonNull TextView dtCurrency, @NonNull MySeekBar dtCurrentReadingPageBar,
      @NonNull TextView dtDateAdded, @NonNull TextView dtDateAddedLabel,
      @NonNull ScrollView dtDetailView, @NonNull ImageView dtEditIcon,
      @NonNull FrameLayout dtEditLayout, @NonNull ImageView dtFavorBtn,
      @NonNull LinearLayout dtFavorToggleView, @NonNull TextView dtGenre,
      @NonNull TextView dtGenreLabel, @NonNull LinearLayout dtGenreLayout,
      @NonNull TextView dtIsbn, @NonNull LinearLayout dtIsbnLayout, @NonNull TextView dtLanguage,
      @NonNull TextView dtLanguageLabel, @NonNull LinearLayout dtLanguageLayout,
      @NonNull TextView dtLocation, @NonNull TextView dtLocationLabel,
      @NonNull LinearLayout dtLocationLayout, @NonNull ScrollView dtNotesView,
      @NonNull TextView dtNumberOfPages, @NonNull TextView dtNumberOfPagesLabel,
      @NonNull FrameLayout dtNumberPicker, @NonNull TextView dtPerson, @NonNull TextView dtPrice,
      @NonNull TextView dtPriceLabel, @NonNull LinearLayout dtPriceLayout,
      @NonNull TextView dtPublishedDate, @NonNull TextView dtPublishedDateLabel,
      @NonNull TextView dtPublisher, @NonNull TextView dtRating,
      @NonNull LinearLayout dtRatingLayout, @NonNull TextView dtSeries,
      @NonNull TextView dtSeriesLabel, @NonNull LinearLayout dtSeriesLayout,
      @NonNull ImageView dtShareIcon, @NonNull ImageView dtShopIcon, @NonNull EditText dtSummary,
      @NonNull LinearLayout dtSummaryLabel, @NonNull TabLayout dtTabLayout,
      @NonNull TextView dtTitle, @NonNull TextView dtTxtCopyIndex, @NonNull TextView dtTxtFormat,
      @NonNull TextView dtVolume, @NonNull FrameLayout edContainer,
      @NonNull FrameLayout edContainer2, @NonNull ImageView expandedImage,
      @NonNull TextView txtPageRead) {
    // Plain field assignment with no checks; each reference is valid only because bind rejected
    // nulls before calling here.
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.cardView = cardView;
    this.detailBookToolbar = detailBookToolbar;
    this.dtAddIcon = dtAddIcon;
    this.dtAuthor = dtAuthor;
    this.dtBookImage = dtBookImage;
    this.dtBookImageProgressbar = dtBookImageProgressbar;
    this.dtBookshelf = dtBookshelf;
    this.dtBookshelfLabel = dtBookshelfLabel;
    this.dtBookshelfLayout = dtBookshelfLayout;
    this.dtBorrowType = dtBorrowType;
    this.dtBorrowTypeGroup = dtBorrowTypeGroup;
    this.dtCommentTextView = dtCommentTextView;
    this.dtCopyIndexLayout = dtCopyIndexLayout;
    this.dtCurrency = dtCurrency;
    this.dtCurrentReadingPageBar = dtCurrentReadingPageBar;
    this.dtDateAdded = dtDateAdded;
    this.dtDateAddedLabel = dtDateAddedLabel;
    this.dtDetailView = dtDetailView;
    this.dtEditIcon = dtEditIcon;
    this.dtEditLayout = dtEditLayout;
    this.dtFavorBtn = dtFavorBtn;
    this.dtFavorToggleView = dtFavorToggleView;
    this.dtGenre = dtGenre;
    this.dtGenreLabel = dtGenreLabel;
    this.dtGenreLayout = dtGenreLayout;
    this.dtIsbn = dtIsbn;
    this.dtIsbnLayout = dtIsbnLayout;
    this.dtLanguage = dtLanguage;
    this.dtLanguageLabel = dtLanguageLabel;
    this.dtLanguageLayout = dtLanguageLayout;
    this.dtLocation = dtLocation;
    this.dtLocationLabel = dtLocationLabel;
    this.dtLocationLayout = dtLocationLayout;
    this.dtNotesView = dtNotesView;
    this.dtNumberOfPages = dtNumberOfPages;
    this.dtNumberOfPagesLabel = dtNumberOfPagesLabel;
    this.dtNumberPicker = dtNumberPicker;
    this.dtPerson = dtPerson;
    this.dtPrice = dtPrice;
    this.dtPriceLabel = dtPriceLabel;
    this.dtPriceLayout = dtPriceLayout;
    this.dtPublishedDate = dtPublishedDate;
    this.dtPublishedDateLabel = dtPublishedDateLabel;
    this.dtPublisher = dtPublisher;
    this.dtRating = dtRating;
    this.dtRatingLayout = dtRatingLayout;
    this.dtSeries = dtSeries;
    this.dtSeriesLabel = dtSeriesLabel;
    this.dtSeriesLayout = dtSeriesLayout;
    this.dtShareIcon = dtShareIcon;
    this.dtShopIcon = dtShopIcon;
    this.dtSummary = dtSummary;
    this.dtSummaryLabel = dtSummaryLabel;
    this.dtTabLayout = dtTabLayout;
    this.dtTitle = dtTitle;
    this.dtTxtCopyIndex = dtTxtCopyIndex;
    this.dtTxtFormat = dtTxtFormat;
    this.dtVolume = dtVolume;
    this.edContainer = edContainer;
    this.edContainer2 = edContainer2;
    this.expandedImage = expandedImage;
    this.txtPageRead = txtPageRead;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout passed to bind, which is also edContainer2; when the binding
    // came from inflate with attachToParent false, this view has no parent yet and the caller must
    // attach it, for example with setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root element are not
    // resolved against any container and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when a parent is given: the parent only supplies layout
    // parameters for the root, and inflate then returns the inflated root itself. With true it
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_book_detail, parent, false);
    // Attachment happens here instead, after inflation; a caller passing true must also pass a
    // non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when attachToParent is true the returned views are already
    // in the parent's hierarchy.
    return bind(root);
  }

  /**
   * Accepts any already-built view tree, not only one from inflate, provided its root is a
   * FrameLayout and it contains every required ID below; findViewById checks the root and all its
   * descendants, so IDs may sit at any depth.
   */
  @NonNull
  public static ActivityBookDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labelled block gives all failed lookups a single exit: each break skips the constructor
    // call and falls through to the throw after the block, with id still holding the ID just
    // tried.
    missingId: {
      // Each step sets id before the lookup so that id names the most recent attempt; reordering
      // steps changes which ID is reported when several are missing, but not the result when all
      // exist.
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.detail_book_toolbar;
      Toolbar detailBookToolbar = rootView.findViewById(id);
      if (detailBookToolbar == null) {
        break missingId;
      }

      id = R.id.dt_add_icon;
      ImageView dtAddIcon = rootView.findViewById(id);
      if (dtAddIcon == null) {
        break missingId;
      }

      id = R.id.dt_author;
      TextView dtAuthor = rootView.findViewById(id);
      if (dtAuthor == null) {
        break missingId;
      }

      id = R.id.dt_book_image;
      ImageView dtBookImage = rootView.findViewById(id);
      if (dtBookImage == null) {
        break missingId;
      }

      id = R.id.dt_book_image_progressbar;
      ProgressBar dtBookImageProgressbar = rootView.findViewById(id);
      if (dtBookImageProgressbar == null) {
        break missingId;
      }

      id = R.id.dt_bookshelf;
      TextView dtBookshelf = rootView.findViewById(id);
      if (dtBookshelf == null) {
        break missingId;
      }

      id = R.id.dt_bookshelf_label;
      TextView dtBookshelfLabel = rootView.findViewById(id);
      if (dtBookshelfLabel == null) {
        break missingId;
      }

      id = R.id.dt_bookshelf_layout;
      LinearLayout dtBookshelfLayout = rootView.findViewById(id);
      if (dtBookshelfLayout == null) {
        break missingId;
      }

      id = R.id.dt_borrow_type;
      TextView dtBorrowType = rootView.findViewById(id);
      if (dtBorrowType == null) {
        break missingId;
      }

      id = R.id.dt_borrow_type_group;
      LinearLayout dtBorrowTypeGroup = rootView.findViewById(id);
      if (dtBorrowTypeGroup == null) {
        break missingId;
      }

      id = R.id.dt_comment_text_view;
      EditText dtCommentTextView = rootView.findViewById(id);
      if (dtCommentTextView == null) {
        break missingId;
      }

      id = R.id.dt_copy_index_layout;
      LinearLayout dtCopyIndexLayout = rootView.findViewById(id);
      if (dtCopyIndexLayout == null) {
        break missingId;
      }

      id = R.id.dt_currency;
      TextView dtCurrency = rootView.findViewById(id);
      if (dtCurrency == null) {
        break missingId;
      }

      // This ID, like dtNumberPicker, dtTxtFormat and txtPageRead, is camelCase in R.id while most
      // are snake_case; renaming the layout ID means updating the R.id constant used here.
      id = R.id.dtCurrentReadingPageBar;
      MySeekBar dtCurrentReadingPageBar = rootView.findViewById(id);
      if (dtCurrentReadingPageBar == null) {
        break missingId;
      }

      id = R.id.dt_date_added;
      TextView dtDateAdded = rootView.findViewById(id);
      if (dtDateAdded == null) {
        break missingId;
      }

      id = R.id.dt_date_added_label;
      TextView dtDateAddedLabel = rootView.findViewById(id);
      if (dtDateAddedLabel == null) {
        break missingId;
      }

      id = R.id.dt_detail_view;
      ScrollView dtDetailView = rootView.findViewById(id);
      if (dtDetailView == null) {
        break missingId;
      }

      id = R.id.dt_edit_icon;
      ImageView dtEditIcon = rootView.findViewById(id);
      if (dtEditIcon == null) {
        break missingId;
      }

      id = R.id.dt_edit_layout;
      FrameLayout dtEditLayout = rootView.findViewById(id);
      if (dtEditLayout == null) {
        break missingId;
      }

      id = R.id.dt_favor_btn;
      ImageView dtFavorBtn = rootView.findViewById(id);
      if (dtFavorBtn == null) {
        break missingId;
      }

      id = R.id.dt_favor_toggle_view;
      LinearLayout dtFavorToggleView = rootView.findViewById(id);
      if (dtFavorToggleView == null) {
        break missingId;
      }

      id = R.id.dt_genre;
      TextView dtGenre = rootView.findViewById(id);
      if (dtGenre == null) {
        break missingId;
      }

      id = R.id.dt_genre_label;
      TextView dtGenreLabel = rootView.findViewById(id);
      if (dtGenreLabel == null) {
        break missingId;
      }

      id = R.id.dt_genre_layout;
      LinearLayout dtGenreLayout = rootView.findViewById(id);
      if (dtGenreLayout == null) {
        break missingId;
      }

      id = R.id.dt_isbn;
      TextView dtIsbn = rootView.findViewById(id);
      if (dtIsbn == null) {
        break missingId;
      }

      id = R.id.dt_isbn_layout;
      LinearLayout dtIsbnLayout = rootView.findViewById(id);
      if (dtIsbnLayout == null) {
        break missingId;
      }

      id = R.id.dt_language;
      TextView dtLanguage = rootView.findViewById(id);
      if (dtLanguage == null) {
        break missingId;
      }

      id = R.id.dt_language_label;
      TextView dtLanguageLabel = rootView.findViewById(id);
      if (dtLanguageLabel == null) {
        break missingId;
      }

      id = R.id.dt_language_layout;
      LinearLayout dtLanguageLayout = rootView.findViewById(id);
      if (dtLanguageLayout == null) {
        break missingId;
      }

      id = R.id.dt_location;
      TextView dtLocation = rootView.findViewById(id);
      if (dtLocation == null) {
        break missingId;
      }

      id = R.id.dt_location_label;
      TextView dtLocationLabel = rootView.findViewById(id);
      if (dtLocationLabel == null) {
        break missingId;
      }

      id = R.id.dt_location_layout;
      LinearLayout dtLocationLayout = rootView.findViewById(id);
      if (dtLocationLayout == null) {
        break missingId;
      }

      id = R.id.dt_notes_view;
      ScrollView dtNotesView = rootView.findViewById(id);
      if (dtNotesView == null) {
        break missingId;
      }

      id = R.id.dt_number_of_pages;
      TextView dtNumberOfPages = rootView.findViewById(id);
      if (dtNumberOfPages == null) {
        break missingId;
      }

      id = R.id.dt_number_of_pages_label;
      TextView dtNumberOfPagesLabel = rootView.findViewById(id);
      if (dtNumberOfPagesLabel == null) {
        break missingId;
      }

      id = R.id.dtNumberPicker;
      FrameLayout dtNumberPicker = rootView.findViewById(id);
      if (dtNumberPicker == null) {
        break missingId;
      }

      id = R.id.dt_person;
      TextView dtPerson = rootView.findViewById(id);
      if (dtPerson == null) {
        break missingId;
      }

      id = R.id.dt_price;
      TextView dtPrice = rootView.findViewById(id);
      if (dtPrice == null) {
        break missingId;
      }

      id = R.id.dt_price_label;
      TextView dtPriceLabel = rootView.findViewById(id);
      if (dtPriceLabel == null) {
        break missingId;
      }

      id = R.id.dt_price_layout;
      LinearLayout dtPriceLayout = rootView.findViewById(id);
      if (dtPriceLayout == null) {
        break missingId;
      }

      id = R.id.dt_published_date;
      TextView dtPublishedDate = rootView.findViewById(id);
      if (dtPublishedDate == null) {
        break missingId;
      }

      id = R.id.dt_published_date_label;
      TextView dtPublishedDateLabel = rootView.findViewById(id);
      if (dtPublishedDateLabel == null) {
        break missingId;
      }

      id = R.id.dt_publisher;
      TextView dtPublisher = rootView.findViewById(id);
      if (dtPublisher == null) {
        break missingId;
      }

      id = R.id.dt_rating;
      TextView dtRating = rootView.findViewById(id);
      if (dtRating == null) {
        break missingId;
      }

      id = R.id.dt_rating_layout;
      LinearLayout dtRatingLayout = rootView.findViewById(id);
      if (dtRatingLayout == null) {
        break missingId;
      }

      id = R.id.dt_series;
      TextView dtSeries = rootView.findViewById(id);
      if (dtSeries == null) {
        break missingId;
      }

      id = R.id.dt_series_label;
      TextView dtSeriesLabel = rootView.findViewById(id);
      if (dtSeriesLabel == null) {
        break missingId;
      }

      id = R.id.dt_series_layout;
      LinearLayout dtSeriesLayout = rootView.findViewById(id);
      if (dtSeriesLayout == null) {
        break missingId;
      }

      id = R.id.dt_share_icon;
      ImageView dtShareIcon = rootView.findViewById(id);
      if (dtShareIcon == null) {
        break missingId;
      }

      id = R.id.dt_shop_icon;
      ImageView dtShopIcon = rootView.findViewById(id);
      if (dtShopIcon == null) {
        break missingId;
      }

      id = R.id.dt_summary;
      EditText dtSummary = rootView.findViewById(id);
      if (dtSummary == null) {
        break missingId;
      }

      id = R.id.dt_summary_label;
      LinearLayout dtSummaryLabel = rootView.findViewById(id);
      if (dtSummaryLabel == null) {
        break missingId;
      }

      id = R.id.dt_tab_layout;
      TabLayout dtTabLayout = rootView.findViewById(id);
      if (dtTabLayout == null) {
        break missingId;
      }

      id = R.id.dt_title;
      TextView dtTitle = rootView.findViewById(id);
      if (dtTitle == null) {
        break missingId;
      }

      id = R.id.dt_txt_copy_index;
      TextView dtTxtCopyIndex = rootView.findViewById(id);
      if (dtTxtCopyIndex == null) {
        break missingId;
      }

      id = R.id.dtTxtFormat;
      TextView dtTxtFormat = rootView.findViewById(id);
      if (dtTxtFormat == null) {
        break missingId;
      }

      id = R.id.dt_volume;
      TextView dtVolume = rootView.findViewById(id);
      if (dtVolume == null) {
        break missingId;
      }

      id = R.id.ed_container;
      FrameLayout edContainer = rootView.findViewById(id);
      if (edContainer == null) {
        break missingId;
      }

      // No lookup or null check: the root is reused directly, so this step never takes the
      // missing-ID path; if the root is not a FrameLayout, this cast throws ClassCastException
      // before the constructor call casts the same object again.
      FrameLayout edContainer2 = (FrameLayout) rootView;

      // Lookups resume after the root step in field order, so a missing expanded_image is reported
      // only when all earlier IDs were found.
      id = R.id.expanded_image;
      ImageView expandedImage = rootView.findViewById(id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.txtPageRead;
      TextView txtPageRead = rootView.findViewById(id);
      if (txtPageRead == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. Arguments follow the constructor's
      // parameter order; the root is cast again here and stored as both rootView and edContainer2.
      return new ActivityBookDetailBinding((FrameLayout) rootView, appbarLayout, cardView,
          detailBookToolbar, dtAddIcon, dtAuthor, dtBookImage, dtBookImageProgressbar, dtBookshelf,
          dtBookshelfLabel, dtBookshelfLayout, dtBorrowType, dtBorrowTypeGroup, dtCommentTextView,
          dtCopyIndexLayout, dtCurrency, dtCurrentReadingPageBar, dtDateAdded, dtDateAddedLabel,
          dtDetailView, dtEditIcon, dtEditLayout, dtFavorBtn, dtFavorToggleView, dtGenre,
          dtGenreLabel, dtGenreLayout, dtIsbn, dtIsbnLayout, dtLanguage, dtLanguageLabel,
          dtLanguageLayout, dtLocation, dtLocationLabel, dtLocationLayout, dtNotesView,
          dtNumberOfPages, dtNumberOfPagesLabel, dtNumberPicker, dtPerson, dtPrice, dtPriceLabel,
          dtPriceLayout, dtPublishedDate, dtPublishedDateLabel, dtPublisher, dtRating,
          dtRatingLayout, dtSeries, dtSeriesLabel, dtSeriesLayout, dtShareIcon, dtShopIcon,
          dtSummary, dtSummaryLabel, dtTabLayout, dtTitle, dtTxtCopyIndex, dtTxtFormat, dtVolume,
          edContainer, edContainer2, expandedImage, txtPageRead);
    }
    // Turns the numeric ID into its full resource name, such as com.quaravia.main:id/dt_author.
    // For example, if the layout lacks dt_author, the first four lookups succeed, id is set to
    // R.id.dt_author, the fifth lookup returns null, the break lands here, and the message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is raised instead of returning a partial binding, so callers never receive a binding
    // with a null field; views after the missing one are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
