/*
 * Application subclass that, on creation, maps the stored theme preference to an AppCompat night
 * mode and applies it, then builds an AppContainer holding the billing data source and repository
 * that the rest of the app reads through appContainer.
 */
package com.quaravia.main._application

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.quaravia.main.billingmodule.billing.BillingDataSource
import com.quaravia.main.billingmodule.billing.BillingRepository
import com.quaravia.main.ui.settings.Theme

import dagger.hilt.android.HiltAndroidApp

import kotlinx.coroutines.GlobalScope

// Without the Hilt Gradle plugin the base class is named in the annotation.
@HiltAndroidApp(Application::class)
@SuppressLint("LogNotTimber")
class ZalraTiaApp: Hilt_ZalraTiaApp() {
  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var appContainer: AppContainer
  private fun setDarkMode() {
    val prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
    val preferredMode: String? = prefs?.getString("theme", "0")
    // A missing theme key reads as "0"; any value other than the DARK or SYSTEM_DEFAULT values
    // falls through to MODE_NIGHT_NO.
    val nightModeTobeApplied = when {
      preferredMode == Theme.DARK.value -> AppCompatDelegate.MODE_NIGHT_YES
      preferredMode == Theme.SYSTEM_DEFAULT.value -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
      else -> AppCompatDelegate.MODE_NIGHT_NO
    }
    var shouldModeBeApplied = false
    val currentNightMode: Int = this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    // The default mode is set only when it differs from the current night bits: with night off and
    // preference SYSTEM_DEFAULT, FOLLOW_SYSTEM differs from NO, so it is applied; an undefined
    // night state applies nothing.
    when (currentNightMode) {
      Configuration.UI_MODE_NIGHT_NO -> {
        //  MODE_NIGHT_NO = 1
        //  MODE_NIGHT_YES = 2
        shouldModeBeApplied = (nightModeTobeApplied != AppCompatDelegate.MODE_NIGHT_NO)
      }
      Configuration.UI_MODE_NIGHT_YES -> {
        shouldModeBeApplied = (nightModeTobeApplied != AppCompatDelegate.MODE_NIGHT_YES)
      }
    }

    if (shouldModeBeApplied == true) {
      AppCompatDelegate.setDefaultNightMode(nightModeTobeApplied)
    }
  }

  override fun onCreate() {
    super.onCreate()
    setDarkMode()
    appContainer = AppContainer()
  }

  // Dependency Inject without dagger/hilt
  // but still with singleton lifetime
  inner class AppContainer {
    private val defaultSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@ZalraTiaApp)
    private val applicationScope = GlobalScope

    /**
     * Both billing objects run their coroutines in GlobalScope, so that work is not tied to any
     * screen's lifecycle.
     */
    private val billingDataSource = BillingDataSource.getInstance(this@ZalraTiaApp, applicationScope)

    val billingRepository = BillingRepository(billingDataSource, defaultSharedPref, applicationScope)
  }

  companion object {
    private const val TAG = "ZalraTiaApp"
  }
}
