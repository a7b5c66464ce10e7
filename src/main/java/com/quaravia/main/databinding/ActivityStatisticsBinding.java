/*
 * Binds the activity_statistics layout, whose root is a ConstraintLayout, to thirteen views. These
 * include an app bar, two cards, a combined chart and two pie charts from the MPAndroidChart
 * library, a period spinner and several text views. inflate creates the tree and defers to bind.
 * bind resolves each id in a fixed sequence and throws on the first absent one instead of
 * returning a partly filled object. Everything is assigned once in the constructor, so chart and
 * text fields can be used directly by whatever screen owns this binding.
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

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class ActivityStatisticsBinding implements ViewBinding {
  /**
   * bind casts the supplied root to ConstraintLayout. The layout's outermost element must be that
   * type, or the cast fails after every lookup has already passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CardView cardMostGenres;

  @NonNull
  public final CardView cardReadStatus;

  /**
   * Typed as CombinedChart from MPAndroidChart, so the layout element with id chartPurchase must
   * be a CombinedChart or a subclass of it.
   */
  @NonNull
  public final CombinedChart chartPurchase;

  /**
   * genresChart and readingStatusChart share the PieChart type but are found by distinct ids, so
   * swapping them in the layout would go unnoticed here.
   */
  @NonNull
  public final PieChart genresChart;

  @NonNull
  public final AppCompatSpinner purchasePeriodsSpinner;

  @NonNull
  public final PieChart readingStatusChart;

  @NonNull
  public final TextView statisticsTitle;

  @NonNull
  public final Toolbar statisticsToolbar;

  @NonNull
  public final ProgressBar sttProgressBar;

  @NonNull
  public final TextView txtTotalBooks;

  @NonNull
  public final TextView txtTotalValue;

  @NonNull
  public final TextView txtTotalValueInDuration;

  /**
   * Private, so every instance comes from bind with all thirteen views verified non-null.
   */
  private ActivityStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CardView cardMostGenres,
      @NonNull CardView cardReadStatus, @NonNull CombinedChart chartPurchase,
      @NonNull PieChart genresChart, @NonNull AppCompatSpinner purchasePeriodsSpinner,
      @NonNull PieChart readingStatusChart, @NonNull TextView statisticsTitle,
      @NonNull Toolbar statisticsToolbar, @NonNull ProgressBar sttProgressBar,
      @NonNull TextView txtTotalBooks, @NonNull TextView txtTotalValue,
      @NonNull TextView txtTotalValueInDuration) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.cardMostGenres = cardMostGenres;
    this.cardReadStatus = cardReadStatus;
    this.chartPurchase = chartPurchase;
    this.genresChart = genresChart;
    this.purchasePeriodsSpinner = purchasePeriodsSpinner;
    this.readingStatusChart = readingStatusChart;
    this.statisticsTitle = statisticsTitle;
    this.statisticsToolbar = statisticsToolbar;
    this.sttProgressBar = sttProgressBar;
    this.txtTotalBooks = txtTotalBooks;
    this.txtTotalValue = txtTotalValue;
    this.txtTotalValueInDuration = txtTotalValueInDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root and not parent.
    // The manual addView below then attaches it when requested. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, returning null when no view carries
      // the id. The assignment before each search keeps id pointing at the view being checked.
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.cardMostGenres;
      CardView cardMostGenres = rootView.findViewById(id);
      if (cardMostGenres == null) {
        break missingId;
      }

      id = R.id.cardReadStatus;
      CardView cardReadStatus = rootView.findViewById(id);
      if (cardReadStatus == null) {
        break missingId;
      }

      id = R.id.chartPurchase;
      CombinedChart chartPurchase = rootView.findViewById(id);
      if (chartPurchase == null) {
        break missingId;
      }

      id = R.id.genresChart;
      PieChart genresChart = rootView.findViewById(id);
      if (genresChart == null) {
        break missingId;
      }

      // The spinner is looked up like any other view. Its adapter and selection handling are left
      // entirely to the code that uses this binding.
      id = R.id.purchasePeriodsSpinner;
      AppCompatSpinner purchasePeriodsSpinner = rootView.findViewById(id);
      if (purchasePeriodsSpinner == null) {
        break missingId;
      }

      id = R.id.readingStatusChart;
      PieChart readingStatusChart = rootView.findViewById(id);
      if (readingStatusChart == null) {
        break missingId;
      }

      id = R.id.statisticsTitle;
      TextView statisticsTitle = rootView.findViewById(id);
      if (statisticsTitle == null) {
        break missingId;
      }

      // The id is statistics_toolbar while the field is statisticsToolbar; the lookup uses the id
      // as written in the layout. If this is the first absent view, eight lookups have succeeded
      // and the exception names statistics_toolbar.
      id = R.id.statistics_toolbar;
      Toolbar statisticsToolbar = rootView.findViewById(id);
      if (statisticsToolbar == null) {
        break missingId;
      }

      id = R.id.sttProgressBar;
      ProgressBar sttProgressBar = rootView.findViewById(id);
      if (sttProgressBar == null) {
        break missingId;
      }

      id = R.id.txtTotalBooks;
      TextView txtTotalBooks = rootView.findViewById(id);
      if (txtTotalBooks == null) {
        break missingId;
      }

      id = R.id.txtTotalValue;
      TextView txtTotalValue = rootView.findViewById(id);
      if (txtTotalValue == null) {
        break missingId;
      }

      id = R.id.txtTotalValueInDuration;
      TextView txtTotalValueInDuration = rootView.findViewById(id);
      if (txtTotalValueInDuration == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, so every constructor argument
      // satisfies its NonNull annotation.
      return new ActivityStatisticsBinding((ConstraintLayout) rootView, appbarLayout,
          cardMostGenres, cardReadStatus, chartPurchase, genresChart, purchasePeriodsSpinner,
          readingStatusChart, statisticsTitle, statisticsToolbar, sttProgressBar, txtTotalBooks,
          txtTotalValue, txtTotalValueInDuration);
    }
    // Runs only after a break. Converting the int id to its resource name makes the message show
    // which view is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
