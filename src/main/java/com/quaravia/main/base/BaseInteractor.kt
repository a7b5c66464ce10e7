/*
 * Turns Retrofit results and RxJava errors into calls on an IBaseInteractorOutput, so presenters
 * receive either a body or a BaseResponse describing the failure. A successful HTTP response can
 * still count as a failure when its errorCode header is a nonzero number, with the errorMessage
 * header as text. onResponse reports through the output, while isMapSuccess throws a
 * GeneralException that onError later turns into the same kind of BaseResponse.
 */
package com.quaravia.main.base

import com.quaravia.main.R
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response

abstract class BaseInteractor {
    /**
     * Example: HTTP 200 with errorCode "5" calls onError with code 5, while HTTP 200 with no
     * header calls onResponse with the body, which may be null.
     */
    fun <T> onResponse(
        resultType: Response<T>,
        interactorOutput: IBaseContract.IBaseInteractorOutput<T>?
    ) {
        if (resultType.isSuccessful) {
            // Stays 0 when parsing fails, so a non-numeric errorCode such as "abc" is logged and
            // the body is still delivered as a success.
            var errorCode = 0
            val headers = resultType.headers()
            try {
                val errorCodeString =
                    headers["errorCode"]
                errorCode = if (errorCodeString == null || errorCodeString.isEmpty()) {
                    0
                } else {
                    errorCodeString.toInt()
                }
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            val errorMessage = headers["errorMessage"]
            if (errorCode == 0) {
                val result = resultType.body()
                interactorOutput?.onResponse(result)
            } else {
                // Casting null to Int? selects the messageResId constructor instead of the data
                // overload, leaving data null.
                val response = BaseResponse<T>(errorCode, errorMessage, null as Int?)
                interactorOutput?.onError(response)
            }
        } else {
            // For HTTP failures the status code and reason phrase become the error, e.g. 404 with
            // "Not Found".
            val i = resultType.code()
            val errorMessage = resultType.message()
            val response = BaseResponse<T>(i, errorMessage, null as Int?)
            interactorOutput?.onError(response)
        }

    }

    /**
     * Returns true only when the errorCode header parses to 0. A missing header counts as 0.
     */
    @Throws(GeneralException::class)
    fun <T> isMapSuccess(resultType: Response<T>): Boolean {
        if (!resultType.isSuccessful) {
            throw GeneralException(resultType.code(), resultType.message())
        } else {
            // Unlike onResponse, a non-numeric errorCode here throws NumberFormatException instead
            // of counting as success.
            val errorCode = resultType.headers()["errorCode"]?.toInt() ?: 0
            val errorMessage = resultType.headers()["errorMessage"]
            if (errorCode == 0) {
                return true
            }
            throw GeneralException(errorCode, errorMessage)
        }
    }

    /**
     * Every branch calls interactorOutput.onError, so callers get one error callback whatever the
     * Throwable; a null output silently drops it.
     */
    fun <T> onError(error: Throwable, interactorOutput: IBaseContract.IBaseInteractorOutput<T>?) {
        var response: BaseResponse<T>
        when (error) {
            is GeneralException -> {
                val code: Int = error.code!!
                val errorMessage = error.message
                // The literal 0 goes to messageResId, so views get the server code and message
                // with no string resource.
                response = BaseResponse(code, errorMessage, 0)
                interactorOutput?.onError(response)
            }

            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException,
            is IOException -> {
                // IOException already covers the listed socket exceptions; all map to code -1 with
                // the cannot_connect_to_server string resource.
                response = BaseResponse(-1, null, R.string.cannot_connect_to_server)
                interactorOutput?.onError(response)
            }

            else -> {
                // Unknown error
                val errorMessage = error.message ?: ""
                response = BaseResponse(-1, errorMessage, 0)
                interactorOutput?.onError(response)
            }
        }
    }
}
