/*
 * Statistics presenter that holds its activity; onDestroy does nothing.
 */
package com.quaravia.main.ui.statistic

class StatisticsPresenter(val view: StatisticsActivity): IStatistics.IPresenter {
    override fun onDestroy() {

    }

}
