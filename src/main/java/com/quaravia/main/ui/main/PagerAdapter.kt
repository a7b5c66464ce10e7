/*
 * Supplies the four main-screen pages to a view pager. Each position builds a PagerFragment for
 * the given user, and the tab title comes from mapping the position to a FragType and its string
 * resource, capitalized for the default locale. The order of FragType values must therefore match
 * the page positions.
 */
package com.quaravia.main.ui.main

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quaravia.main.R
import com.quaravia.main.base.define.Const.FragType
import com.quaravia.main.model.User
import com.quaravia.main.utils.SmartFragmentStatePagerAdapter
import java.util.Locale

class PagerAdapter(fm: FragmentManager?, private val mContext: MyLibraryActivity, private val mUser: User)
    : SmartFragmentStatePagerAdapter(fm) {

    private fun createBoldString(text: String): SpannableStringBuilder {
        return SpannableStringBuilder(text).apply {
            // The bold span covers the whole text, from index 0 to its length.
            setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun drawImageSpan(): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder("BOOK")

        val vectorDrawable = mContext.resources.getDrawable(R.drawable.ic_search_white_24dp)

        // Without bounds the drawable has no size and the span would draw nothing.
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight)

        val span = ImageSpan(vectorDrawable, ImageSpan.ALIGN_BASELINE)

        // Only the first character is replaced, so the label shows the search icon followed by
        // "OOK".
        spanBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spanBuilder
    }

    override fun getCount(): Int {
        // Fixed at four, one page for each FragType branch in getPageTitle().
        return 4
    }

    override fun getItem(position: Int): Fragment {
        return PagerFragment.newInstance(position, mUser)
    }

    /********************** Don't change PagePosition Number sequence *********************/
    @ExperimentalStdlibApi
    override fun getPageTitle(position: Int): CharSequence? {
        val fragType = FragType.fetchValue(position)

        val strId = when (fragType) {
            FragType.SHELVES -> R.string.shelf___shelves
            FragType.BOOKS -> R.string.book__s
            FragType.TRANSACTION_LIST -> R.string.lend_or_borrow_contraction
            FragType.WISH_LIST -> R.string.wish_list_contraction
            // A position with no FragType, such as 4, has no title and throws.
            null -> throw NoWhenBranchMatchedException()
        }

        // capitalize(Locale) needs the @ExperimentalStdlibApi opt-in and uppercases only the first
        // character, so "books" becomes "Books".
        val result = mContext.resources.getString(strId).capitalize(Locale.getDefault())
        return result
    }

}
