package com.quaravia.main.db

/** The updates of several books at once that [BookRepository] runs in chunks of ids. */
interface MultipleBooksUpdateSuspendCalls {
    suspend fun multiplyVolumeByTen(): Int
    suspend fun updateAuthors(newAuthor: String?, newAuthor2: String?, newAuthor3: String?, bookIds: HashSet<Int>): Int
    suspend fun updateReadingStatus(isRead: Boolean, pageRead: Int?, bookIds: HashSet<Int>): Int
    suspend fun updateReminderDateTime(newReminderDateTime: String?, bookIds: HashSet<Int>): Int
    suspend fun updateTransaction(newTransactionType: Int?, newPerson: String?, newLoanStartDate: String?,
                                  newLoanDueDate: String?, newReminderDateTime: String?, bookIds: HashSet<Int>): Int
}
