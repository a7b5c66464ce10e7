/*
 * Shows a progress dialog whose bar advances through calls to updateProgress, starting at 10 once
 * the view exists. The bar is capped at 100. On reaching 100, the title shows the finished string
 * and the dialog closes itself after 1500 ms. The close button can dismiss it at any time.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogUpdatingBinding
import kotlin.math.min

class DialogUpdating: DialogFragment() {

    private var binding: DialogUpdatingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogUpdatingBinding.inflate(inflater, container, false)
        binding!!.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProgress(10)
    }

    /**
     * Adds percent to the current progress rather than setting it. Example: 95 plus 10 gives
     * min(105, 100) = 100, which triggers completion. binding must be set, so calls belong between
     * onCreateView and the view's destruction.
     */
    fun updateProgress(percent: Int) {
        binding!!.progressBar.progress = min(binding!!.progressBar.progress + percent, 100)
        if (binding!!.progressBar.progress == 100) {
            // The title changes only while the fragment is attached to an activity.
            activity?.getString(R.string.finished)?.let { binding!!.txtTitle.text = it }
            // The delayed dismiss uses dismissAllowingStateLoss so that it does not fail after the
            // host's state has been saved.
            Handler(Looper.getMainLooper()).postDelayed(
                { dismissAllowingStateLoss() }, 1500
            )
        }
    }

}
