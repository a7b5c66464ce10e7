package com.quaravia.main.ui.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.databinding.FragmentDetailInfoBinding
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookHelp
import com.quaravia.main.model.Format
import com.quaravia.main.model.PublishedDateModel
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.UiUtils
import kotlinx.coroutines.launch

class DetailInfoFragment: BaseFragment(), DetailContract.InfoView{
    private lateinit var binding: FragmentDetailInfoBinding
    internal var mCurrentAnimator: Animator? = null
    private var startScale = 0f

    internal var expandedImageView: ImageView? = null

    /**
     * Scoped to the parent fragment, so this shares one DetailViewModel instance with
     * DetailFragment.
     */
    private val parentViewModel: DetailViewModel by viewModels (ownerProducer = { requireParentFragment() })

    /**
     * Lazy because resources can only be read once the fragment is attached.
     */
    private val mShortAnimationDuration: Int by lazy { resources.getInteger(android.R.integer.config_shortAnimTime) }

    private var startBounds = Rect()

    private val showMoreString: String by lazy { parentDetailFragment.showMoreString }
    private val showLessString: String by lazy { parentDetailFragment.showLessString }

    var iconBitmap: Bitmap? = null
    var bitmapFromFile: Bitmap? = null
    var bitmapFromUrl: Bitmap? = null
    private var coverTarget: CustomTarget<Bitmap>? = null

    private fun getCurrencySymbol(currencyIso: String?): String? {
        // source fragment codes 102 and 108 keep the book's own currency
        val result = if (sourceFragment == 102 || sourceFragment == 108) {
            if (currencyIso.isNullOrBlank()) defaultSharedPref.getCurrencySymbol()
            else currencyIso
        } else {
            defaultSharedPref.getCurrencySymbol()
        }
        return result
    }

    private val parentDetailFragment get() = requireParentFragment() as DetailFragment
    private val sourceFragment get() = parentViewModel.sourceFragmentCode

    private val dateFormatter get() = baseActivity.dateFormatter
    private val defaultSharedPref get() = baseActivity.defaultSharedPref
    private val loc get() = baseActivity.loc

    /**
     * The cast to T is unchecked, so callers must ask for the type their branch returns: String
     * for "sum:" (raw text or highlightKeywordInSummary), Spanned for every other shortcut. A null
     * shortcut matches only when no prefix is typed; "usr:" matches a blank prefix only on the
     * transactions page; otherwise the typed prefix must equal the shortcut or be "all:".
     */
    private inline fun <reified T> highlightText(text: String?, lookForShortcut: String?): T? {
        val parentFragment = parentDetailFragment
        val lookForNullPrefix = lookForShortcut == null
        val lookForUser = (lookForShortcut == "usr:" && parentFragment.getSelectedFragmentType() == PagerFragType.TRANSACTIONS)
        val lookForDocumentation = (lookForShortcut == "sum:")
        val highlightedViewText = when {
            text == null -> {
                null
            }
            parentFragment.lookForPrefix.isBlank() &&
                    lookForNullPrefix -> {
                parentFragment.highlightKeyword(text, parentFragment.lookForKeyword)
            }
            parentFragment.lookForPrefix.isBlank() &&
                    lookForUser -> {
                parentFragment.highlightKeyword(text, parentFragment.lookForKeyword)
            }
            parentFragment.lookForPrefix == lookForShortcut ||
                    parentFragment.lookForPrefix == "all:" -> {
                if (!lookForDocumentation) parentFragment.highlightKeyword(text, parentFragment.lookForKeyword)
                else parentFragment.highlightKeywordInSummary(text, parentFragment.lookForKeyword)
            }
            else -> {
                if (!lookForDocumentation) SpannedString(text)
                else text
            }
        } as T?
        return highlightedViewText
    }

    /* Set the book's book cover image view */

