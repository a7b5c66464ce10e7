/*
 * Holds an ordered, editable list of shelf records and derives views over it: shelf names, name
 * lookups and a summed book count. Lookup by name ignores case and returns the first match.
 * Sorting reorders the backing list in place, using an order built from the chosen sort type and
 * direction.
 */
package com.quaravia.main.model

import com.quaravia.main.ui.main._const.SortShelvesType

/**
 * Meant to provide detailed information about the objects books are sorted into. Essentially this
 * wraps around a list of ShelfInfo objects.
 */
data class BookShelvesInfo(
    var title: String = "",
    private val infoList: ArrayList<ShelfInfo> = arrayListOf()
) : MutableList<ShelfInfo> by infoList {

    /**
     * Keeps list order and repeated titles and skips blank ones; setOfShelfNames below drops
     * repeats, which it matches with case.
     */
    val listOfShelfNames
        get() = this.filter { it.title.isNotBlank() }.map { it.title }

    val setOfShelfNames: HashSet<String>
        get() {
            val setOfNames = hashSetOf<String>()
            this.forEach { if(it.title.isNotBlank()) setOfNames.add(it.title) }
            return setOfNames
        }

    val totalBooks: Int
        get() {
            var total = 0
            for(shelf in this)
                total += shelf.numberOfBooks
            return total
        }

    fun findShelfInfo(shelfName: String): ShelfInfo? {
        val index = indexOfShelfInfo(shelfName)
        return if(index != -1) this[index] else null
    }

    fun indexOfShelfInfo(name: String): Int {
        for(i in 0 until size) {
            // Ignores case, so "Fiction" matches "fiction", and the first such shelf wins.
            if(get(i).title.equals(name, true))
                return i
        }
        return -1
    }

    /**
     * Locks on this instance, so two sort calls on the same object never interleave.
     */
    @Synchronized
    fun sort(
        sortType: SortShelvesType, ascending: Boolean,
        shelfArrayFromSharedPref: Array<String>?
    ) {
        val sorter =
            when(sortType){
                SortShelvesType.SHELF_NAME -> Comparator<ShelfInfo> { o1, o2 ->
                    val name1 = o1?.title ?: ""
                    val name2 = o2?.title ?: ""
                    // Descending swaps the operands instead of negating the result.
                    if(ascending)
                        name1.compareTo(name2, true)
                    else
                        name2.compareTo(name1, true)
                }
                SortShelvesType.NUMBER_OF_BOOKS -> Comparator<ShelfInfo> { o1, o2 ->
                    val num1 = o1?.numberOfBooks ?: 0
                    val num2 = o2?.numberOfBooks ?: 0
                    if(ascending) num1.compareTo(num2) else num2.compareTo(num1)
                }
                SortShelvesType.TOTAL_VALUE -> Comparator<ShelfInfo> { o1, o2 ->
                    val value1 = o1?.value ?: 0.0
                    val value2 = o2?.value ?: 0.0
                    if(ascending) value1.compareTo(value2) else value2.compareTo(value1)
                }
                SortShelvesType.MANUAL -> Comparator<ShelfInfo> { o1, o2 ->
                    val name1 = o1?.title ?: ""
                    val name2 = o2?.title ?: ""
                    // A title missing from the array gets -1 and sorts first. With ["A","B"] and
                    // shelves B, X, A, the result is X, A, B. With a null array, every shelf gets
                    // 0 and the order stays as it was, because the sort is stable.
                    val index1 = shelfArrayFromSharedPref?.indexOf(name1) ?: 0
                    val index2 = shelfArrayFromSharedPref?.indexOf(name2) ?: 0
                    index1.compareTo(index2)
                }
                else -> return
            }
        // Sorts the delegated infoList in place, so the change shows through every list method.
        sortWith(sorter)
    }

}
