/*
 * Invoking it calls the view model's collectPremiumState and suspends until that returns.
 */
package com.quaravia.main.ui.main

class CollectPremiumState(private val viewModel: MainActivityViewModel) {

    suspend operator fun invoke() {
        viewModel.collectPremiumState()
    }
}
