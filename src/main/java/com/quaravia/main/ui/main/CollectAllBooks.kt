/*
 * Invoking it calls the view model's collectAllBooks and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectAllBooks(private val viewModel: MainActivityViewModel) {
    suspend operator fun invoke() {
        viewModel.collectAllBooks()
    }
}
