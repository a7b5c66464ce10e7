package com.quaravia.main.ui.scan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * gets the viewModelStore of the fragment's host activity
 */
internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    /**
     * Resolved on each call; throws if the fragment is not attached to an activity.
     */
    override fun invoke() = fragment.requireActivity().viewModelStore
}
