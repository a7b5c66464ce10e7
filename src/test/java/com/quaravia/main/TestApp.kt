package com.quaravia.main

import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.db.BookRepository
import com.quaravia.main.db.TagRepository
import com.quaravia.main.di.DatabaseModule
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.di.Localization
import com.quaravia.main.model.Book
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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

    /** A library saved by an older version: a database of [version] (24 or 25) holding one book, "Old" on shelf A. */
    fun putOldLibrary(version: Int) {
        AppDatabase.closeDbConnection()
        val file = context.getDatabasePath(BookRepository.DATABASE_FILENAME)
        context.deleteDatabase(BookRepository.DATABASE_FILENAME)
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE book_library (_id INTEGER PRIMARY KEY, ISBN TEXT, ISBN10 TEXT, Title TEXT, Author TEXT, Author2 TEXT, Author3 TEXT, Translator TEXT, Publisher TEXT, Published_Date TEXT, Pages_Number INTEGER, Series TEXT, Volume INTEGER, Language TEXT, Image_Url TEXT, Icon_Path TEXT, Photo_Path TEXT, Summary TEXT, Hard_Cover INTEGER, Ebook TEXT, Width INTEGER, Height INTEGER, Price INTEGER, Category TEXT, Rating TEXT, Rating_Count INTEGER, Reviews TEXT, Reviews_Count INTEGER, Item_Url TEXT, Item_AffiliateId_Url TEXT, Copy INTEGER, Read INTEGER, Favorite INTEGER, Wish INTEGER, Lend_or_Borrow INTEGER, Person TEXT, Start_Date TEXT, Due_Date TEXT, Return_Date TEXT, Comment TEXT, Location TEXT)")
            old.execSQL("INSERT INTO book_library (Title, Location, Wish) VALUES ('Old', 'A', 0)")
            old.version = version
        }
    }

    /** Starts the launcher as a user who installed the app now, and waits until the library is loaded. */
    fun startMain(): MainActivity {
        LocalHost.start(context)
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

    /** Like idleUntil, with the main looper's clock passing 100 ms a turn, so that delayed work (a pause in typing) runs. */
    fun idleWithClockUntil(millis: Long = 10_000, done: () -> Boolean): Boolean =
        idleUntil(millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The screen that [activity]'s navigation host shows. */
    fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    /** The buttons below [view]. */
    fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) } else emptyList()

    /** The text of the app's last toast (BaseActivity.showCustomToast), or null. */
    fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /** Picks [shelf] in the choose-shelf dialog that [fragment] shows, and confirms. */
    fun chooseShelf(fragment: Fragment, shelf: String) {
        idleUntil { fragment.childFragmentManager.fragments.any { it is DialogChooseShelf } }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DialogChooseShelf>().last().dialog as AlertDialog
        val index = (0 until dialog.listView.count).first { dialog.listView.getItemAtPosition(it) == shelf }
        dialog.listView.performItemClick(null, index, index.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The texts of the visible text views below [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
