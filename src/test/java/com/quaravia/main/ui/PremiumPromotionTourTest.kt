/*
 * Covers the premium upgrade flow, a promotion reached through a push notification, the backup
 * reminder and the quick-start tour, each starting from the main activity. The book counts seeded
 * with books(n) are chosen so that a given reminder appears. Screens wait on delays, so
 * idleWithClockUntil advances the looper's clock while it polls. The dialog helper returns the
 * last attached DialogFragment of a type whose view exists. The promotion case points the appsync
 * URL at a local HTTP server with a fixed answer, and its finally block closes that server and
 * restarts LocalBookServices.
 */
package com.quaravia.main.ui

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.github.amlcurran.showcaseview.ShowcaseView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.quaravia.main.LocalHost
import com.quaravia.main.R
import com.quaravia.main.TestApp
import com.quaravia.main.TestApp.idleWithClockUntil
import com.quaravia.main.TestApp.putBooks
import com.quaravia.main.TestApp.shown
import com.quaravia.main.TestApp.startMain
import com.quaravia.main.TestApp.texts
import com.quaravia.main.db.AppDatabase
import com.quaravia.main.model.Book
import com.quaravia.main.ui.input.InputFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.dialog.DialogBackup
import com.quaravia.main.ui.main.dialog.DialogBackupReminder
import com.quaravia.main.ui.notification.firebase.MyFCMService
import com.quaravia.main.ui.notification.promotion.PromotionFragment
import com.quaravia.main.ui.upgrade.UpgradeDialogOnScreenNew
import com.quaravia.main.ui.upgrade.UpgradeFragmentNew
import localservices.LocalBookServices
import localservices.LocalHttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Premium, promotion and push messages, the backup reminder and the quick-start tour, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PremiumPromotionTourTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = AppDatabase.closeDbConnection()

    /** Runs the main looper with its clock moving on (the screens wait on delays) until [done] holds. */
    private inline fun <reified T : DialogFragment> dialog(a: MainActivity): T? =
        a.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.view != null }

    /**
     * Adds n books titled "Book 1" to "Book n" on Shelf A, each with copy 0.
     */
    private fun books(n: Int) = putBooks((1..n).map { Book(title = "Book $it", bookShelf = "Shelf A", copy = 0) })

    @Test
    fun upgradeReminderAndScreenPurchaseAnswersUnpaid() {
        books(12)
        val a = startMain()
        // ten to nineteen books in the free version: the upgrade reminder
        idleWithClockUntil { dialog<UpgradeDialogOnScreenNew>(a) != null }
        // Tapping Upgrade on the reminder is expected to close it.
        dialog<UpgradeDialogOnScreenNew>(a)!!.requireView().findViewById<View>(R.id.btnUpgrade).performClick()
        idleWithClockUntil { dialog<UpgradeDialogOnScreenNew>(a) == null }
        // No purchase completes here, so the user stays on the free version.
        assertFalse(a.viewModel.premium)

        a.findViewById<View>(R.id.go_to_premium_view).performClick()
        idleWithClockUntil { shown(a) is UpgradeFragmentNew }
        val screen = shown(a)!!.requireView()
        // The purchase button is tapped, but nothing in the setup completes a sale.
        screen.findViewById<View>(R.id.btn_purchase_premium).performClick()
        // The condition never holds, so the clock runs through the whole span given.
        idleWithClockUntil(300) { false }
        assertFalse(a.viewModel.premium)
        // The unpaid layout stays: price and purchase button visible, thank-you card hidden.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutPriceAndPurchaseButton).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cardViewThanksForUsing).visibility)
    }

    @Test
    fun pushMessageOpensTheAppWhichShowsThePromotion() {
        // Granting notification permission lets the service post the notification instead of
        // dropping it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The bundle carries a notification-style payload whose title and body are read from the
        // gcm.n keys.
        Robolectric.setupService(MyFCMService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Sale"); putString("gcm.n.body", "Premium at 40% off") }))
        // single() requires exactly one posted notification.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Sale", shadowOf(posted).contentTitle)

        // the server says a promotion runs; the notification's tap opens the main screen
        books(3)
        LocalHost.start(app)
        // Every request gets status 200 and the same GraphQL body, a getAffiliateKey result with
        // id OnPromotion.
        val server = LocalHttpServer { 200 to """{"data":{"getAffiliateKey":{"__typename":"AffiliateKey","id":"OnPromotion","accesskey":"true","secretkey":null}}}""" }
        try {
            // The property must be set before startProviders so that the providers pick up the
            // local server's URL.
            System.setProperty("appsync.serverUrl", server.baseUrl + "/graphql")
            TestApp.startProviders()
            // Builds the activity from the notification's saved content intent, the same intent a
            // tap would send.
            val a = Robolectric.buildActivity(MainActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
            idleWithClockUntil { dialog<PromotionFragment>(a) != null }
            dialog<PromotionFragment>(a)!!.requireView().findViewById<View>(R.id.btnUpgrade).performClick()
            idleWithClockUntil { shown(a) is UpgradeFragmentNew }
            // The upgrade screen opened from the promotion shows the discount label.
            assertTrue(texts(shown(a)!!.requireView()).contains("-40%"))
        } finally {
            server.close()
            // Restarts LocalBookServices once the promotion server is closed, as the cleanup after
            // this case.
            LocalBookServices.start()
        }
    }

    @Test
    fun theFifteenthBookTypedInBringsTheBackupReminder() {
        // Fourteen stored books make the typed one the fifteenth.
        books(14)
        val a = startMain()
        a.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.add_book_manual
        idleWithClockUntil { shown(a) is InputFragment }
        val input = shown(a) as InputFragment
        // Only a title is typed before saving.
        input.binding.titleEd.setText("Fifteenth")
        input.binding.bottomSaveButton.performClick()
        // Saving asks for a shelf, and chooseShelf answers that question.
        TestApp.chooseShelf(input, "Shelf A")
        idleWithClockUntil { dialog<DialogBackupReminder>(a) != null }
        dialog<DialogBackupReminder>(a)!!.requireView().findViewById<View>(R.id.btnBackup).performClick()
        idleWithClockUntil { dialog<DialogBackup>(a) != null }
        // The size of 15 shows the typed book was stored before the reminder's backup dialog
        // opened.
        assertEquals(15, a.viewModel.fullWholeShelf.value.size)
        assertTrue(dialog<DialogBackup>(a) != null)
    }

    @Test
    fun quickStartTourWalksItsStepsFromTheDrawer() {
        books(1)
        val a = startMain()
        // The tour is started through the drawer's QuickStart item.
        a.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.QuickStart, 0)
        idleWithClockUntil(300) { false }
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        // The tour adds a ShowcaseView straight into the content frame; single() requires exactly
        // one.
        val tour = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ShowcaseView>().single()
        val next = tour.findViewById<Button>(com.github.amlcurran.showcaseview.R.id.showcase_button)
        // Each label is read before its tap, so the list records the button text at all five
        // steps.
        val labels = (1..5).map { next.text.toString().also { next.performClick(); idleWithClockUntil(300) { false } } }
        assertEquals(listOf("Next", "Next", "Next", "Next", "Done"), labels)
        // After Done, the showcase is no longer showing.
        assertFalse(tour.isShowing)
    }
}
