/*
 * Invoking it calls the view model's collectTags and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectTags(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectTags()
    }
}
