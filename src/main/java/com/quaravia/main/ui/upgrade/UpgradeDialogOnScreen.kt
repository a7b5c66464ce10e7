/*
 * Presents a premium-upgrade dialog with no title and the large dialog style. An AcquireViewModel
 * built from the app's billing repository supplies a price string that fills the price label. The
 * upgrade button starts the premium purchase and closes the dialog, and cancel only closes it.
 */
package com.quaravia.main.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.quaravia.main.R
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main.databinding.DialogUpgradeOnscreenBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import timber.log.Timber

class UpgradeDialogOnScreen : BaseDialogFragment() {

    private lateinit var binding: DialogUpgradeOnscreenBinding
    private lateinit var viewModel: AcquireViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // setStyle must run before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigns the lateinit binding that onViewCreated later uses, so it must happen before
        // that call.
        binding = DialogUpgradeOnscreenBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires an attached activity whose application is ZalraTiaApp; otherwise the cast
        // throws.
        val repository = (activity?.application as ZalraTiaApp).appContainer.billingRepository

        val factory = AcquireViewModel.AcquireViewModelFactory(repository)

        // Scoped to this fragment, so the same view model is returned as long as this fragment's
        // store is kept. The factory hands it the repository.
        viewModel = ViewModelProvider(this, factory)[AcquireViewModel::class.java]

        val priceOfPremium = viewModel.priceOfPremium

        // Each emitted price string replaces the label text.
        priceOfPremium.observe(this, {
            Timber.d("premium price = $it")
            binding.txtPremiumPrice.text = it
        })

        // Buy the premium upgrade, then close the dialog
        binding.btnUpgrade.setOnClickListener {
            // The activity is passed so the purchase flow can launch from it, and the dialog
            // closes without waiting for the purchase result.
            viewModel.buySku(requireActivity(), "premium")
            dismiss()
        }
    }


}
