/*
 * Wraps a fixed fragment as a function that returns it unchanged.
 */
package com.quaravia.main.ui.scan

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
