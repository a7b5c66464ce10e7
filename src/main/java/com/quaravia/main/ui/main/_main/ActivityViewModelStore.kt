/*
 * Returns the host activity's view model store on each call, so view models are scoped to the
 * activity.
 */
package com.quaravia.main.ui.main._main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore(
	private val fragment: Fragment
) : () -> ViewModelStore {
	override fun invoke() = fragment.requireActivity().viewModelStore
}
