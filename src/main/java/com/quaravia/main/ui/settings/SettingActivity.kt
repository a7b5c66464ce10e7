/*
 * Hosts the settings screen. onCreate inflates the layout, pads it for the system bars and
 * keyboard on Android 11 and above, and then calls setAllViews. setAllViews installs the toolbar
 * and puts a new SettingFragment into the content container. When the user leaves by back or the
 * up arrow, RESULT_OK is set only if PreferenceState.isChange is true, so the caller can tell that
 * settings changed. deleteLibrary suspends while it clears tags and then books on the IO
 * dispatcher, and it reports whether any book was removed.
 */
package com.quaravia.main.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.quaravia.main.R
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SettingActivity : Hilt_SettingActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null until setAllViews runs, and reassigned to the new fragment each time setAllViews runs.
     */
    private var settingFragment: SettingFragment? = null

    /* -------------------------------------------------------------------------
     * Inherited methods
     * ------------------------------------------------------------------------- */



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // In API 30 and above, enable edge-to-edge display.
        if (isAndroid11AndHigher) {

            enableEdgeToEdge()



            // Runs only if the root layout exists. The side margins follow the system bars, and
            // the top and bottom spacer views take the bar heights, so content stays clear of the
            // bars.
            findViewById<LinearLayout>(R.id.settingsScreen)?.let { linearLayoutSettingsScreen ->
                ViewCompat.setOnApplyWindowInsetsListener(linearLayoutSettingsScreen) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

                    view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        leftMargin = systemBars.left
                        rightMargin = systemBars.right
                    }

                    findViewById<View>(R.id.settingsEdgeToEdgeTopSpacer)?.updateLayoutParams {
                        height = systemBars.top
                    }

                    // While the keyboard is shown, the bottom spacer covers whichever is taller.
                    val overlayInset = if (keyboardVisible) maxOf(systemBars.bottom, keyboardHeight) else systemBars.bottom
                    // For example, with a 48 px navigation bar and an 800 px keyboard the spacer
                    // is 800 px tall. Once the keyboard hides, it falls back to 48 px.
                    findViewById<View>(R.id.settingsEdgeToEdgeBottomSpacer)?.updateLayoutParams {
                        height = overlayInset
                    }

                    // Returning CONSUMED stops these insets from reaching child views, so they are
                    // applied only here and not a second time further down.
                    WindowInsetsCompat.CONSUMED
                }
            }
        }



        setAppearanceOfSystemNavigationBarButtons()

        setAllViews()
    }

    override fun hideLoading() {

    }

    override fun onBackPressed() {

        // RESULT_OK is set only when a preference changed. Otherwise the result stays at its
        // default.
        if(PreferenceState.isChange) setResult(RESULT_OK)

        super.onBackPressed()
    }



    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        when(key) {

            "lib_name_pref" -> {
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {

        // The up arrow gives the same result as the back button, but it finishes the activity
        // directly instead of going through back handling.
        if(PreferenceState.isChange) setResult(RESULT_OK)

        finish()
        return true
    }



    /**
     * Called from onCreate after setContentView, because it looks up the toolbar in the inflated
     * layout.
     */
    override fun setAllViews() {

        // Set Toolbar
        val toolbar = findViewById<Toolbar>(R.id.setting_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)

        // There are two ways to add fragments: add and replace
        // Add does not remove other fragment but an only be hidden behind
        // Add is faster because it just hides the existing fragment instead of destroying it
        // Replace on the other hand really replace the old fragment by creating a new fragment
        // and then destroying the old one
        replaceFragment(SettingFragment().also {
            settingFragment = it
        })
    }

    override fun showLoading() {

    }

    /* -------------------------------------------------------------------------
     * Non-Inherited Methods
     * ------------------------------------------------------------------------- */

    private fun addFragment(frag: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.content, frag).commit()
    }

    private fun replaceFragment(frag: Fragment) {
        // Replace removes any fragment the content container already holds before adding the new
        // one.
        supportFragmentManager.beginTransaction().replace(R.id.content, frag).commit()
    }

    /**
     * Delete all books and tags.
     */
    suspend fun deleteLibrary(): Boolean {

        // Delete tags and books on the IO dispatcher
        val deleteBooksSucceeded = withContext(Dispatchers.IO) {
            // Tags are deleted before books, and both calls run on the IO dispatcher.
            tagRepository.deleteAllTags()
            // The result is true only if deleteAllBooks returns a number above zero. A library
            // that is already empty gives false, even though nothing failed.
            bookRepository.deleteAllBooks() > 0
        }

        Timber.d("deleteLibrary(), success = $deleteBooksSucceeded")

        return deleteBooksSucceeded

    }



    /* ----- Static Fields ---------------------------------------------------- */
    companion object {

        private const val TAG = "SettingActivity"
    }
}
