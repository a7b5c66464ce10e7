/*
 * Shows a full-screen dialog offering the one-time premium upgrade. When its view is created and
 * the hosting MyLibraryActivity reports its billing manager ready, it takes that activity as the
 * BillingProvider and refreshes the account status. If premium is not yet owned, it hides the
 * feature list, shows a spinner and queries the "premium" SKU's details. A price cached in shared
 * preferences is shown first; it is replaced on screen, and saved again only if it changed, when
 * the query succeeds. The purchase button hands the purchase flow to the billing manager.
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
import com.quaravia.main.base.define.SharedPrefKey
import com.quaravia.main.billingmodule.billing.BillingProvider
import com.quaravia.main.databinding.FragmentAcquireBinding
import com.quaravia.main.ui.main.MyLibraryActivity
import timber.log.Timber

class AcquireFragment : DialogFragment() {
    /**
     * Set only in onManagerReady; while null, handleManagerAndUiReady does nothing and the
     * purchase button does nothing.
     */
    private var mBillingProvider: BillingProvider? = null

    // SKU id returned by the details query
    private var rspSkuId: String? = null
    /**
     * Price read from preferences in onCreateView, or "" if none saved; querySkuDetails compares
     * the queried price with it to decide whether to save.
     */
    private var mPremiumUpgradePrice: String? = null

    /**
     * Assigned in onCreateView; only setWaitScreen checks it, the other methods assume the view
     * exists.
     */
    private lateinit var binding: FragmentAcquireBinding
    /**
     * Assigned in onCreate, which runs before onCreateView reads the cached price.
     */
    private lateinit var sharedPref: SharedPreferences

    /**
     * 1. Check user is already purchase premium item or not
     * 1.1 If yes do nothing (because the user can not purchase the premium item again)
     * 1.2 If he/she is not purchase premium => query the SKUDetails to get current price
     */
    private fun handleManagerAndUiReady() {
        // The !! uses below rely on this early return.
        mBillingProvider ?: return

        refreshUI(mBillingProvider!!.isPremiumPurchased)
        // Only free users need the price, so premium users skip the query and keep the views
        // refreshUI set.
        if (!mBillingProvider!!.isPremiumPurchased) {
            setWaitScreen(true)
            querySkuDetails()
        }
    }

    private fun onManagerReady(billingProvider: BillingProvider) {
        Timber.i("onManagerReady")
        mBillingProvider = billingProvider
        handleManagerAndUiReady()
    }

    private fun displayAnErrorIfNeeded(billingClientResponseCode: Int?) {
        // Comparing with false also treats a detached fragment, whose activity is null, as
        // finishing, so no error is shown then.
        if (activity?.isFinishing != false) {
            Timber.i("No need to show an error - activity is finishing already")
            return
        }
        showLoading(false)
        binding.errorTextview.apply {
            visibility = View.VISIBLE
            text = activity?.getString(
                when (billingClientResponseCode) {
                    // OK
                    0 -> R.string.error_no_skus
                    // BILLING_UNAVAILABLE
                    3 -> R.string.error_billing_unavailable
                    else -> R.string.error_occurs_try_again
                }
            )
        }
    }

    private fun setWaitScreen(set: Boolean) {
        // Guards against calls made before onCreateView has inflated the layout.
        if (::binding.isInitialized) {
            binding.layoutPremiumFeatures.visibility = if (set) View.GONE else View.VISIBLE
            showLoading(set)
        }
    }

    private fun showLoading(isShown: Boolean) {
        binding.screenWait.visibility =
            if (isShown) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("onCreate")
        super.onCreate(savedInstanceState)
        // Uses the app theme with STYLE_NORMAL so the dialog looks like a full screen.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        sharedPref =
            requireActivity().getSharedPreferences(
                getString(R.string.app_preference_config),
                Context.MODE_PRIVATE
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.i("onCreateView")
        // Inflate the layout for this fragment
        binding = FragmentAcquireBinding.inflate(inflater, container, false)

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { dismiss() }
        }

        // The cached price is shown right away so the screen has a price while the query runs; it
        // stays blank before the first successful query.
        mPremiumUpgradePrice = sharedPref.getString(SharedPrefKey.IN_APP_PURCHASE_PRICE, "")
        binding.txtPrice.text = mPremiumUpgradePrice
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        Timber.i("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        (activity as? MyLibraryActivity)?.apply {
            // Because apply is inline, this return exits onViewCreated: without a ready manager,
            // no provider is set, no click listener is added and no query is made.
            if (!isBillingManagerReady) return
            onManagerReady(this)
            // Buys SKU_ID; querySkuDetails later replaces this listener with one using the id the
            // query returned.
            binding.btnPurchase.setOnClickListener {
                mBillingProvider?.billingManager?.initiatePurchaseFlow(
                    SKU_ID,
                    BillingClient.SkuType.INAPP
                )
            }
        }
    }

    /**
     * Query Google Billing API to request inventory details regarding SKUs.
     */
    private fun querySkuDetails() {
        val startTime = System.currentTimeMillis()
        Timber.d("querySkuDetails() got subscriptions and inApp SKU details lists for: " + (System.currentTimeMillis() - startTime) + " ms")
        if (activity?.isFinishing == false) {

            val skuNames: MutableList<String> = ArrayList()
            skuNames.add(SKU_ID)   // SKU_ID : premium
            SkuDetailsParams.newBuilder()
                .setSkusList(skuNames)
                .setType(BillingClient.SkuType.INAPP)
            // Success needs both response code 0 and a non-empty list; only the first entry is
            // used.
            mBillingProvider!!.billingManager?.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuNames) { responseCode, skuDetails ->
                // 0 is the OK response code
                if (responseCode == 0 && skuDetails?.isNotEmpty() == true) {
                    val skuDetail = skuDetails[0]
                    rspSkuId = skuDetail.sku
                    val price = skuDetail.price
                    // If the first id is not "premium", the button and price are left unchanged,
                    // but the wait screen is still cleared below.
                    if (SKU_ID == rspSkuId) {
                        Timber.i("skuID = $rspSkuId, price = $price")
                        binding.btnPurchase.visibility = View.VISIBLE
                        binding.btnPurchase.setOnClickListener {
                            mBillingProvider?.billingManager?.initiatePurchaseFlow(
                                rspSkuId,
                                BillingClient.SkuType.INAPP
                            )
                        }
                        binding.txtPrice.visibility = View.VISIBLE
                        binding.txtPrice.text = price

                        // If new price different with the number which is saved at before. They will stored new price
                        if (price != mPremiumUpgradePrice) {
                            with(sharedPref.edit()) {
                                putString(SharedPrefKey.IN_APP_PURCHASE_PRICE, price)
                                apply()
                            }
                        }
                    }
                    setWaitScreen(false)
                } else {
                    Timber.w("Unsuccessful query for type: . Error code: $responseCode")
                    // The message is chosen from the billing manager's stored
                    // billingClientResponseCode, not from this callback's responseCode.
                    displayAnErrorIfNeeded(mBillingProvider?.billingManager?.billingClientResponseCode)
                }
            }
        }
    }

    /**
     * Updates the account status views when the purchases list may have changed.
     */
    fun refreshUI(isPremium: Boolean) {
        Timber.d("Looks like purchases list might have been updated - refreshing the UI")
        // Does nothing while the fragment is detached, since activity is null then.
        activity?.also {
            if (isPremium) {
                if (activity != null) {
                    binding.txtAccountStatus.text = it.getString(R.string.premium)
                    binding.txtAccountStatus.setTextColor(it.resources.getColor(R.color.accentColor3))
                }

                // Premium hides the feature list and purchase button, so there is nothing to buy.
                binding.also { fragment ->
                    fragment.limitNumberOfBooksTextView.visibility = View.GONE
                    fragment.yourArePremiumTextView.visibility = View.VISIBLE
                    fragment.layoutPremiumFeatures.visibility = View.GONE
                    fragment.btnPurchase.visibility = View.GONE
                }
            } else {
                if (activity != null) {
                    binding.txtAccountStatus.text = it.getString(R.string.free)
                    binding.txtAccountStatus.setTextColor(it.resources.getColor(R.color.textColor0))
                }

                // For free users only the limit and premium notices change; the feature list and
                // button are left to setWaitScreen and the query callback.
                binding.also { fragment ->
                    fragment.limitNumberOfBooksTextView.visibility = View.VISIBLE
                    fragment.yourArePremiumTextView.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * The id requested in the query and compared against the id it returns.
         */
        const val SKU_ID = "premium"
    }
}
