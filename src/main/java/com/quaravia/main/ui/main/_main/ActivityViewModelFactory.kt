/*
 * Returns the host activity's default view model factory on each call; it throws when the fragment
 * has no activity.
 */
package com.quaravia.main.ui.main._main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory(
	private val fragment: Fragment
) :
	() -> ViewModelProvider.Factory {
	override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
