package com.quaravia.main.ui.base

/**
 * INIT waits for the library to be idle; CHECKING looks a barcode up in the library; SEARCHING
 * waits for the online services.
 */
enum class SearchingStatus {
    INIT,
    IDLE,
    CHECKING,
    SEARCHING
}
