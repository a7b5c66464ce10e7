/*
 * Describes a failed request for the view layer: an error code, an optional message, and either a
 * string resource id or a payload, depending on which constructor built it.
 */
package com.quaravia.main.base

class BaseResponse<T> {
    var errorCode: Int

    var errorMessage: String?

    var messageResId: Int? = null

    var data: T? = null

    /**
     * BaseInteractor casts null to Int? to choose this overload, because both third parameters are
     * nullable.
     */
    constructor(errorCode: Int, errorMessage: String?, messageResId: Int?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.messageResId = messageResId
    }

    constructor(errorCode: Int, errorMessage: String?, data: T?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.data = data
    }
}
