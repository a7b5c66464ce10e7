/*
 * The states the main screens pass around: the library database, one-shot commands, the list
 * view, the top bar, the loan list shown, and a book's loan type (its stored Int is type).
 */
package com.quaravia.main.ui.main._const

object State {

    enum class DbState(var value: Int) {
        INIT(0),
        IDLE(1),
        COLLECTING(2),
        SORTING_BOOKS(3),
        ADDING(4),
        UPDATING(5),
        DELETING(6);

        companion object {
            fun fetchValue(value: Int): DbState {
                values().forEach {
                    if (it.value == value)
                        return it
                }
                return INIT
            }

            /**
             * Only ADDING, UPDATING and DELETING write to the database.
             */
            fun isModifyingDatabase(state: DbState): Boolean =
                state == ADDING || state == UPDATING || state == DELETING
        }
    }

    enum class Command {
        SHOW_PROMOTION_DIALOG,
        CLEAR_SEARCH_EDIT_TEXT,
        EXIT
    }

    enum class ListViewState(var value: Int) {
        FULL(0),
        SEARCHING(1),
        FILTERING(2);

        companion object {
            fun fetchValue(value: Int): ListViewState {
                values().forEach {
                    if (it.value == value)
                        return it
                }
                return FULL
            }
        }
    }

    enum class TopBarState {
        MAIN_BAR,
        SEARCH_BAR,
        EDIT_BAR
    }

    /**
     * value is the position saved under "SHOW_LEND_OR_BORROW".
     */
    enum class TransactionViewState(var value: Int) {
        SHOW_LENT(0),
        SHOW_BORROWED(1)
    }

    enum class TransactionType(var type: Int) {
        NOT(0),
        LENT(1),
        BORROWED(2);

        companion object {
            fun fetchValue(type: Int?): TransactionType {
                values().forEach {
                    if (it.type == type)
                        return it
                }
                return NOT
            }
        }
    }
}
