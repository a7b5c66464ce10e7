/*
 * Shows shelves in a RecyclerView, in list or grid layout, with each row's cover, title, book
 * count and an extra detail line that depends on the shelf sort mode. Taps, long taps and
 * overflow-menu choices are passed to the Callback by shelf title. Each holder registers an
 * observer on the sort LiveData, tied to the fragment's view lifecycle. That observer fills the
 * detail line and records the latest sort type, which the popup menu reads later to pick its menu.
 * DiffUtil matches shelves by title.
 */
package com.quaravia.main.ui.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main._extension.observeInPlaceOf
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.ShelfInfo
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortShelvesType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main._main.MainFragment
import com.quaravia.main.utils.BitmapUtils
import timber.log.Timber
import java.util.Currency
import java.util.Locale

class AdapterShelves(
    private val mContext: MainActivity,
    private val mFragment: HomeFragment,
    private val sortShelvesLiveData: LiveData<Pair<SortShelvesType, Boolean>>
)
    : ListAdapter<ShelfInfo, AdapterShelves.BookShelfViewHolder>(ShelvesDiffCallback)
{
    /**
     * The cast assumes HomeFragment sits inside a MainFragment; any other parent makes this getter
     * throw.
     */
    private val mainFragment: MainFragment
        get() = mFragment.parentFragment as MainFragment

    /**
     * Must be assigned before any item is clicked or any menu entry is chosen, or the lateinit
     * access throws.
     */
    lateinit var callback: Callback

    interface Callback {
        fun onShelfTap(shelfName: String)
        fun onShelfLongTap(shelfName: String)
        fun onShelfMenuDeleteClick(shelfName: String)
        fun onShelfMenuExportClick(shelfName: String)
        fun onShelfMenuRenameClick(shelfName: String)
        fun onShelfMenuMoveUpClick(shelfName: String)
        fun onShelfMenuMoveDownClick(shelfName: String)
    }

    /**
     * Shared by every holder and overwritten by whichever observer fires last; it stays null until
     * the first emission, so the popup menu falls back to the plain menu.
     */
    private var mSortShelvesType: SortShelvesType? = null

    inner class BookShelfViewHolder(val bookShelfView: View):
        RecyclerView.ViewHolder(bookShelfView),
        View.OnClickListener,
        View.OnLongClickListener

    {
        // Stays empty until bindShelfName runs, so a click before binding would pass an empty
        // title.
        private var mShelfName = ""

        // Kept so the next bind can hand the previous observer to observeInPlaceOf and store the
        // one it returns.
        var sortObserver: Observer<Pair<SortShelvesType, Boolean>>? = null

        // Registered once per holder; the handlers read mShelfName when the click happens, so they
        // follow whatever shelf was bound last.
        init {
            bookShelfView.setOnClickListener(this)
            bookShelfView.setOnLongClickListener(this)
        }

        fun bindShelfName(shelfName: String) {
            Timber.v("bindPosition(), name = $shelfName")
            mShelfName = shelfName
        }

        override fun onClick(v: View?) {
            Timber.d("onClick() - shelfName = ${mShelfName}")
            callback.onShelfTap(mShelfName)
        }

        override fun onLongClick(v: View?): Boolean {
            Timber.d("onLongClick() - shelfName = ${mShelfName}")
            callback.onShelfLongTap(mShelfName)
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true
        }
    }

    /**
     * The layout is fixed when the holder is inflated; holders made before isGridView changes keep
     * their old layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookShelfViewHolder {
        val itemLayoutId =
            if (mContext.isGridView) R.layout.item_bookshelf_in_grid_view else R.layout.item_bookshelf
        val itemView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false)
        return BookShelfViewHolder(itemView)
    }

    /**
     * position is used only in the log lines; actions are identified by shelfName.
     */
    private fun showPopupMenuOfShelfItem(v: View, shelfName: String, position: Int) {
        Ilog.d(TAG, "showPopupMenu()")
        val popupMenu = PopupMenu(mContext, v)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.rename_shelf -> {
                    Ilog.d(TAG, "Rename shelf")
                    callback.onShelfMenuRenameClick(shelfName)
                    true
                }
                R.id.export_shelf -> {
                    Ilog.d(TAG, "Export shelf")
                    callback.onShelfMenuExportClick(shelfName)
                    true
                }
                R.id.delete_shelf -> {
                    Ilog.d(TAG, "Delete shelf")
                    callback.onShelfMenuDeleteClick(shelfName)
                    true
                }
                R.id.move_shelf_up -> {
                    Ilog.d(TAG, "Move shelf up, position = $position, itemCount = $itemCount")
                    callback.onShelfMenuMoveUpClick(shelfName)
                    true
                }
                R.id.move_shelf_down -> {
                    Ilog.d(TAG, "Move shelf down, position = $position, itemCount = $itemCount")
                    callback.onShelfMenuMoveDownClick(shelfName)
                    true
                }
                else -> {
                    // Unknown menu ids are reported as unhandled.
                    false
                }
            }
        }
        // The manual-sort menu, with move up and move down, is used only when the last observed
        // sort is MANUAL and the main fragment is in the FULL list state.
        val menuRes = if (mSortShelvesType == SortShelvesType.MANUAL && mainFragment.newState == State.ListViewState.FULL) {
            R.menu.shelf_item_overflow_menu_sort_manual
        } else {
            R.menu.shelf_item_overflow_menu
        }
        popupMenu.inflate(menuRes)
        popupMenu.show()
    }

    val locale: Locale
        get() = mContext.loc.locale

    override fun onBindViewHolder(holder: BookShelfViewHolder, position: Int) {
        // A placeholder shelf titled "N/A" is used if getItem yields null.
        val shelfInfo = getItem(position) ?: ShelfInfo("N/A")
        val bookShelfView = holder.bookShelfView
        val shelfCover = bookShelfView.findViewById<ImageView>(R.id.shelf_cover)
        val shelfName = bookShelfView.findViewById<TextView>(R.id.shelf_name)
        val shelfNumberOfBooks = bookShelfView.findViewById<TextView>(R.id.shelf_number_of_books)
        val txtAdditionDetail = bookShelfView.findViewById<TextView>(R.id.txtAdditionDetail)

        if (shelfInfo.title == "Shelf A") {
            Timber.v("Shelf A: $shelfInfo")
        }

        // The overflow icon is wired only in list layout; the safe call also covers a layout
        // without iconMenu.
        if (!mContext.isGridView) {
            val iconMenu = bookShelfView.findViewById<RelativeLayout>(R.id.iconMenu)
            iconMenu?.setOnClickListener { v ->
                showPopupMenuOfShelfItem(v, shelfInfo.title, position)
            }
        }

        // A temporary Book only carries the shelf's icon, photo and image URL so the shared cover
        // loader can be reused.
        val book = Book.newBook().apply {
            iconPath = shelfInfo.iconPath
            photoPath = shelfInfo.photoPath
            largeImageUrl = shelfInfo.imageUrl
        }
        BitmapUtils.loadCover(book, shelfCover, null, BitmapUtils.ImageUseCase.List,
            mFragment, mContext.pictureDirectory)

        shelfName?.let {
            it.text = shelfInfo.title
        }

        // For example, 3 books gives "3 " followed by the plural form chosen for a quantity of 3.
        val numberOfBooks = shelfInfo.numberOfBooks
        val numStr = "$numberOfBooks ${mContext.resources.getQuantityString(
            R.plurals.quantity_books, numberOfBooks)}"
        shelfNumberOfBooks?.let {
            it.text = numStr
        }
        Ilog.v(TAG, "onBindViewHolder(), numStr = $numStr")

        val viewLifecycleOwner = mFragment.getViewLifecycleOwner()
        // The lambda captures this bind's shelfInfo and txtAdditionDetail, so each holder's
        // observer always formats the shelf it was last bound to.
        holder.sortObserver = sortShelvesLiveData.observeInPlaceOf(holder.sortObserver, viewLifecycleOwner, Observer<Pair<SortShelvesType, Boolean>> {
            val (type, ascending) = it
            Timber.v("Observe sortShelvesLiveData, sortShelvesType = $type, ascending = $ascending")
            mSortShelvesType = type

            txtAdditionDetail?.let {
                // The branch follows mContext.sortShelvesType; the emitted type is only stored in
                // mSortShelvesType.
                when (mContext.sortShelvesType) {
                    SortShelvesType.TOTAL_VALUE -> {
                        txtAdditionDetail.visibility = View.VISIBLE
                        // The stored value is scaled down by 100 before it is formatted.
                        val totalValue = shelfInfo.value /100

                        val locale = locale
                        // The locale's currency symbol is the default; the currency_symbol_pref
                        // preference overrides it, and "$" is used only when that lookup yields
                        // null.
                        var currencySymbol = Currency.getInstance(locale).symbol
                        val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
                        currencySymbol = prefs?.getString("currency_symbol_pref", currencySymbol) ?: "$"

                        val country = locale.country
                        // The number format is chosen from the locale's country code.
                        val priceFormat = BookField.Price.getPriceFormat(country)

                        txtAdditionDetail.text = "${priceFormat.format(totalValue) ?: ""} $currencySymbol"
                    }
                    else -> {
                        // Hidden first, then shown again in list layout as "read N"; in grid
                        // layout it stays hidden with empty text.
                        txtAdditionDetail.visibility = View.GONE
                        // display read books number
                        if (!mContext.isGridView) {
                            txtAdditionDetail.visibility = View.VISIBLE
                            val readBooks = shelfInfo.numberOfReadBooks
                            // For example, if the string is "Read" and 4 books are read, the
                            // detail line shows "read 4".
                            val strRead = mContext.getString(R.string.read).lowercase(Locale.getDefault())
                            val addition = "$strRead $readBooks"
                            txtAdditionDetail.text = addition
                        } else {
                            txtAdditionDetail.text = ""
                        }
                    }
                }
            }
        })

        // checkedItemList holds adapter positions; selected rows get the long-click ripple and all
        // others get the normal one.
        val backgroundRes = if (mContext.checkedItemList.contains(position)) {
            R.drawable.book_item_ripple_long_click
        } else {
            R.drawable.book_item_ripple
        }
        bookShelfView.setBackgroundResource(backgroundRes)

        // The title is bound last; the click handlers read it.
        holder.bindShelfName(shelfInfo.title)
    }

    /**
     * Both overrides only add debug logging before delegating.
     */
    override fun submitList(list: List<ShelfInfo>?) {
        Timber.d("submitList(), its hashcode = ${list?.hashCode()} size = ${list?.size}}")
        super.submitList(list)
    }

    override fun submitList(list: List<ShelfInfo>?, commitCallback: Runnable?) {
        Timber.d("submitList(callback), its hashcode = ${list?.hashCode()} size = ${list?.size}}")
        super.submitList(list, commitCallback)
    }

    object ShelvesDiffCallback : DiffUtil.ItemCallback<ShelfInfo>() {
        /**
         * Identity is the title, so renaming a shelf shows up as a removal plus an insertion, and
         * two shelves with one title count as the same item.
         */
        override fun areItemsTheSame(oldItem: ShelfInfo, newItem: ShelfInfo): Boolean {
            val areEqual = oldItem.title == newItem.title
            Timber.v("items are same = $areEqual")
            return areEqual
        }

        /**
         * Every displayed field is compared, so a change to any one of them rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ShelfInfo, newItem: ShelfInfo): Boolean {
            val areSame = oldItem.title == newItem.title &&
                    oldItem.numberOfBooks == newItem.numberOfBooks &&
                    oldItem.value == newItem.value &&
                    oldItem.numberOfReadBooks == newItem.numberOfReadBooks &&
                    oldItem.photoPath == newItem.photoPath &&
                    oldItem.iconPath == newItem.iconPath &&
                    oldItem.imageUrl == newItem.imageUrl
            Timber.v("contents are same = $areSame, oldItem name = ${oldItem.title}, newItem name = ${newItem.title}")
            return areSame
        }
    }

    companion object {
        private const val TAG = "AdapterShelves"
    }
}
