/*
 * Lets the user type an image URL, previews it with Glide and hands the text back to a listener.
 * onCreate reads the starting link, and onCreateView fills the field, previews a valid starting
 * link and wires the buttons. The text watcher, attached in onResume and removed in onStop, checks
 * each edit. Validation and Glide's load callbacks share the base class's update button: an
 * invalid pattern or a failed load disables it, and a successful load enables it.
 */
package com.quaravia.main.ui.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.R
import com.quaravia.main.databinding.DialogInputImageLinkBinding
import timber.log.Timber

class DialogInputImageLink : DialogMultipleEditAField() {
    private var currentImageLink: String? = null
    private var mListener: InputImageLinkCallback? = null
    private lateinit var binding: DialogInputImageLinkBinding

    /**
     * Lazy, so getString runs only on first use, once the fragment has a context.
     */
    private val imageLinkInvalidStr: String by lazy {
        getString(R.string.image_link_invalid)
    }


    private val imageLoadFailedStr: String by lazy {
        getString(R.string.image_load_failed)
    }

    private fun getImageLink(): String? {
        return binding.edImageLink.getText()?.toString()
    }

    private val imageLinkTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // Trimmed only for validation; OK sends the untrimmed field text from getImageLink.
            val enteredLinkStr = editable?.toString()?.trim()?.toString()
            with(binding.edImageLink) {
                // setError(null) clears the error. Blank input clears it without touching the
                // button. A URL-shaped link clears it now and leaves the button to the Glide
                // callbacks. Anything else disables the button and shows the invalid-link message.
                setError(
                    if (enteredLinkStr.isNullOrBlank())
                        null
                    else {
                        if (Patterns.WEB_URL.matcher(enteredLinkStr).matches()) {
                            glideLoadImageFromUrl(enteredLinkStr)
                            null
                        } else {
                            disableUpdateButton()
                            imageLinkInvalidStr
                        }
                    }
                )
            }
        }
    }


    private fun glideLoadImageFromUrl(imageUrl: String?) {
        // A blank or null link clears any previous preview from imgCover and starts no load.
        if (imageUrl.isNullOrBlank()) {
            Glide.with(this).clear(binding.imgCover)
            return
        }

        val options = RequestOptions()
        // RGB_565 uses two bytes per pixel instead of four, halving the preview's bitmap memory.
        options.format(DecodeFormat.PREFER_RGB_565)
        options.error(R.drawable.ic_baseline_insert_photo_30)

        Glide.with(this)
            .setDefaultRequestOptions(options)
            .load(imageUrl)
            .thumbnail(.25f)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    disableUpdateButton()
                    binding.edImageLink.setError(imageLoadFailedStr)
                    // Returning false lets Glide still put the error drawable into imgCover.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    enableUpdateButton()
                    binding.edImageLink.setError(null)
                    // Returning false lets Glide set the loaded drawable into imgCover itself.
                    return false
                }
            })
            .skipMemoryCache(true)
            .into(binding.imgCover)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate, so this style replaces the one set there.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        currentImageLink = arguments?.getString(ARG_CURRENT_IMAGE_LINK)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogInputImageLinkBinding.inflate(inflater, container, false)

        setBtnUpdate(binding.btnOK)
        setBtnCancel(binding.btnCancel)
        val tempCurrentImageLink = currentImageLink
        with(binding) {
            // The watcher is not attached yet, so this setText does not validate; that is why the
            // preview is started explicitly below.
            edImageLink.setText(tempCurrentImageLink)
            if (!tempCurrentImageLink.isNullOrBlank() && Patterns.WEB_URL.matcher(tempCurrentImageLink).matches()) {
                glideLoadImageFromUrl(tempCurrentImageLink)
            }
            btnOK.setOnClickListener {
                Timber.d("image link = ${getImageLink()}")
                // The text may be null or blank; the listener receives it as it is.
                mListener?.onReturnNewImageLink(getImageLink())
                dismiss()
            }
            btnCancel.setOnClickListener {
                dismiss()
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a single registration when onResume runs again without an onStop in
        // between.
        binding.edImageLink.removeTextChangedListener(imageLinkTextWatcher)
        binding.edImageLink.addTextChangedListener(imageLinkTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.edImageLink.removeTextChangedListener(imageLinkTextWatcher)
    }

    fun setListener(listener: InputImageLinkCallback) {
        mListener = listener
    }

    interface InputImageLinkCallback {
        fun onReturnNewImageLink(imageLink: String?)
    }

    companion object {
        private const val ARG_CURRENT_IMAGE_LINK = "ARG_CURRENT_IMAGE_LINK"

        @JvmStatic
        fun newInstance(currentImageLink: String?): DialogInputImageLink {
            val args = Bundle()
            args.putString(ARG_CURRENT_IMAGE_LINK, currentImageLink)
            val fragment = DialogInputImageLink()
            fragment.arguments = args
            return fragment
        }
    }
}
