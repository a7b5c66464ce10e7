/*
 * Looks up the filter screen's spinners, three LinearLayout rows and a reset ImageView inside a
 * root view, and stores them straight into the package-visible fields of a FilterFragment. unbind
 * then sets the same fields back to null. The constructor needs the root view to exist already,
 * and unbind may run once per instance. Every field written in the constructor is cleared in
 * unbind, so the two lists must be kept in step whenever a view is added or removed.
 */
package com.quaravia.main.ui.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravia.main.R;

public final class FilterFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; a null value here is what marks the bindings as
     * cleared.
     */
    private FilterFragment target;

    @UiThread
    public FilterFragment_ViewBinding(FilterFragment target, View source) {
        this.target = target;

        // These are optional lookups: an ID missing from source leaves its field null instead of
        // failing, so any of these fourteen fields may be null after binding. A view found with
        // the wrong class makes ButterKnife throw, and the message names the field from the quoted
        // description.
        target.authorSpinner = Utils.findOptionalViewAsType(source, R.id.ftAuthorSpinner, "field 'authorSpinner'", Spinner.class);
        target.publisherSpinner = Utils.findOptionalViewAsType(source, R.id.ftPublisherSpinner, "field 'publisherSpinner'", Spinner.class);
        target.publishedYearSpinner = Utils.findOptionalViewAsType(source, R.id.ftPublishedYearSpinner, "field 'publishedYearSpinner'", Spinner.class);
        target.genreSpinner = Utils.findOptionalViewAsType(source, R.id.ftGenreSpinner, "field 'genreSpinner'", Spinner.class);
        target.seriesSpinner = Utils.findOptionalViewAsType(source, R.id.ftSeriesSpinner, "field 'seriesSpinner'", Spinner.class);
        target.languageSpinner = Utils.findOptionalViewAsType(source, R.id.languageSpinner, "field 'languageSpinner'", Spinner.class);
        target.formatSpinner = Utils.findOptionalViewAsType(source, R.id.ftFormatSpinner, "field 'formatSpinner'", Spinner.class);
        target.ratingItem = Utils.findOptionalViewAsType(source, R.id.ftItemRating, "field 'ratingItem'", LinearLayout.class);
        target.ratingSpinner = Utils.findOptionalViewAsType(source, R.id.ftRatingSpinner, "field 'ratingSpinner'", Spinner.class);
        target.readingStatusItem = Utils.findOptionalViewAsType(source, R.id.ftItemReadingStatus, "field 'readingStatusItem'", LinearLayout.class);
        target.readingStatusSpinner = Utils.findOptionalViewAsType(source, R.id.ftReadingStatusSpinner, "field 'readingStatusSpinner'", Spinner.class);
        target.favoriteItem = Utils.findOptionalViewAsType(source, R.id.ftItemFavorite, "field 'favoriteItem'", LinearLayout.class);
        target.favoriteSpinner = Utils.findOptionalViewAsType(source, R.id.ftFavoriteSpinner, "field 'favoriteSpinner'", Spinner.class);
        target.resetBtn = Utils.findOptionalViewAsType(source, R.id.ftBtnReset, "field 'resetBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second call throws, because the first call already set target to null. target is
        // dropped before the fields are cleared, so this binding keeps no reference to the
        // fragment afterwards.
        FilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authorSpinner = null;
        target.publisherSpinner = null;
        target.publishedYearSpinner = null;
        target.genreSpinner = null;
        target.seriesSpinner = null;
        target.languageSpinner = null;
        target.formatSpinner = null;
        target.ratingItem = null;
        target.ratingSpinner = null;
        target.readingStatusItem = null;
        target.readingStatusSpinner = null;
        target.favoriteItem = null;
        target.favoriteSpinner = null;
        target.resetBtn = null;
    }
}
