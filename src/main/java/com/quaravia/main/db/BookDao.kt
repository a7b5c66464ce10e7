/*
 * A Room DAO that combines four DAO interfaces into a single interface.
 */
package com.quaravia.main.db

import androidx.room.Dao

@Dao
interface BookDao : BaseBookDao, MultipleBooksGetDao, MultipleBooksUpdateDao, ModifyShelfDao
