package com.quaravia.main.billingmodule.billing

import java.util.ArrayList

/**
 * Keeps the billing product ids and quota limits in one place: the ids queried as one-time
 * purchases, the ids to auto-consume, and the minimum, maximum and initial quota values. The
 * constants come before the lists that name them, as an initializer may not read a property
 * declared after it.
 */
object BillingConstant {

    /**
     *  Minimum and maximum quota amounts.
     */
    const val QUOTA_MIN = 0

    /**
     * INITIAL_QUOTA of 100 lies inside this 0 to 200 range.
     */
    const val QUOTA_MAX = 200

    /**
     *  Initial quota amount.
     */
    const val INITIAL_QUOTA = 100

    /**
     * Premium product id.
     */
    const val PRODUCT_PREMIUM = "premium"

    /**
     * Image search requests product id.
     */
    const val PRODUCT_IMAGE_SEARCH_REQUESTS = "image_search_requests"

    /**
     * Original premium price product id.
     */
    const val ORIGINAL_PREMIUM_PRICE = "original_premium_price"

    /**
     * Product ids of the one-time purchases to be queried.
     */
    val knownInAppProducts: ArrayList<String> = arrayListOf(
        PRODUCT_PREMIUM,
        PRODUCT_IMAGE_SEARCH_REQUESTS,
        ORIGINAL_PREMIUM_PRICE
    )

    /**
     * Product ids of the consumables to be auto-consumed.
     */
    val knownAutoConsumeProducts: ArrayList<String> = arrayListOf(
        PRODUCT_IMAGE_SEARCH_REQUESTS,
    )

    /**
     * Same as the auto-consume list, but it also contains PRODUCT_PREMIUM.
     */
    val knownAutoConsumeProductsForDebugging: ArrayList<String> = arrayListOf(
        PRODUCT_IMAGE_SEARCH_REQUESTS,
        PRODUCT_PREMIUM,
    )
}
