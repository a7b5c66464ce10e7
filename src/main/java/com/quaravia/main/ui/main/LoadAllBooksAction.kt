package com.quaravia.main.ui.main

import com.quaravia.main.model.Book

class LoadAllBooksAction(private val helper: MainActivityHelper) {
    /**
     * Reads the books from the database on each call; nothing is cached here.
     */
    suspend fun invoke(): List<Book> =
                helper.view.viewModel.getAllBooksNoneFlow()
}
