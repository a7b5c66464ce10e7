/*
 * Steps the statistics screen's view runs to load the period's books and build each overview,
 * chart and card.
 */
package com.quaravia.main.ui.statistic

import com.quaravia.main.ui.base.IBaseFragmentContract

interface StatisticsContract {
    interface FragView : IBaseFragmentContract.IBaseView {
        fun getBooksOfMonthsInPeriod()
        fun reloadPurchaseCardView()
        fun setUpAuthorsCardView()
        fun setUpGenresChart()
        fun setUpOverviewCard()
        fun setUpPublisherCardView()
        fun setUpReadingStatusChart()
    }
}
