package com.quaravia.main.ui.detail

// Stand-in: holds the shelf-choice callback that DetailFragment names.
interface DetailParentFragment {
    interface ChooseShelfCallback {
        fun add(shelfName: String?)
    }
}
