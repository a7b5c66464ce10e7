/*
 * Dagger factory for BookRepository: it holds providers for the DAO, the date formatter and the
 * shared preferences, and get() pulls one value from each and passes them to newInstance. Nothing
 * is cached here, so each get() builds a fresh BookRepository unless the surrounding component
 * scopes it.
 */
package com.quaravia.main.db;

import com.quaravia.main.di.DateFormatter;
import com.quaravia.main.di.DefaultSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BookRepository_Factory implements Factory<BookRepository> {
  private final Provider<BookDao> bookDaoProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  private final Provider<DefaultSharedPreferences> defaultSharedPrefProvider;

  public BookRepository_Factory(Provider<BookDao> bookDaoProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<DefaultSharedPreferences> defaultSharedPrefProvider) {
    this.bookDaoProvider = bookDaoProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.defaultSharedPrefProvider = defaultSharedPrefProvider;
  }

  @Override
  public BookRepository get() {
    // Each provider is asked for its value at call time, in constructor-argument order, so a
    // provider that yields new objects gives each repository its own.
    return newInstance(bookDaoProvider.get(), dateFormatterProvider.get(), defaultSharedPrefProvider.get());
  }

  public static BookRepository_Factory create(Provider<BookDao> bookDaoProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<DefaultSharedPreferences> defaultSharedPrefProvider) {
    return new BookRepository_Factory(bookDaoProvider, dateFormatterProvider, defaultSharedPrefProvider);
  }

  public static BookRepository newInstance(BookDao bookDao, DateFormatter dateFormatter,
      DefaultSharedPreferences defaultSharedPref) {
    return new BookRepository(bookDao, dateFormatter, defaultSharedPref);
  }
}
