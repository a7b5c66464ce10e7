package com.quaravia.main.ui.base

import androidx.fragment.app.DialogFragment

/**
 * Base of the current version's dialogs, shown over a BaseActivity.
 */
abstract class BaseDialogFragment : DialogFragment() {

    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    open fun showLoading() {}

    open fun hideLoading() {}

    fun showCustomToast(messageId: Int) = baseActivity.showCustomToast(messageId)

    fun showCustomToast(message: String) = baseActivity.showCustomToast(message)
}
