/*
 * Interactor for adding a book; its onDestroy does nothing.
 */
package com.quaravia.main.ui.add

import com.quaravia.main.base.BaseInteractor

class AddBookInteractor : BaseInteractor(), AddBookContract.Interactor {

    override fun onDestroy() {
    }
}
