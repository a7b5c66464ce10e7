/*
 * Shows one image URL full screen in a dialog so the user can select it or cancel, and reports the
 * choice through Callback. newInstance puts the item index and URL into the arguments, and
 * onCreate reads them back. onViewCreated wires both buttons first, then checks the network and
 * the URL, then starts a Glide load. The Glide listener sets loadSuccess, and the Select button
 * passes that flag to the callback with the index. The host must call setCallback; otherwise
 * Select only shows an error before dismissing.
 */
package com.quaravia.main.ui.searchcover

import android.graphics.drawable.Drawable
import android.os.Bundle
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
import com.quaravia.main.databinding.FragmentDisplayImageBinding
import com.quaravia.main.ui.base.BaseDialogFragment
import com.quaravia.main.utils.Utils
import java.util.Locale

/**
 * Display image in full screen
 */
class DisplayImageFragment : BaseDialogFragment() {

  /**
   * Read from the arguments in onCreate; if it is null or blank, no load starts and only the
   * buttons work.
   */
  private var imageUrl: String? = null
  /**
   * Kept only in memory, so it is null again if the fragment is recreated without the host calling
   * setCallback.
   */
  private var callback: Callback? = null

  /**
   * Index of image item.
   */
  private var itemIndex = -1

  /**
   * This flag is false if the load of large image url is failed.
   */
  private var loadSuccess = false
  /**
   * Assigned in onCreateView, so showErrorMessage, showLoading and hideLoading must not run before
   * the view exists, or the lateinit access throws.
   */
  private lateinit var binding: FragmentDisplayImageBinding

  companion object {

    private const val IMAGE_URL = "IMAGE_URL"
    private const val ITEM_INDEX = "ITEM_INDEX"

    /**
     * Passing values through arguments instead of constructor fields lets them survive fragment
     * recreation, since Android re-creates fragments with their saved arguments.
     */
    fun newInstance(itemIndex: Int, imageUrl: String): DisplayImageFragment {
      val isItemSelected = DisplayImageFragment()
      val bundle = Bundle()
      bundle.putInt(ITEM_INDEX, itemIndex)
      bundle.putString(IMAGE_URL, imageUrl)
      isItemSelected.arguments = bundle
      return isItemSelected
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.AppTheme)
    imageUrl = arguments?.getString(IMAGE_URL, "")
    // Both the getInt default and the elvis give -1 when the value is missing, which Callback
    // treats as "no item selected".
    itemIndex = arguments?.getInt(ITEM_INDEX, -1) ?: -1
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentDisplayImageBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val context = requireContext()
    binding.btnCancel.setOnClickListener {
      callback?.onClickButtonCancel()
      dismiss()
    }

    binding.btnSelect.setOnClickListener {
      if (callback != null) {
        // loadSuccess is still false if Select is pressed while the image is loading, as well as
        // after a failed load.
        callback?.onButtonSelectClick(itemIndex, loadSuccess)
      } else {
        showErrorMessage(R.string.unexpected_error)
      }
      dismiss()
    }

    // The buttons are set above, so they also close the dialog when it returns here or on a
    // blank url below.
    if (!Utils.isNetworkConnected(context)) {
      val errorMessage = context.getString(R.string.no_internet_access)
      showErrorMessage(errorMessage)
      return
    }

    if (imageUrl.isNullOrBlank()) {
      return
    }

    showLoading()
    val options = RequestOptions()
    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the bitmap's memory for a
    // full-screen image.
    options.format(DecodeFormat.PREFER_RGB_565)
    // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops when the
    // dialog is destroyed.
    Glide.with(this)
      .setDefaultRequestOptions(options)
      .load(imageUrl)
      .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Drawable>,
          isFirstResource: Boolean
        ): Boolean {
          hideLoading()
          loadSuccess = false
          val errorMessage = context.getString(R.string.image_load_failed)
          val suggestMessage = context.getString(R.string.please_try_another_one)
          // Lowercases the suggestion so it reads as the end of one sentence after the comma;
          // Locale.US keeps the result the same whatever the device language.
          val message = "$errorMessage,\n${suggestMessage.lowercase(Locale.US)}"
          showErrorMessage(message)
          // Returning false lets Glide also run the target's normal failure handling instead of
          // treating the event as consumed.
          return false
        }

        override fun onResourceReady(
          resource: Drawable,
          model: Any,
          target: Target<Drawable>,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          hideLoading()
          loadSuccess = true
          // Clears any error text left from an earlier message so only the image is visible.
          binding.txtErrorMessage.visibility = View.GONE
          binding.imageView.visibility = View.VISIBLE
          return false
        }
      })
      .skipMemoryCache(true)
      .into(binding.imageView)
  }

  private fun showErrorMessage(strId: Int) {
    val errorMessage = requireContext().getString(strId)
    showErrorMessage(errorMessage)
  }

  private fun showErrorMessage(error: String) {
    with(binding) {
      txtErrorMessage.text = error
      txtErrorMessage.visibility = View.VISIBLE
      // INVISIBLE keeps the image view's layout space, and hiding Select leaves Cancel as the only
      // way out of an error screen.
      imageView.visibility = View.INVISIBLE
      btnSelect.visibility = View.GONE
    }
  }

  fun setCallback(callback: Callback) {
    this.callback = callback
  }

  override fun showLoading() {
    binding.progressbar.visibility = View.VISIBLE
  }

  override fun hideLoading() {
    binding.progressbar.visibility = View.GONE
  }

  interface Callback {
    /**
     * Call this method when user touch button "Select"
     * @param itemIndex array index of the selected image url. If this value is -1,
     * don't select any item.
     * @param loadLargeImageUrlSuccess true if the large image was loaded successfully.
     */
    fun onButtonSelectClick(itemIndex: Int, loadLargeImageUrlSuccess: Boolean)

    /**
     * Call this method when user touch button "Cancel"
     */
    fun onClickButtonCancel()
  }
}
