/*
 * Keeps a SparseArray, keyed by position, of the fragments this FragmentPagerAdapter currently has
 * instantiated, so callers can reach a live page fragment through getRegisteredFragment, or null for
 * a position it does not hold.
 */
package com.quaravia.main.utils

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class SmartFragmentPagerAdapter(fragmentManager: FragmentManager)
    : FragmentPagerAdapter(
        fragmentManager
    ) {
        private val registeredFragments = SparseArray<Fragment>()
    override fun destroyItem(container: ViewGroup, position: Int, mObj: Any) {
        // The entry is removed before delegating, so the array never holds a page the pager has
        // already destroyed.
        registeredFragments.remove(position)
        super.destroyItem(container, position, mObj)
    }
    fun getRegisteredFragment(position: Int): Fragment? {
        return registeredFragments[position]
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may return a fragment the FragmentManager already holds instead of creating one
        // through getItem, so registering here also covers restored pages.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }
}
