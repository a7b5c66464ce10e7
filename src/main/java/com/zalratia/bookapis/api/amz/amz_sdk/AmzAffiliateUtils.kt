package com.zalratia.bookapis.api.amz.amz_sdk

import android.os.Build

import java.net.URLEncoder

object AmzAffiliateUtils {
    /**
     * Upper-case ISO 3166-1 alpha-2 codes, matched exactly by equals, so lower-case input never
     * matches. This list lacks ES and CA, which the bestseller list below includes.
     */
    private val AFFILIATE_PRODUCT_API_COUNTRIES = arrayOf("US", "FR", "IN", "DE", "IT", "GB", "JP")
    private val BESTSELLER_LINK_COUNTRIES = arrayOf("US", "FR", "IN", "DE", "IT", "GB", "ES", "CA", "JP")

    /**
     * Build affiliated link for Amazon.
     * @param localSearchKey Search keyword.
     * @return Affiliated Amazon Link
     */
    @JvmStatic
    fun buildAmazonBuyLink(localSearchKey: String): String {
        val localeHost = AmzAffiliateLocalization.host.replace("webservices.", "") // Remove api Sub Domain

        // Commas are dropped before encoding, and URLEncoder form-encodes, so spaces become "+".
        val searchKeyword = localSearchKey.replace(",","") // Remove comma
        val encodedSearchKeyword = URLEncoder.encode(searchKeyword, "utf-8") // url encode

        val amazonDotCom = "www."
        val uri = "https://" + amazonDotCom + localeHost + "/s?k=" + encodedSearchKeyword + "&i=stripbooks&tag=" + AmzAffiliateLocalization.associateTag

        return uri
    }

    /**
     * Test if current country supported by Amazon Affiliate API
     * Currently, Amazon Affiliate API Supports: US, FR, IN, DE, IT, GB, JP
     * @param countryCode The current locale's country code. {@link Locale#getCountry()}
     * @return If the provided countryCode satisfy Amazon Affiliate API Support Country
     *         Code
     */
    @JvmStatic
    fun isEnabledAmazonService(countryCode: String): Boolean {
        // Needs both a supported country and Android 8.0 (API 26) or newer.
        return isSupportedCountry(countryCode) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    }

    /**
     * Test whether passed country code is supported by Amazon Bestseller Link.
     * @param countryCode The current locale's country code. {@link Locale#getCountry()}
     * @return If passed country code is supported.
     */
    @JvmStatic
    fun isSupportedBestSellerLinkCountry(countryCode: String): Boolean {
        return BESTSELLER_LINK_COUNTRIES.contains(countryCode)
    }

    /**
     * Private helper method which checks the parameter countryCode is equal to at
     * least one of the possible Amazon Affiliate supported Country Code.
     *
     * @param countryCode country code. possible ISO 3166-1 alpha-2 country symbol
     * @return boolean If countryCode is equal to at least one of the supported
     * Amazon Affiliate Country Code.
     */
    @JvmStatic
    private fun isSupportedCountry(countryCode: String?): Boolean {
        return AFFILIATE_PRODUCT_API_COUNTRIES.contains(countryCode)
    }
}
