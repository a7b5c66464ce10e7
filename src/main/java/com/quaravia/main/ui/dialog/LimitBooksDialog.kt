/*
 * Tells the user they have reached a book limit, using a single button whose role depends on an
 * argument. With the flag set, the button reports onUpgradeToPRO to the listener and closes;
 * without it, the button is relabelled OK and only closes. The flag travels in the fragment
 * arguments, while the listener is only set through setListener.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class LimitBooksDialog : DialogFragment() {
    companion object {
        private const val SHOW_UPGRADE_BUTTON_ARG = "SHOW_UPGRADE_BUTTON_ARG"

        fun newInstance(showUpgradeButton: Boolean): LimitBooksDialog {
            val args = Bundle()
            args.putBoolean(SHOW_UPGRADE_BUTTON_ARG, showUpgradeButton)
            val fragment = LimitBooksDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // VIEW ELEMENT CALLBACK
    interface LimitedBooksCallBack {
        fun onUpgradeToPRO()
    }

    /**
     * If this is null, the upgrade tap just dismisses because of the ?. call.
     */
    private var mListener: LimitedBooksCallBack? = null

    // DEFAULT VARIABLE DECLARATION
    private var showUpgradeBtn: Boolean = true


    // DIALOG FUNCTION IMPLEMENTATION
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        if (arguments != null) {
            showUpgradeBtn = requireArguments().getBoolean(SHOW_UPGRADE_BUTTON_ARG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_limit_books, container, false)


        // The same button id serves both modes; only its label and click action change.
        val btnUpgrade = v.findViewById<Button>(R.id.btn_select_import_file)
        if (showUpgradeBtn) {
            btnUpgrade.setOnClickListener {
                mListener?.onUpgradeToPRO()
                dismiss()
            }
        } else {
            // The layout's own label is kept in upgrade mode and replaced with OK otherwise.
            btnUpgrade.text = requireContext().getString(R.string.ok)
            btnUpgrade.setOnClickListener { dismiss() }
        }


        return v
    }


    // DIALOG PUBLIC FUNCTION
    fun setListener(listener: LimitedBooksCallBack?) {
        mListener = listener
    }


}
