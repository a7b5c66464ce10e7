/*
 * Wraps a view tree inflated from R.layout.fragment_filter in typed, non-null references to its
 * buttons, row containers and Spinners. Both inflate methods build the tree and pass it to bind.
 * bind finds each required child by id and passes them all to the private constructor, along with
 * the root cast to FrameLayout. If the layout lacks any expected id, bind throws instead of
 * returning a partly filled binding. No state is shared between instances, and each successful
 * bind call returns a new object over the view tree it was given.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The constructor is private, so instances come only from bind. Every field is final and assigned
 * once, so a binding never changes which views it points at, though the views themselves stay
 * mutable.
 */
public final class FragmentFilterBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as mainLayout, because bind passes the cast
   * rootView for both.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayoutCompat rather than a Button subclass, so click handling goes through the
   * View API on that container.
   */
  @NonNull
  public final LinearLayoutCompat btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final RelativeLayout ftAuthorView;

  @NonNull
  public final RelativeLayout ftFavoriteView;

  @NonNull
  public final RelativeLayout ftFormatView;

  @NonNull
  public final RelativeLayout ftGenreView;

  @NonNull
  public final LinearLayout ftItemAuthor;

  @NonNull
  public final LinearLayout ftItemFormats;

  @NonNull
  public final LinearLayout ftItemGenre;

  @NonNull
  public final LinearLayout ftItemLanguages;

  @NonNull
  public final LinearLayout ftItemPublishedYear;

  @NonNull
  public final LinearLayout ftItemPublisher;

  @NonNull
  public final LinearLayout ftItemSeries;

  @NonNull
  public final RelativeLayout ftLanguageView;

  @NonNull
  public final RelativeLayout ftLocationView;

  @NonNull
  public final RelativeLayout ftPublishedYear;

  @NonNull
  public final RelativeLayout ftPublisherView;

  @NonNull
  public final RelativeLayout ftRatingView;

  @NonNull
  public final RelativeLayout ftReadingStatusView;

  @NonNull
  public final RelativeLayout ftSeriesView;

  @NonNull
  public final LinearLayout itemFavorite;

  @NonNull
  public final LinearLayout itemLocation;

  @NonNull
  public final LinearLayout itemRating;

  @NonNull
  public final LinearLayout itemReadingStatus;

  @NonNull
  public final RelativeLayout layoutFilterBottomButtons;

  @NonNull
  public final LinearLayout layoutHeadline;

  /**
   * Never looked up by id. bind fills it with the root view itself, so it aliases getRoot().
   */
  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final Spinner spinnerAuthor;

  @NonNull
  public final Spinner spinnerFavorite;

  @NonNull
  public final Spinner spinnerFormat;

  @NonNull
  public final Spinner spinnerGenres;

  @NonNull
  public final Spinner spinnerLanguage;

  @NonNull
  public final Spinner spinnerLocation;

  @NonNull
  public final Spinner spinnerPublishedYear;

  @NonNull
  public final Spinner spinnerPublisher;

  @NonNull
  public final Spinner spinnerRating;

  @NonNull
  public final Spinner spinnerReadingStatus;

  @NonNull
  public final Spinner spinnerSeries;

  @NonNull
  public final TextView textView12;

  private FragmentFilterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat btnApply, @NonNull TextView btnCancel,
      @NonNull ImageView btnReset, @NonNull RelativeLayout ftAuthorView,
      @NonNull RelativeLayout ftFavoriteView, @NonNull RelativeLayout ftFormatView,
      @NonNull RelativeLayout ftGenreView, @NonNull LinearLayout ftItemAuthor,
      @NonNull LinearLayout ftItemFormats, @NonNull LinearLayout ftItemGenre,
      @NonNull LinearLayout ftItemLanguages, @NonNull LinearLayout ftItemPublishedYear,
      @NonNull LinearLayout ftItemPublisher, @NonNull LinearLayout ftItemSeries,
      @NonNull RelativeLayout ftLanguageView, @NonNull RelativeLayout ftLocationView,
      @NonNull RelativeLayout ftPublishedYear, @NonNull RelativeLayout ftPublisherView,
      @NonNull RelativeLayout ftRatingView, @NonNull RelativeLayout ftReadingStatusView,
      @NonNull RelativeLayout ftSeriesView, @NonNull LinearLayout itemFavorite,
      @NonNull LinearLayout itemLocation, @NonNull LinearLayout itemRating,
      @NonNull LinearLayout itemReadingStatus, @NonNull RelativeLayout layoutFilterBottomButtons,
      @NonNull LinearLayout layoutHeadline, @NonNull FrameLayout mainLayout,
      @NonNull Spinner spinnerAuthor, @NonNull Spinner spinnerFavorite,
      @NonNull Spinner spinnerFormat, @NonNull Spinner spinnerGenres,
      @NonNull Spinner spinnerLanguage, @NonNull Spinner spinnerLocation,
      @NonNull Spinner spinnerPublishedYear, @NonNull Spinner spinnerPublisher,
      @NonNull Spinner spinnerRating, @NonNull Spinner spinnerReadingStatus,
      @NonNull Spinner spinnerSeries, @NonNull TextView textView12) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnReset = btnReset;
    this.ftAuthorView = ftAuthorView;
    this.ftFavoriteView = ftFavoriteView;
    this.ftFormatView = ftFormatView;
    this.ftGenreView = ftGenreView;
    this.ftItemAuthor = ftItemAuthor;
    this.ftItemFormats = ftItemFormats;
    this.ftItemGenre = ftItemGenre;
    this.ftItemLanguages = ftItemLanguages;
    this.ftItemPublishedYear = ftItemPublishedYear;
    this.ftItemPublisher = ftItemPublisher;
    this.ftItemSeries = ftItemSeries;
    this.ftLanguageView = ftLanguageView;
    this.ftLocationView = ftLocationView;
    this.ftPublishedYear = ftPublishedYear;
    this.ftPublisherView = ftPublisherView;
    this.ftRatingView = ftRatingView;
    this.ftReadingStatusView = ftReadingStatusView;
    this.ftSeriesView = ftSeriesView;
    this.itemFavorite = itemFavorite;
    this.itemLocation = itemLocation;
    this.itemRating = itemRating;
    this.itemReadingStatus = itemReadingStatus;
    this.layoutFilterBottomButtons = layoutFilterBottomButtons;
    this.layoutHeadline = layoutHeadline;
    this.mainLayout = mainLayout;
    this.spinnerAuthor = spinnerAuthor;
    this.spinnerFavorite = spinnerFavorite;
    this.spinnerFormat = spinnerFormat;
    this.spinnerGenres = spinnerGenres;
    this.spinnerLanguage = spinnerLanguage;
    this.spinnerLocation = spinnerLocation;
    this.spinnerPublishedYear = spinnerPublishedYear;
    this.spinnerPublisher = spinnerPublisher;
    this.spinnerRating = spinnerRating;
    this.spinnerReadingStatus = spinnerReadingStatus;
    this.spinnerSeries = spinnerSeries;
    this.textView12 = textView12;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the layout's root gets no
   * LayoutParams derived from a container, and the view is left detached.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws a
   * NullPointerException. When attachToParent is false, parent may still be given so inflation can
   * create fitting LayoutParams for the root.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. With true it would return parent, and bind would search and cast the wrong view.
    // Attaching is therefore done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, not only one made by inflate. A tree from
   * another layout fails on the first absent id, or on the FrameLayout cast once all lookups pass.
   */
  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnApply;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. The generic result is cast to the declared local type here, so a view of another
      // class under this id fails with ClassCastException instead of being reported as missing.
      LinearLayoutCompat btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        // Breaking out skips every remaining lookup and the constructor call. id still holds
        // R.id.btnApply, and that is the name put into the exception.
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnReset;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.ftAuthorView;
      RelativeLayout ftAuthorView = ViewBindings.findChildViewById(rootView, id);
      if (ftAuthorView == null) {
        break missingId;
      }

      id = R.id.ftFavoriteView;
      RelativeLayout ftFavoriteView = ViewBindings.findChildViewById(rootView, id);
      if (ftFavoriteView == null) {
        break missingId;
      }

      id = R.id.ftFormatView;
      RelativeLayout ftFormatView = ViewBindings.findChildViewById(rootView, id);
      if (ftFormatView == null) {
        break missingId;
      }

      id = R.id.ftGenreView;
      RelativeLayout ftGenreView = ViewBindings.findChildViewById(rootView, id);
      if (ftGenreView == null) {
        break missingId;
      }

      // These row containers are declared as plain LinearLayout, while the matching ft*View
      // entries above are RelativeLayout. A layout change that swaps either type breaks the cast
      // at the lookup.
      id = R.id.ftItemAuthor;
      LinearLayout ftItemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ftItemAuthor == null) {
        break missingId;
      }

      id = R.id.ftItemFormats;
      LinearLayout ftItemFormats = ViewBindings.findChildViewById(rootView, id);
      if (ftItemFormats == null) {
        break missingId;
      }

      id = R.id.ftItemGenre;
      LinearLayout ftItemGenre = ViewBindings.findChildViewById(rootView, id);
      if (ftItemGenre == null) {
        break missingId;
      }

      id = R.id.ftItemLanguages;
      LinearLayout ftItemLanguages = ViewBindings.findChildViewById(rootView, id);
      if (ftItemLanguages == null) {
        break missingId;
      }

      id = R.id.ftItemPublishedYear;
      LinearLayout ftItemPublishedYear = ViewBindings.findChildViewById(rootView, id);
      if (ftItemPublishedYear == null) {
        break missingId;
      }

      id = R.id.ftItemPublisher;
      LinearLayout ftItemPublisher = ViewBindings.findChildViewById(rootView, id);
      if (ftItemPublisher == null) {
        break missingId;
      }

      id = R.id.ftItemSeries;
      LinearLayout ftItemSeries = ViewBindings.findChildViewById(rootView, id);
      if (ftItemSeries == null) {
        break missingId;
      }

      id = R.id.ftLanguageView;
      RelativeLayout ftLanguageView = ViewBindings.findChildViewById(rootView, id);
      if (ftLanguageView == null) {
        break missingId;
      }

      id = R.id.ftLocationView;
      RelativeLayout ftLocationView = ViewBindings.findChildViewById(rootView, id);
      if (ftLocationView == null) {
        break missingId;
      }

      id = R.id.ftPublishedYear;
      RelativeLayout ftPublishedYear = ViewBindings.findChildViewById(rootView, id);
      if (ftPublishedYear == null) {
        break missingId;
      }

      id = R.id.ftPublisherView;
      RelativeLayout ftPublisherView = ViewBindings.findChildViewById(rootView, id);
      if (ftPublisherView == null) {
        break missingId;
      }

      id = R.id.ftRatingView;
      RelativeLayout ftRatingView = ViewBindings.findChildViewById(rootView, id);
      if (ftRatingView == null) {
        break missingId;
      }

      id = R.id.ftReadingStatusView;
      RelativeLayout ftReadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (ftReadingStatusView == null) {
        break missingId;
      }

      id = R.id.ftSeriesView;
      RelativeLayout ftSeriesView = ViewBindings.findChildViewById(rootView, id);
      if (ftSeriesView == null) {
        break missingId;
      }

      id = R.id.itemFavorite;
      LinearLayout itemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavorite == null) {
        break missingId;
      }

      id = R.id.itemLocation;
      LinearLayout itemLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemLocation == null) {
        break missingId;
      }

      id = R.id.itemRating;
      LinearLayout itemRating = ViewBindings.findChildViewById(rootView, id);
      if (itemRating == null) {
        break missingId;
      }

      id = R.id.itemReadingStatus;
      LinearLayout itemReadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemReadingStatus == null) {
        break missingId;
      }

      id = R.id.layoutFilterBottomButtons;
      RelativeLayout layoutFilterBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterBottomButtons == null) {
        break missingId;
      }

      id = R.id.layoutHeadline;
      LinearLayout layoutHeadline = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadline == null) {
        break missingId;
      }

      // The root serves as mainLayout, so no lookup or null check is needed. The cast throws
      // ClassCastException if rootView is not a FrameLayout, and that happens only after every
      // lookup above has passed.
      FrameLayout mainLayout = (FrameLayout) rootView;

      // Lookups run in a fixed order, so when several views are absent only the first one reached
      // is reported. For example, if both spinnerAuthor and textView12 are absent, the message
      // names spinnerAuthor, and textView12 is never checked.
      id = R.id.spinnerAuthor;
      Spinner spinnerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAuthor == null) {
        break missingId;
      }

      id = R.id.spinnerFavorite;
      Spinner spinnerFavorite = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFavorite == null) {
        break missingId;
      }

      id = R.id.spinnerFormat;
      Spinner spinnerFormat = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFormat == null) {
        break missingId;
      }

      id = R.id.spinnerGenres;
      Spinner spinnerGenres = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGenres == null) {
        break missingId;
      }

      id = R.id.spinnerLanguage;
      Spinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.spinnerLocation;
      Spinner spinnerLocation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLocation == null) {
        break missingId;
      }

      id = R.id.spinnerPublishedYear;
      Spinner spinnerPublishedYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPublishedYear == null) {
        break missingId;
      }

      id = R.id.spinnerPublisher;
      Spinner spinnerPublisher = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPublisher == null) {
        break missingId;
      }

      id = R.id.spinnerRating;
      Spinner spinnerRating = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRating == null) {
        break missingId;
      }

      id = R.id.spinnerReadingStatus;
      Spinner spinnerReadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReadingStatus == null) {
        break missingId;
      }

      id = R.id.spinnerSeries;
      Spinner spinnerSeries = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeries == null) {
        break missingId;
      }

      // The final lookup. Its absence is reported only when every earlier view was found.
      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null. The first argument
      // and mainLayout are the same object, cast twice.
      return new FragmentFilterBinding((FrameLayout) rootView, btnApply, btnCancel, btnReset,
          ftAuthorView, ftFavoriteView, ftFormatView, ftGenreView, ftItemAuthor, ftItemFormats,
          ftItemGenre, ftItemLanguages, ftItemPublishedYear, ftItemPublisher, ftItemSeries,
          ftLanguageView, ftLocationView, ftPublishedYear, ftPublisherView, ftRatingView,
          ftReadingStatusView, ftSeriesView, itemFavorite, itemLocation, itemRating,
          itemReadingStatus, layoutFilterBottomButtons, layoutHeadline, mainLayout, spinnerAuthor,
          spinnerFavorite, spinnerFormat, spinnerGenres, spinnerLanguage, spinnerLocation,
          spinnerPublishedYear, spinnerPublisher, spinnerRating, spinnerReadingStatus, spinnerSeries,
          textView12);
    }
    // Resolves the int id of the first absent view to its full resource name, in
    // package:type/entry form. The message then identifies the layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller either receives a complete binding or none at all. There is no
    // null return to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
