package com.quaravia.main.ui.main

/** Ids of the wish shelf items that have the given barcode */
private suspend fun BaseActivityViewModel.idsOfItemsHaveTheBarcodeInWishlist(barcode: String): IntArray =
    getIdsOfItemsHaveTheBarcodeInWishShelf(barcode, true)
