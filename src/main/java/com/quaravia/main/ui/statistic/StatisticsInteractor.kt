/*
 * Implements the statistics presenter contract with an empty onDestroy.
 */
package com.quaravia.main.ui.statistic

class StatisticsInteractor: IStatistics.IPresenter {
    override fun onDestroy() {

    }

}
