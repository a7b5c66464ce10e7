/*
 * Presenter that keeps a filter view; both lifecycle callbacks have empty bodies.
 */
package com.quaravia.main.ui.filter

class FilterPresenter(var view: FilterContract.IView) :
    FilterContract.IPresenter,
    FilterContract.IInteracactorOutput {

    override fun onViewCreated() {
    }

    override fun onDestroy() {
    }
}
