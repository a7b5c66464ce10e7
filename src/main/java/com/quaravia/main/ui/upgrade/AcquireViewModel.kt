/*
 * Exposes the billing repository to the upgrade screens. The premium flag is a StateFlow that
 * starts from a cached value and is collected eagerly for the ViewModel's whole life. Prices,
 * remaining image-search quota and purchase availability are LiveData, collected only while
 * something observes them. buySku passes a purchase request straight to the repository, and the
 * nested factory supplies the constructor arguments that the default provider cannot.
 */
package com.quaravia.main.ui.upgrade

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.quaravia.main.billingmodule.billing.BillingConstant
import com.quaravia.main.billingmodule.billing.BillingRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Premium state, prices and the image-search quota for the upgrade screens, from [BillingRepository].
 */
class AcquireViewModel(
    private val billingRepository: BillingRepository,
    cachedPremium: Boolean
) : ViewModel() {

    /**
     * Required because the ViewModel takes constructor arguments. Each caller decides which cached
     * premium value to seed with.
     */
    class AcquireViewModelFactory(
        private val billingRepository: BillingRepository,
        private val cachedPremium: Boolean
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AcquireViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AcquireViewModel(billingRepository, cachedPremium) as T
            }
            // Any other ViewModel class requested from this factory fails.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    // Starts from the cached flag until billing answers.
    val isPremium: StateFlow<Boolean> = billingRepository
        .isPurchased(BillingConstant.PRODUCT_PREMIUM)
        .stateIn(viewModelScope, SharingStarted.Eagerly, cachedPremium)

    /**
     * The discounted and original premium prices are separate products, so screens can show both.
     */
    val priceOfPremium: LiveData<String> =
        billingRepository.getProductPrice(BillingConstant.PRODUCT_PREMIUM).asLiveData()

    val originalPriceOfPremium: LiveData<String> =
        billingRepository.getProductPrice(BillingConstant.ORIGINAL_PREMIUM_PRICE).asLiveData()

    /**
     * The number of image-search requests left, as the repository reports it.
     */
    val numberOfImageSearchRequestsRemaining: LiveData<Int> =
        billingRepository.apiQuota().asLiveData()

    val priceOfImageSearchRequests: LiveData<String> =
        billingRepository.getProductPrice(BillingConstant.PRODUCT_IMAGE_SEARCH_REQUESTS).asLiveData()

    val canPurchaseMoreImageSearchRequests: LiveData<Boolean> =
        billingRepository.canPurchase(BillingConstant.PRODUCT_IMAGE_SEARCH_REQUESTS).asLiveData()

    /**
     * The activity is passed because the purchase flow needs one to show its UI. The result is
     * whatever buyProduct returns.
     */
    fun buySku(activity: Activity, sku: String) = billingRepository.buyProduct(activity, sku)
}
