/*
 * Exception pairing a nullable numeric code with its message; isMapSuccess throws it and onError
 * unpacks both.
 */
package com.quaravia.main.base

class GeneralException(var code: Int?, message: String?) : Exception(message)
