/*
 * Looks up whole-shelf ids of items with this barcode, passing false.
 */
package com.quaravia.main.ui.scan

internal suspend fun ScanFragment.idsOfItemsInLibrary(barcode: String): IntArray =
    activityViewModel.getIdsOfItemsHaveTheBarcodeInWholeShelf(barcode, false)
