/*
 * Shows an about screen with the app's version and build date, and wires share, rate and mail
 * buttons. onCreateView inflates the binding and then calls setAllViews, so the binding must exist
 * before any view is touched; onViewCreated then adds back navigation to the toolbar. The premium
 * flag from the activity-scoped view model decides whether the mail button is shown or whether
 * rate and share are stretched to share the row. Every button first checks network state from the
 * same view model and shows an alert instead of acting when offline.
 */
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

import com.quaravia.main.R
import com.quaravia.main._application.AppConfig
import com.quaravia.main.databinding.FragmentAboutBinding
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main.MainActivityViewModel

import java.text.SimpleDateFormat
import java.util.Locale


/**
 * A simple [BaseFragment] subclass.
 */
class AboutFragment : BaseFragment() {

    private lateinit var binding: FragmentAboutBinding

    /**
     * activityViewModels returns the instance owned by the host activity, so network and premium
     * state are shared with it rather than held per fragment.
     */
    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager attaches the returned root itself.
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
        // With version name 2.1 and code 15 this yields "2.1(15)".
        val versionName = AppConfig.VERSION_NAME + "(" + AppConfig.VERSION_CODE + ")"
        // Locale.US keeps the month abbreviation in English whatever the device language is.
        val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        val dateString = formatter.format(AppConfig.BUILD_TIME)
        binding.txtVersionName.text = "$versionName - $dateString"

        val buttonDrawableShare: Drawable? =
            AppCompatResources.getDrawable( mainActivity, R.drawable.ic_share_black_24dp)
        binding.toolbarIconShare.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableShare, null, null, null)

        val buttonDrawableRate: Drawable? = AppCompatResources.getDrawable( mainActivity, R.drawable.ic_star_black_24dp)
        binding.btnRate.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableRate, null, null, null)

        // In the non-premium branch the mail button's visibility is left as the layout defines it.
        if( premium){
            binding.btnMail.visibility = View.VISIBLE
            val buttonDrawableMain: Drawable? = AppCompatResources.getDrawable( mainActivity, R.drawable.ic_email_black_24dp)
            binding.btnMail.setCompoundDrawablesWithIntrinsicBounds( buttonDrawableMain, null, null, null)
        } else {
            // Replacing the params with weight 1 makes rate and share split the free width
            // equally, but the weight only takes effect when the parent is a LinearLayout.
            val tempLayoutRate = binding.btnRate.layoutParams
            if (tempLayoutRate != null) {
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
            if (isNetworkConnected()) {
                shareApp()
            }
        }

        binding.btnRate.setOnClickListener {
            if (isNetworkConnected()) {
                mainActivity.rateTheApp()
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
        // The chooser asks the user to pick a target app every time instead of reusing a default.
        startActivity(Intent.createChooser(sendIntent, "Sharing Option"))
    }

    private fun sendMail() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app-support.example", null)).apply {
            putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string._app_name)} - ${getString(R.string.email_title)}")
            putExtra(Intent.EXTRA_TEXT, getString(R.string.email_greeting))
        }

        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * MainActivity.
     */
    private val mainActivity: MainActivity
        get() = baseActivity as MainActivity

    private fun isNetworkConnected(): Boolean {
        // The current value is used directly as a Boolean, and returning it lets each click
        // handler skip its action when offline.
        val networkAvailable = mainActivityViewModel.networkAvailable.value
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
