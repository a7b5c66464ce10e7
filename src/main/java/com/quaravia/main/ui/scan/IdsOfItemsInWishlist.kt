/*
 * Looks up wish-shelf ids of items with this barcode, passing true.
 */
package com.quaravia.main.ui.scan

internal suspend fun ScanFragment.idsOfItemsInWishlist(barcode: String): IntArray =
    activityViewModel.getIdsOfItemsHaveTheBarcodeInWishShelf(barcode, true)
