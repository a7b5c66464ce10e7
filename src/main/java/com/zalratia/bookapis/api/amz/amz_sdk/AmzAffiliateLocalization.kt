/*
 * Holds per-country constants for the affiliate API and exposes one active set through mutable
 * fields that start with the US values. initEndpointTagAndRegion copies a whole set for a country
 * code: host, marketplace, associate tag, region and bestseller link.
 * ServiceGenerator.createService reads host when it builds an AMZ service. The fields are
 * process-wide, so the last call wins for every later reader, and a service created earlier keeps
 * the host it was built with. The @JvmField and @JvmStatic marks let Java code use these as plain
 * static members.
 */
package com.zalratia.bookapis.api.amz.amz_sdk

object AmzAffiliateLocalization {
    /**
     * Bare hostnames of the API endpoints, with no scheme or path.
     */
    private const val UK_HOST = "webservices.amazon.co.uk"
    private const val CA_HOST = "webservices.amazon.ca"
    private const val US_HOST = "webservices.amazon.com"
    private const val DE_HOST = "webservices.amazon.de"
    private const val FR_HOST = "webservices.amazon.fr"
    private const val IN_HOST = "webservices.amazon.in"
    private const val IT_HOST = "webservices.amazon.it"
    private const val ES_HOST = "webservices.amazon.es"
    private const val JP_HOST = "webservices.amazon.co.jp"

    /**
     * Storefront domains, each paired with the host of the same country in the branches below.
     */
    private const val UK_MARKETPLACE = "www.amazon.co.uk"
    private const val CA_MARKETPLACE = "www.amazon.ca"
    private const val US_MARKETPLACE = "www.amazon.com"
    private const val GERMANY_MARKETPLACE = "www.amazon.de"
    private const val FRANCE_MARKETPLACE = "www.amazon.fr"
    private const val INDIA_MARKETPLACE = "www.amazon.in"
    private const val ITALY_MARKETPLACE = "www.amazon.it"
    private const val ES_MARKETPLACE = "www.amazon.es"
    private const val JP_MARKETPLACE = "www.amazon.co.jp"

    /**
     * Associate tag per country; the active one is copied into associateTag.
     */
    private const val UK_ASSOCIATE_TAG = "YOUR_UK_ASSOCIATE_TAG"
    private const val US_ASSOCIATE_TAG = "YOUR_US_ASSOCIATE_TAG"
    private const val CA_ASSOCIATE_TAG = "YOUR_CA_ASSOCIATE_TAG"
    private const val INDIA_ASSOCIATE_TAG = "YOUR_IN_ASSOCIATE_TAG"
    private const val FRANCE_ASSOCIATE_TAG = "YOUR_FR_ASSOCIATE_TAG"
    private const val GERMANY_ASSOCIATE_TAG = "YOUR_DE_ASSOCIATE_TAG"
    private const val ITALY_ASSOCIATE_TAG = "YOUR_IT_ASSOCIATE_TAG"
    private const val ES_ASSOCIATE_TAG = "YOUR_ES_ASSOCIATE_TAG"
    private const val JP_ASSOCIATE_TAG = "YOUR_JP_ASSOCIATE_TAG"

    /**
     * AWS region per host: UK, DE, FR, IN, IT and ES share eu-west-1, and US and CA share
     * us-east-1.
     */
    private const val UK_REGION = "eu-west-1"
    private const val CA_REGION = "us-east-1"
    private const val US_REGION = "us-east-1"
    private const val GERMANY_REGION = "eu-west-1"
    private const val FRANCE_REGION = "eu-west-1"
    private const val INDIA_REGION = "eu-west-1"
    private const val ITALY_REGION = "eu-west-1"
    private const val ES_REGION = "eu-west-1"
    private const val JP_REGION = "us-west-2"

