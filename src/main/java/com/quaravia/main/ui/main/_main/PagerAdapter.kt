/*
 * Feeds the main view pager one PagerFragment per entry in tabTitleArray. Each fragment is created
 * from its position and given the shared PagerFragmentCallBack. Tab titles come from the same
 * array with the first letter capitalized.
 */
package com.quaravia.main.ui.main._main

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quaravia.main.utils.SmartFragmentStatePagerAdapter
import java.util.Locale

@Suppress("DEPRECATION")
class PagerAdapter(
    fm: FragmentManager,
    private val tabTitleArray: Array<String>,
    private val listener: PagerFragment.PagerFragmentCallBack
) : SmartFragmentStatePagerAdapter(fm) {

    override fun destroyItem(container: ViewGroup, position: Int, mObj: Any) {
        super.destroyItem(container, position, mObj)
    }

    override fun getCount(): Int = tabTitleArray.size

    override fun getItem(position: Int): Fragment = PagerFragment.newInstance(position).apply {
        setListener(this@PagerAdapter.listener)
    }

    @ExperimentalStdlibApi
    override fun getPageTitle(position: Int): CharSequence? {
        // For example "books" becomes "Books"; a title already capitalized, or an empty one, is
        // returned unchanged.
        return tabTitleArray[position].replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault())
            else it.toString()
        }
    }
}
