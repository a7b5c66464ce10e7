/*
 * Builds the About screen. onCreate inflates the view binding, then initViews sets up the toolbar,
 * button icons and click handling, and reads a saved flag that records whether the in-app review
 * dialog was already requested. Every button click first passes a network check in onClick, which
 * then sends it to sharing a store link, rating, or emailing. Rating uses the Play Core in-app
 * review flow once, then falls back to opening the store listing. The mail button is shown only
 * when the shared library holds more than 100 books.
 */
package com.quaravia.main.ui.about

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.preference.PreferenceManager

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.quaravia.main.R
import com.quaravia.main.databinding.ActivityAboutBinding
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.Utils

import timber.log.Timber

class AboutActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before initViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAboutBinding

    /**
     * Mirrors the saved preference; once true, the Rate button opens the store listing instead of
     * the in-app review.
     */
    private var openedInAppReviewDialog = false
    private lateinit var defaultSharedPref: SharedPreferences

    /**
     * Opens the store listing for this package. The flags keep the store out of this app's back
     * stack and let it start as a separate task.
     */
    private fun goToPlayStoreApp() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        goToMarket.addFlags(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            } else {
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            }
        )

        // If no installed app handles the store URI, startActivity throws, and the catch opens the
        // same listing over HTTP in a browser instead.
        try {
            startActivity(goToMarket)
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun initViews() {
        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(
            this@AboutActivity
        )
        // Defaults to false when the preference has never been written, so the first Rate tap
        // tries the in-app review.
        openedInAppReviewDialog =
            defaultSharedPref.getBoolean(
                "OPENED_THE_IN_APP_REVIEW_DIALOG",
                false
            )

        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)

        val txtVersionName = binding.txtVersionName
        val buttonShare = binding.btnShare
        val buttonRate = binding.btnRate
        val btnMail = binding.btnMail
        txtVersionName.text = "v2.6.4.1 - Jul 02, 2021"

        buttonShare.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_share_black_24dp
            ),
            null,
            null,
            null
        )

        buttonRate.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_star_black_24dp
            ),
            null,
            null,
            null
        )

        // If shelf has more than 100 books, show the Email button for user to send us the data of the shelf
        // Otherwise hide it and make the Rate and Share buttons bigger
        if ((MainPresenter.wholeShelf?.size ?: 0) > 100) {
            btnMail.visibility = View.VISIBLE

            btnMail.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_email_black_24dp
                ), null, null, null
            )

            btnMail.setOnClickListener(this)
        } else {
            // With 100 books or fewer the mail button stays hidden. Rate and Share each get a
            // weight of 1 with their current width and height, so they share the row equally. A
            // button is changed only when it already has layout params.
            var params: ViewGroup.LayoutParams? = buttonRate.layoutParams
            params?.let {
                params = LinearLayout.LayoutParams(it.width, it.height, 1f)
                buttonRate.layoutParams = params
            }

            params = buttonShare.layoutParams
            params?.let {
                params = LinearLayout.LayoutParams(it.width, it.height, 1f)
                buttonShare.layoutParams = params
            }
        }

        buttonShare.setOnClickListener(this)
        buttonRate.setOnClickListener(this)
    }

    /**
     * Asks Play Core for a ReviewInfo asynchronously. On success it launches the review flow,
     * whose outcome is not reported back; on failure it only logs an error.
     */
    private fun openInAppReviewDialog() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request1: Task<ReviewInfo> ->
            if (request1.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = request1.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Timber.i("Completed the review request")
                }
            } else {
                // There was some problem, continue regardless of the result.
                Timber.e("Has problem with review request")
            }

            // Runs whether or not the request succeeded, so the in-app review is tried at most
            // once. apply saves the flag in the background, so it holds across launches.
            openedInAppReviewDialog = true
            val editor = defaultSharedPref.edit()!!
            editor.putBoolean("OPENED_THE_IN_APP_REVIEW_DIALOG", true)
            editor.apply()
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only mail apps in the chooser; the subject is built
     * from the app name and email title strings.
     */
    private fun sendMail() {
        val emailIntent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "contact@mail.example", null
            )
        )
        emailIntent.putExtra(
            android.content.Intent.EXTRA_SUBJECT,
            getString(R.string._app_name) + " - " + getString(
                R.string.email_title
            )
        )
        emailIntent.putExtra(
            android.content.Intent.EXTRA_TEXT,
            getString(R.string.email_greeting)
        )

        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    private fun shareApp() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=com.quaravia.main"
        )
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, "Sharing Option"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        initViews()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onClick(v: View) {
        // This check covers all three buttons, including mail; when offline it shows the custom
        // toast and does nothing else.
        if (!Utils.isNetworkConnected(this)) {
            // No Internet
            showCustomToast(getString(R.string.no_internet_access))
            return
        }

        when (v.id) {
            R.id.btnShare -> shareApp()

            R.id.btnRate -> {
                // The in-app review is used only if it has not been requested before and the
                // MyLibraryActivity user flag is false; otherwise the store listing opens.
                if (!openedInAppReviewDialog && !MyLibraryActivity.mIsUserBeforeJuly2021) {
                    openInAppReviewDialog()
                } else {
                    goToPlayStoreApp()
                }
            }
            R.id.btnMail -> sendMail()
        }
    }

    @Suppress("SameParameterValue")
    private fun showCustomToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(
            R.layout.custom_toast,
            findViewById<ViewGroup>(R.id.custom_toast_container)
        )

        // set a message
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message

        // Toast...
        val toast = Toast(applicationContext)
        // Places the toast near the bottom edge, raised 100 pixels by the y offset.
        toast.setGravity(
            Gravity.CENTER_VERTICAL or Gravity.BOTTOM,
            0, 100
        )
        toast.duration = Toast.LENGTH_SHORT
        // Uses the inflated custom layout as the toast's view; its text was set just above.
        toast.view = layout
        toast.show()

    }
}
