/*
 * Invoking it calls the view model's collectBooksInTag and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectBooksInTag(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectBooksInTag()
    }
}
