/*
 * Keeps per-product purchase state for one-time Play products and shows it to the UI as flows. The
 * constructor starts the BillingClient connection; on success onBillingSetupFinished queries
 * product details and then purchases, while passing failures retry with a doubling delay.
 * Purchases from refreshPurchases and from onPurchasesUpdated both pass through
 * processPurchaseList. That method writes the productStates flows that canPurchase, isPurchased
 * and the getters read, together with the productDetails flows, and it starts acknowledge or
 * consume calls. billingSetupComplete gates refreshPurchases, consumeInAppPurchase and onResume,
 * so these return without effect until a connection is up.
 */
package com.quaravia.main.billingmodule.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.quaravia.main._application.Ilog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * The app's one connection to Google Play Billing, for the one-time products of
 * [BillingConstant.knownInAppProducts]. It connects a [BillingClient], queries the products'
 * details and the user's purchases, launches the purchase flow, acknowledges new purchases and
 * consumes those of [BillingConstant.knownAutoConsumeProducts]. Each product's state and details
 * are published as flows; a product counts as purchased only once Play has reported its purchase
 * and it has been acknowledged. Where no Play service is reachable, the client never connects and
 * every product stays unpurchased.
 *
 * As a lifecycle observer (added by MainActivity) it refreshes the purchases on each resume.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInAppProducts: List<String>,
    autoConsumeProducts: List<String>
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * PURCHASED means Play reports the purchase but it is not yet acknowledged. Only
     * PURCHASED_AND_ACKNOWLEDGED makes isPurchased true, and only UNPURCHASED lets canPurchase be
     * true, so PENDING and PURCHASED block both.
     */
    private enum class ProductState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    /**
     * Copies of the constructor lists; the set gives quick membership tests when deciding whether
     * a purchase is consumed.
     */
    private val knownProducts = knownInAppProducts.toList()
    private val autoConsumeProducts = autoConsumeProducts.toSet()
    /**
     * Built once from knownProducts, so the keys never change. A product id outside that list
     * throws in stateOf and detailsOf and is only logged in setState. Details start null until
     * queryProductDetails fills them.
     */
    private val productStates = knownProducts.associateWith { MutableStateFlow(ProductState.UNPURCHASED) }
    private val productDetails = knownProducts.associateWith { MutableStateFlow<ProductDetails?>(null) }

    /**
     * tryEmit never suspends. With one buffer slot it can hand a list to collectors that have not
     * yet taken the previous one; a further list is dropped while that slot is full, and with no
     * collector no list is kept.
     */
    private val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    /**
     * No buffer: emit in consumePurchase suspends until every current collector has taken the
     * list, and with no collector the list is dropped.
     */
    private val purchaseConsumedFlow = MutableSharedFlow<List<String>>()
    private val billingFlowInProcessFlow = MutableStateFlow(false)

    /** Products of each purchase newly acknowledged or consumed. */
    val newPurchases: Flow<List<String>> = newPurchaseFlow

    /** Products of each purchase consumed. */
    val consumedPurchases: Flow<List<String>> = purchaseConsumedFlow

    /** True from a successful launch of the purchase flow until Play reports its end. */
    val billingFlowInProcess: StateFlow<Boolean> = billingFlowInProcessFlow

    /**
     * Reconnect attempts are posted to the main thread's looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Delay for the next reconnect. Retry k waits 1000·2^(k-1) ms, so the tenth waits 512000 ms
     * and the eleventh and later reach the 900000 ms cap.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS

    /**
     * Volatile so a write by a billing callback is seen by reads from defaultScope coroutines and
     * onResume.
     */
    @Volatile
    private var billingSetupComplete = false

    /**
     * setListener(this) routes purchase results to onPurchasesUpdated. Enabling pending one-time
     * purchases lets Play report PENDING purchases, which setStateFromPurchase records as
     * ProductState.PENDING.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        // The first getInstance call therefore starts connecting; the outcome arrives in
        // onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient.startConnection(this)
    }

    // --- connection ------------------------------------------------------------------------------

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        Ilog.d(TAG, "onBillingSetupFinished: $responseCode ${billingResult.debugMessage}")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Resetting the delay means a later disconnect retries after 1 s again instead of
                // continuing the old backoff.
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
                billingSetupComplete = true
                // One coroutine runs both steps in turn, so purchase states are set only after the
                // details query has finished or failed.
                defaultScope.launch {
                    queryProductDetails()
                    refreshPurchases()
                }
            }
            // Passing failures: try again later. Anything else (billing unavailable, no Play
            // Store) stays as it is until the app starts again.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> retryConnectionWithExponentialBackoff()
            else -> Ilog.w(TAG, "Billing is not available: $responseCode")
        }
    }

    override fun onBillingServiceDisconnected() {
        // Cleared first so refreshPurchases, consumeInAppPurchase and onResume do nothing until a
        // reconnect succeeds.
        billingSetupComplete = false
        retryConnectionWithExponentialBackoff()
    }

    private fun retryConnectionWithExponentialBackoff() {
        // Posts the attempt with the current delay, then doubles the delay for the next failure,
        // capped by RECONNECT_TIMER_MAX_TIME_MILLISECONDS.
        handler.postDelayed({ billingClient.startConnection(this) }, reconnectMilliseconds)
        reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    // --- products --------------------------------------------------------------------------------

    private suspend fun queryProductDetails() {
        // With no known products there is no query and no flow to fill.
        if (knownProducts.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(knownProducts.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            })
            .build()
        val result = billingClient.queryProductDetails(params)
        // On failure the details flows keep their old values, which are null if never filled, so
        // canPurchase stays false for those products.
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Ilog.e(TAG, "queryProductDetails: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            return
        }
        // A null list is treated as empty, and details for an id outside knownProducts are logged
        // and discarded. tryEmit on a MutableStateFlow always succeeds.
        result.productDetailsList.orEmpty().forEach { details ->
            productDetails[details.productId]?.tryEmit(details)
                ?: Ilog.e(TAG, "Unknown product: ${details.productId}")
        }
    }

    /**
     * mapNotNull drops the initial null, so these flows emit nothing until details arrive, and a
     * product without a one-time offer never yields a price.
     */
    fun getProductTitle(product: String): Flow<String> =
        detailsOf(product).mapNotNull { it?.title }

    fun getProductPrice(product: String): Flow<String> =
        detailsOf(product).mapNotNull { it?.oneTimePurchaseOfferDetails?.formattedPrice }

    fun getProductDescription(product: String): Flow<String> =
        detailsOf(product).mapNotNull { it?.description }

    /** True when the product's details are known and it is not owned. */
    fun canPurchase(product: String): Flow<Boolean> =
        stateOf(product).combine(detailsOf(product)) { state, details ->
            state == ProductState.UNPURCHASED && details != null
        }

    /** True when Play reports the product bought and the purchase is acknowledged. */
    fun isPurchased(product: String): Flow<Boolean> =
        stateOf(product).map { it == ProductState.PURCHASED_AND_ACKNOWLEDGED }

    /**
     * Throws IllegalArgumentException for a product outside knownProducts when the public getter
     * is called, before anything collects.
     */
    private fun stateOf(product: String): StateFlow<ProductState> =
        requireNotNull(productStates[product]) { "Unknown product: $product" }

    private fun detailsOf(product: String): StateFlow<ProductDetails?> =
        requireNotNull(productDetails[product]) { "Unknown product: $product" }

    // --- purchases -------------------------------------------------------------------------------

    /** Asks Play for the purchases it holds and updates every product's state from them. */
    suspend fun refreshPurchases() {
        // Returns without effect until setup completes; onBillingSetupFinished calls it once setup
        // is done.
        if (!billingSetupComplete) return
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        )
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Ilog.e(TAG, "refreshPurchases: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            return
        }
        // Passing knownProducts resets any product absent from Play's list. For example, with
        // products a and b known and only a purchase of a returned, b becomes UNPURCHASED.
        processPurchaseList(result.purchasesList, knownProducts)
    }

    fun launchBillingFlow(activity: Activity?, product: String) {
        // Details are null until queryProductDetails has run after a successful connection, so an
        // early call only logs.
        val details = productDetails[product]?.value
        if (activity == null || details == null) {
            Ilog.e(TAG, "launchBillingFlow: no details for $product (billing not connected?)")
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Set only on a successful launch; onPurchasesUpdated clears it, and onResume skips
            // its refresh while it is true.
            billingFlowInProcessFlow.value = true
        } else {
            Ilog.e(TAG, "launchBillingFlow: ${result.responseCode} ${result.debugMessage}")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // A null productsToUpdate means only products named in these purchases change; nothing
            // is reset.
            BillingClient.BillingResponseCode.OK ->
                if (purchases != null) processPurchaseList(purchases, null)
                else Ilog.d(TAG, "onPurchasesUpdated: null purchase list")
            BillingClient.BillingResponseCode.USER_CANCELED -> Ilog.i(TAG, "onPurchasesUpdated: user canceled")
            else -> Ilog.w(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        // Cleared for every response code, cancel and errors included, so the flag is reset
        // whenever Play reports a result.
        billingFlowInProcessFlow.value = false
    }

    /**
     * Sets each product's state from [purchases]; products of [productsToUpdate] that none of
     * them holds become unpurchased. Bought purchases are consumed (auto-consume products) or
     * acknowledged.
     */
    private fun processPurchaseList(purchases: List<Purchase>, productsToUpdate: List<String>?) {
        // Known products named by any purchase in the list; used at the end to find products to
        // reset.
        val updated = HashSet<String>()
        for (purchase in purchases) {
            // Only known ids are recorded; unknown ones are left to setState, which logs them.
            purchase.products.filterTo(updated) { it in productStates }
            setStateFromPurchase(purchase)
            // Pending and other purchases that are not bought get their state only; nothing is
            // consumed or acknowledged.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // One coroutine per bought purchase; the loop and the reset below do not wait for it.
            defaultScope.launch {
                // A purchase is consumed only when every one of its products is an auto-consume
                // product; a purchase that includes any other product goes to acknowledgement.
                if (purchase.products.all { it in autoConsumeProducts }) {
                    // consumePurchase already sets the products UNPURCHASED and emits on
                    // consumedPurchases; newPurchases hears of the purchase only when consumption
                    // succeeded.
                    if (consumePurchase(purchase)) newPurchaseFlow.tryEmit(purchase.products)
                } else if (!purchase.isAcknowledged) {
                    val result = billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    )
                    // On failure the products stay PURCHASED, so isPurchased stays false until a
                    // later pass through this method acknowledges them.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchase.products.forEach { setState(it, ProductState.PURCHASED_AND_ACKNOWLEDGED) }
                        newPurchaseFlow.tryEmit(purchase.products)
                    } else {
                        Ilog.e(TAG, "acknowledgePurchase: ${result.responseCode} ${result.debugMessage}")
                    }
                }
            }
        }
        // Only refreshPurchases passes a list, so onPurchasesUpdated never resets products it did
        // not hear about.
        productsToUpdate?.filterNot { it in updated }?.forEach { setState(it, ProductState.UNPURCHASED) }
    }

    private fun setStateFromPurchase(purchase: Purchase) {
        // Any state other than PENDING and PURCHASED maps to UNPURCHASED.
        val state = when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> ProductState.PENDING
            Purchase.PurchaseState.PURCHASED ->
                if (purchase.isAcknowledged) ProductState.PURCHASED_AND_ACKNOWLEDGED else ProductState.PURCHASED
            else -> ProductState.UNPURCHASED
        }
        purchase.products.forEach { setState(it, state) }
    }

    private fun setState(product: String, state: ProductState) {
        // tryEmit on a MutableStateFlow always succeeds, so the logging branch is reached only for
        // unknown products.
        productStates[product]?.tryEmit(state) ?: Ilog.e(TAG, "Unknown product: $product")
    }

    /** Consumes the user's purchase of [product], if Play holds one. */
    suspend fun consumeInAppPurchase(product: String) {
        // Queries Play afresh rather than relying on productStates, and consumes every held
        // purchase that includes product; failures are logged inside consumePurchase.
        if (!billingSetupComplete) return
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        )
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Ilog.e(TAG, "consumeInAppPurchase: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            return
        }
        result.purchasesList.filter { product in it.products }.forEach { consumePurchase(it) }
    }

    private suspend fun consumePurchase(purchase: Purchase): Boolean {
        val result = billingClient.consumePurchase(
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        )
        // On success the products return to UNPURCHASED, so canPurchase turns true again once
        // their details are known.
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchase.products.forEach { setState(it, ProductState.UNPURCHASED) }
            // emit suspends until current collectors of consumedPurchases have the list.
            purchaseConsumedFlow.emit(purchase.products)
            return true
        }
        Ilog.e(TAG, "consumePurchase: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
        return false
    }

    // --- lifecycle -------------------------------------------------------------------------------

    override fun onResume(owner: LifecycleOwner) {
        // While a purchase flow is showing, its result comes through onPurchasesUpdated, so no
        // refresh is started.
        if (billingSetupComplete && !billingFlowInProcessFlow.value) {
            defaultScope.launch { refreshPurchases() }
        }
    }

    companion object {
        private const val TAG = "BillingDataSource"
        private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
        /**
         * 15 minutes: 1000 × 60 × 15 = 900000 ms.
         */
        private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L

        @Volatile
        private var sInstance: BillingDataSource? = null

        @JvmStatic
        fun getInstance(application: Application, defaultScope: CoroutineScope): BillingDataSource =
            sInstance ?: synchronized(this) {
                sInstance ?: BillingDataSource(
                    application,
                    defaultScope,
                    BillingConstant.knownInAppProducts,
                    BillingConstant.knownAutoConsumeProducts
                ).also { sInstance = it }
            }
    }
}
