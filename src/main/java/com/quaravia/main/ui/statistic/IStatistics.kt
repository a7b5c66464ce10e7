/*
 * Declares the statistics screen's contract: the view's setup and reload callbacks, plus presenter
 * and interactor interfaces that add nothing to their IBaseContract bases.
 */
package com.quaravia.main.ui.statistic

import com.quaravia.main.base.IBaseContract

interface IStatistics {
    interface IView: IBaseContract.IBaseView {
        fun setUpAuthorsCardView()
        fun setUpPublisherCardView()
        fun setUpGenresChart()
        fun getBooksOfMonthsInPeriod()
        fun setUpOverviewCard()
        fun reloadPurchaseCardView()
        fun setUpReadingStatusChart()
    }

    interface IPresenter: IBaseContract.IBasePresenter {

    }

    interface IStatistics_2: IBaseContract.IBaseInteractor {

    }
}
