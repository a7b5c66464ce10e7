/*
 * Offers the "premium" in-app upgrade in a dialog. It shows the price cached in shared
 * preferences, then waits for a billing provider. Once the provider is set and premium is not yet
 * bought, it hides the price behind a progress bar and queries the store for the "premium" SKU. On
 * success it shows the live price, caches it, and wires the upgrade button to start a purchase and
 * dismiss. The provider comes only from a MyLibraryActivity host whose billing manager is ready,
 * and it is set after the view exists.
 */
package com.quaravia.main.billingmodule.skulist

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.quaravia.main.R
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.databinding.FragmentAcquireOnscreenBinding
import com.quaravia.main.ui.main.MyLibraryActivity
import timber.log.Timber

class AcquireFragmentOnScreen : DialogFragment() {

    private lateinit var binding: FragmentAcquireOnscreenBinding
    /**
     * Set only by onManagerReady; while it is null no SKU query runs.
     */
    private var mBillingProvider: BillingProvider? = null
    /**
     * SKU id returned by the store, which the upgrade button set in the query callback purchases.
     */
    private var rspSkuId: String? = null
    private lateinit var sharedPref: SharedPreferences
    /**
     * Price cached from an earlier query, read in onCreateView and compared with the live price.
     */
    private var mPremiumUpgradePrice: String? = null

    private fun handleManagerAndUiReady() {
        // Comparing to false means a null provider and an already purchased premium both skip the
        // query.
        if (mBillingProvider?.isPremiumPurchased() == false) {
            setWaitScreen(true)
            querySkuDetails()
        }
    }

    private fun onManagerReady(billingProvider: BillingProvider) {
        this.mBillingProvider = billingProvider
        handleManagerAndUiReady()
    }

    /**
     * Query Google Play Billing for available items and update the UI.
     */
    private fun querySkuDetails() {
        val startTime = System.currentTimeMillis()
        Timber.d("querySkuDetails() got subscriptions and inApp SKU details lists for: ${System.currentTimeMillis() - startTime} ms")

        // No query is started once the fragment is detached or its host is finishing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        // we want to define only one sku detail.
        val skuList: List<String> = listOf("premium")

        SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp")

        // Only an OK code with a non-empty list proceeds; otherwise a warning is logged and the
        // progress bar stays visible.
        mBillingProvider!!.getBillingManager()?.querySkuDetailsAsync("inapp", skuList) { responseCode, skuDetails ->
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetails?.isNotEmpty() == true) {
                // A single SKU was requested, so only the first returned item is used.
                val skuItem = skuDetails.firstOrNull()
                rspSkuId = skuItem!!.sku
                val price = skuItem.price
                // With any other id, the button and price stay hidden but the wait screen is still
                // cleared.
                if ("premium" == rspSkuId) {
                    Timber.i("skuID =$rspSkuId, price = $price")
                    binding.btnUpgrade.visibility = View.VISIBLE
                    binding.btnUpgrade.setOnClickListener {
                        mBillingProvider?.getBillingManager()
                            ?.initiatePurchaseFlow(rspSkuId, BillingClient.SkuType.INAPP)
                        dismiss()
                    }
                    binding.txtPrice.visibility = View.VISIBLE
                    binding.txtPrice.text = price
                    // save the price of the in-app purchase when is returned from google play
                    // if the price is NOT the same as the saved one update it
                    if (price != mPremiumUpgradePrice) {
                        with(sharedPref.edit()) {
                            putString("IN_APP_PURCHASE_PRICE", price)
                            apply()
                        }
                    }
                }
                setWaitScreen(false)
            } else {
                Timber.w("Unsuccessful query for type: . Error code: $responseCode")
            }

        }
    }

    private fun setWaitScreen(set: Boolean) {
        // true hides the price block and shows the progress bar; false does the reverse.
        binding.layoutPremiumPrice.visibility = if (set) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (set) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // make large size
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
        // Opened here because onCreateView reads it and onCreate runs first.
        sharedPref = requireActivity().getSharedPreferences(
            getString(R.string.app_preference_config), Context
                .MODE_PRIVATE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentAcquireOnscreenBinding.inflate(inflater, container, false)

        // Shows the cached price before the query returns.
        mPremiumUpgradePrice = sharedPref.getString("IN_APP_PURCHASE_PRICE", "")
        binding.txtPrice.text = mPremiumUpgradePrice
        binding.btnCancel.setOnClickListener { dismiss() }

        // On first creation the provider is still null here, so the query starts from
        // onViewCreated instead.
        if (mBillingProvider != null) {
            handleManagerAndUiReady()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other host leaves the provider null, so no query runs.
        val activity = activity as? MyLibraryActivity ?: return
        if (activity.isBillingManagerReady()) {
            onManagerReady(activity)
            // This listener buys "premium" directly, and the query callback also sets one, so
            // whichever is set last is used.
            binding.btnUpgrade.setOnClickListener {
                mBillingProvider?.getBillingManager()?.initiatePurchaseFlow("premium", BillingClient.SkuType.INAPP)
                dismiss()
            }
        }
    }
}
