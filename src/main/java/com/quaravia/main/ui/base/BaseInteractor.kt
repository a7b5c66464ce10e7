/*
 * Turns a Retrofit result into one call on an interactor output: a successful response whose
 * errorCode header is zero hands over the body, and anything else becomes a BaseResponse error. A
 * null output drops the result.
 */
package com.quaravia.main.ui.base

import com.quaravia.main.R
import java.io.IOException
import retrofit2.Response

abstract class BaseInteractor {
    fun <T> onResponse(
        resultType: Response<T>,
        interactorOutput: IBaseActivityContract.IBaseInteractorOutput<T>?
    ) {
        if (resultType.isSuccessful) {
            val headers = resultType.headers()
            // A missing or non-numeric header counts as 0, so a successful response without it, or
            // with "abc", still delivers the body.
            val errorCode = headers["errorCode"]?.toIntOrNull() ?: 0
            if (errorCode == 0) {
                interactorOutput?.onResponse(resultType.body())
            } else {
                interactorOutput?.onError(BaseResponse(errorCode, headers["errorMessage"], null))
            }
        } else {
            interactorOutput?.onError(BaseResponse(resultType.code(), resultType.message(), null))
        }
    }

    fun <T> onError(error: Throwable, interactorOutput: IBaseActivityContract.IBaseInteractorOutput<T>?) {
        val response: BaseResponse<T> = if (error is IOException) {
            // No connection, a timeout or an unknown host.
            BaseResponse(-1, null, R.string.cannot_connect_to_server)
        } else {
            // Every non-IO failure uses code -1, the throwable's message or an empty string, and
            // resource id 0.
            BaseResponse(-1, error.message ?: "", 0)
        }
        interactorOutput?.onError(response)
    }
}
