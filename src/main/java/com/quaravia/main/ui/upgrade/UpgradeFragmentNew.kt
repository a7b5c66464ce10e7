/*
 * Runs the upgrade screen: it inflates the binding, then observes premium and promotion state plus
 * several price and quota values from the acquire view model, and sends both purchase buttons to
 * buySku with a product id. Premium and promotion changes both end in refreshUI, which switches
 * between the premium thank-you layout and the price-and-buy layout. The premium flag is cached in
 * the activity-scoped view model, so the promotion observer can redraw without its own premium
 * value. The binding is created in onCreateView, before setAllViews and onViewCreated touch it.
 */
package com.quaravia.main.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentUpgradeNewBinding
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.utils.UiUtils
import timber.log.Timber

class UpgradeFragmentNew : BaseFragment() {

    companion object {
        private const val TAG = "UpgradeFragmentNew"
    }

    private lateinit var binding: FragmentUpgradeNewBinding
    /**
     * The factory runs on first access to viewModel, in onViewCreated, so the fragment is attached
     * by then; it hands over the billing repository from the app container and the premium flag
     * last cached in the activity view model.
     */
    private val viewModel by viewModels<AcquireViewModel> {
        val application = activity?.application
        AcquireViewModel.AcquireViewModelFactory(
            ((application as ZalraTiaApp).appContainer).billingRepository,
            activityViewModel.cachedPremium
        )
    }
    /**
     * Scoped to the activity, so cachedPremium and onPromotionFlow outlive this fragment and are
     * shared with other fragments of the same activity.
     */
    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before setAllViews, which sets the Learn more listener on this binding.
        binding = FragmentUpgradeNewBinding.inflate(inflater, container, false)
        setAllViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Ilog.d(TAG, "onViewCreated")

        val toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(navigationClickListener())

        // Promotion changes redraw with the cached premium flag, so they depend on the premium
        // observer below having stored the latest value.
        activityViewModel.onPromotionFlow.asLiveData()
            .observe(viewLifecycleOwner) { onPromotion ->
                refreshUI(activityViewModel.cachedPremium, onPromotion)
            }

        viewModel.isPremium.asLiveData()
            .observe(viewLifecycleOwner) { premium ->
                Timber.d("premium = $premium")
                // Stored before refreshUI, so a later promotion emission redraws with this value
                // rather than an older one.
                activityViewModel.cachedPremium = premium

                // The promotion value is read directly from the flow, so this redraw uses whatever
                // promotion state is current when premium changes.
                refreshUI(premium, activityViewModel.onPromotionFlow.value)
            }

        viewModel.priceOfPremium.observe(viewLifecycleOwner) { price ->
            Ilog.d(TAG, "price = $price")
            binding.txtCurrentPremiumPrice.text = price
        }

        viewModel.originalPriceOfPremium.observe(viewLifecycleOwner) { originalPrice ->
            Ilog.d(TAG, "originalPrice = $originalPrice")
            binding.txtOriginalPremiumPrice.text = originalPrice
        }

        viewModel.numberOfImageSearchRequestsRemaining
            .observe(viewLifecycleOwner) { numberOfImageSearchRequestsRemaining ->
                Ilog.d(
                    TAG, "numberOfImageSearchRequestsRemaining = " +
                            "$numberOfImageSearchRequestsRemaining"
                )
                // The count is shown as plain text, without formatting.
                binding.txtAvailableImageSearchRequests.text =
                    numberOfImageSearchRequestsRemaining.toString()
            }

        viewModel.priceOfImageSearchRequests.observe(viewLifecycleOwner) { price ->
            Ilog.d(TAG, "priceOfImageSearchRequests = $price")
            binding.txtImageSearchRequestPrice.text = price
        }

        viewModel.canPurchaseMoreImageSearchRequests
            .observe(viewLifecycleOwner) { canPurchaseMoreImageSearchRequests ->
                binding.btnBuyMoreQuota.visibility =
                    UiUtils.visibleOrGone(canPurchaseMoreImageSearchRequests)
            }

        binding.btnPurchasePremium.setOnClickListener {
            // Both buttons use the same purchase path and differ only in the product id passed
            // here.
            viewModel.buySku(requireActivity(), "premium")
        }

        binding.btnBuyMoreQuota.setOnClickListener {
            viewModel.buySku(requireActivity(), "image_search_requests")
        }
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun setAllViews() {
        // The listener opens a dialog with only an OK label; both remaining buttons are passed as
        // null.
        binding.txtLearnMore.setOnClickListener {
            val title = getString(R.string.image_search)
            val message = getString(R.string.this_is_used_for_the_Search_Cover_Online_feature)
            val okLabel = getString(R.string.ok)
            showAlertDialog(title, message, okLabel, null, null)
        }
    }

    /**
     * Premium always wins: with isPremium true, the title, the price and buy layout and the
     * discount layout are hidden whatever onPromotion is. With isPremium false and onPromotion
     * true, the discount layout and the original price show with a fixed "-40%" label; with
     * onPromotion false, both are hidden.
     */
    private fun refreshUI(isPremium: Boolean, onPromotion: Boolean) {
        Ilog.d(TAG, "refreshUI: isPremium = $isPremium, onPromotion = $onPromotion")
        if (isPremium) {
            binding.layoutPremiumTitle.visibility = View.GONE
            binding.cardViewThanksForUsing.visibility = View.VISIBLE
            binding.cardViewThanksForUsing
                .setBackgroundResource(R.drawable.bg_round_gradient_for_premium_thanks)
            binding.txtMessageFeaturesIncludedInPremiumVersion.visibility = View.VISIBLE
            binding.layoutPriceAndPurchaseButton.visibility = View.GONE
            binding.layoutDiscount40Percent.visibility = View.GONE
        } else {
            binding.layoutPremiumTitle.visibility = View.VISIBLE
            binding.cardViewThanksForUsing.visibility = View.GONE
            binding.txtMessageFeaturesIncludedInPremiumVersion.visibility = View.GONE
            binding.layoutPriceAndPurchaseButton.visibility = View.VISIBLE
            binding.layoutDiscount40Percent.apply {
                if (onPromotion) {
                    visibility = View.VISIBLE
                    binding.txtOriginalPremiumPrice.visibility = View.VISIBLE
                    binding.txtDiscountPercent.text = "-40%"
                } else {
                    visibility = View.GONE
                    binding.txtOriginalPremiumPrice.visibility = View.GONE
                }
            }
        }
    }
}
