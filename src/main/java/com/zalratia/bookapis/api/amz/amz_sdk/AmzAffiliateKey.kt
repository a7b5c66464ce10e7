/*
 * Keeps process-wide credentials for the affiliate API in mutable fields. init picks ID from a
 * country code and then blanks CREDENTIAL_ID, CREDENTIAL_SECRET and CREATORS_API_VERSION, so the
 * public setters must run after init. isValid reports true only once all three are non-blank.
 */
package com.zalratia.bookapis.api.amz.amz_sdk

object AmzAffiliateKey {
    var ID : String = ""
    @JvmField
    var ACCESS_KEY : String = ""
    @JvmField
    var SECRET_KEY : String = ""
    @JvmField
    var CREDENTIAL_SECRET: String = ""
    @JvmField
    var CREDENTIAL_ID: String = ""
    @JvmField
    var CREATORS_API_VERSION = ""

    /** PA-API 5 access key, used by SearchItemsAsync to sign requests. */
    fun setAccessKey(accessKey: String) {
        ACCESS_KEY = accessKey
    }

    /** PA-API 5 secret key, used by SearchItemsAsync to sign requests. */
    fun setSecretKey(secretKey: String) {
        SECRET_KEY = secretKey
    }

    fun setCredentialID(credentialId: String) {
        CREDENTIAL_ID = credentialId
    }

    fun setCredentialSecret(credentialSecret: String) {
        CREDENTIAL_SECRET = credentialSecret
    }

    fun setCreatorApiVersion(version: String) {
        CREATORS_API_VERSION = version
    }


    /**
     * Case-sensitive: null, an unlisted code or lowercase "ca" all yield the US ID.
     */
    fun init(country: String?) {
        ID = when (country) {
            "CA" -> "AWS-Creators-API-CA"
            "US" -> "AWS-Creators-API-US"
            "GB" -> "AWS-Creators-API-GB"
            "DE" -> "AWS-Creators-API-DE"
            "FR" -> "AWS-Creators-API-FR"
            "IN" -> "AWS-Creators-API-IN"
            "IT" -> "AWS-Creators-API-IT"
            "ES" -> "AWS-Creators-API-ES"
            "JP" -> "AWS-Creators-API-JP"
            else -> "AWS-Creators-API-US"
        }
        // Calling init again, e.g. on a country change, voids stored credentials until they are
        // set again.
        CREDENTIAL_ID = ""
        CREDENTIAL_SECRET = ""
        CREATORS_API_VERSION = ""
    }

    /**
     * ACCESS_KEY, SECRET_KEY and ID play no part here, and whitespace-only values count as
     * missing.
     */
    fun isValid() = CREDENTIAL_ID.isNotBlank() && CREDENTIAL_SECRET.isNotBlank() && CREATORS_API_VERSION.isNotBlank()
}
