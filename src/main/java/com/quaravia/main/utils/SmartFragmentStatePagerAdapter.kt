/*
 * Extends the deprecated state pager adapter so callers can reach the live Fragment shown at a
 * pager position. instantiateItem records each fragment in a SparseArray keyed by position, and
 * destroyItem drops it before the superclass tears it down. getRegisteredFragment therefore
 * returns only fragments that are currently attached, or null. restoreState wraps the superclass
 * restore and logs any exception instead of rethrowing it.
 */
package com.quaravia.main.utils

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quaravia.main._application.Ilog

/**
 * A [FragmentStatePagerAdapter] that keeps track of registered fragments in memory.
 */
@Suppress("DEPRECATION")
abstract class SmartFragmentStatePagerAdapter
/**
 * A [FragmentStatePagerAdapter] that keeps track of registered fragments in memory.
 *
 * @param fragmentManager [FragmentManager]
 */
constructor(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    // Sparse array to keep track of registered fragments in memory
    private val registeredFragments = SparseArray<Fragment>()

    private fun throwException() {
        throw IllegalStateException()
    }

    @Throws(IllegalStateException::class)
    override fun destroyItem(container: ViewGroup, position: Int, mObj: Any) {
        // Removing the entry first keeps the array from holding a fragment the superclass is about
        // to discard.
        registeredFragments.remove(position)
        super.destroyItem(container, position, mObj)
    }

    fun getRegisteredFragment(position: Int): Fragment? {
        // SparseArray returns null for a position never instantiated or already destroyed.
        return registeredFragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may hand back a fragment it restored rather than a new one; recording
        // either keeps the array matching what the pager shows.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            Ilog.d(TAG, "restoreState()")
            super.restoreState(state, loader)
        } catch (e: Exception) {
            Ilog.e(TAG, "error at restoreState: Fragment no longer exists for key f...", e)
        }
    }

    companion object {
        private const val TAG = "StatePagerAdapter"
    }
}
