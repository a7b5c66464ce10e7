/*
 * Dialog that sells more image-search requests. It gets the billing repository from the
 * application's container and builds an AcquireViewModel scoped to this dialog. It then shows the
 * price and hides the buy button when no further purchase is possible. Tapping buy starts the
 * purchase and closes the dialog at once.
 */
package com.quaravia.main.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main.billingmodule.billing.BillingConstant
import com.quaravia.main.databinding.FragmentBuyMoreQuotaBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.utils.UiUtils

/**
 * Offers more image-search requests for purchase, with their price.
 */
class BuyMoreQuotaFragment : BaseDialogFragment() {

    private lateinit var binding: FragmentBuyMoreQuotaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBuyMoreQuotaBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val billingRepository = (requireActivity().application as ZalraTiaApp).appContainer.billingRepository
        // The cached premium flag is passed as false because this dialog never reads isPremium.
        val factory = AcquireViewModel.AcquireViewModelFactory(billingRepository, false)
        // Scoped to this fragment, so each dialog instance gets its own ViewModel.
        val viewModel = ViewModelProvider(this, factory).get(AcquireViewModel::class.java)

        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and never
        // touch a stale binding.
        viewModel.priceOfImageSearchRequests.observe(viewLifecycleOwner) { price ->
            binding.txtPriceOfQuota.text = price
        }
        viewModel.canPurchaseMoreImageSearchRequests.observe(viewLifecycleOwner) { canPurchase ->
            binding.btnBuyMoreQuota.visibility = UiUtils.visibleOrGone(canPurchase)
        }
        // The progress bar is hidden right away and is not tied to the price arriving.
        binding.progressBar.visibility = View.GONE
        binding.btnBuyMoreQuota.setOnClickListener {
            viewModel.buySku(requireActivity(), BillingConstant.PRODUCT_IMAGE_SEARCH_REQUESTS)
            // The dialog closes right after the purchase starts; the outcome is not awaited here.
            dismiss()
        }
    }
}
