/*
 * Invoking it calls the view model's collectLibraryState and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectLibraryState(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectLibraryState()
    }
}
