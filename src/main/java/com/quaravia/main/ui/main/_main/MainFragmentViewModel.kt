/*
 * Backs the main fragment by passing most reads and writes through to the shared activity view
 * model, which owns the shelves, checked items, locale and commands. It adds its own logic for
 * three areas. Rating-prompt counters are persisted in app shared preferences. AppSync lookups
 * fetch an affiliate key, a search API key and a promotion flag into global holders and the
 * activity view model. Moving the checked books to another shelf is handled here too.
 * getAmzApiConfiguration must run before any query, because it builds the AppSync client that the
 * queries use.
 */
package com.quaravia.main.ui.main._main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.amazonaws.amplify.generated.graphql.GetAffiliateKeyQuery
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.amazonaws.mobileconnectors.appsync.sigv4.BasicAPIKeyAuthProvider
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateKey
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateLocalization
import com.zalratia.bookapis.api.amz.amz_sdk.AmzAffiliateUtils
import com.zalratia.bookapis.api.goodreads.GoogleAPIKeys
import com.quaravia.main.R
import com.quaravia.main._application.Ilog
import com.quaravia.main.data.Converter
import com.quaravia.main.di.AppSharedPreferences
import com.quaravia.main.di.DefaultSharedPreferences
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookShelf
import com.quaravia.main.model.BookShelves
import com.quaravia.main.model.BookShelvesInfo
import com.quaravia.main.model.DateModel
import com.quaravia.main.ui.base.define.Const
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.ui.main._const.State
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds almost no state of its own: the rating values live in sharedPref, and shelf and selection
 * data are read from activityViewModel on every access.
 */