    /**
     * Bestseller links carry no scheme; some join query parameters with the escaped form &amp; and
     * others with a bare &, so code that reads bestsellerLink sees both forms.
     */
    private const val UK_BESTSELLER_LINK =
        "www.amazon.co.uk/gp/bestsellers/books/?&amp;_encoding=UTF8&amp;tag=YOUR_UK_ASSOCIATE_TAG&amp;linkCode=ur2&amp;linkId=YOUR_UK_LINK_ID"

    private const val CA_BESTSELLER_LINK =
        "www.amazon.ca/best-sellers-books-Amazon/zgbs/books?&linkCode=ll2&tag=" +
                "YOUR_CA_ASSOCIATE_TAG&linkId=YOUR_CA_LINK_ID&ref_=as_li_ss_tl"

    private const val US_BESTSELLER_LINK =
        "www.amazon.com/gp/bestsellers/books?&linkCode=ll2&tag=YOUR_US_ASSOCIATE_TAG&linkId" +
                "=YOUR_US_LINK_ID&language=en_US&ref_=as_li_ss_tl"

    private const val GERMANY_BESTSELLER_LINK =
        "www.amazon.de/gp/bestsellers/books/?&amp;_encoding=UTF8&amp;tag=YOUR_DE_ASSOCIATE_TAG" +
                "&amp;linkCode=ur2&amp;linkId=YOUR_DE_LINK_ID"

    private const val FRANCE_BESTSELLER_LINK =
        "www.amazon.fr/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_books_3&amp;linkCode=ll2&amp;tag=YOUR_FR_ASSOCIATE_TAG&amp;linkId=YOUR_FR_LINK_ID&amp;language=fr_FR"

    private const val ITALY_BESTSELLER_LINK =
        "www.amazon.it/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;linkCode=ll2&amp;tag=" +
                "YOUR_IT_ASSOCIATE_TAG&amp;linkId=YOUR_IT_LINK_ID"

    private const val ES_BESTSELLER_LINK =
        "www.amazon.es/gp/bestsellers/books?ie=UTF8&linkCode=ll2&tag=YOUR_ES_ASSOCIATE" +
                "_TAG&linkId=YOUR_ES_LINK_ID&language=es_ES&ref_=as_li_ss_tl"

    private const val JP_BESTSELLER_LINK = "www.amazon.co.jp/-/en/gp/bestsellers/books?&linkCode=ll2&tag=" +
            "YOUR_JP_ASSOCIATE_TAG&linkId=YOUR_JP_LINK_ID&language=ja_JP&ref_=as_li_ss_tl"

    private const val INDIA_BESTSELLER_LINK =
        "www.amazon.in/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_ba_3&amp;" +
                "linkCode=ll2&amp;tag=YOUR_IN_ASSOCIATE_TAG&amp;linkId=YOUR_IN_LINK_ID&amp;"

    private const val BRAZIL_BESTSELLER_LINK =
        "www.amazon.com.br/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_b_2&amp;" +
                "linkCode=ll2&amp;tag=YOUR_BR_ASSOCIATE_TAG&amp;linkId=YOUR_BR_LINK_ID"

