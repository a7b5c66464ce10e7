/*
 * EditItemDialog reports back through onClickRenameItem or onClickDeleteItem with the row index,
 * and a rename continues through RenameDialog to onRenameResult. Each change writes the whole name
 * array back, shelves through shelfRepository and genres as one preference string, and then
 * reloads items, which also redraws the list. For shelves, the affected books are then updated in
 * a coroutine while the progress bar shows. The adapter reads items directly, so any new
 * assignment to items needs the notify call that loadItems makes.
 */
package com.quaravia.main.ui.edititems

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main.databinding.ListItemInAdapterBinding
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.define.SharedPrefKey
import com.quaravia.main.ui.dialog.EditItemDialog
import com.quaravia.main.ui.dialog.RenameDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The genre or shelf list of the settings (extra LIST_ITEM_TYPE). A tap opens EditItemDialog to
 * rename or delete the item; a shelf's books follow its new name or are deleted with it.
 */
@AndroidEntryPoint(BaseActivity::class)
class EditItemListActivity : Hilt_EditItemListActivity(), EditItemDialog.EditItemCallBack,
    RenameDialog.RenameCallBack {

    /**
     * value is the int carried by the LIST_ITEM_TYPE extra and handed to EditItemDialog.
     */
    enum class ItemType(val value: Int) { GENRE(0), SHELF(1) }

    lateinit var recyclerView: RecyclerView
    lateinit var titleView: TextView
    lateinit var progressBar: ProgressBar

    private var itemType = ItemType.GENRE
    private var items = arrayOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_item_list)
        // A missing extra, or any value other than 1, shows genres.
        if (intent.getIntExtra("LIST_ITEM_TYPE", ItemType.GENRE.value) == ItemType.SHELF.value) {
            itemType = ItemType.SHELF
        }
        setAllViews()
    }

    override fun setAllViews() {
        recyclerView = findViewById(R.id.category_recycle_view)
        titleView = findViewById(R.id.edit_item_list_title)
        progressBar = findViewById(R.id.item_list_progressbar)
        titleView.setText(if (itemType == ItemType.SHELF) R.string.edit_shelves else R.string.edit_genres)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ItemAdapter()
        loadItems()
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadItems() {
        // notifyDataSetChanged redraws every row, since the whole array was replaced.
        items = if (itemType == ItemType.SHELF) shelfRepository.getSortedAzShelfNamesArray() else sortedGenresArray
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun saveItems(names: Array<String>) {
        if (itemType == ItemType.SHELF) {
            shelfRepository.saveShelvesToSharedPref(names)
        } else {
            // For example, ["Drama", "Poetry"] is stored as "Drama;Poetry".
            sharedPref.putString(SharedPrefKey.App.GENRE_LIST, names.joinToString(";"))
        }
        loadItems()
    }

    private fun updateBooksOfShelf(block: suspend () -> Int) {
        // Both flags are raised before the books are changed; the Int that the block returns is
        // ignored.
        PreferenceState.isBookShelvesChanged = true
        PreferenceState.isChange = true
        showLoading()
        // lifecycleScope cancels the job if the activity is destroyed, and hideLoading is then not
        // reached.
        lifecycleScope.launch {
            block()
            hideLoading()
        }
    }

    override fun onClickRenameItem(index: Int) {
        val type = if (itemType == ItemType.SHELF) RenameDialog.Type.RenameShelf else RenameDialog.Type.RenameGenre
        RenameDialog.newInstance(type, items[index], index, items).apply { setListener(this@EditItemListActivity) }
            .show(supportFragmentManager, RenameDialog::class.java.simpleName)
    }

    override fun onRenameResult(oldName: String?, newName: String?, index: Int, type: RenameDialog.Type) {
        if (oldName == null || newName == null) return
        // Every entry equal to oldName is replaced, not only the one at index; for example, ["A",
        // "B", "A"] renamed from A to C gives ["C", "B", "C"].
        saveItems(items.map { if (it == oldName) newName else it }.toTypedArray())
        if (itemType == ItemType.SHELF) updateBooksOfShelf { shelfRepository.renameShelfFieldOfBooks(oldName, newName) }
    }

    override fun onClickDeleteItem(index: Int) {
        // The name is read before saveItems replaces items, since the block runs later.
        val name = items[index]
        // Removes every entry equal to the name, duplicates included.
        saveItems(items.filter { it != name }.toTypedArray())
        if (itemType == ItemType.SHELF) updateBooksOfShelf { shelfRepository.deleteBooksHaveShelfName(name) }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ListItemInAdapterBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ListItemInAdapterBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.cateName.text = items[position]
            holder.binding.root.setOnClickListener {
                // The position is read at click time, so it follows rows that have moved since
                // binding.
                EditItemDialog.newInstance(holder.bindingAdapterPosition, items[holder.bindingAdapterPosition], itemType.value)
                    .show(supportFragmentManager, EditItemDialog::class.java.simpleName)
            }
        }
    }
}
