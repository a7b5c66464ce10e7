/*
 * Hilt module for the singleton component that supplies the app database and its DAOs. The
 * database provider is scoped, so getInstance runs once per app. The DAO providers are unscoped
 * and run on every injection, but each asks that same database for its DAO.
 */
package com.quaravia.main.di

import android.content.Context

import com.quaravia.main.db.AppDatabase
import com.quaravia.main.db.BookDao
import com.quaravia.main.db.TagDao
import com.quaravia.main.db.TitleTagDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Singleton
    @Provides
    fun provideDatabase(@ApplicationContext appContext: Context): AppDatabase {
        return AppDatabase.getInstance(appContext, null)
    }

    @Provides
    fun provideBookDao(database: AppDatabase): BookDao {
        return database.bookDao()
    }

    @Provides
    fun provideTagDao(database: AppDatabase): TagDao {
        return database.tagDao()
    }

    @Provides
    fun provideTitleTagDao(database: AppDatabase): TitleTagDao {
        return database.titleTagDao()
    }
}
