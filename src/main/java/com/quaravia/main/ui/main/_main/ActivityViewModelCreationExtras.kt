/*
 * Supplies view model creation extras, falling back to the host activity's defaults.
 */
package com.quaravia.main.ui.main._main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelCreationExtras(
	private val extrasProducer: (() -> CreationExtras)?,
	private val fragment: Fragment
) :
	() -> CreationExtras {
	/**
	 * The activity is only read when no producer is given, and requireActivity throws if the
	 * fragment is detached.
	 */
	override fun invoke() =
		extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras

}
