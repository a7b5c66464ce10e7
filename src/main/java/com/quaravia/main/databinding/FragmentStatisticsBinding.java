/*
 * Holds typed references to the statistics screen's thirteen views: cards, charts, a spinner, text
 * views and toolbar parts. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind looks up each view by ID in a fixed order and exits at the first one not
 * found. It calls the private constructor only when all lookups succeed, so every field of an
 * instance is non-null. An absent view causes a NullPointerException naming its resource. A root
 * that is not a ConstraintLayout fails at the cast.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class FragmentStatisticsBinding implements ViewBinding {
  /**
   * The object passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMostGenres;

  @NonNull
  public final CardView cardReadStatus;

  /**
   * chartPurchase, genresChart and readingStatusChart are chart-library views; they are found and
   * typed like any other view here.
   */
  @NonNull
  public final CombinedChart chartPurchase;

  @NonNull
  public final PieChart genresChart;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * genresChart and readingStatusChart share the PieChart type but come from different IDs, so
   * neither can stand in for the other.
   */
  @NonNull
  public final PieChart readingStatusChart;

  @NonNull
  public final AppCompatSpinner spinnerPurchasePeriods;

  @NonNull
  public final AppBarLayout statisticAppbarLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTotalBooks;

  @NonNull
  public final TextView txtTotalValue;

  @NonNull
  public final TextView txtTotalValueInDuration;

  private FragmentStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMostGenres, @NonNull CardView cardReadStatus,
      @NonNull CombinedChart chartPurchase, @NonNull PieChart genresChart,
      @NonNull ProgressBar progressBar, @NonNull PieChart readingStatusChart,
      @NonNull AppCompatSpinner spinnerPurchasePeriods, @NonNull AppBarLayout statisticAppbarLayout,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView txtTotalBooks,
      @NonNull TextView txtTotalValue, @NonNull TextView txtTotalValueInDuration) {
    this.rootView = rootView;
    this.cardMostGenres = cardMostGenres;
    this.cardReadStatus = cardReadStatus;
    this.chartPurchase = chartPurchase;
    this.genresChart = genresChart;
    this.progressBar = progressBar;
    this.readingStatusChart = readingStatusChart;
    this.spinnerPurchasePeriods = spinnerPurchasePeriods;
    this.statisticAppbarLayout = statisticAppbarLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.txtTotalBooks = txtTotalBooks;
    this.txtTotalValue = txtTotalValue;
    this.txtTotalValueInDuration = txtTotalValueInDuration;
  }

  /**
   * Returns the root object bind received, unchanged.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's XML layout parameters are not applied and the root is not
   * attached anywhere until the caller adds it.
   */
  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes LayoutInflater return the layout root instead of the
    // parent, while the parent still shapes the generated layout parameters.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent is true, the parent must be non-null; the root is then added before bind
    // runs, and stays added if bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID below.
    int id;
    // With several views absent, only the first in check order is reported; for example, missing
    // chartPurchase and title yields chartPurchase.
    missingId: {
      id = R.id.cardMostGenres;
      CardView cardMostGenres = ViewBindings.findChildViewById(rootView, id);
      if (cardMostGenres == null) {
        break missingId;
      }

      id = R.id.cardReadStatus;
      CardView cardReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardReadStatus == null) {
        break missingId;
      }

      id = R.id.chartPurchase;
      CombinedChart chartPurchase = ViewBindings.findChildViewById(rootView, id);
      if (chartPurchase == null) {
        break missingId;
      }

      id = R.id.genresChart;
      PieChart genresChart = ViewBindings.findChildViewById(rootView, id);
      if (genresChart == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.readingStatusChart;
      PieChart readingStatusChart = ViewBindings.findChildViewById(rootView, id);
      if (readingStatusChart == null) {
        break missingId;
      }

      id = R.id.spinner_purchase_periods;
      AppCompatSpinner spinnerPurchasePeriods = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPurchasePeriods == null) {
        break missingId;
      }

      id = R.id.statisticAppbarLayout;
      AppBarLayout statisticAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticAppbarLayout == null) {
        break missingId;
      }

      // With IDs as broad as title and toolbar, a duplicate ID in the tree makes the lookup return
      // whichever match the search reaches first.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtTotalBooks;
      TextView txtTotalBooks = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalBooks == null) {
        break missingId;
      }

      id = R.id.txtTotalValue;
      TextView txtTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalValue == null) {
        break missingId;
      }

      id = R.id.txtTotalValueInDuration;
      TextView txtTotalValueInDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalValueInDuration == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked last, so a missing view is reported before a
      // ClassCastException from a root of another type.
      return new FragmentStatisticsBinding((ConstraintLayout) rootView, cardMostGenres,
          cardReadStatus, chartPurchase, genresChart, progressBar, readingStatusChart,
          spinnerPurchasePeriods, statisticAppbarLayout, title, toolbar, txtTotalBooks,
          txtTotalValue, txtTotalValueInDuration);
    }
    // Reached only by a break, so id holds the first absent view's ID. getResourceName turns it
    // into a readable form like "com.quaravia.main:id/cardMostGenres".
    String missingId = rootView.getResources().getResourceName(id);
    // The method returns only a complete binding; otherwise it throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
