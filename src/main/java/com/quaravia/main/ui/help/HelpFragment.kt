/*
 * Shows eleven fixed FAQ question and answer pairs from string resources in a RecyclerView, with a
 * toolbar that can switch into a search mode. The full list is built once and kept as the source.
 * Each search builds a new filtered list and hands it to the same adapter. Clearing the text or
 * leaving search mode hands the full list back. The text watcher is attached in onStart and
 * removed in onStop, so filtering only reacts while the fragment is started.
 */
package com.quaravia.main.ui.help

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaravia.main.R
import com.quaravia.main._extension.removeAccentMarks
import com.quaravia.main.databinding.FragmentHelpBinding
import com.quaravia.main.model.FAQItem
import com.quaravia.main.ui.adapter.HelpAdapter
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.utils.Utils

class HelpFragment : BaseFragment() {
    /**
     * Built on first access, which happens in setAllViews. getString needs the fragment attached
     * to a context, so this must not be read earlier. The order added here is the display order.
     */
    private val mFAQList: ArrayList<FAQItem> by lazy {
        val q0 = getString(R.string.qa_0__question)
        val a0 = getString(R.string.qa_0_answer)
        val q1 = getString(R.string.qa_1__question)
        val a1 = getString(R.string.qa_1_answer)
        val q2 = getString(R.string.qa_2__question)
        val a2 = getString(R.string.qa_2_answer)
        val q3 = getString(R.string.qa_3__question)
        val a3 = getString(R.string.qa_3_answer)
        val q4 = getString(R.string.qa_4__question)
        val a4 = getString(R.string.qa_4_answer)
        val q5 = getString(R.string.qa_5__question)
        val a5 = getString(R.string.qa_5_answer)
        val q6 = getString(R.string.qa_6__question)
        val a6 = getString(R.string.qa_6_answer)
        val q7 = getString(R.string.qa_7__question)
        val a7 = getString(R.string.qa_7_answer)
        val q8 = getString(R.string.qa_8__question)
        val a8 = getString(R.string.qa_8_answer)
        val q9 = getString(R.string.qa_9__question)
        val a9 = getString(R.string.qa_9_answer)
        val q10 = getString(R.string.qa10__question)
        val a10 = getString(R.string.qa10_answer)
        arrayListOf<FAQItem>().apply {
            add(FAQItem(q0, a0))
            add(FAQItem(q1, a1))
            add(FAQItem(q2, a2))
            add(FAQItem(q3, a3))
            add(FAQItem(q4, a4))
            add(FAQItem(q5, a5))
            add(FAQItem(q6, a6))
            add(FAQItem(q7, a7))
            add(FAQItem(q8, a8))
            add(FAQItem(q9, a9))
            add(FAQItem(q10, a10))
        }
    }
    private lateinit var mAdapter: HelpAdapter

    /**
     * Each question and answer goes through removeAccentMarks, and so does the keyword, so the two
     * normalized forms are compared. contains is case-sensitive. The filtered list keeps the
     * original order.
     */
    private fun searchQuestion(keyword: String) {
        val list = arrayListOf<FAQItem>()
        mFAQList.forEach { item ->
            val question = item.question.removeAccentMarks()
            val answer = item.answer.removeAccentMarks()
            if (question.contains(keyword.removeAccentMarks()) || answer.contains(keyword.removeAccentMarks()))
                list.add(item)
        }
        // A search with no matches still replaces the list, which leaves the RecyclerView empty
        // until the text changes.
        mAdapter.setItemList(list)
        mAdapter.notifyDataSetChanged()
    }

    private lateinit var binding: FragmentHelpBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned before setAllViews runs, because setAllViews reads it.
        binding = FragmentHelpBinding.inflate(inflater, container, false)
        setAllViews()
        return binding.root
    }

    override fun setAllViews() {
        // The adapter starts with the full list. mAdapter is lateinit, so searchQuestion,
        // showMainBar and the watcher must not run before this line.
        mAdapter = HelpAdapter(baseActivity, mFAQList)
        val layoutManager = LinearLayoutManager(baseActivity)
        binding.run {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = mAdapter

            // Switches to search mode and opens the keyboard on the field, ready for typing.
            iconSearch.setOnClickListener {
                mainToolbar.visibility = View.GONE
                searchToolbar.visibility = View.VISIBLE
                searchEditText.requestFocus()
                Utils.showKeyboard(baseActivity, searchEditText)
            }
            iconBackOfMainBar.setOnClickListener { onNavigationUp() }
            iconBackOfSearchBar.setOnClickListener { showMainBar() }
        }
    }

    /**
     * Leaves search mode and restores the full list, whatever text is still in the field.
     */
    private fun showMainBar() {
        binding.mainToolbar.visibility = View.VISIBLE
        binding.searchToolbar.visibility = View.GONE
        mAdapter.setItemList(mFAQList)
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * The search toolbar's visibility is the only search-mode flag. Back first closes search, and
     * only a second press goes to the base behaviour.
     */
    override fun onBackPressed() {
        if (binding.searchToolbar.visibility == View.VISIBLE)
            showMainBar()
        else
            super.onBackPressed()
    }

    /**
     * Only afterTextChanged does any work; it filters on the whole current text after each edit.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val keyword: String = s.toString()
            // An empty keyword restores the full list instead of searching.
            if (keyword.isNotEmpty()) {
                searchQuestion(keyword)
            } else {
                mAdapter.setItemList(mFAQList)
                mAdapter.notifyDataSetChanged()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the removal in onStop, so each start registers the watcher once.
        // Without the removal, every restart would add another copy and filter more than once per
        // edit.
        binding.searchEditText.addTextChangedListener(searchTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.searchEditText.removeTextChangedListener(searchTextWatcher)
    }
}
