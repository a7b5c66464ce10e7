/*
 * Binds wish-list books into either a list or a grid RecyclerView, choosing the item layout from
 * isGridView when holders are created. Each bind fills one book's views: the title and author with
 * keyword highlighting, rating, a sort-dependent extra field, pages, published year, buy button,
 * indicator, volume, cover and selection state. Three LiveData sources are observed per holder,
 * and the holder keeps each observer so that the next bind can pass the old one back to
 * observeInPlaceOf. Taps and long taps send the holder's book ID to listener.
 */
package com.quaravia.main.ui.wish

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.R
import com.quaravia.main._extension.observeInPlaceOf
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookField
import com.quaravia.main.ui.main.MainActivity
import com.quaravia.main.ui.main._const.SortBooksType
import com.quaravia.main.ui.main._main.AzRecyclerViewAdapter
import com.quaravia.main.utils.BitmapUtils
import java.util.HashSet
import timber.log.Timber

class AdapterWishList(
        mContext: MainActivity,
        private val mFragment: WishFragment,
        checkedItemList: LiveData<HashSet<Int>>,
        prefixAndKeyword: LiveData<Pair<String, String>>,
        private val sortWishBooksFlow: LiveData<Pair<SortBooksType, Boolean>>
) : AzRecyclerViewAdapter<AdapterWishList.BookItemViewHolder>(mContext, 109, checkedItemList, prefixAndKeyword) {

	/**
	 * The holder keeps the book ID that bindId set and forwards it on taps. It also stores each
	 * LiveData observer so that a rebind hands the previous one to observeInPlaceOf.
	 */
	inner class BookItemViewHolder(val bookItemView: View) : RecyclerView.ViewHolder(bookItemView), View.OnClickListener, View.OnLongClickListener {
		private var bookID: Int? = null
		var prefixAndKeywordObserver: Observer<Pair<String, String>>? = null
		var sortWishBooksFlowObserver: Observer<Pair<SortBooksType, Boolean>>? = null
		var checkedItemListObserver: Observer<HashSet<Int>>? = null
		fun bindId(bookID: Int?) {
			this.bookID = bookID
		}

		override fun onClick(v: View) {
			listener.onBookItemTap(bookID)
		}

		/**
		 * Returning true consumes the long press, so Android does not also deliver onClick for the
		 * same gesture.
		 */
		override fun onLongClick(v: View): Boolean {
			listener.onBookItemLongTap(bookID)
			return true
		}

		init {
			bookItemView.setOnClickListener(this)
			bookItemView.setOnLongClickListener(this)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookItemViewHolder {
		val view: View = LayoutInflater.from(mContext)
			.inflate(if (isGridView)
				R.layout.item_book_in_wish_list_for_grid_view
			else
				R.layout.item_book_in_wish_list, parent, false
			)

		// Return a new holder instance
		return BookItemViewHolder(view)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: BookItemViewHolder, position: Int) {
		val bookItem = holder.bookItemView
		val book = getItem(position)
		val bookID = book.id
		val currentSortType = sortBooksType
		val volumeNumber = book.volume ?: -1

		// For example, volume 3 with SERIES sorting shows the volume, while a null volume becomes
		// -1 and stays hidden whatever the sort or filter.
		val showVolumeInItem =
			volumeNumber > 0 &&
					(mContext.isFilterSeries
						 || currentSortType == SortBooksType.SERIES
						 || currentSortType == SortBooksType.AUTHOR_LAST_NAME_AND_SERIES
					)

		// Title and author are re-rendered on every prefix/keyword emission. Highlighting applies
		// only when the prefix is blank or "all:"; any other prefix shows the plain text.
		holder.prefixAndKeywordObserver = prefixAndKeyword.observeInPlaceOf(holder.prefixAndKeywordObserver, mFragment.viewLifecycleOwner, Observer<Pair<String, String>> { (prefix, keyword) ->
			Timber.v("COLLECT prefix = %s, keyword = %s", prefix, keyword)
			bookItem.findViewById<TextView>(R.id.tvTitle)?.apply {
				var titleStr = book.title?.trim()
				text =
					if (prefix.isBlank() || prefix == "all:") {
						var spanned: Spanned?
						if (!titleStr.isNullOrBlank()) {
							// An empty keyword is found at index 0, so the fromHtml check below
							// also tests the keyword.
							val indexOfKeyword = titleStr.indexOf(string = keyword, ignoreCase = true)
							if (keyword.isNotBlank() && indexOfKeyword != -1) {
								val searchText = titleStr.substring(startIndex = indexOfKeyword, endIndex = indexOfKeyword + keyword.length)
								Timber.v("textToReplace = %s", searchText)
								val highLightColor =
									this@AdapterWishList.mContext?.let { ContextCompat.getColor(it, R.color.highlightTextColor) } ?: "#FFFF00"
								Timber.v("highLightColor = %s", highLightColor)
								// With ignoreCase, replaceFirst hits the same first match that
								// indexOf found, wrapping it in a background-colored span.
								titleStr = titleStr.replaceFirst(searchText, "<span style=\"background-color:$highLightColor\">$searchText</span>", ignoreCase = true)
							}
							// HTML is parsed only when a non-blank keyword was found
							spanned = if (keyword.isNotBlank() && indexOfKeyword != -1)
								// Titles without a match go through SpannedString, so any
								// markup-like characters in them stay literal instead of being
								// parsed.
								HtmlCompat.fromHtml(titleStr, 0) else SpannedString.valueOf(titleStr)
						} else spanned = null
						spanned
					} else titleStr
			}
			// The author view is filled only in list layout, using the same highlighting steps as
			// the title.
			if (!isGridView) {
				bookItem.findViewById<TextView>(R.id.tvAuthor)?.apply {
					var authorNotSeparate = BookField.MergedAuthors.joinAuthorsInBooksAdapter(book)
					text =
						if (prefix.isBlank() || prefix == "all:") {
							var spanned: Spanned?
							if (!authorNotSeparate.isNullOrBlank()) {
								val indexOfKeyword = authorNotSeparate.indexOf(string = keyword, ignoreCase = true)
								if (keyword.isNotBlank() && indexOfKeyword != -1) {
									val searchText = authorNotSeparate.substring(startIndex = indexOfKeyword, endIndex = indexOfKeyword + keyword.length)
									Timber.v("textToReplace = %s", searchText)
									val highLightColor =
										this@AdapterWishList.mContext?.let { ContextCompat.getColor(it, R.color.highlightTextColor) } ?: "#FFFF00"
									Timber.v("highLightColor = %s", highLightColor)
									authorNotSeparate = authorNotSeparate.replaceFirst(searchText, "<span style=\"background-color:$highLightColor\">$searchText</span>", ignoreCase = true)
								}
								spanned = if (keyword.isNotBlank() && indexOfKeyword != -1)
									HtmlCompat.fromHtml(authorNotSeparate, 0) else SpannedString.valueOf(authorNotSeparate)
							} else spanned = null
							spanned
						} else authorNotSeparate
				}
			}
		})

		//Rating box/layout
		val ratingBox = bookItem.findViewById<AppCompatRatingBar>(R.id.ratingBar)
		val additionField = bookItem.findViewById<TextView>(R.id.txtAdditionField)
		val txtNbPages = bookItem.findViewById<TextView>(R.id.tvNumberOfPages)
		val txtPublishYear = bookItem.findViewById<TextView>(R.id.tvPublishedYear)
		if (!isGridView) {
			//Rating box
			ratingBox?.apply {
				// Blank, "0.0" or unparseable rating strings all resolve to 0.0f; for example
				// "4.5" gives 4.5f and "abc" gives 0.0f.
				fun Book.resolveRating(): Float {
					var  rating = book.rating ?: ""
					return if (rating.isNotBlank() && rating != "0.0")
						try {
							rating.toFloat()
						} catch (e: Exception) {
							e.printStackTrace()
							0.0f
						}
					else 0.0f
				}
				// The rating bar appears only when sorting by RATING and the parsed value is above
				// zero.
				val bookRating = when (currentSortType) {
					SortBooksType.RATING -> book.resolveRating()
					else -> 0.0f
				}
				if (bookRating > 0) {
					rating = bookRating
					isVisible = true
				} else isVisible = false
			}

			// The extra field follows the sort type from sortWishBooksFlow and ignores the
			// Boolean: DATE_ADDED shows the added date after a symbol, PRICE shows the price, and
			// any other type hides the field.
			holder.sortWishBooksFlowObserver = sortWishBooksFlow.observeInPlaceOf(holder.sortWishBooksFlowObserver, mFragment.viewLifecycleOwner, Observer<Pair<SortBooksType, Boolean>> observe@{ (sortType, _) ->
				when (sortType) {
					SortBooksType.DATE_ADDED -> {
						val dateStr = dateFormatter.format(book.dateAdded?.timestamp)
						additionField?.apply {
							if (dateStr?.isNotBlank() == true) {
								text = "\uD83D\uDDD3" +
										" ${dateStr}"
								isVisible = true
							} else isVisible = false
						}
					}
					SortBooksType.PRICE -> {
						val price = book.price
						additionField?.apply {
							if (price != null) {
								// If formatPrice yields "12.0", the suffix removal leaves "12",
								// and the currency symbol is then appended after a space.
								text = "${
									BookField.Price.formatPrice(price, country, true).removeSuffix(".0")
								} $currencySymbol"
								isVisible = true
							} else isVisible = false
						}
					}
					else -> {
						additionField?.isVisible = false
						return@observe
					}
				}
			})
			val numPages = book.pageNumber
			//Total of pages box/layout
			txtNbPages?.apply {
				// INVISIBLE rather than GONE keeps the page-count space reserved, so neighbouring
				// views keep their positions when the count is missing.
				visibility = if (numPages != null) {
					text = numPages.toString() + " " + this@AdapterWishList.mContext.getString(R.string.pages)
					View.VISIBLE
				} else View.INVISIBLE
			}

			//Published date
			val (strPublishedDate, _) = dateFormatter.format(book.publishedDate)
			txtPublishYear?.text = strPublishedDate

			val btnInfo = bookItem.findViewById<RelativeLayout>(R.id.btnBuy)
			// A blank or missing affiliate URL falls back to a buy link built from the title and
			// first author.
			fun getAffialiteUrl(book: Book): String {
				val url = book.affiliateUrl ?: ""
				return if (url.isBlank()) AmzAffiliateUtils.buildAmazonBuyLink(book.title + " " + book.author1)
				else url
			}
			//Buy button
			btnInfo?.run {
				// The buy button and its click listener are set up only for countries that
				// AmzAffiliateUtils accepts; otherwise the button is hidden.
				isVisible = when {
					AmzAffiliateUtils.isSupportedBestSellerLinkCountry(country) -> {
						setOnClickListener {
							//Open the book's buy link
							val url = getAffialiteUrl(book)
							Timber.d("Click on button info, book url: $url")
							val bookUri = Uri.parse(url)
							val intent = Intent(Intent.ACTION_VIEW, bookUri)
							// When no installed activity can handle the URI, a toast is shown
							// instead of starting the intent.
							if (intent.resolveActivity(this@AdapterWishList.mContext.packageManager) != null)
								this@AdapterWishList.mContext.startActivity(intent)
							else {
								Timber.w("Can't open book url")
								this@AdapterWishList.mContext.showCustomToast(R.string.can_not_open_the_book_link)
							}
						}
						true
					}
					else -> false
				}
			}

			//Indicator
			val txtIndicator: TextView? = bookItem.findViewById<TextView>(R.id.txtIndicator)
			// getIndicatorStrings supplies both the indicator's visibility and its text for this
			// position.
			val (indicatorVisibility, strIndicator) = getIndicatorStrings(position)
			txtIndicator?.visibility = indicatorVisibility
			txtIndicator?.text = strIndicator
		}

		// The volume badge is handled in both layouts, unlike the list-only views above.
		val layoutVolume: RelativeLayout? = bookItem.findViewById(R.id.layoutVolume)
		layoutVolume?.apply {
			isVisible = when {
				showVolumeInItem -> {
					bookItem.findViewById<TextView>(R.id.txtVolume)?.text = BookField.Volume.getVolumeString(book.volume)
					true
				}
				else -> false
			}
		}
		//Media items for book
		val bookCover: ImageView? = bookItem.findViewById(R.id.imgCoverOfBookItem)
		val progressBar: ProgressBar? = bookItem.findViewById(R.id.progressbarItem)
		val imgSelected: ImageView? = bookItem.findViewById(R.id.imgSelectedItem)
		// The image use case passed for the cover matches the active layout.
		BitmapUtils.loadCover(book, bookCover, progressBar, if (isGridView) BitmapUtils.ImageUseCase.Grid else BitmapUtils.ImageUseCase.List, mFragment, mContext.pictureDirectory)

		// Selection state updates whenever the checked-ID set changes. A checked book gets the
		// long-click ripple background, a cover alpha of 155 instead of 255, and a visible
		// selection mark.
		holder.checkedItemListObserver = checkedItemList.observeInPlaceOf(holder.checkedItemListObserver, mFragment.viewLifecycleOwner, Observer<HashSet<Int>> { itemList ->
			(when (isGridView) {
				// In grid layout the inner layoutItem gets the background; in list layout the
				// whole item view gets it.
				true -> bookItem.findViewById<View>(R.id.layoutItem)
				false -> bookItem
			} as View)
				.setBackgroundResource(if (itemList.contains(bookID))
					R.drawable.book_item_ripple_long_click
				else
					R.drawable.book_item_ripple)
			bookCover?.setImageAlpha(
				if (itemList.contains(bookID)) {
					imgSelected?.setVisibility(View.VISIBLE)
					155
				} else {
					imgSelected?.setVisibility(View.GONE)
					255
				}
			)
		})
		// The ID is bound last, so taps on a recycled holder report the previous book's ID until
		// this bind reaches this point.
		holder.bindId(bookID)
	}
}
