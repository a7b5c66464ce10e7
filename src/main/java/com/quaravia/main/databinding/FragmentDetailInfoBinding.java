/*
 * Gives typed, non-null references to the views of the fragment_detail_info layout so callers
 * avoid repeated id lookups. The inflate methods build the view tree from that layout resource,
 * optionally add it to a parent, and then hand the root to bind. bind looks up each required
 * descendant by id in a fixed order and, only when every one is found, passes them all to the
 * private constructor. A missing view ends the lookup at the first absent id and throws
 * NullPointerException carrying that id's resource name. Every field is final and set once, so a
 * binding stays tied to the tree it was built from.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * Implements ViewBinding; instances come only from bind, because the constructor is private, so
 * every field is known to be non-null when a caller sees it.
 */
public final class FragmentDetailInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It must really be a ConstraintLayout, since bind
   * casts the view it is given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorView;

  /**
   * Bound from the id card_view. Several fields differ in spelling from their ids (card_view,
   * dt_genre_layout, dt_summary_label), so search the layout for the id as written in bind.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout copyIndexLayout;

  @NonNull
  public final TextView copyIndexTextView;

  @NonNull
  public final ProgressBar coverProgressBar;

  @NonNull
  public final ScrollView detailView;

  @NonNull
  public final LinearLayout dtGenreLayout;

  @NonNull
  public final TextView dtPublishedDateView;

  @NonNull
  public final LinearLayout dtSummaryLabel;

  @NonNull
  public final TextView genreLabel;

  @NonNull
  public final TextView genreView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout isbnLayout;

  @NonNull
  public final TextView isbnView;

  @NonNull
  public final TextView languageEd;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final RelativeLayout layoutOfSummaryLabel;

  @NonNull
  public final LinearLayout layoutSummary;

  @NonNull
  public final TextView pageNumberEd;

  @NonNull
  public final TextView pageNumberLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView publisherView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final RelativeLayout ratingLayout;

  @NonNull
  public final TextView ratingTxt;

  @NonNull
  public final TextView tvShowMore;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView txtFormat;

  private FragmentDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorView, @NonNull CardView cardView,
      @NonNull LinearLayout copyIndexLayout, @NonNull TextView copyIndexTextView,
      @NonNull ProgressBar coverProgressBar, @NonNull ScrollView detailView,
      @NonNull LinearLayout dtGenreLayout, @NonNull TextView dtPublishedDateView,
      @NonNull LinearLayout dtSummaryLabel, @NonNull TextView genreLabel,
      @NonNull TextView genreView, @NonNull ImageView imageView, @NonNull LinearLayout isbnLayout,
      @NonNull TextView isbnView, @NonNull TextView languageEd, @NonNull TextView languageLabel,
      @NonNull LinearLayout languageLayout, @NonNull RelativeLayout layoutOfSummaryLabel,
      @NonNull LinearLayout layoutSummary, @NonNull TextView pageNumberEd,
      @NonNull TextView pageNumberLabel, @NonNull TextView priceLabel,
      @NonNull LinearLayout priceLayout, @NonNull TextView priceView,
      @NonNull TextView publisherView, @NonNull AppCompatRatingBar ratingBar,
      @NonNull RelativeLayout ratingLayout, @NonNull TextView ratingTxt,
      @NonNull TextView tvShowMore, @NonNull TextView tvSummary, @NonNull TextView txtFormat) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.cardView = cardView;
    this.copyIndexLayout = copyIndexLayout;
    this.copyIndexTextView = copyIndexTextView;
    this.coverProgressBar = coverProgressBar;
    this.detailView = detailView;
    this.dtGenreLayout = dtGenreLayout;
    this.dtPublishedDateView = dtPublishedDateView;
    this.dtSummaryLabel = dtSummaryLabel;
    this.genreLabel = genreLabel;
    this.genreView = genreView;
    this.imageView = imageView;
    this.isbnLayout = isbnLayout;
    this.isbnView = isbnView;
    this.languageEd = languageEd;
    this.languageLabel = languageLabel;
    this.languageLayout = languageLayout;
    this.layoutOfSummaryLabel = layoutOfSummaryLabel;
    this.layoutSummary = layoutSummary;
    this.pageNumberEd = pageNumberEd;
    this.pageNumberLabel = pageNumberLabel;
    this.priceLabel = priceLabel;
    this.priceLayout = priceLayout;
    this.priceView = priceView;
    this.publisherView = publisherView;
    this.ratingBar = ratingBar;
    this.ratingLayout = ratingLayout;
    this.ratingTxt = ratingTxt;
    this.tvShowMore = tvShowMore;
    this.tvSummary = tvSummary;
    this.txtFormat = txtFormat;
  }

  /**
   * Returns the same root instance on every call; it is the view to hand to the fragment or
   * container that displays this layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller receives a detached tree and must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static FragmentDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. This way inflate
    // returns the layout's own root rather than the parent, and bind receives the right view.
    // Passing the parent still lets the inflater build LayoutParams for the root from it.
    View root = inflater.inflate(R.layout.fragment_detail_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_detail_info tree. A view of another type makes the
   * cast in the final constructor call throw ClassCastException, even when all the ids are found.
   */
  @NonNull
  public static FragmentDetailInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block gives one exit for every failed lookup. A break jumps past the return to
    // the code that builds the error message, so the throw is reached only when some lookup
    // failed.
    missingId: {
      // The lookups run in this order, and that order decides which id is reported. For example,
      // if both authorView and txtFormat are absent, the block breaks at the first check and the
      // message names authorView only.
      id = R.id.authorView;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when no view has the id. The result is typed by the declared local.
      TextView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.copyIndexLayout;
      LinearLayout copyIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyIndexLayout == null) {
        break missingId;
      }

      id = R.id.copyIndexTextView;
      TextView copyIndexTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyIndexTextView == null) {
        break missingId;
      }

      id = R.id.coverProgressBar;
      ProgressBar coverProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (coverProgressBar == null) {
        break missingId;
      }

      // detailView is a ScrollView that is found like any other child. Views nested inside it,
      // possibly including later ones in this list, are still reached because the search goes
      // through descendants.
      id = R.id.detailView;
      ScrollView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.dt_genre_layout;
      LinearLayout dtGenreLayout = ViewBindings.findChildViewById(rootView, id);
      if (dtGenreLayout == null) {
        break missingId;
      }

      id = R.id.dtPublishedDateView;
      TextView dtPublishedDateView = ViewBindings.findChildViewById(rootView, id);
      if (dtPublishedDateView == null) {
        break missingId;
      }

      id = R.id.dt_summary_label;
      LinearLayout dtSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (dtSummaryLabel == null) {
        break missingId;
      }

      id = R.id.genreLabel;
      TextView genreLabel = ViewBindings.findChildViewById(rootView, id);
      if (genreLabel == null) {
        break missingId;
      }

      id = R.id.genreView;
      TextView genreView = ViewBindings.findChildViewById(rootView, id);
      if (genreView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.isbnLayout;
      LinearLayout isbnLayout = ViewBindings.findChildViewById(rootView, id);
      if (isbnLayout == null) {
        break missingId;
      }

      id = R.id.isbnView;
      TextView isbnView = ViewBindings.findChildViewById(rootView, id);
      if (isbnView == null) {
        break missingId;
      }

      id = R.id.languageEd;
      TextView languageEd = ViewBindings.findChildViewById(rootView, id);
      if (languageEd == null) {
        break missingId;
      }

      id = R.id.languageLabel;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.languageLayout;
      LinearLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      // The summary area uses both a RelativeLayout (layoutOfSummaryLabel) and a LinearLayout
      // (layoutSummary). If the XML type of either changes, the local type here and the field type
      // must change with it.
      id = R.id.layoutOfSummaryLabel;
      RelativeLayout layoutOfSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfSummaryLabel == null) {
        break missingId;
      }

      id = R.id.layoutSummary;
      LinearLayout layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.pageNumberEd;
      TextView pageNumberEd = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberEd == null) {
        break missingId;
      }

      id = R.id.pageNumberLabel;
      TextView pageNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.publisherView;
      TextView publisherView = ViewBindings.findChildViewById(rootView, id);
      if (publisherView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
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

      id = R.id.tvShowMore;
      TextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return means all 31 descendants were found, so none
      // of the constructor arguments below can be null.
      id = R.id.txtFormat;
      TextView txtFormat = ViewBindings.findChildViewById(rootView, id);
      if (txtFormat == null) {
        break missingId;
      }

      // The cast happens only here, after every lookup has succeeded, so a wrong root type is
      // reported as a ClassCastException rather than as a missing view.
      return new FragmentDetailInfoBinding((ConstraintLayout) rootView, authorView, cardView,
          copyIndexLayout, copyIndexTextView, coverProgressBar, detailView, dtGenreLayout,
          dtPublishedDateView, dtSummaryLabel, genreLabel, genreView, imageView, isbnLayout,
          isbnView, languageEd, languageLabel, languageLayout, layoutOfSummaryLabel, layoutSummary,
          pageNumberEd, pageNumberLabel, priceLabel, priceLayout, priceView, publisherView,
          ratingBar, ratingLayout, ratingTxt, tvShowMore, tvSummary, txtFormat);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into
    // the package:type/name form, which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as NullPointerException, so callers that catch missing-view errors
    // should catch that type. Because the exception is thrown, bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
