/*
 * Declares a view contract with one method that presents the online cover search screen.
 */
package com.quaravia.main.ui.editbook

interface EditBookContract {

    interface View {

        fun presentSearchCoverOnlineScreen()
    }
}