class MainFragmentViewModel(private val activityViewModel: MainActivityViewModel,
                            val defaultSharedPref: DefaultSharedPreferences,
                            val sharedPref: AppSharedPreferences
) : ViewModel() {

    /**
     * Assigned only in amazonSetup, so any query method called before getAmzApiConfiguration fails
     * on the uninitialized lateinit.
     */
    private lateinit var mAWSAppSyncClient: AWSAppSyncClient

    /**
     * locale reads straight from activityViewModel, so it is usable here even though it is
     * declared below.
     */
    init {
        Converter.setLocale(locale)
    }


    /**
     * These getters return the current StateFlow value at each access, not a copy kept by this
     * class.
     */
    val wishShelf: BookShelf
        get() = activityViewModel.fullWishShelf.value

    val fullBookShelf: BookShelf
        get() = activityViewModel.fullShelf.value

    val wholeShelf: BookShelf
        get() = activityViewModel.fullWholeShelf.value


    /**
     * Writing either the maximum count or any count for a user who is not new turns off the rating
     * dialog for good. For a user who is not new, this happens on the very first write.
     */
    var showRatingDialogTimes: Int
        get() = sharedPref.getInt("SHOW_RATING_DIALOG_TIMES", 0)
        set(number) {
            if (number == Const.MAX_SHOW_RATING_DIALOG_TIMES || !activityViewModel.isNewUser) {
                stopShowRatingDialog = true
            }
            sharedPref.putInt("SHOW_RATING_DIALOG_TIMES", number)
        }

    /**
     * Set only to true by the counters in this class. Nothing here resets it to false.
     */
    var stopShowRatingDialog: Boolean
        get() = sharedPref.getBoolean("STOP_SHOW_RATING_DIALOG", false)
        set(b) {
            sharedPref.putBoolean("STOP_SHOW_RATING_DIALOG", b)
        }

    /**
     * Reaching exactly Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES stops the dialog. The check is for
     * equality, so a jump past the maximum would not stop it.
     */
    var clickRateNowButtonTimes: Int
        get() = sharedPref.getInt("CLICK_RATE_NOW_BUTTON_TIMES", 0)
        set(number) {
            if (number == Const.MAX_CLICK_RATE_NOW_BUTTON_TIMES) {
                stopShowRatingDialog = true
            }
            sharedPref.putInt("CLICK_RATE_NOW_BUTTON_TIMES", number)
        }

    /**
     * Falls back to rateFirstTargetBookNumber, which is -1 until setLimitBooksNumberToAskRating
     * has stored a target.
     */
    var numberOfBookToAskRating: Int
        get() = sharedPref.getInt("NUM_OF_BOOKS_TO_SHOW", rateFirstTargetBookNumber)
        set(numBooks) {
            sharedPref.putInt("NUM_OF_BOOKS_TO_SHOW", numBooks)
        }

    val locale: Locale
        get() = activityViewModel.locale

    val allBooks: BookShelf
        get() = activityViewModel.readOnlyAllBooks.value

    /**
     * -1 is the sentinel meaning no target has been chosen yet.
     */
    private var rateFirstTargetBookNumber: Int
        get() = sharedPref.getInt("FIRST_TARGET_BOOK_NUMBER", -1)
        set(value) {
            sharedPref.putInt("FIRST_TARGET_BOOK_NUMBER", value)
        }

    /**
     * Runs once per install in effect: the first call stores a target, and later calls only work
     * out the new-user flag again from the stored value.
     */
    fun setLimitBooksNumberToAskRating() {
        val isNewUser: Boolean
        // A stored value equal to the new-user target marks a new user. Any other stored value,
        // such as the old-user target, marks an old one.
        if (rateFirstTargetBookNumber == -1) {
            if (activityViewModel.isFirstTimeLaunchApp) {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_NEW_USERS_125
                isNewUser = true
            } else {
                rateFirstTargetBookNumber = Const.FIRST_TARGET_OLD_USERS_150
                isNewUser = false
            }
        } else
            isNewUser = rateFirstTargetBookNumber == Const.FIRST_TARGET_NEW_USERS_125

        // The showRatingDialogTimes setter reads this flag, so this method should run before that
        // counter is written.
        activityViewModel.isNewUser = isNewUser
    }

    val inASubShelf: Boolean
        get() = activityViewModel.inASubShelf.value

    val premium: Boolean
        get() = activityViewModel.premium


    val mIsUserBeforeJuly2021: Boolean
        get() = activityViewModel.mIsUserBeforeJuly2021

    /**
     * AmzAffiliateKey.init must come before the AppSync setup because queryAffiliateKey reads
     * AmzAffiliateKey.ID.
     */
    fun getAmzApiConfiguration(applicationContext: Context) {
        val region = activityViewModel.country
        Ilog.i(TAG, "getAmzApiConfiguration(), country = $region")

        AmzAffiliateKey.init(region)
        AmzAffiliateLocalization.initEndpointTagAndRegion(region)

        amazonSetup(applicationContext)
    }

    /**
     * Builds a new client on every call and starts all the queries at once.
     */
    private fun amazonSetup(applicationContext: Context) {
        mAWSAppSyncClient = AWSAppSyncClient.builder()
            .context(applicationContext)
            .apiKey(BasicAPIKeyAuthProvider("YOUR_APPSYNC_API_KEY"))
            .awsConfiguration(AWSConfiguration(applicationContext))
            .build()

        runQuery()
    }

    /**
     * Copies the access and secret keys into AmzAffiliateKey when the response carries them. A
     * null data or null key entry leaves the existing keys unchanged.
     */
    private val queryAffiliateKeyCallback: GraphQLCall.Callback<GetAffiliateKeyQuery.Data> = object : GraphQLCall.Callback<GetAffiliateKeyQuery.Data>() {
        override fun onResponse(response: Response<GetAffiliateKeyQuery.Data>) {
            // With the CACHE_AND_NETWORK fetcher this callback can run for a cached result and
            // again for the network result, so the setters may be called twice.
            if (response.data() == null) return
            if (response.data()?.getAffiliateKey() != null) {
                response.data()?.getAffiliateKey()?.let {
                    it.accesskey()?.let { AmzAffiliateKey.setAccessKey(it) }
                    it.secretkey()?.let { AmzAffiliateKey.setSecretKey(it) }
                }

                Timber.v("Affiliate Host: ${AmzAffiliateLocalization.host}")
                Timber.v("Affiliate ID: ${AmzAffiliateKey.ID}")
            }
        }

        override fun onFailure(e: ApolloException) {
            Timber.e(e.toString())
        }
    }

    /**
     * Reuses the affiliate-key query shape, but the accesskey field here holds the Google custom
     * search key.
     */
    private val queryGoogleCustomSearchAPIKeyCallback: GraphQLCall.Callback<GetAffiliateKeyQuery.Data> = object : GraphQLCall.Callback<GetAffiliateKeyQuery.Data>() {
        override fun onResponse(response: Response<GetAffiliateKeyQuery.Data>) {
            val queryData = response.data() ?: return
            queryData.getAffiliateKey()?.accesskey()?.let {
                GoogleAPIKeys.setGoogleCustomSearchAPIKey(it)
            }
        }

        override fun onFailure(e: ApolloException) {
            Ilog.e(TAG, e.toString())
        }
    }

    /**
     * Reads the promotion flag from the accesskey field of the "OnPromotion" entry and publishes
     * it on both the flow and the plain property of activityViewModel.
     */
    private val queryOnPromotionParameterCallback: GraphQLCall.Callback<GetAffiliateKeyQuery.Data> = object : GraphQLCall.Callback<GetAffiliateKeyQuery.Data>() {
        override fun onResponse(response: Response<GetAffiliateKeyQuery.Data>) {
            val queryData = response.data() ?: return
            Ilog.d(TAG, queryData.toString())

            val onPromotionStr: String? = queryData.getAffiliateKey()?.accesskey()
            // Only the exact lowercase string "true" enables the promotion. A null, "True" or any
            // other text yields false.
            val onPromotion: Boolean = "true" == onPromotionStr
            Ilog.d(TAG, "onPromotionStr = $onPromotionStr, onPromotion: $onPromotion")
            activityViewModel.onPromotionFlow.value = onPromotion
            activityViewModel.onPromotion = onPromotion

            val alreadyShownPromotionDialog = activityViewModel.alreadyShownPromotionDialog
            Ilog.d(TAG, "alreadyShownPromotionDialog = $alreadyShownPromotionDialog, premium = ${activityViewModel.premium}")
            // Asks for the promotion dialog only for users who are not premium and have not yet
            // seen it.
            if (onPromotion && !activityViewModel.premium && !alreadyShownPromotionDialog) {
                Ilog.d(TAG, "sendCommand(SHOW_PROMOTION_DIALOG)")
                // Short delay before sending the command, on viewModelScope so it is cancelled if
                // the view model is cleared.
                viewModelScope.launch {
                    delay(300)
                    activityViewModel.sendCommand(State.Command.SHOW_PROMOTION_DIALOG)
                }
            }
        }

        override fun onFailure(e: ApolloException) {
            Ilog.e(TAG, e.toString())
        }
    }

    /**
     * Each query enqueues asynchronously and returns at once, and the safe calls skip the enqueue
     * if query returns null.
     */
    private fun queryAffiliateKey() {
        mAWSAppSyncClient.query(GetAffiliateKeyQuery.builder().id(AmzAffiliateKey.ID).build())
                ?.responseFetcher(AppSyncResponseFetchers.CACHE_AND_NETWORK)?.enqueue(queryAffiliateKeyCallback)
    }
    private fun queryGoogleCustomSearchAPIKey() {
        Ilog.d(TAG, "queryGoogleCustomSearchAPIKey()")
        mAWSAppSyncClient.query(GetAffiliateKeyQuery.builder().id("GoogleCustomSearchAPIKey").build())
            ?.responseFetcher(AppSyncResponseFetchers.CACHE_AND_NETWORK)?.enqueue(queryGoogleCustomSearchAPIKeyCallback)
    }
    private fun queryOnPromotionParameter() {
        Ilog.d(TAG, "queryOnPromotionParameter()")
        mAWSAppSyncClient.query(GetAffiliateKeyQuery.builder().id("OnPromotion").build())
            ?.responseFetcher(AppSyncResponseFetchers.CACHE_AND_NETWORK)?.enqueue(queryOnPromotionParameterCallback)
    }

    /**
     * Fetches the affiliate key only in countries where Amazon service is enabled. The other two
     * queries always run.
     */
    private fun runQuery() {
        if (AmzAffiliateUtils.isEnabledAmazonService(country)) queryAffiliateKey()

        queryGoogleCustomSearchAPIKey()

        queryOnPromotionParameter()
    }




    /**
     * Flows are passed through unchanged, so collectors observe the activity view model's streams
     * directly.
     */
    val subShelf: Flow<BookShelf>
        get() = activityViewModel.subShelf

    val bookShelves: StateFlow<BookShelves>
        get() = activityViewModel.bookShelves

    val selectedFragmentType: PagerFragType
        get() = activityViewModel.selectedFragmentType

    val topBarState: State.TopBarState
        get() = activityViewModel.topBarState.value

    /**
     * Does nothing unless the target is an existing shelf name or the wish list name. It mutates
     * the matching Book objects in place before persisting them.
     */
    fun updateShelfNameForBooks(newShelfName: String, checkedItemIds: HashSet<Int>) {
        Timber.i("updateShelfNameForBooks()")

        // check new shelf name
        if (activityViewModel.fullBookShelves.value.findShelfAndIndexByName(newShelfName) == null
                && newShelfName != wishListString) return

        val booksNeedToUpdate = ArrayList<Book>()
        checkedItemIds.forEach { bookID ->
            val aBook: Book = currentBookShelf.findBookById(bookID) ?: return@forEach
            // Checked IDs not found in currentBookShelf are skipped silently.
            val oldShelfName = aBook.bookShelf
            aBook.bookShelf = newShelfName

            // check if this is a wish book then reset wish value to "0"
            val isWish = aBook.wish
            // Because && binds tighter than ||, a book leaves wish status if wish is 1 or it came
            // from the wish list shelf. A move from wish list to wish list still refreshes
            // dateAdded and then sets wish back to 1.
            if (isWish != null && isWish == 1 || oldShelfName == wishListString) {
                aBook.wish = 0
                aBook.dateAdded = DateModel()
            }

            // check if the new shelf is Wish List
            // then set the value "wish" to "1"
            if (newShelfName == wishListString) aBook.wish = 1

            booksNeedToUpdate.add(aBook)
        }

        // All IDs were unknown, so the user gets an error message and nothing is written.
        if (booksNeedToUpdate.isEmpty()) {
            activityViewModel.sendMessage(R.string.error_occurs_try_again)
            return
        }
        val aBook = booksNeedToUpdate[0]
        Timber.d("updateShelfNameForBooks(), newShelfName = $newShelfName, shelName of book = ${aBook.bookShelf}")

        val size = booksNeedToUpdate.size
        Timber.d("bookNeedToUpdate size = $size")
        // Clearing the selection first is safe because booksNeedToUpdate is a local list built
        // from the selection.
        activityViewModel.clearCheckedItemList()
        // A single book goes through updateBook, and two or more through the batch updateBooks.
        viewModelScope.launch {
            if (size == 1)
                activityViewModel.updateBook(aBook)
            else if (size > 1) activityViewModel.updateBooks(booksNeedToUpdate)
        }
    }


    /**
     * asLiveData builds a new LiveData on every access, so an observer should keep the instance it
     * subscribed to.
     */
    val checkedItemListLiveData: LiveData<HashSet<Int>>
        get() = activityViewModel.checkedItemList.asLiveData()

    val checkedItemList: HashSet<Int>
        get() = activityViewModel.checkedItemList.value


    /**
     * Takes the first ID in HashSet iteration order, which is not insertion order. Returns null
     * when nothing is checked or that book is not in the given shelf.
     */
    fun nextBookFromCheckedListInTheShelf(shelf: BookShelf): Book? {
        val iterator = checkedItemList.iterator()
        if (!iterator.hasNext()) return null
        val bookId = iterator.next()
        return shelf.findBookById(bookId)
    }

    fun nextBookFromCheckedListInCurrentShelf(): Book? {
        return nextBookFromCheckedListInTheShelf(currentBookShelf)
    }

    val bookShelvesInfo: BookShelvesInfo
        get() = activityViewModel.fullBookShelvesInfo.value


    /**
     * Supplies the activity view model and both preference stores, since the default provider
     * cannot pass constructor arguments.
     */
    class MainViewModelFactory(private val mainActivityViewModel: MainActivityViewModel,
                               private val defaultSharedPref: DefaultSharedPreferences,
                               private val sharedPreferences: AppSharedPreferences
    ) : ViewModelProvider.Factory {
        /**
         * Throws for any class not assignable from MainFragmentViewModel. The cast is unchecked,
         * but that guard keeps it sound.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MainFragmentViewModel::class.java)) {
                // noinspection unchecked
                return MainFragmentViewModel(mainActivityViewModel, defaultSharedPref, sharedPreferences) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private const val TAG = "MainFragmentViewModel"
    }

    val language: String
        get() = activityViewModel.language

    val wishListString: String
        get() = activityViewModel.wishListString

    val country: String
        get() = activityViewModel.country

    val currentBookShelf: BookShelf
        get() = activityViewModel.currentBookShelf

    /**
     * The plain Boolean versions read a single snapshot, while the LiveData versions keep
     * updating.
     */
    val inATagLiveData: LiveData<Boolean>
        get() = activityViewModel.inATag.asLiveData()
    val inATag: Boolean
        get() = activityViewModel.inATag.value

    val inASubShelfLiveData: LiveData<Boolean>
        get() = activityViewModel.inASubShelf.asLiveData()

    val topBarStateLiveData: LiveData<State.TopBarState>
        get() = activityViewModel.topBarState.asLiveData()

    val commandLiveData: LiveData<State.Command>
        get() = activityViewModel.command.asLiveData()



    /**
     * Delegates directly. The two flags of the pair are defined by
     * activityViewModel.isBarcodeExistent.
     */
    suspend fun isBarcodeExistent(barcode: String): Pair<Boolean, Boolean> {
        return activityViewModel.isBarcodeExistent(barcode)
    }

    /**
     * Pushes the next rating prompt further out and counts the click, which can stop the dialog at
     * the maximum.
     */
    fun onButtonRateClick() {
        Timber.d("onClickRateBtn")
        // With 80 books the next target is 130, and with exactly 100 it is 150. With 150 books it
        // is 350.
        numberOfBookToAskRating = if (allBooks.size <= 100) allBooks.size + 50 else allBooks.size + 200
        clickRateNowButtonTimes = clickRateNowButtonTimes + 1
    }

}
