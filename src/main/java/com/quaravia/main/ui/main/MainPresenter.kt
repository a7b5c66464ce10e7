/*
 * Presents the main library screen. When the view is created it reads the device locale, sets up
 * the affiliate key, endpoint and converter for that country, and titles the wish-list shelf.
 * config() then builds an AppSync client only for countries where the Amazon service is enabled,
 * and queries the stored affiliate key; the query callback copies the access and secret keys into
 * AmzAffiliateKey. getAutoCompleteData() walks the shared wholeShelf and refills the companion's
 * name, publisher, genre, series, language and person sets used for auto-complete. onViewCreate()
 * must run before config(), because config() reads the lateinit locale.
 */
package com.quaravia.main.ui.main

import com.amazonaws.amplify.generated.graphql.CreateAffiliateKeyMutation
import com.amazonaws.amplify.generated.graphql.GetAffiliateKeyQuery
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.amazonaws.mobileconnectors.appsync.sigv4.BasicAPIKeyAuthProvider
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.quaravia.main.R
import com.quaravia.main.api.Converter
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateKey
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateLocalization
import com.quaravia.main.api.amz.amz_sdk.AmzAffiliateUtils
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.utils.Utils
import timber.log.Timber
import type.CreateAffiliateKeyInput
import java.util.Locale

class MainPresenter(val view: MyLibraryActivity) : MainContract.Presenter {

    /**
     * Shelves and auto-complete sets live in the companion, so all presenter instances share one
     * copy of each.
     */
    companion object {
        val wholeShelf = BookShelf("wholeShelf")                 // ABook list of user's books
        var subShelf = BookShelf("subShelf")
        val lendFragShelf = BookShelf("lendShelf")
        val borrowFragShelf = BookShelf("borrowShelf")
        val wishFragShelf = BookShelf("WishList")
        val filterShelf = BookShelf("filterShelf")
        val searchResultShelf = BookShelf("searchResultShelf")

        /**
         * These sets are filled by getAutoCompleteData(). Being HashSets, they drop duplicates, so
         * a publisher named on ten books is stored once.
         */
        var lastNameList = HashSet<String>()
        var firstNameList = HashSet<String>()
        var publisherList = HashSet<String>()
        var genreList = HashSet<String>()
        var seriesList = HashSet<String>()
        var languageList = HashSet<String>()
        var userNameList = HashSet<String>()
    }

    // ************* For Amazon *********************
    lateinit var locale: Locale
    /**
     * Stays null unless config() reached amazonSetup(). runQuery() and runMutation() force-unwrap
     * it, so they may only run after that setup.
     */
    private var mAWSAppSyncClient: AWSAppSyncClient? = null

    // ************* For Amazon *********************
    // Callback code for Mutation
    private val mutationCallback = object : GraphQLCall.Callback<CreateAffiliateKeyMutation.Data>() {
        override fun onFailure(e: ApolloException) {
            Timber.e(e.toString())
        }

        override fun onResponse(response: Response<CreateAffiliateKeyMutation.Data>) {
            Timber.i("Added Todo")
        }
    }

    // Callback code for Query
    private val queryCallback = object : GraphQLCall.Callback<GetAffiliateKeyQuery.Data>() {
        override fun onFailure(e: ApolloException) {
            Timber.e(e.toString())
        }

        override fun onResponse(response: Response<GetAffiliateKeyQuery.Data>) {
            if (response.data() != null) {
                Timber.i(response.data().toString())

                if ((response.data()?.affiliateKey != null)) {
                    // The keys are written only when the response carries an affiliateKey. A
                    // missing accesskey or secretkey leaves the earlier value of that field in
                    // place.
                    response.data()?.affiliateKey?.accesskey()?.let { AmzAffiliateKey.accessKey = it }
                    response.data()?.affiliateKey?.secretkey()?.let { AmzAffiliateKey.secretKey = it }

                    Timber.i("Affiliate Host: ${AmzAffiliateLocalization.host}")
                    Timber.d("Affiliate ID: ${AmzAffiliateKey.ID}")
                }
            }
        }
    }

    // ************* For Amazon *********************
    private fun amazonSetup() {
        mAWSAppSyncClient = AWSAppSyncClient.builder()
                .context(view.applicationContext)
                .apiKey(BasicAPIKeyAuthProvider("YOUR_APPSYNC_API_KEY"))
                .awsConfiguration(AWSConfiguration(view.applicationContext))
                .build()

        // The query is sent right after the client is built, since runQuery() needs a non-null
        // client.
        runQuery()
    }

    // ************* For Amazon *********************
    private fun runMutation() {
        val input: CreateAffiliateKeyInput = CreateAffiliateKeyInput.builder()
                .accesskey("YOUR_ACCESS_KEY")
                .secretkey("YOUR_SECRET_KEY")
                .build()

        mAWSAppSyncClient!!.mutate(CreateAffiliateKeyMutation.builder().input(input).build())
                .enqueue(mutationCallback)
    }

