package com.quaravia.main.ui.searchcover

import androidx.preference.PreferenceManager
import com.quaravia.main.TestApp.context
import com.quaravia.main._application.ZalraTiaApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cover search: the free quota of image searches that each request spends. */
@RunWith(RobolectricTestRunner::class)
class CoverSearchTest {

    @Test
    fun eachImageSearchSpendsOneOfTheQuotaUntilNoneIsLeft() = runBlocking {
        val billing = (context as ZalraTiaApp).appContainer.billingRepository
        assertEquals(100, billing.apiQuota().value)
        billing.makeOneImageSearchRequest()
        assertEquals(99, billing.apiQuota().value)
        repeat(100) { billing.makeOneImageSearchRequest() }
        assertEquals(0, billing.apiQuota().value)
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("GOOGLE_CUSTOM_SEARCH_API_QUOTA", -1))
    }
}
