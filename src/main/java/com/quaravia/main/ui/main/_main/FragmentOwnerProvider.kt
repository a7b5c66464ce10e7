/*
 * Hands back the same given fragment every time it is invoked.
 */
package com.quaravia.main.ui.main._main

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(
	private val fragment: Fragment
) : () -> Fragment {
	override fun invoke() = fragment
}
