/*
 * Groups the view, presenter, interactor and interactor-output interfaces of activity screens;
 * BaseActivity implements IBaseView, and BaseInteractor reports to IBaseInteractorOutput.
 */
package com.quaravia.main.ui.base

import com.quaravia.main.di.DateFormatter

interface IBaseActivityContract {
    // View
    interface IBaseView {
        val dateFormatter: DateFormatter
        fun setAllViews()
        fun showLoading()
        fun hideLoading()
        fun showCustomToast(messageId: Int)
        fun showCustomToast(message: String)
        fun alertUnexpectedError()
        fun alertNoInternetAccess()
    }

    // Presenter
    interface IBasePresenter {
        fun onDestroy()
    }

    // Interactor
    interface IBaseInteractor {
        fun onDestroy()
    }

    // Interactor Output
    interface IBaseInteractorOutput<T> {
        /**
         * Receives HTTP failures, nonzero server errorCode headers and thrown errors alike, told
         * apart by errorCode and messageResId.
         */
        fun onError(data: BaseResponse<T>)
        fun onResponse(data: T?)
    }
}
