/*
 * Drives the manual input screen under Robolectric from a seeded shelf through an online cover
 * search, its empty results, an offline and an online view of the large image, and finally a saved
 * book whose large image URL is the chosen cover's. The second test checks the image-search quota
 * kept by the billing repository. Each step acts on views, then waits with idleWithClockUntil
 * until the next state appears, so the order of clicks matters. The search fragment lives in the
 * input fragment's child fragment manager, while the large image lives in the activity's. The
 * second test spends the quota directly and reads back the persisted count.
 */
package com.quaravia.main.ui.searchcover

import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaravia.main.R
import com.quaravia.main.TestApp.context
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.startMain
import com.quaravia.main._application.ZalraTiaApp
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.input.InputFragment
import com.quaravia.main.ui.input.InputViewModel
import com.zalratia.bookapis.api.goodreads.GoogleAPIKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The cover search from the input screen, against the local replacement's image search; its quota. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class CoverSearchTest {

    /**
     * Closes the database after each test so the next test opens it anew instead of reusing this
     * one's connection.
     */
    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** Runs the main looper, its clock moving on (Glide and the screens wait on delays), until [done] holds. */
    @Test
    fun aCoverFoundOnlineBecomesTheBooksCover() {
        // A static flag, cleared before the activity starts so that the text set on the title and
        // author fields below is entered with the watcher off.
        InputViewModel.isTextWatcherActive = false
        // Seeds one book on Shelf A before the activity starts; the book saved at the end goes to
        // Shelf B.
        putBooks(listOf(Book(title = "Dune", bookShelf = "Shelf A", copy = 0)))
        val activity = startMain()
        // The cover search is reached only after the image-search key counts as valid, so the test
        // waits for that check first.
        idleWithClockUntil { GoogleAPIKeys.isGoogleCustomSearchAPIKeyValid() }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.add_book_manual
        // The current screen is the nav host's primary navigation fragment, which is reached
        // through the nav host's child fragment manager.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        idleWithClockUntil { host.primaryNavigationFragment is InputFragment }
        val input = host.primaryNavigationFragment as InputFragment
        input.binding.titleEd.setText("Fantastic Mr Fox")
        input.authorItems!![0].layout!!.findViewById<EditText>(R.id.edLastNameAutoComplete).setText("Dahl")
        // Opens the cover bottom sheet, whose online-search entry then adds the search fragment
        // inside the input fragment.
        input.binding.addCoverImg.performClick()
        input.binding.layoutBottomSheet.searchImageOnlineTextView.performClick()

        // the search starts with the title and author, and spends one of the quota
        idleWithClockUntil { input.childFragmentManager.fragments.any { it is SearchCoverOnlineFragment && it.view != null } }
        // single() fails the test if more than one search fragment was added.
        val search = input.childFragmentManager.fragments.filterIsInstance<SearchCoverOnlineFragment>().single().requireView()
        val images = search.findViewById<RecyclerView>(R.id.image_list_view)
        idleWithClockUntil { images.childCount > 0 }
        assertEquals(1, images.childCount)
        // One search was spent from a quota that starts at 100, so the counter reads 99. The wait
        // returns false on timeout, and the next line then reports the text actually shown.
        idleWithClockUntil { search.findViewById<TextView>(R.id.txtNumberOfAvailableRequests).text == "99" }
        assertEquals("99", search.findViewById<TextView>(R.id.txtNumberOfAvailableRequests).text.toString())

        // a search that finds nothing says so, a second one too; the first keyword finds the image again
        val keyword = search.findViewById<EditText>(R.id.keywordEdText)
        // Kept so the original title-and-author keyword can be searched again after the empty
        // searches.
        val firstKeyword = keyword.text.toString()
        val noImages = search.findViewById<TextView>(R.id.no_images_found_text)
        for (nothing in listOf("qqq", "qqqq")) {
            keyword.setText(nothing)
            search.findViewById<View>(R.id.searchIcon).performClick()
            // The keyword is the assertion message, so a failure names which search left images or
            // kept the empty text hidden.
            assertTrue(nothing, idleWithClockUntil { images.childCount == 0 && noImages.visibility == View.VISIBLE })
        }
        assertEquals("No images found", noImages.text.toString())
        keyword.setText(firstKeyword)
        search.findViewById<View>(R.id.searchIcon).performClick()
        idleWithClockUntil { images.childCount > 0 }

        // offline the large image does not load, and Cancel still closes it
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Saved so the network can be restored after the offline step; setting it to null leaves
        // no active network.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        images.getChildAt(0).performClick()
        // The large image opens in the activity's own fragment manager, not the input fragment's.
        idleWithClockUntil { activity.supportFragmentManager.fragments.any { it is DisplayImageFragment && it.view != null } }
        activity.supportFragmentManager.fragments.filterIsInstance<DisplayImageFragment>().single().requireView().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(idleWithClockUntil { activity.supportFragmentManager.fragments.none { it is DisplayImageFragment } })
        shadowOf(connectivity).setActiveNetworkInfo(online)

        // the image opens large, is selected, and Done hands it to the input screen
        images.getChildAt(0).performClick()
        idleWithClockUntil { activity.supportFragmentManager.fragments.any { it is DisplayImageFragment && it.view != null } }
        val large = activity.supportFragmentManager.fragments.filterIsInstance<DisplayImageFragment>().single().requireView()
        // The image view becomes visible only once the large image has loaded, which is possible
        // again now that the network is back.
        idleWithClockUntil { large.findViewById<View>(R.id.imageView).visibility == View.VISIBLE }
        large.findViewById<View>(R.id.btnSelect).performClick()
        // Selecting an image shows Done on the search screen; Done passes the image to the input
        // screen as its cover.
        idleWithClockUntil { search.findViewById<View>(R.id.btnDone).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.btnDone).performClick()
        idleWithClockUntil { input.binding.coverImg.drawable is BitmapDrawable }
        assertTrue(input.binding.coverImg.drawable is BitmapDrawable)

        // Picks the second tab before the shelf field is set and the book is saved.
        input.binding.tabLayout.getTabAt(1)!!.select()
        input.binding.bookshelfAutoCompleteTxt.setText("Shelf B")
        input.binding.bottomSaveButton.performClick()
        // The save completes asynchronously, so the test waits until the book appears in the view
        // model's shelf list.
        idleWithClockUntil { activity.viewModel.fullWholeShelf.value.bookList.any { it.title == "Fantastic Mr Fox" } }
        val saved = activity.viewModel.fullWholeShelf.value.bookList.single { it.title == "Fantastic Mr Fox" }
        // The saved URL is the assertion message, so a mismatch shows what was stored.
        assertTrue(saved.largeImageUrl, saved.largeImageUrl!!.endsWith("/covers/fox.png"))
    }

    @Test
    fun eachImageSearchSpendsOneOfTheQuotaUntilNoneIsLeft() = runBlocking {
        // The app context is the app class here, and its container holds the billing repository
        // that the screens also use.
        val billing = (context as ZalraTiaApp).appContainer.billingRepository
        assertEquals(100, billing.apiQuota().value)
        billing.makeOneImageSearchRequest()
        assertEquals(99, billing.apiQuota().value)
        // With 99 left, 100 more requests would go below zero; the count stops at 0 instead.
        repeat(100) { billing.makeOneImageSearchRequest() }
        assertEquals(0, billing.apiQuota().value)
        // The count is kept in the default shared preferences. The default of -1 tells a missing
        // entry apart from a stored 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("GOOGLE_CUSTOM_SEARCH_API_QUOTA", -1))
    }
}