    private fun setCoverImageView() {
        val bookUnchecked = parentViewModel.bookFlow.value ?: return

        // With scoped storage the photo paths point to the current picture directory
        val pictureDirectory = baseActivity.pictureDirectory
        // With scoped storage, photo paths are rewritten against the current picture directory
        // before they are read.
        val aBook = if (BaseActivity.Companion.useScopedStorage && pictureDirectory != null) {
            BookHelp.updateNewPhotoPathsTargetAndroid11(bookUnchecked, pictureDirectory)
        } else {
            bookUnchecked
        }

        val bitmapResourceId = aBook.photoPath
        val img = aBook.largeImageUrl

        // Cleared first so a zoom never shows a bitmap left over from a previously shown book.
        bitmapFromFile = null
        bitmapFromUrl = null
        iconBitmap = null
        coverTarget?.let { Glide.with(this).clear(it) }

        if (!bitmapResourceId.isNullOrBlank()) {
            iconBitmap = BitmapUtils.loadBitmapFromPath(bitmapResourceId, BitmapUtils.ImageUseCase.DetailScreen)
        }
        // Clicks are enabled up front; setDefaultCover turns them off again when there is no image
        // at all.
        enableClickOnCover(true)

        // A local photo file wins over the URL; the default cover is used only when both are
        // missing.
        when {
            iconBitmap != null -> {
                Glide.with(this)
                        .load(iconBitmap)
                        .into(binding.imageView)
            }
            !img.isNullOrBlank() -> {
                setCoverFromUrl(img)
            }
            else -> {
                setDefaultCover()
            }
        }

        // set on click listener for the picture
        binding.imageView.setOnClickListener { zoomImage(bitmapResourceId) }
    }

    /* Populate views with book's info */

    internal fun setDetailView(aBook: Book) {
        // Called again for each book emitted by bookFlow, so every setter must fully overwrite
        // what a previous book left behind.
        Ilog.i(TAG, "setDetailView()")
            setAuthors(BookField.MergedAuthors.joinAuthorsInDetailFragment(aBook, loc.language))
            setIsbn(BookField.ISBN.getIdentifier(aBook))
            setPublisher(aBook.publisher)
            setCopyIndex(aBook.copy ?: 0)
            setFormat(aBook.format ?: 0)
            setPublishedDate(aBook.publishedDate)
            setPageNumber(aBook.pageNumber)
            setLanguage(aBook.language)
            setGenres(aBook.genre)
            setSummary(aBook.summary)
            setRating(aBook.rating)
            setPrice(aBook.price ?: -1, aBook.currency)

            setCoverImageView()
    }



    /* Make summary text with show more function, can read more than display */

