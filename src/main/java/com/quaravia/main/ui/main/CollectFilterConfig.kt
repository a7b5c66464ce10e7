/*
 * Invoking it calls the view model's collectFilterConfig and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectFilterConfig(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectFilterConfig()
    }
}
