/*
 * Declares a contract interface that adds no members and only inherits from LocalDataSource.
 */
package com.quaravia.main.ui.detail

interface DetailViewModelContract: LocalDataSource {

}
