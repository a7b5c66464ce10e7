/*
 * Shows an untitled dialog with close and upgrade buttons and reports taps to a Callback supplied
 * by the host. Close always dismisses, and it notifies the callback only if one is set. Upgrade
 * needs setCallback to have run first. Without a callback, upgrade shows an error toast, hides the
 * image and removes its own button, leaving the dialog open. The binding is inflated in
 * onCreateView and used afterward by the listeners and the error helpers.
 */
package com.quaravia.main.ui.notification.promotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentPromotionBinding
import com.quaravia.main.ui.base.BaseDialogFragment

class PromotionFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): PromotionFragment {
            return PromotionFragment()
        }
    }

    private lateinit var binding: FragmentPromotionBinding
    /**
     * Not kept in saved state, so a recreated instance has no callback until setCallback is called
     * again.
     */
    private var callback: Callback? = null

    interface Callback {
        fun onClickButtonCancel()
        fun onClickButtonUpgrade()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPromotionBinding.inflate(inflater, container, /* attachToRoot = */ false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener {
            callback?.onClickButtonCancel()
            dismiss()
        }
        binding.btnUpgrade.setOnClickListener {
            if (callback != null) {
                callback!!.onClickButtonUpgrade()
                dismiss()
            } else {
                showErrorIdMessage(R.string.unexpected_error)
            }
        }
    }

    /**
     * Both loading hooks are no-ops; this dialog shows no loading indicator.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    private fun showErrorIdMessage(strId: Int) {
        showErrorMessage(requireContext().getString(strId))
    }

    private fun showErrorMessage(error: String) {
        showCustomToast(error)
        // After an error the upgrade button is GONE, so it cannot be tapped again and the user can
        // only close.
        binding.imageView.visibility = View.INVISIBLE
        binding.btnUpgrade.visibility = View.GONE
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
