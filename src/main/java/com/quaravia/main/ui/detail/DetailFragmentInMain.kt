/*
 * Binds the detail screen to the main activity's shared view model and its navigation action to
 * the input screen.
 */
package com.quaravia.main.ui.detail

import androidx.fragment.app.activityViewModels
import com.quaravia.main.R
import com.quaravia.main.ui.main.MainActivityViewModel

/**
 * 为主流程定制的 Fragment
 */
class DetailFragmentInMain : DetailFragment() {

    /**
     * activityViewModels() scopes this instance to the host activity, so fragments under that
     * activity share it.
     */
    override val activityViewModel: MainActivityViewModel by activityViewModels()
    override val actionDetailToInputFragmentId: Int
        get() = R.id.action_detailFragment_to_inputFragment
    /**
     * True only for source codes 100 and 109; any other code yields false.
     */
    override val isItemAlreadyExistsInDatabase: Boolean
        get() = sourceFragmentCode == 100
                || sourceFragmentCode == 109
}