    // ************* For Amazon *********************
    private fun runQuery() {
        // CACHE_AND_NETWORK can answer first from the local cache and then from the network, so
        // queryCallback.onResponse may run twice and write the keys twice.
        mAWSAppSyncClient!!.query(GetAffiliateKeyQuery.builder().id(AmzAffiliateKey.ID).build())
                .responseFetcher(AppSyncResponseFetchers.CACHE_AND_NETWORK)
                .enqueue(queryCallback)
    }


    override fun config() {
        // Throws UninitializedPropertyAccessException if onViewCreate() has not yet set locale.
        val countryCode = locale.country
        // For Amazon Affiliate
        if (AmzAffiliateUtils.isEnabledAmazonService(countryCode)) {
            amazonSetup()
        }
    }


    // Get lastname, firstname, publisher, genre, series, language and person for auto complete
    // Split lastname, firstname text for correct filtering
    override fun getAutoCompleteData() {
        // Clearing first rebuilds the sets from the current wholeShelf, so names from books no
        // longer on it do not linger.
        lastNameList.clear()
        firstNameList.clear()
        publisherList.clear()
        genreList.clear()
        seriesList.clear()
        languageList.clear()
        userNameList.clear()

        for (book in wholeShelf) {
            if (book == null) continue

            val author1 = book.author1.trim()
            // Index 0 is used as the last name and index 1 as the first name. Commas are stripped,
            // so "Smith," and "Smith" end up as the same entry.
            val nameArray1 = BookUtils.getLastAndFirstNameFromDb(author1)
            val last = nameArray1[0].replace(",", "").trim()
            val first = nameArray1[1].replace(",", "").trim()

            // Each field skips values shorter than two characters, such as a lone initial "J".
            if (last.isNotBlank() && last.length >= 2) {
                lastNameList.add(last)
            }
            if (first.isNotBlank() && first.length >= 2) {
                firstNameList.add(first)
            }

            // The second author is optional and is only split into names when it is non-null and
            // non-blank.
            val subAuthor = book.author2?.trim()
            if (subAuthor != null && subAuthor.isNotBlank()) {
                val subNameArray = BookUtils.getLastAndFirstNameFromDb(subAuthor)

                val subLast = subNameArray[0].replace(",", "").trim()
                val subFirst = subNameArray[1].replace(",", "").trim()

                if (subLast.isNotBlank() && subLast.length >= 2) {
                    lastNameList.add(subLast)
                }
                if (subFirst.isNotBlank() && subFirst.length >= 2) {
                    firstNameList.add(subFirst)
                }
            }

            // Publisher
            val publisher = book.publisher?.trim()
            if (publisher != null && publisher.isNotBlank()) {
                if (publisher.length >= 2) {
                    publisherList.add(publisher)
                }
            }

            // genre 한 권이 여러개 장르를 가질 수 있다
            // "Personal Development, Science, Family & Relationships" join/split으로 처리
            val genre = book.genre?.trim()
            if (genre != null && genre.isNotBlank()) {
                // Splits on comma plus space only: "Science, Family & Relationships" gives
                // "Science" and "Family & Relationships", while "Science,Family" stays one entry.
                val genreArray = genre.split(", ").toTypedArray()
                genreArray.filter { it.isNotBlank() }
                        .map { str -> str.trim { it <= ' ' } }
                        .filter { it.length >= 2 }
                        .forEach { genreList.add(it) }
            }

            // series
            val series = book.series?.trim()
            if (series != null && series.isNotBlank()) {
                val trimed = series.trim { it <= ' ' }
                if (trimed.length >= 2) {
                    seriesList.add(trimed)
                }
            }

            // Language
            val language = book.language?.trim()
            if (language != null && language.isNotBlank()) {
                if (language.length >= 2) {
                    languageList.add(language)
                }
            }

            // Borrow / Lend user name
            val person = book.person?.trim()
            // The person on a lend or borrow record feeds the user-name suggestions.
            if (person != null && person.isNotBlank()) {
                if (person.length >= 2) {
                    userNameList.add(person)
                }
            }
        }
    }

    override fun onDestroy() {
    }

    override fun onViewCreate() {
        locale = Utils.getCurrentLocale(view)
        // The key, endpoint and converter are all set from the same locale, so they agree on one
        // country.
        AmzAffiliateKey.init(locale.country)
        AmzAffiliateLocalization.initEndpointTagAndRegion(locale.country)
        Converter.setLocale(locale)


        // The wish-list shelf title is read from resources, so it follows the app's language.
        wishFragShelf.setTitle(view.getString(R.string.wish_list_contraction))
    }
}
