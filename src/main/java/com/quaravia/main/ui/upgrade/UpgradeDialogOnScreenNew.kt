/*
 * Shows the premium upgrade price, adds a discount badge during a promotion, and starts the
 * purchase. The promotion flag and the cached premium flag come from the view model shared with
 * the host activity. The prices come from AcquireViewModel, which is built from the app's billing
 * repository. The binding is created in onCreateView, and the observers set up in onViewCreated
 * write to it.
 */
package com.quaravia.main.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main.databinding.DialogUpgradeOnscreenNewBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.ui.main.MainActivityViewModel
import timber.log.Timber

class UpgradeDialogOnScreenNew : BaseDialogFragment() {

    private lateinit var viewModel: AcquireViewModel
    private lateinit var binding: DialogUpgradeOnscreenNewBinding
    /**
     * Scoped to the host activity, so the promotion flag and the cached premium flag match what
     * the activity sees.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DialogUpgradeOnscreenNewBinding.inflate(inflater, container, false)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the badge stops updating once the dialog's view is
        // destroyed.
        activityViewModel.onPromotionFlow.asLiveData().observe(viewLifecycleOwner) { onPromotion ->
            if (onPromotion) {
                // 40% discount
                binding.layoutDiscount40Percent.visibility = View.VISIBLE
                // The original price is shown only during a promotion, next to the discounted
                // price.
                binding.txtOriginalPrice.visibility = View.VISIBLE
                binding.txtDiscountPercent.text = "-40%"
            } else {
                // regular price
                binding.layoutDiscount40Percent.visibility = View.GONE
                binding.txtOriginalPrice.visibility = View.GONE
            }
        }

        // The cast fails if there is no activity or if the application is not ZalraTiaApp.
        val billingRepository = (activity?.application as ZalraTiaApp).appContainer.billingRepository
        val isPremium = activityViewModel.cachedPremium
        // A factory is needed because AcquireViewModel takes constructor arguments.
        val factory = AcquireViewModel.AcquireViewModelFactory(billingRepository, isPremium)

        viewModel = ViewModelProvider(this, factory).get(AcquireViewModel::class.java)

        viewModel.originalPriceOfPremium.observe(this) {
            Timber.d("original price = " + it)
            // This text is set even while the view is hidden; the promotion observer alone decides
            // whether it is visible.
            binding.txtOriginalPrice.text = it
        }

        viewModel.priceOfPremium.observe(this) {
            Timber.d("premium price = " + it)
            binding.txtPremiumPrice.text = it
        }

        binding.btnUpgrade.setOnClickListener {
            viewModel.buySku(requireActivity(), "premium")
            // The dialog closes as soon as buySku returns, while the billing flow carries on.
            dismiss()
        }
    }
}
