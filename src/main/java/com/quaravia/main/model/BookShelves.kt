package com.quaravia.main.model

import com.quaravia.main.ui.SearchUtils
import com.quaravia.main.ui.filter.FilterUtils
import com.quaravia.main.ui.main._const.SortShelvesType
import timber.log.Timber

/**
 * Holds an ordered list of shelves and forwards every MutableList operation to shelfList, so
 * reassigning shelfList changes what all of those operations act on. The id takes part in equals
 * and hashCode, and copy, search and filter each give their result id + 1, so a derived collection
 * never equals its source even when it holds the same shelves.
 */
data class BookShelves(var title: String = "",
                       var id: Int = 1,
                       var shelfList: ArrayList<BookShelf> = ArrayList()) : MutableList<BookShelf> {

    override val size: Int
        get() = shelfList.size

    override fun add(element: BookShelf) = shelfList.add(element)
    override fun add(index: Int, element: BookShelf) = shelfList.add(index, element)
    override fun addAll(index: Int, elements: Collection<BookShelf>) = shelfList.addAll(index, elements)
    override fun addAll(elements: Collection<BookShelf>) = shelfList.addAll(elements)
    override fun clear() = shelfList.clear()
    override fun contains(element: BookShelf): Boolean = shelfList.contains(element)
    override fun containsAll(elements: Collection<BookShelf>): Boolean = shelfList.containsAll(elements)
    override fun get(index: Int) = shelfList[index]
    override fun indexOf(element: BookShelf): Int = shelfList.indexOf(element)
    override fun isEmpty(): Boolean = shelfList.isEmpty()
    override fun iterator() = shelfList.iterator()
    override fun lastIndexOf(element: BookShelf): Int = shelfList.lastIndexOf(element)
    override fun listIterator() = shelfList.listIterator()
    override fun listIterator(index: Int) = shelfList.listIterator(index)
    override fun remove(element: BookShelf) = shelfList.remove(element)
    override fun removeAll(elements: Collection<BookShelf>) = shelfList.removeAll(elements)
    override fun removeAt(index: Int) = shelfList.removeAt(index)
    override fun retainAll(elements: Collection<BookShelf>) = shelfList.retainAll(elements)
    override fun set(index: Int, element: BookShelf) = shelfList.set(index, element)
    override fun subList(fromIndex: Int, toIndex: Int) = shelfList.subList(fromIndex, toIndex)

    /**
     * Shelves are compared in order through ArrayList equality, so the same shelves in a different
     * order make the collections unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookShelves) return false

        if (title != other.title) return false
        if (id != other.id) return false
        if (shelfList != other.shelfList) return false

        return true
    }

    /**
     * The copy is shallow: the new ArrayList holds the same BookShelf objects, so changing a shelf
     * through one collection shows in the other, while adding or removing shelves does not.
     */
    fun copy(): BookShelves {
        val timeStart = System.currentTimeMillis()

        val result = BookShelves(title)
        result.id = id + 1
        result.shelfList = ArrayList(shelfList)

        // The equality check logged here is false because the ids differ.
        Timber.d("timeCopyShelves = ${System.currentTimeMillis() - timeStart}, item hashCode = ${hashCode()}, copy hashCode = ${result.hashCode()}, old == new : ${this == result }")
        return result
    }

    /**
     * A blank keyword returns this same instance rather than a copy. Otherwise each shelf is
     * searched on its own, and shelves with no matches are left out of the result entirely.
     */
    fun search(keyword: String): BookShelves {
        if (keyword.isBlank())
            return this

        val result = BookShelves(title, id + 1)
        for (shelf in shelfList) {
            val tempShelf = SearchUtils.search(keyword, shelf, false)
            if (!tempShelf.isEmpty()) {
                result.add(tempShelf)
            }
        }

        return result
    }

    /**
     * As with search, a filter that matches everything returns this instance, and shelves left
     * empty by the filter are dropped.
     */
    fun filter(filter: FilterConfig): BookShelves {
        if (filter.isFilterMatchAllItems)
            return this

        val result = BookShelves(title, id + 1)
        for (shelf in shelfList) {
            val tempShelf = FilterUtils.filter(filter, shelf)
            if (tempShelf.isNotEmpty()) {
                result.add(tempShelf)
            }
        }

        return result
    }

    /**
     * Scans from the front and returns the index of the first shelf whose title equals shelfName
     * exactly, with case mattering, or -1 when none does.
     */
    @Synchronized
    fun indexOfShelf(shelfName: String?): Int {
        for (i in this.indices) {
            if (shelfName == this[i].title)
                return i
        }

        return -1
    }

    /**
     * This lookup has a side effect: it writes the shelf's current position into its index field.
     * The nested call to indexOfShelf takes the same monitor again, which is allowed because the
     * lock is reentrant.
     */
    @Synchronized
    fun findShelfAndIndexByName(shelfName: String?): BookShelf? {
        val shelfIndex = indexOfShelf(shelfName)
        return if (shelfIndex != -1) {
            val shelf = this[shelfIndex]
            shelf.index = shelfIndex

            shelf
        } else {
            null
        }
    }

    /**
     * Reorders the shelves in place. Any sort type not handled below leaves the order unchanged.
     */
    @Synchronized
    fun sort(sortType: SortShelvesType, ascending: Boolean, shelfArrayFromSharedPref: Array<String>?) {
        Timber.d("sortShelvesType = $sortType, ascending = $ascending")
        when (sortType) {
            // Titles are compared ignoring case, so "apple" comes before "Banana" when ascending.
            // A null shelf is treated as having an empty title and sorts first.
            SortShelvesType.SHELF_NAME -> {
                sortWith(Comparator { o1, o2 ->
                    val name1 = o1?.title ?: ""
                    val name2 = o2?.title ?: ""

                    if (ascending)
                        name1.compareTo(name2, true)
                    else
                        name2.compareTo(name1, true)
                })
            }

            SortShelvesType.NUMBER_OF_BOOKS -> {
                sortWith(Comparator { o1, o2 ->
                    val size1 = o1?.size ?: 0
                    val size2 = o2?.size ?: 0

                    if (ascending)
                        size1.compareTo(size2)
                    else
                        size2.compareTo(size1)
                })
            }

            SortShelvesType.TOTAL_VALUE -> {
                sortWith(Comparator { o1, o2 ->
                    val total1 = o1?.value ?: 0.0
                    val total2 = o2?.value ?: 0.0

                    if (ascending)
                        total1.compareTo(total2)
                    else
                        total2.compareTo(total1)
                })
            }

            // A name missing from the saved array gets indexOf -1 and sorts ahead of every saved
            // name. For example, with saved ["B","A"] and shelves A, B, C, the result is C(-1),
            // B(0), A(1). A null array gives every shelf 0, so the stable sort keeps the current
            // order.
            SortShelvesType.MANUAL -> {
                // Order follows the shelf names saved in shared preferences
                sortWith(Comparator { o1, o2 ->
                    val name1 = o1?.title ?: ""
                    val name2 = o2?.title ?: ""

                    val index1 = shelfArrayFromSharedPref?.indexOf(name1) ?: 0
                    val index2 = shelfArrayFromSharedPref?.indexOf(name2) ?: 0

                    index1.compareTo(index2)
                })
            }

            else -> {
            }
        }
    }

    /**
     * Adds up the size of every shelf, so a book found on two shelves is counted twice.
     */
    fun getTotalBooks(): Int {
        var result = 0
        for (shelf in shelfList) {
            result += shelf.size
        }

        return result
    }

    /**
     * Only books whose read field is exactly 1 are counted.
     */
    fun getTotalReadBooks(): Int {
        var result = 0
        for (shelf in shelfList) {
            val readBooksList = ArrayList<Book>()
            for (book in shelf) {
                if (book.read == 1)
                    readBooksList.add(book)
            }

            result += readBooksList.size
        }

        return result
    }

    /**
     * Keeps the shelf order and any duplicate titles, and skips blank titles.
     */
    val listOfShelfNames: List<String>
        get() {
            val tempList = ArrayList<BookShelf>()
            for (shelf in shelfList) {
                if (!shelf.title.isBlank())
                    tempList.add(shelf)
            }

            return tempList.map { it.title }
        }

    /**
     * Unlike listOfShelfNames, this drops duplicate titles and does not keep any order.
     */
    val setOfShelfNames: HashSet<String>
        get() {
            val result = hashSetOf<String>()
            for (shelf in this) {
                val shelfName = shelf.title
                if (!shelfName.isBlank())
                    result.add(shelfName)
            }

            return result
        }

    /**
     * Builds a new BookShelvesInfo on each access, adding each shelf's info in list order.
     */
    val shelfInfoList: BookShelvesInfo
        get() {
            val timeStart = System.currentTimeMillis()
            val info = BookShelvesInfo()

            for (shelf in this) {
                info.add(shelf.info)
            }

            Timber.d("getShelfInfoList() - take ${System.currentTimeMillis() - timeStart} ms, list of shelf names are ${info.listOfShelfNames}")
            return info
        }

    /**
     * Returns a new flattened list on each access. A book on several shelves appears once per
     * shelf.
     */
    val bookList: List<Book>
        get() {
            val result = ArrayList<Book>()
            for (shelf in shelfList) {
                result.addAll(shelf.bookList)
            }

            return result
        }

    /**
     * Uses the same three fields as equals, so equal collections get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + shelfList.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookShelves(title=$title, id=$id, shelfList=$shelfList)"
    }
}
