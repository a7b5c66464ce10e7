/*
 * Application entry point that applies the saved theme preference before any activity starts, then
 * builds one app-wide dependency container. In onCreate, setDarkMode runs first. An IO-backed
 * coroutine scope is then created and handed to AppContainer, which wires the billing data source
 * and a BillingRepository over the default shared preferences using that same scope. onTerminate
 * cancels the scope, ending any work started through it.
 */
package com.quaravia.main.application

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.quaravia.main.billingmodule.billing.BillingDataSource
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.ui.settings.Theme
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

@HiltAndroidApp
class ZalraTiaApp : Application() {

    lateinit var appContainer: AppContainer
    lateinit var applicationScope: CoroutineScope

    /**
     * Set default night mode according to user preference.
     *
     * If device is in dark_mode and user preference is dark_mode nothing will get applied.
     * If the current night mode is undefined nothing will get applied either.
     */
    private fun setDarkMode() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Any stored value matching neither Theme.DARK nor Theme.SYSTEM_DEFAULT falls through to
        // MODE_NIGHT_NO.
        val theme = prefs?.getString("theme", "0")
        val themeValue = if (theme == Theme.DARK.value) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else if (theme == Theme.SYSTEM_DEFAULT.value) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }

        // Only the night bits of uiMode are compared, and setDefaultNightMode is called only when
        // the preference differs from the mode already showing. For example, a system-default
        // preference on a light device still calls it, with MODE_NIGHT_FOLLOW_SYSTEM.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, we're using the light theme
                if (themeValue != AppCompatDelegate.MODE_NIGHT_NO) {
                    AppCompatDelegate.setDefaultNightMode(themeValue)
                }
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Night mode is active, we're using dark theme
                if (themeValue != AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(themeValue)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Apply theme before activity is created.
        setDarkMode()

        // SupervisorJob keeps one failed child coroutine from cancelling the whole application
        // scope, and work runs on the IO dispatcher unless a child chooses otherwise.
        applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The scope must exist first, because the container passes it to both the billing data
        // source and the repository.
        appContainer = AppContainer(applicationScope)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Guards the case where onCreate never reached creating the scope, where touching the
        // lateinit property would throw.
        if (::applicationScope.isInitialized) {
            applicationScope.cancel()
        }
    }

    companion object {
        private const val TAG = "ZalraTiaApp"
    }

    /**
     * An inner class, so it can use the application itself as the Context for preferences and
     * billing.
     */
    inner class AppContainer(scope: CoroutineScope) {
        /**
         * Default shared preferences of the app.
         */
        private val defaultSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@ZalraTiaApp)

        private val billingDataSource = BillingDataSource.getInstance(
                this@ZalraTiaApp, scope)

        /**
         * Repository built on the billing data source and the default preferences.
         */
        val billingRepository = BillingRepository(
                billingDataSource, defaultSharedPref, scope)
    }
}
