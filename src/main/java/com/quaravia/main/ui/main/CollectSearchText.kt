/*
 * Invoking it calls the view model's collectSearchText and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectSearchText(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectSearchText()
    }
}
