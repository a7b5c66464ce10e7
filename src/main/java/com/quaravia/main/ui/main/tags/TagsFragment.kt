/*
 * Shows one of two lists in a pager page, chosen by the view model's inATag flag: the list of
 * tags, or the books in the currently opened tag. Data flows from mainActivityViewModel flows
 * (inATag, mTags, booksInTag), observed as LiveData in onViewCreated, into AdapterTags or
 * AdapterBooksInTag. After each submit the fragment refreshes the item count, empty hint and index
 * bar. Tag edits go through an options dialog, a confirm dialog or a rename dialog, and then reach
 * view model calls launched in lifecycleScope. Their results come back only through the observed
 * flows.
 */
package com.quaravia.main.ui.main.tags

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.dialog.EditTagOptionsDialog
import com.quaravia.main.ui.dialog.RenameDialog
import com.quaravia.main.ui.main._const.SortTagsType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.ui.main._main.PagerFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class TagsFragment : PagerFragment() {

    /**
     * Both adapters can exist at once, but only the one matching inATag is attached to azIndexBar.
     * Each one is rebuilt whenever its mode is entered.
     */
    private var booksInTagAdapter: AdapterBooksInTag? = null
    private var tagsAdapter: AdapterTags? = null
    /**
     * Stays true until the first inATag emission has been handled, so that emission does not
     * rebuild the adapter. Only later changes of inATag do.
     */
    private var isFirst = true

    /**
     * Book row callbacks. While any item is checked, a tap behaves like a long tap, so it toggles
     * selection instead of opening details.
     */
    private val booksInTagAdapterListener = object : AzRecyclerViewAdapter.Callback {
        override fun onBookItemLongTap(bookID: Int?) {
            mainFragment.onBookItemInSubShelfLongTap(bookID)
        }

        override fun onBookItemTap(bookID: Int?) {
            if (checkedItemList.isEmpty()) {
                mainFragment.navigateToDetailFragment(bookID, mainActivityViewModel.currentTagName)
            } else {
                onBookItemLongTap(bookID)
            }
        }

        override fun onError(messageId: Int) {
            mainFragment.showCustomToast(messageId)
        }
    }

    /**
     * Builds only the adapter for the current mode and attaches it to the index bar.
     */
    override fun createAdapter() {
        if (!inATag) {
            initTagsView()
        } else {
            initBooksInTagView()
        }
    }

    override fun getAdapter(): ListAdapter<*, *>? {
        return (if (!inATag) {
            tagsAdapter
        } else {
            booksInTagAdapter
        })
    }

    /**
     * Returns the books adapter even while the tag list is shown. It is null until a tag has been
     * opened once.
     */
    override fun getBooksAdapter(): ListAdapter<Book, *>? {
        return booksInTagAdapter
    }

    /**
     * Counts the list of the current mode. For example, three tags shown outside a tag gives "3".
     */
    override fun getNumberOfItemsString(): String {
        return (if (inATag) booksInTag.size else mTags.size).toString()
    }

    override fun getPaddingEnd(): Int {
        return if (mainActivityViewModel.isGridView) {
            0
        } else {
            0
        }
    }

    /**
     * If the fragment is still inside a tag after the base handling, the saved scroll position is
     * reset. The next tag opened then starts at the top.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (inATag) {
            savedFirstVisibleBookPosition = 0
        }
    }

    /**
     * The result is only logged. The visible list changes only when the tags flow emits again.
     */
    private fun deleteTag(tagName: String) {
        lifecycleScope.launch {
            val success = mainActivityViewModel.deleteTag(tagName)
            Timber.d("Delete tag $tagName, success = $success")
        }

    }

    /**
     * These getters read the view model on every access, so they always reflect its current values
     * rather than a snapshot taken at setup.
     */
    private val booksInTag: BookShelf
        get() = mainActivityViewModel.cacheBooksInTag

    private val inATag: Boolean
        get() = mainActivityViewModel.inATag.value

    private val mTags: List<Tag>
        get() = tags.value

    private val tags: StateFlow<List<Tag>>
        get() = mainActivityViewModel.mTags

    /**
     * The adapter receives the checked items, search prefix/keyword and sort order as LiveData.
     * PREVENT_WHEN_EMPTY holds back scroll restoration until items exist. The cached books are
     * submitted at once, so the list is filled before the booksInTag flow emits.
     */
    private fun initBooksInTagView() {
        booksInTagAdapter = AdapterBooksInTag(
            mActivity, this,
            mainActivityViewModel.checkedItemList.asLiveData(),
            mainActivityViewModel.prefixAndKeyword.asLiveData(),
            mainActivityViewModel.sortBooksFlow.asLiveData()
        ).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        azIndexBar.adapter = booksInTagAdapter
        booksInTagAdapter?.submitList(booksInTag)
        booksInTagAdapter?.listener = booksInTagAdapterListener
    }

    private fun initTagsView() {
        Timber.d("tagList = $mTags")
        tagsAdapter = AdapterTags(mActivity, this).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        azIndexBar.adapter = tagsAdapter

        // Clearing first makes the differ treat the next list as all new inserts rather than
        // diffing it against the previous contents. The copy gives the adapter its own list
        // instance.
        tagsAdapter?.submitList(null)
        tagsAdapter?.submitList(mTags.toMutableList())
        tagsAdapter?.setCallback(object : AdapterTags.Callback {
            override fun onTagClick(id: Int, name: String) {
                Timber.d("onTagClick(), id = $id, name = $name")
                mainFragment.onTagClick(id, name)
            }

            override fun onTagLongClick(id: Int, name: String) {
                Timber.d("onTagLongClick(), id = $id, name = $name")
                // Linear search for the tag's position by id. The index stays -1 if the id is not
                // in the current list.
                var tagIndex = -1

                for (i in mTags.indices) {
                    val tag = mTags[i]
                    if (tag.id == id) {
                        tagIndex = i
                        break
                    }
                }
                val numberOfTags = mTags.size
                val sortTagsType = mainActivityViewModel.sortTagsType
                val isFullTags = mainActivityViewModel.isFullItems
                // Position, tag count, sort type and isFullItems are passed to
                // EditTagOptionsDialog together with the tag itself.
                showDialogEditTag(id, name, tagIndex, numberOfTags, sortTagsType, isFullTags)
            }

            // The row menu actions reach the same handlers as the options dialog, so both paths
            // behave the same.
            override fun onTagMenuDeleteClick(id: Int, name: String) {
                showDeleteTagAlertDialog(name)
            }

            override fun onTagMenuMoveDownClick(id: Int, name: String) {
                this@TagsFragment.onTagMenuMoveDownClick(id, name)
            }

            override fun onTagMenuMoveUpClick(id: Int, name: String) {
                this@TagsFragment.onTagMenuMoveUpClick(id, name)
            }

            override fun onTagMenuRenameClick(id: Int, name: String) {
                showDialogRenameTag(name)
            }
        })
    }

    private fun onTagMenuMoveDownClick(tagId: Int, tagName: String) {
        mainActivityViewModel.onTagMenuMoveDownClick(tagId, tagName)
    }

    private fun onTagMenuMoveUpClick(tagId: Int, tagName: String) {
        mainActivityViewModel.onTagMenuMoveUpClick(tagId, tagName)
    }

    private fun setTagPath(tagName: String) {
        Timber.d("setTagPath(), tagName = $tagName")
        binding.txtShelfUrl.setText(tagName)
    }

    /**
     * The dialog is not cancelable, so it closes only through yes or no. The tag name is shown
     * with a leading "#".
     */
    private fun showDeleteTagAlertDialog(tagName: String) {
        val msg = getString(R.string.are_you_sure_to_delete_this_tag, "#$tagName")

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.delete_tag)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface?, which: Int ->
            deleteTag(tagName)
            dialog!!.dismiss()
        }.setNegativeButton(getString(R.string.no)) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The listener is attached before the dialog is added. The change-image option does nothing.
     */
    private fun showDialogEditTag(tagId: Int, tagName: String, tagIndex: Int, numberOfTags: Int, sortTagsType: SortTagsType, isFullTags: Boolean) {

        val dialog = EditTagOptionsDialog.newInstance(tagId, tagName, tagIndex, numberOfTags, sortTagsType, isFullTags)

        dialog.setListener(object : EditTagOptionsDialog.OnEditTagCallBack {
            override fun onOptionChangeImageOfTagClick(tagId: Int, tagName: String) {

            }

            override fun onOptionDeleteTagClick(tagId: Int, tagName: String) {
                showDeleteTagAlertDialog(tagName)
            }

            override fun onOptionMoveTagDownClick(tagId: Int, tagName: String) {
                onTagMenuMoveDownClick(tagId, tagName)
            }

            override fun onOptionMoveTagUpClick(tagId: Int, tagName: String) {
                onTagMenuMoveUpClick(tagId, tagName)
            }

            override fun onOptionRenameTagClick(tagId: Int, tagName: String) {
                showDialogRenameTag(tagName)
            }

        })

        // No dialog is added while the activity is finishing. commitAllowingStateLoss lets the add
        // go through even after state has been saved, but then it may not survive a restore.
        if (requireActivity().isFinishing) {
            return
        }
        val ft = childFragmentManager.beginTransaction()
        ft.add(dialog, EditTagOptionsDialog.javaClass.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * Collects the names of all current tags and hands them to RenameDialog along with index -1.
     */
    private fun showDialogRenameTag(tagName: String) {
        val existTagNames: MutableList<String> = ArrayList(10)
        for (tag in mTags) {
            existTagNames.add(tag.name)
        }

        val tmp: Array<String> = existTagNames.toTypedArray()
        Timber.d("showDialogRenameTag(), existTagNames = ${tmp.contentToString()}")
        val dialog = RenameDialog.newInstance(RenameDialog.Type.RenameTag, tagName, -1, tmp)

        dialog.setListener(object : RenameDialog.RenameCallBack {
            override fun onRenameResult(oldName: String?, newName: String?, index: Int, type: RenameDialog.Type) {
                // Returns early when both names are null or blank, or when they are equal; for
                // example, renaming "work" to "work" does nothing.
                if ((oldName == null || oldName.isBlank()) && (newName == null || newName.isBlank())) {
                    return
                }
                if (oldName == newName) {
                    return
                }
                lifecycleScope.launch {
                    // The outcome is only logged. The renamed tag appears when the tags flow
                    // emits.
                    val success: Boolean = mainActivityViewModel.updateTagName(oldName!!, newName!!)

                    Timber.d("Rename tag $oldName to $newName, success = $success")
                }
            }
        })
        dialog.setCancelable(false)
        if (requireActivity().isFinishing) {
            return
        }
        val ft = childFragmentManager.beginTransaction()
        ft.add(dialog, RenameDialog.javaClass.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides the spinner and the filter toolbar, and shows the path row with the tag icon. Tapping
     * the icon calls mListener.onClickTagPathIcon.
     */
    override fun setUpViews() {
        super.setUpViews()

        binding.layoutShowBySpinner.visibility = View.GONE
        binding.layoutShelfUrl.visibility = View.VISIBLE
        binding.layoutReturnHome.visibility = View.VISIBLE
        binding.imgReturnHome.setImageResource(R.drawable.baseline_tag_24_rhythm)

        binding.txtShelfUrl.visibility = View.VISIBLE
        binding.txtShelfUrl.text = mainActivityViewModel.currentTagName

        binding.layoutFilterToolbar.visibility = View.GONE

        binding.layoutReturnHome.setOnClickListener {
            Ilog.d("TagsFragment", "click on # icon, listener no null = ${mListener != null}")
            mListener?.onClickTagPathIcon()
        }

        binding.txtRightArrow.visibility = View.VISIBLE
        binding.icTwig.visibility = View.GONE
    }

    /**
     * The wording depends on both mode and list state. Inside a tag with state FULL and no books,
     * the hint says no books were tagged. With any other state it says no books were found.
     */
    override fun toggleEmptyListHint() {
        val state = mainActivityViewModel.listViewState.value

        val resId: Int = if (inATag) {
            if (state == State.ListViewState.FULL) {
                R.string.no_books_have_been_tagged_with_this_name
            } else {
                R.string.no_books_found
            }
        } else {
            if (state == State.ListViewState.FULL) {
                R.string.you_have_not_created_any_tags_yes_please_add_one
            } else {
                R.string.no_tag_found
            }
        }

        binding.txtEmptyItems.text = activity?.getString(resId)

        // The hint is shown only when the current mode's list is empty. It reads the cached books
        // and tags, not the adapter contents.
        var visibility = View.GONE
        val needShow = when (inATag) {
            true -> booksInTag.isEmpty()
            false -> mTags.isEmpty()
        }

        if (needShow) {
            visibility = View.VISIBLE
        }

        binding.layoutEmptyBookHint.visibility = visibility

        Timber.d("toggleEmptyListHint(), inATag = $inATag, n of booksInTag = ${booksInTag.size}, visible = $visibility")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every inATag emission after the first rebuilds the adapter for the new mode. Every
        // emission, including the first, resets the top indicator to 0, refreshes the count and
        // index bar, and sets the path text. updateSections runs in a coroutine.
        mainActivityViewModel.inATag.asLiveData().observe(viewLifecycleOwner) { inATag ->
            Timber.d("COLLECT inATag, inATag = $inATag")

            if (!isFirst) {
                if (!inATag) {
                    initTagsView()
                } else {
                    initBooksInTagView()
                }
            }

            isFirst = false

            setNumberOfItemsView()

            setTextForTheTopIndicator(0)

            updateIndexBarView()

            lifecycleScope.launch {
                updateSections()
            }

            setTagPath(mainActivityViewModel.currentTagName ?: "")
        }

        // Tag updates are applied only while the tag list is shown. hideLoading runs after the
        // differ has committed the new list.
        tags.asLiveData().observe(viewLifecycleOwner) { tagList ->
            Timber.d("COLLECT TAGS, size = ${tagList.size}, first tag is ${if (tagList.isNotEmpty()) tagList[0] else null}")

            if (!inATag) {
                val tmp = tagList.toMutableList()

                tagsAdapter?.submitList(tmp) {
                    hideLoading()
                }

                setNumberOfItemsView()

                toggleEmptyListHint()
            }
        }

        mainActivityViewModel.booksInTag.asLiveData().observe(viewLifecycleOwner) { books ->
            Timber.d("COLLECT booksInTag, n of books = ${books?.size}")

            // The flag stays true until the commit callback finishes, covering the time the differ
            // is still working.
            submittingNewList = true

            // After the commit, sections are rebuilt and the list scrolls to the saved position.
            // That position is first reset to 0 when a sort is in progress.
            booksInTagAdapter?.submitList(books) {
                updateSections()

                if (isSortingBooks) {
                    savedFirstVisibleBookPosition = 0
                }

                scrollToPosition(savedFirstVisibleBookPosition)

                setTextForTheTopIndicator(savedFirstVisibleBookPosition)

                hideLoading()

                submittingNewList = false
            }

            // The count and empty hint update right away, before the diff commits, because they
            // read the view model's cached books rather than the adapter.
            setNumberOfItemsView()

            toggleEmptyListHint()

            notifyDataSetChanged()
        }
    }

    companion object {
        private const val TAG = "TagsFragment"
    }
}
