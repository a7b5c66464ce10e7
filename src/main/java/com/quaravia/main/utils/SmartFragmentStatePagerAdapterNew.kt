/*
 * Abstract pager adapter passing its FragmentManager straight to FragmentStatePagerAdapter;
 * subclasses must supply getItem and getCount.
 */
package com.quaravia.main.utils

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SmartFragmentStatePagerAdapterNew(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager)
