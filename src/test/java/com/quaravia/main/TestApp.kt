package com.quaravia.main

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.DatabaseModule
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests share: books put in the app's own database, the program started as the README's start command starts it. */
object TestApp {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Inserts the books through the app's repository; the first one gets the given tags. Returns their ids. */
    fun putBooks(books: List<Book>, tagsOfFirst: List<String> = emptyList()): List<Int> = runBlocking {
        val db = DatabaseModule().provideDatabase(context)
        val localization = Localization(context)
        val pref = DefaultSharedPreferences(context, localization)
        val repository = BookRepository(db.bookDao(), DateFormatter(pref, localization), pref)
        repository.insertBooks(books).map { it.toInt() }.also { ids ->
            if (tagsOfFirst.isNotEmpty())
                TagRepository(db.tagDao(), db.titleTagDao(), db.bookDao(), pref).insertTagsOfTitle(ids[0], null, null, tagsOfFirst, 0)
        }
    }

    /** Starts the launcher as a user who installed the app now, and waits until the library is loaded. */
    fun startMain(): MainActivity {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = System.currentTimeMillis()
        startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.viewModel.fullWholeShelf.value.isNotEmpty() }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return activity
    }

    /** As Android at process start: the manifest's Firebase initialisation provider, a fresh one for each test. */
    fun startProviders() {
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
    }

    /** Runs the main looper until [done] holds or [millis] pass; answers whether it holds. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return done()
    }

    /** The texts of the visible text views below [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
