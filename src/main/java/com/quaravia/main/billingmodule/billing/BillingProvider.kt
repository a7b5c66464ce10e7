package com.quaravia.main.billingmodule.billing

/**
 * Interface giving access to the billing data source and
 * the Premium status of the billing client.
 */
interface BillingProvider {

    /**
     * Returns whether user has premium.
     *
     * @return true when user has premium.
     */
    val isPremium: Boolean

    /**
     * Gets the billing data source.
     *
     * @return BillingDataSource billing data source
     */
    val billingDataSource: BillingDataSource
}
