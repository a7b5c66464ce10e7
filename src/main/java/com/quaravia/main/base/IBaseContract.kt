/*
 * Groups the interfaces that views, presenters, interactors, interactor outputs and routers
 * implement, so these layers call one another only through these methods. Interactors report to a
 * presenter through IBaseInteractorOutput, and BaseActivity supplies the message methods of
 * IBaseView.
 */
package com.quaravia.main.base

import androidx.annotation.StringRes

interface IBaseContract {
    // View
    interface IBaseView {
        fun setAllViews()
        fun hideSoftKeyboard()
        fun showLoading()
        fun hideLoading()
        fun showErrorMessage(@StringRes messageResId: Int)
        fun <T> showErrorMessage(response: BaseResponse<T>)
        fun showCustomToast(messageId: Int)
        fun showCustomToast(message: String)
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
         * Receives failures as a BaseResponse with a code, a message and possibly a string
         * resource id.
         */
        fun onError(data: BaseResponse<T>)
        /**
         * The body can be null, since BaseInteractor passes Response.body() through unchanged.
         */
        fun onResponse(data: T?)
    }

    // Router
    interface IBaseRouter
}
