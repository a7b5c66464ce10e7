/*
 * Invoking it calls the view model's collectSortShelvesType and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectSortShelvesType(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectSortShelvesType()
    }
}
