/*
 * Invoking it calls the view model's collectCheckedItemsList and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectCheckedItemsList(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectCheckedItemsList()
    }
}