    /**
     * Search index names per marketplace, kept in mutable ArrayLists; the sets differ, e.g. the US
     * lists 9 entries including Magazines while India lists 5.
     */
    private val US_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "AmazonVideo",
        "Books",
        "Classical",
        "DigitalMusic",
        "KindleStore",
        "Magazines",
        "Music",
        "VideoGames"
    )

    /**
     * France and Italy hold the same seven entries, both including ForeignBooks.
     */
    private val FRANCE_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "Books",
        "DigitalMusic",
        "ForeignBooks",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    private val INDIA_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "Books",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    /**
     * Germany alone has both AmazonVideo and ForeignBooks, for 9 entries.
     */
    private val GERMANY_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "AmazonVideo",
        "Books",
        "Classical",
        "DigitalMusic",
        "ForeignBooks",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    private val ITALY_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "Books",
        "DigitalMusic",
        "ForeignBooks",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    private val UK_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "Books",
        "Classical",
        "DigitalMusic",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    /**
     * Japan matches the US list without Magazines.
     */
    private val JP_SEARCH_INDEX_LIST = arrayListOf(
        "All",
        "AmazonVideo",
        "Books",
        "Classical",
        "DigitalMusic",
        "KindleStore",
        "Music",
        "VideoGames"
    )

    /**
     * Active API host, the US one before any init; ServiceGenerator.createService reads it as the
     * AMZ base URL each time a service is built.
     */
    @JvmField
    var host = US_HOST

    /**
     * Active storefront domain, always set in the same branch as host, so both name one country.
     */
    @JvmField
    var marketplace = US_MARKETPLACE

    @JvmField
    var associateTag = US_ASSOCIATE_TAG

    /**
     * Active AWS region, e.g. "eu-west-1" after initEndpointTagAndRegion("FR").
     */
    @JvmField
    var region = US_REGION

    /**
     * Active bestseller link, stored exactly as the constant, without a scheme.
     */
    @JvmField
    var bestsellerLink = US_BESTSELLER_LINK

    /**
     * Writes all five active fields in every branch, so after a call they all describe one
     * country.
     */
    @JvmStatic
    fun initEndpointTagAndRegion(country: String?) {
        // Matches exact two-letter codes: the United Kingdom is "GB", not "UK", and matching is
        // case-sensitive.
        when (country) {
            "US" -> {
                host = US_HOST
                marketplace = US_MARKETPLACE
                associateTag = US_ASSOCIATE_TAG
                this.region = US_REGION
                bestsellerLink = US_BESTSELLER_LINK
            }
            "GB" -> {
                host = UK_HOST
                marketplace = UK_MARKETPLACE
                associateTag = UK_ASSOCIATE_TAG
                this.region = UK_REGION
                bestsellerLink = UK_BESTSELLER_LINK
            }
            "CA" -> {
                host = CA_HOST
                marketplace = CA_MARKETPLACE
                associateTag = CA_ASSOCIATE_TAG
                this.region = CA_REGION
                bestsellerLink = CA_BESTSELLER_LINK
            }
            "DE" -> {
                host = DE_HOST
                marketplace = GERMANY_MARKETPLACE
                associateTag = GERMANY_ASSOCIATE_TAG
                this.region = GERMANY_REGION
                bestsellerLink = GERMANY_BESTSELLER_LINK
            }
            "FR" -> {
                host = FR_HOST
                marketplace = FRANCE_MARKETPLACE
                associateTag = FRANCE_ASSOCIATE_TAG
                this.region = FRANCE_REGION
                bestsellerLink = FRANCE_BESTSELLER_LINK
            }
            "IN" -> {
                host = IN_HOST
                marketplace = INDIA_MARKETPLACE
                associateTag = INDIA_ASSOCIATE_TAG
                this.region = INDIA_REGION
                bestsellerLink = INDIA_BESTSELLER_LINK
            }
            "IT" -> {
                host = IT_HOST
                marketplace = ITALY_MARKETPLACE
                associateTag = ITALY_ASSOCIATE_TAG
                this.region = ITALY_REGION
                bestsellerLink = ITALY_BESTSELLER_LINK
            }
            "ES" -> {
                host = ES_HOST
                marketplace = ES_MARKETPLACE
                associateTag = ES_ASSOCIATE_TAG
                this.region = ES_REGION
                bestsellerLink = ES_BESTSELLER_LINK
            }
            "JP" -> {
                host = JP_HOST
                marketplace = JP_MARKETPLACE
                associateTag = JP_ASSOCIATE_TAG
                this.region = JP_REGION
                bestsellerLink = JP_BESTSELLER_LINK
            }
            else -> {
                host = US_HOST
                marketplace = US_MARKETPLACE
                associateTag = US_ASSOCIATE_TAG
                this.region = US_REGION
                bestsellerLink = US_BESTSELLER_LINK
            }
        }
    }
}
