/*
 * Detail screen for the scan activity. onCreate reads the scan action and batch flag from the
 * fragment arguments. onCreateView then uses that action to enable or disable the add button. The
 * shared scan activity ViewModel receives what the screen does.
 */
package com.quaravia.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.quaravia.main.R
import com.quaravia.main.ui.scan.ScanActivityViewModel
import com.quaravia.main.ui.scan.ScanDefine

internal class DetailFragmentInScan : DetailFragment() {
    /**
     * Set only in onCreate from the arguments. If there were no arguments, reading it later throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scanAction: ScanDefine.ScanAction
    private var isBatchModeOn: Boolean = false

    // Always use the activity-scoped ViewModel for DetailFragmentInScan
    override val activityViewModel: ScanActivityViewModel by activityViewModels<ScanActivityViewModel>()
    override val actionDetailToInputFragmentId: Int
        get() = R.id.action_detailFragmentInScan_to_inputFragmentInScan

    /**
     * VIEW and LEND mean the book is already stored, and every other action gives false.
     */
    override val isItemAlreadyExistsInDatabase: Boolean
        get() = scanAction == ScanDefine.ScanAction.VIEW || scanAction == ScanDefine.ScanAction.LEND

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            scanAction = it.getSerializable("SCAN_ACTION") as ScanDefine.ScanAction
            isBatchModeOn = it.getBoolean("BATCH_MODE_ENABLE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base method is ignored, and binding.root is returned instead at
        // the end.
        super.onCreateView(inflater, container, savedInstanceState)

        // Only ADD and COPY offer the add button; every other action disables it.
        if (scanAction == ScanDefine.ScanAction.ADD || scanAction == ScanDefine.ScanAction.COPY)
            enableBottomButtonAdd()
        else
            disableButtonAdd()

        return binding.root
    }
}
