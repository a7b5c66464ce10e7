/*
 * Groups the filter screen's role interfaces: the presenter reacts to view creation, and the
 * router opens a date picker from a request code and a timestamp.
 */
package com.quaravia.main.ui.filter

import com.quaravia.main.base.IBaseContract

interface FilterContract {

    interface IView {
    }

    interface IPresenter : IBaseContract.IBasePresenter {
        fun onViewCreated()
    }

    interface IInteractor : IBaseContract.IBaseInteractor {
    }

    interface IInteracactorOutput {
    }

    interface IRouter {
        fun presentDatePicker(code: Int, timeStamp: Long)
    }

}
