package com.quaravia.main.ui.base

/**
 * An error from an online request: the code, the server's message and, for a local failure, a
 * message resource id.
 */
class BaseResponse<T>(
    var errorCode: Int,
    var errorMessage: String?,
    var messageResId: Int?
)
