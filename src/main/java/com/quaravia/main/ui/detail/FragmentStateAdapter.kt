/*
 * Supplies ViewPager2 pages for a detail screen: info and note when the item already exists in the
 * database, otherwise the info page alone.
 */
package com.quaravia.main.ui.detail

import androidx.fragment.app.Fragment

class FragmentStateAdapter constructor(
        parentFragment: Fragment,
        private val isItemAlreadyExistsInDatabase: Boolean
) : androidx.viewpager2.adapter.FragmentStateAdapter(parentFragment) {

    private val numberOfPageItems: Int
        get() = if (isItemAlreadyExistsInDatabase) {
            2
        } else 1

    override fun createFragment(position: Int): Fragment {
        // Any position matching neither page value falls back to a new info fragment.
        return when (position) {
            DetailViewModel.Page.DETAIL.pos -> DetailInfoFragment.newInstance()
            DetailViewModel.Page.NOTE.pos -> DetailNoteFragment.newInstance()
            else -> DetailInfoFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        return numberOfPageItems
    }

}
