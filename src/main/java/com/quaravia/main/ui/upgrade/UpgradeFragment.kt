/*
 * Shows the user's premium status and image-search request quota, and lets them buy either one
 * through AcquireViewModel. onCreateView inflates the binding and fills static text through
 * setAllViews. onViewCreated then wires the toolbar and observes five view-model LiveData streams,
 * each of which updates one part of the layout. Both purchase buttons call buySku with a product
 * identifier string. refreshUI switches the layout between the premium and free states, and
 * showLoading/hideLoading toggle a wait overlay; all of these depend on binding having been
 * assigned in onCreateView first.
 */
package com.quaravia.main.ui.upgrade

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.android.billingclient.api.BillingClient
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main.databinding.FragmentUpgradeBinding
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.utils.UiUtils
import timber.log.Timber

class UpgradeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentUpgradeBinding

    /**
     * Created lazily on first use in onViewCreated, when the fragment is attached; the cast fails
     * unless the application is ZalraTiaApp.
     */
    private val viewModel: AcquireViewModel by viewModels {
        AcquireViewModel.AcquireViewModelFactory(
            (activity?.application as ZalraTiaApp)
                .appContainer.billingRepository
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentUpgradeBinding.inflate(inflater, container, false)

        // Must come after the inflate above, because setAllViews writes into binding.
        setAllViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener(navigationClickListener())

        // Tying each observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not add duplicate observers or write into a dead binding.
        viewModel.isPremium.observe(
            viewLifecycleOwner
        ) {
            Timber.d("premium = $it")
            refreshUI(it)
        }

        viewModel.priceOfPremium.observe(
            viewLifecycleOwner
        ) {
            Timber.d("premium price = $it")
            binding.txtPrice.text = it
        }

        viewModel.numberOfImageSearchRequestsRemaining.observe(
            viewLifecycleOwner
        ) {
            Timber.d("numberOfRequestsRemaining = $it")
            // toString makes the count show as text; if the value is an Int, passing it directly
            // would make setText treat it as a string resource id.
            binding.txtAvailableImageSearchRequests.text = it.toString()
        }

        viewModel.priceOfImageSearchRequests.observe(
            viewLifecycleOwner
        ) {
            Timber.d("quota price = $it")
            binding.txtPriceOfQuota.text = it
        }

        viewModel.canPurchaseMoreImageSearchRequests.observe(
            viewLifecycleOwner
        ) {
            binding.btnBuyMoreQuota.visibility = UiUtils.visibleOrGone(it)
        }

        // The literal is passed unchanged to buySku as the product identifier, together with the
        // activity.
        binding.btnPurchase.setOnClickListener {
            viewModel.buySku(
                requireActivity(),
                "premium"
            )
        }

        binding.btnBuyMoreQuota.setOnClickListener {
            viewModel.buySku(
                requireActivity(),
                "image_search_requests"
            )
        }
    }

    override fun setAllViews() {

        binding.txtBuyMoreQuota.text = getString(
                R.string.buy_something, getString(R.string._200_requests)
            )

        // Tapping this text opens an informational dialog with only an OK label; null is passed
        // for the last two arguments.
        binding.txt200Requests.setOnClickListener {
            showAlertDialog(
                getString(R.string.image_search),
                getString(R.string.google_started_charging_the_custom_search_api_detail),
                getString(R.string.ok),
                null,
                null)
        }
    }

    /**
     * Chooses the error message from the billing response code. For example, BILLING_UNAVAILABLE
     * gives error_billing_unavailable, OK gives error_no_skus, and null or any other code gives
     * the generic try-again message.
     */
    private fun displayAnErrorIfNeeded(billingClientResponseCode: Int?) {

        // Checking activity for null first matters, because requireActivity throws when the
        // fragment is detached.
        if (activity == null || requireActivity().isFinishing) {
            Timber.i("No need to show an error - activity is finishing already")
            return
        }

        with(binding) {
            // The wait overlay is made visible along with the error text.
            showLoading()

            errorTextview.visibility = View.VISIBLE
            errorTextview.text =
                activity?.getString(
                    when (billingClientResponseCode) {
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        -> R.string.error_billing_unavailable
                        BillingClient.BillingResponseCode.OK
                        -> R.string.error_no_skus
                        else -> R.string.error_occurs_try_again
                    }
                )
        }

    }

    /**
     * In the premium state, the account label turns to premium in accent colour and the price,
     * purchase button and feature list are hidden. In the free state, the limit text, feature list
     * and price are shown.
     */
    private fun refreshUI(isPremium: Boolean) {

        with(binding) {
            if (isPremium) {
                txtAccountStatus.text = requireContext().getString(
                        R.string.premium
                    )
                txtAccountStatus.setTextColor(ContextCompat.getColor(
                    requireContext(),
                    R.color.accentColor3
                ))
                limitNumberOfBooksTextView.visibility = View.GONE
                yourArePremiumTextView.visibility = View.VISIBLE
                layoutPremiumFeatures.visibility = View.GONE
                txtPrice.visibility = View.GONE
                btnPurchase.visibility = View.GONE
            } else {
                txtAccountStatus.text = requireContext().getString(
                        R.string.free
                    )
                txtAccountStatus.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textColor0
                    )
                )
                limitNumberOfBooksTextView.visibility = View.VISIBLE
                yourArePremiumTextView.visibility = View.GONE
                layoutPremiumFeatures.visibility = View.VISIBLE
                txtPrice.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The overlay stays visible until hideLoading sets it back to GONE.
     */
    override fun showLoading() {
        binding.screenWait.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.screenWait.visibility = View.GONE
    }
}
