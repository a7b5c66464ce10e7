package com.quaravia.main.billingmodule.billing

import android.app.Activity
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleObserver
import com.quaravia.main.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Provides purchases from [BillingDataSource] and the image search API quota
 * status [mAPIQuota] stored in [SharedPreferences].
 */
class BillingRepository(
    private val billingDataSource: BillingDataSource,
    private val defaultSharedPref: SharedPreferences,
    private val defaultScope: CoroutineScope
) {

    /**
     * GOOGLE SEARCH API QUOTA
     * decreaseQuota(), getQuota() and setQuota() read and change the quota
     * stored in [SharedPreferences] under the key "GOOGLE_CUSTOM_SEARCH_API_QUOTA".
     * When it is > 0, image search requests can be made.
     *
     * It can be:
     * > 0 - requests can be made (each request decreases the value)
     * = 0 - no more requests can be made
     * = 100 by default
     * + 200 for each consumed "image_search_requests" product.
     *
     * The last quota value is published by the flow [mAPIQuota]; [canPurchase] combines it
     * with the purchase state so that more requests can only be bought below 200.
     */
    companion object {
        private const val TAG = "BillingRepository"
    }

    /**
     * Without replay or buffer, emit suspends until current collectors receive the value, and
     * messages sent with no collector are lost.
     */
    private val billingMessage = MutableSharedFlow<Int>()

    /**
     * The latest mutable and immutable API quota value
     */
    private val mAPIQuota = MutableStateFlow(getQuota())

    init {
        postMessagesFromBillingFlow()

        // If "image_search_requests" products were consumed then
        // add quota to the SharedPreferences
        defaultScope.launch {
            billingDataSource.consumedPurchases.collect {
                it.forEach { sku ->
                    if (sku == "image_search_requests") {
                        // apply() updates the in-memory preferences at once, so this read already
                        // sees the new value. Each "image_search_requests" entry in a batch adds
                        // 200, so 100 becomes 300, or 500 when it appears twice.
                        setQuota(getQuota() + 200)
                        mAPIQuota.emit(getQuota())
                    }
                }
            }
        }
    }

    private fun decreaseQuota() {
        // The quota is clamped at 0, so 1 becomes 0 and 0 stays 0.
        setQuota(Math.max(0, getQuota() - 1))
    }

    internal fun getQuota(): Int {
        return defaultSharedPref.getInt("GOOGLE_CUSTOM_SEARCH_API_QUOTA", 100)
    }

    /**
     * Sends a message for each newly purchased product.
     */
    private fun postMessagesFromBillingFlow() {
        defaultScope.launch {
            try {
                // Any error ends the collection, so no further purchase messages are sent after
                // it.
                billingDataSource.newPurchases
                    .collect {
                        it.forEach { sku ->
                            if (sku == "image_search_requests") {
                                sendMessage(R.string.more_image_search_requests_acquired)
                            }
                            if (sku == "premium") {
                                sendMessage(R.string.you_are_premium)
                            }
                        }
                    }
            } catch (error: Throwable) {
                // Errors from the purchase flow are ignored
            }
        }
    }

    internal fun setQuota(value: Int) {
        val editor = defaultSharedPref.edit()
        editor.putInt("GOOGLE_CUSTOM_SEARCH_API_QUOTA", value)
        editor.apply() // Asynchronous
    }

    fun apiQuota(): StateFlow<Int> = mAPIQuota

    fun buyProduct(activity: Activity, product: String) {
        billingDataSource.launchBillingFlow(activity, product)
    }

    fun canPurchase(product: String): Flow<Boolean> {
        return if (product == "image_search_requests") {
            billingDataSource.canPurchase(product).combine(
                apiQuota()
            ) { a, b ->
                a && b < 200
            }
        } else {
            billingDataSource.canPurchase(product)
        }
    }

    fun debugConsumePremium() {
        CoroutineScope(Dispatchers.Main).launch {
            billingDataSource.consumeInAppPurchase("premium")
        }
    }

    fun getBillingFlowInProcess(): Flow<Boolean> = billingDataSource.billingFlowInProcess

    fun getBillingLifecycleObserver(): LifecycleObserver = billingDataSource

    fun getMessages(): Flow<Int> = billingMessage

    fun getProductDescription(product: String): Flow<String> = billingDataSource.getProductDescription(product)

    fun getProductPrice(product: String): Flow<String> = billingDataSource.getProductPrice(product)

    fun getProductTitle(product: String): Flow<String> = billingDataSource.getProductTitle(product)

    fun isPurchased(product: String): Flow<Boolean> = billingDataSource.isPurchased(product)

    suspend fun makeOneImageSearchRequest() {
        val oldQuota = mAPIQuota.value
        // This checks the flow value, which only this class changes, so it matches the stored
        // quota.
        if (oldQuota == 0) {
            sendMessage(R.string.you_are_out_of_the_quota_of_the_image_search_api)
            return
        }
        decreaseQuota()
        // The quota is read back from preferences rather than computed as oldQuota - 1, so the
        // flow always matches the stored value.
        val newQuota = getQuota()
        mAPIQuota.emit(newQuota)
        if (newQuota == 0) {
            sendMessage(R.string.you_are_out_of_the_quota_of_the_image_search_api)
        } else {
            sendMessage(R.string.send_an_image_search_request)
        }
    }

    suspend fun refreshPurchases() = billingDataSource.refreshPurchases()

    suspend fun sendMessage(stringId: Int) {
        billingMessage.emit(stringId)
    }
}