    private fun setUpShowMoreTextForSummary() {
        val activity = activity
        // Falls back to 160 px when the fragment is not attached to an activity.
        val summaryHeight = activity?.resources?.getDimension(R.dimen.summary_height)?.toInt() ?: 160

        // Posted so the height is read after layout; read earlier, it would not yet reflect the
        // new text.
        binding.tvSummary.post(Runnable{
            Ilog.d(TAG, "tvSummary height = ${binding.tvSummary.height}, fixedSummaryHeight = $summaryHeight")
            // if the summary field is longer than I want to show - I will show just part of it
            if (binding.tvSummary.height > summaryHeight) {
                Ilog.d(TAG, "setup show more text")
                binding.tvSummary.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, summaryHeight)
                binding.tvShowMore.text =  showMoreString
                binding.tvShowMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_expand_more_24, 0)
                binding.tvShowMore.visibility = View.VISIBLE
                // set on click listener for the show more text
                binding.tvShowMore.setOnClickListener {
                    // if summary include the text of show more, then expand summary, if summary is expanded then show text show less
                    val layoutParamsAndShowMore = if ( binding.tvShowMore.text ==  showMoreString) {
                        Pair( LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), showLessString) to  R.drawable.ic_baseline_expand_less_24
                    } else {
                        Pair( LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, summaryHeight),  showMoreString) to R.drawable.ic_baseline_expand_more_24
                    }
                    val ( layoutParams, showMoreText) = layoutParamsAndShowMore.first
                    val showMoreIconId = layoutParamsAndShowMore.second
                    binding.tvSummary.layoutParams = layoutParams
                    binding.tvShowMore.text = showMoreText
                    binding.tvShowMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, showMoreIconId, 0)
                }
            } else {
                // when the whole summary fits on the screen - don't show the possibility to read more
                binding.tvShowMore.visibility = View.GONE
            }
        })
    }

    /* Show rating field on UI */

    private fun showRatingField(isShown: Boolean) {
        val visibleOrGone = UiUtils.visibleOrGone(isShown)
        binding.ratingLayout.visibility = visibleOrGone
        binding.ratingBar.visibility = visibleOrGone
    }

    /* Show summary in UI */

    private fun showSummaryField(isShown: Boolean) {
        Ilog.d(TAG, "showSummaryField($isShown)")
        val visibleOrGone = UiUtils.visibleOrGone(isShown)
        binding.layoutSummary.visibility = visibleOrGone
        binding.dtSummaryLabel.visibility = visibleOrGone
    }

    /* Zoom to picture */

    private fun zoomImage(bitmapResourceId: String?) {
        // The file is reloaded at the larger DetailScreenLarge size on each click. The URL bitmap
        // is used only when no photo path is set.
        if (!bitmapResourceId.isNullOrBlank()) bitmapFromFile = BitmapUtils.loadBitmapFromPath(bitmapResourceId, BitmapUtils.ImageUseCase.DetailScreenLarge)
        val bitmap = bitmapFromFile ?: bitmapFromUrl
        if (bitmap != null) zoomImageFromThumb(binding.imageView, bitmap)
    }

    /**
     * "Zooming-in" a thumbnail into its larger form, keeping the big imageView
     * inside the borders of the container view.
     *
     * @param thumbView - The thumbnail view to zoom in.
     * @param bitmap - The high-resolution version of the image represented
     * by the thumbnail.
     */
    private fun zoomImageFromThumb(thumbView: View, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // If there's an animation in progress, cancel it
        mCurrentAnimator?.cancel()

        // Load the high-resolution "zoomed-in" image
        expandedImageView = requireActivity().findViewById<View>(R.id.expanded_image) as ImageView?

        // Set the zoomed-in photo
        expandedImageView?.setImageBitmap(bitmap)

        val frameView = requireActivity().findViewById<View>(R.id.ed_container2)
        val globalOffset = Point()

        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math.

        // The start bounds are the global visible rectangle of the thumbnail,
        startBounds = Rect()
        val finalBounds = Rect()
        thumbView.getGlobalVisibleRect(startBounds)

        // The final bounds are the global visible rectangle of the container view.
        frameView.getGlobalVisibleRect(finalBounds, globalOffset)

        // Make both bounds relative to the container view
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)


        // Adjust the start bounds to be the same aspect ratio as the final bounds using the
        // "center crop" technique. This prevents undesirable stretching during the animation.
        // Also calculate the start scaling factor (the end scaling factor is always 1.0).
        startScale = if ((finalBounds.width().toFloat() / finalBounds.height()) > (startBounds.width().toFloat() / startBounds.height())) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height()
            val startWidth = startScale * finalBounds.width()
            val deltaWidth = (startWidth - startBounds.width())/2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
            startScale
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width()
            val startHeight = startScale * finalBounds.height()
            val deltaHeigth = (startHeight - startBounds.height())/2
            startBounds.top -=  deltaHeigth.toInt()
            startBounds.bottom += deltaHeigth.toInt()
            startScale
        }
        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.alpha = 0f
        expandedImageView?.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view. The default
        // is the center of the view.
        expandedImageView?.pivotX = 0f
        expandedImageView?.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet()
        set
            .play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                    startBounds.top.toFloat(),  finalBounds.top.toFloat()))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
        set.duration = mShortAnimationDuration.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mCurrentAnimator = null
            }

            // Only the reference is cleared here; the expanded view stays visible for the
            // animation that replaced this one.
            override fun onAnimationCancel(animation: Animator) {
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        expandedImageView?.setOnClickListener { onClickExpandedCover(thumbView) }
    }



    private fun onClickExpandedCover(thumbView: View) {
        mCurrentAnimator?.cancel()

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        val set = AnimatorSet()
        // Each animator has only an end value, so it starts from the view's current value. Zooming
        // out after a half-finished zoom-in therefore moves smoothly from wherever the image
        // stopped.
        set.play(ObjectAnimator
                .ofFloat(expandedImageView, View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView, View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView, View.SCALE_X, startScale))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView, View.SCALE_Y, startScale))
        set.duration = mShortAnimationDuration.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                thumbView.alpha = 1f
                expandedImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }

            // The thumbnail is restored on cancel as well, so a zoom-out cut short never leaves
            // the cover invisible.
            override fun onAnimationCancel(animation: Animator) {
                thumbView.alpha = 1f
                expandedImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    override fun enableClickOnCover(enable: Boolean) {
        binding.imageView.isClickable = enable
    }

    override fun hideCoverLoading() {
        binding.coverProgressBar.visibility = View.GONE
    }

    fun hideExpandedCover(): Boolean {
        // Returns true only when the zoomed cover was showing. The && short-circuits, so the
        // zoom-out runs only in that case, and let turns its Unit result into true.
        return expandedImageView?.visibility == View.VISIBLE &&
                onClickExpandedCover(binding.imageView).let { true }
    }

    override fun hideLoading() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Ilog.i(TAG, "onCreateView()")
        binding = FragmentDetailInfoBinding.inflate(inflater, container, false)
        setAllViews()
        return binding.root
    }

    /**
     * References are dropped so the bitmaps do not outlive the fragment through these fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        Ilog.i(TAG, "onDestroy()")

        bitmapFromFile = null
        bitmapFromUrl = null
        iconBitmap = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Ilog.i(TAG, "onViewCreated()")

        lifecycleScope.launch {
            val data = parentViewModel.bookFlow.asLiveData()
            // Observed with viewLifecycleOwner so updates stop when the view is destroyed and are
            // not delivered to a dead binding. A null book is ignored.
            data.observe(viewLifecycleOwner) { book ->
                Ilog.d(TAG, "observer bookFlow changed, book != null is ${book != null}, title is ${book?.title}")
                book?.let { setDetailView(it) }
            }
        }
    }

    override fun setAllViews() {
        binding.pageNumberLabel.text = getString(R.string.page_number_pattern, ":")
        binding.languageLabel.text = getString(R.string.language__pattern, ":")
        binding.priceLabel.text = getString(R.string.price_pattern, ":")
        binding.genreLabel.text = getString(R.string.genre__s, ":")
    }

    /**
     * Populates authors
     * In case that look reason is looking for string in the same field, return field with set color
     */

    override fun setAuthors(authors: String?) {
        val authorView = binding.authorView
        val authorsText: Spanned? = highlightText(authors, null)
        authorView.text = authorsText
    }

    override fun setCopyIndex(copyIndex: Int) {
        Ilog.d(TAG, "setCopyIndex($copyIndex)")
        val copyIndexTextView = binding.copyIndexTextView
        copyIndexTextView.text =
            getString(R.string.copy_pattern, copyIndex)
        // A missing copy number arrives as 0, so the row shows only for positive indexes.
        binding.copyIndexLayout.visibility = UiUtils.visibleOrGone(copyIndex > 0)
    }

    @SuppressLint("CheckResult")
    override fun setCoverFromUrl(imageUrl: String) {
        val sourceFragmentIsUser = parentViewModel.sourceFragmentCode == 102

        val options = RequestOptions()
            .error(R.drawable.ic_book_cover)
        // RGB_565 takes 2 bytes per pixel instead of 4, halving the bitmap's memory for this
        // source.
        if (sourceFragmentIsUser) options.format(DecodeFormat.PREFER_RGB_565)
        options.skipMemoryCache(true)

        coverTarget = Glide.with(this)
            .setDefaultRequestOptions(options)
            .asBitmap()
            .load(imageUrl)
            .listener(object : RequestListener<Bitmap?> {
                // Returning false lets Glide carry on with its normal handling, so the error
                // drawable still appears on failure.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
                    hideCoverLoading()
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    hideCoverLoading()
                    return false
                }
            })
            .thumbnail(0.5f)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.imageView.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmapFromUrl = resource
                    binding.imageView.setImageBitmap(resource)
                }
            })
    }

    override fun setDefaultCover() {
        // a cover still loading for the book shown before would land over the default one
        Glide.with(this).clear(binding.imageView)
        binding.imageView.setImageResource(R.drawable.ic_book_cover)
        enableClickOnCover(false)
    }

    override fun setFormat(formatValue: Int) {
        val format = Format.fetchValue(formatValue)
        binding.txtFormat.text = getString(format.strId)
    }

    override fun setGenres(genres: String?) {
        val dtGenreLayout = binding.dtGenreLayout

        // The literal "None" is treated the same as having no genre.
        val visibility = if (genres.isNullOrBlank() || genres == "None") {
            View.GONE
        } else {
            val genreView = binding.genreView
            val textGenres: Spanned? = highlightText(genres, "gen:")

            genreView.text = textGenres
            View.VISIBLE
        }
        dtGenreLayout.visibility = visibility
    }

    /* ISBN edit text field on detail fragment */

    override fun setIsbn(isbn: String?) {
        // A blank ISBN hides isbnLayout.
        if (!isbn.isNullOrBlank()) {

            val isbnView = binding.isbnView

            val isbnText: Spanned? = highlightText(isbn, null)
            isbnView.text = isbnText
            binding.isbnLayout.visibility = View.VISIBLE
        } else {
            binding.isbnLayout.visibility = View.GONE
        }
    }

    override fun setLanguage(language: String?) {
        binding. languageEd.setText(language)
        binding.languageLayout.visibility = UiUtils.visibleOrGone(!language.isNullOrBlank())
    }

    override fun setPageNumber(pages: Int?) {
        // A null page count empties the field.
        binding.pageNumberEd.setText(pages?.toString() ?: "")
    }

    @SuppressLint("SetTextI18n")
    override fun setPrice(price: Long, currency: String?) {
        // A missing price arrives as -1, so zero and negative values both hide the field.
        val visibility = if (price > 0) {
            val formatPrice = BookField.Price.formatPrice(price, loc.country, group = true)
            val symbol = getCurrencySymbol(currency)
            binding.priceView.setText("$formatPrice $symbol")
            View.VISIBLE
        } else { View.GONE }
        binding.priceLayout.visibility = visibility
    }

    override fun setPublishedDate(publishedDate: PublishedDateModel?) {
        val publishedDateString = dateFormatter.format(publishedDate).component1()
        binding.dtPublishedDateView.text = publishedDateString
    }

    /* Publisher edit text field on detail fragment */

    override fun setPublisher(publisher: String?) {
        val publisherView = binding.publisherView
        val publisherText: Spanned? = highlightText(publisher, "pub:")
        publisherView.text = publisherText

    }

    override fun setRating(rating: String?) {
        // "0" and "0.0" mean unrated. Text that fails to parse becomes 0 and also hides the field,
        // though ratingTxt has already been set.
        if (rating.isNullOrBlank() || rating == "0" || rating == "0.0") {
            showRatingField(false)
        } else {
            binding.ratingTxt.text = rating

            val ratingValue = try { rating.toFloat() } catch (e: Exception) { e.printStackTrace(); 0.0f }
            binding.ratingBar.rating = ratingValue
            showRatingField(ratingValue > 0)
        }
    }

    override fun setSummary(summary: String?) {
        Ilog.v(TAG, "setSummary(), summary = $summary")

        if (summary.isNullOrBlank()) {
            showSummaryField(false)
            return
        }

        // If there is a need in highlighting the keyword, use this code
        val highlightSummary: String? = highlightText(summary, "sum:")

        highlightSummary?. apply {
            // The summary is parsed as HTML, so markup in the text, including any added by
            // highlighting, is rendered and not shown literally.
            val summaryHtml = HtmlCompat.fromHtml(highlightSummary, HtmlCompat.FROM_HTML_MODE_COMPACT)
            Ilog.v(TAG, "summaryHtml = $summaryHtml")

            // The height is reset to wrap_content before new text is set, so the post in
            // setUpShowMoreTextForSummary measures the full summary and not a height collapsed
            // earlier.
            binding.tvSummary.layoutParams = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.tvSummary.text = summaryHtml
            setUpShowMoreTextForSummary()
            showSummaryField(true)
        }
    }

    override fun showCoverLoading() {
        binding.coverProgressBar.visibility = View.VISIBLE
    }

    override fun showLoading() {
    }

    companion object {

        private const val TAG = "DetailInfoFragment"

        fun newInstance(): DetailInfoFragment {
            return DetailInfoFragment()
        }

    }

}
