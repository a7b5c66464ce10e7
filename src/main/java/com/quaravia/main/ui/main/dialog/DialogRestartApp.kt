/*
 * Shows a dialog whose close button asks whoever set the public callback property to restart the
 * app, then dismisses. The callback is assigned directly rather than through a setter, and
 * onCreate logs its call under TAG before applying the large dialog style.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.DialogRestartAppBinding
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogRestartApp : BaseDialogFragment() {
    companion object {
        private const val TAG = "DialogRestartApp"
    }

    private lateinit var binding: DialogRestartAppBinding
    var callback: OnRestartAppCallBack? = null

    interface OnRestartAppCallBack {
        fun onRestartApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ilog.d(TAG, "onCreate")
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogRestartAppBinding.inflate(inflater, container, false)

        // With no callback assigned, the button only dismisses the dialog.
        binding.btnCloseApp.setOnClickListener {
            callback?.onRestartApp()
            dismiss()
        }
        return binding.root
    }
}
