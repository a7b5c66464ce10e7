package com.quaravia.main.ui.about

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels

import com.google.android.play.core.review.ReviewManagerFactory
import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main.databinding.FragmentAboutBinding
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel

import java.text.SimpleDateFormat
import java.util.Locale

import timber.log.Timber

/**
 * A simple [BaseFragment] subclass.
 */
class AboutFragment : BaseFragment() {

    private lateinit var binding: FragmentAboutBinding

    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding must exist before setAllViews, which reads it.
        binding = FragmentAboutBinding.inflate(inflater, container, false)

        setAllViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(navigationClickListener())
    }

    override fun showLoading() {
        // Not needed
    }

    override fun hideLoading() {}

    override fun setAllViews() {
        // VERSION_NAME "1.2" with VERSION_CODE 5 gives "1.2(5)", followed by the build date.
        val versionName = AppConfig.VERSION_NAME + "(" + AppConfig.VERSION_CODE + ")"
        // Locale.US keeps month names in English on any device.
        val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        val dateString = formatter.format(AppConfig.BUILD_TIME)
        binding.txtVersionName.text = "$versionName - $dateString"

        val buttonDrawableShare: Drawable? =
            AppCompatResources.getDrawable( mainActivity, R.drawable.ic_share_black_24dp)
        binding.toolbarIconShare.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableShare, null, null, null)

        val buttonDrawableRate: Drawable? = AppCompatResources.getDrawable( mainActivity, R.drawable.ic_star_black_24dp)
        binding.btnRate.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableRate, null, null, null)

        if( premium){
            binding.btnMail.visibility = View.VISIBLE
            val buttonDrawableMain: Drawable? = AppCompatResources.getDrawable( mainActivity, R.drawable.ic_email_black_24dp)
            binding.btnMail.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableMain, null, null, null)
        } else {
            // Without the mail button, Rate and Share are each given weight 1 so they split the
            // row evenly. Width and height are kept, but margins and other params are dropped.
            val tempLayoutRate = binding.btnRate.layoutParams
            if (tempLayoutRate != null) {
                // Rebuilt as LinearLayout params, so the buttons' parent must be a LinearLayout.
                val params = LinearLayout.LayoutParams(
                    tempLayoutRate.width,
                    tempLayoutRate.height,
                    1f
                )
                binding.btnRate.layoutParams = params
            }
            val tempLayoutShare = binding.toolbarIconShare.layoutParams
            if (tempLayoutShare != null) {
                val params = LinearLayout.LayoutParams(
                    tempLayoutShare.width,
                    tempLayoutShare.height,
                    1f
                )
                binding.toolbarIconShare.layoutParams = params
            }
        }

        binding.toolbarIconShare.setOnClickListener {
            // Offline, the tap only shows the no-internet alert.
            if (isNetworkConnected()) {
                shareApp()
            }
        }

        binding.btnRate.setOnClickListener {
            if (isNetworkConnected()) {
                // Once the in-app dialog has been tried, or the install date passes
                // isUserBeforeJuly2021, the Store page is opened directly.
                if( mainActivityViewModel.openedInAppReviewDialog || MainActivityViewModel.isUserBeforeJuly2021(mainActivity.installedDate)) {
                    goToPlayStoreApp()
                } else {
                    openInAppReviewDialog()
                }
            }
        }

        binding.btnMail.setOnClickListener {
            if (isNetworkConnected()) {
                sendMail()
            }
        }
    }

    private fun shareApp() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quaravia.main")
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sendIntent, "Sharing Option"))
    }

    /**
     * Uses the first valid method from:
     * - Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$myPackageName"))
     * - Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$myPackageName"))
     */
    private fun goToPlayStoreApp() {
        val packageName: String = mainActivity.packageName
        val universalLink = "http://play.google.com/store/apps/details?id=$packageName"
        val customLink = "market://details?id=$packageName"
        val intentUniversalPlayStoreLink = Intent(Intent.ACTION_VIEW, Uri.parse(universalLink))
        val intentCustomPlayStoreLink = Intent(Intent.ACTION_VIEW, Uri.parse(customLink))
        intentCustomPlayStoreLink.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intentCustomPlayStoreLink)
        } catch (e : Exception) {
            startActivity(intentUniversalPlayStoreLink)
        }
    }

    private fun sendMail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app-support.example", null)).apply {
            putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string._app_name)} - ${getString(R.string.email_title)}")
            putExtra(Intent.EXTRA_TEXT, getString(R.string.email_greeting))
        }

        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    private fun openInAppReviewDialog() {
            val manager = ReviewManagerFactory.create(mainActivity)
            val request = manager.requestReviewFlow()
            // The listener runs later, once the Play review service answers.
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = request.result
                    val flow = manager.launchReviewFlow(mainActivity, reviewInfo)
                    flow.addOnCompleteListener {
                        // The flow has finished.
                        Timber.i("Completed the review request")
                    }
                } else {
                    // There was some problem, log it.
                    Timber.e("Has problem with review request")
                }
                // Set whether or not the request succeeded, so every later tap on Rate opens the
                // Play Store instead of asking for another in-app review.
                mainActivityViewModel.openedInAppReviewDialog = true
        }
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    private val mainActivity: MainActivity
        get() = baseActivity as MainActivity

    private fun isNetworkConnected(): Boolean {
        // The cast throws if networkAvailable has no value yet, so it must be set before any
        // button is tapped.
        val networkAvailable = mainActivityViewModel.networkAvailable.value as Boolean
        if (!networkAvailable) {
            alertNoInternetAccess()
        }
        return networkAvailable
    }

    private val premium: Boolean
        get() {
            return mainActivityViewModel.premium
        }
}
