/*
 * Holds per-country affiliate settings (web-service host, associate tag, region and bestseller
 * link) and exposes one active set of them through four static fields. A caller picks a country
 * with initEndpointTagAndRegion, which overwrites all four fields together, and later code reads
 * host, associateTag, region and bestsellerLink. Until that call the fields hold the US values.
 * isSupportedCountry checks a code against the same six codes the selector handles, with US
 * reached through its fallback branch.
 */
package com.quaravia.main.api.amz.amz_sdk

class AffiliateLocalization {

    companion object {
        /**
         * Links are stored without a scheme and with ampersands written as "&amp;".
         */
        private const val AU_BESTSELLER_LINK =
            "www.amazon.com.au/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;linkCode=ll2&amp;tag=example-au-22&amp;linkId=YOUR_AU_LINK_ID"
        private const val BRAZIL_BESTSELLER_LINK =
            "www.amazon.com.br/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_b_2&amp;linkCode=ll2&amp;tag=example-br-20&amp;linkId=YOUR_BR_LINK_ID"
        private const val CA_BESTSELLER_LINK =
            "www.amazon.ca/gp/bestsellers/books-en-francais/680096011/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_b_en_4&amp;linkCode=ll2&amp;tag=example-ca-20&amp;linkId=YOUR_CA_LINK_ID"

        /**
         * The US group serves twice: as the starting value of each public field and as the target
         * of the selector's fallback branch.
         */
        private const val US_HOST = "webservices.amazon.com"
        private const val US_ASSOCIATE_TAG = "example-us-20"
        private const val US_REGION = "us-east-1"
        private const val US_BESTSELLER_LINK =
            "www.amazon.com/gp/bestsellers/books/ref=as_li_ss_tl?pf_rd_m=ATVPDKIKX0DER&amp;pf_rd_s=merchandised-search-2&amp;pf_rd_r=QCF766W8Q2132KKZ7MD6&amp;pf_rd_t=101&amp;pf_rd_p=528a855f-b89e-4149-85f6-174808589b31&amp;pf_rd_i=14413390011&amp;pf_rd_m=ATVPDKIKX0DER&amp;pf_rd_s=merchandised-search-5&amp;pf_rd_r=ZZZB9FC1TDJ4X2WVN1QM&amp;pf_rd_t=101&amp;pf_rd_p=668de014-709e-4444-b8ef-00c4ca116f44&amp;pf_rd_i=14413390011&amp;linkCode=ll2&amp;tag=example-us-20&amp;linkId=YOUR_US_LINK_ID"
        /**
         * Search-index names differ per marketplace: the US list has nine entries, while India's
         * has five.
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

        private const val FRANCE_HOST = "webservices.amazon.fr"
        private const val FRANCE_ASSOCIATE_TAG = "example-fr-21"
        /**
         * Every non-US group in this file uses this same region value, while each has its own
         * host.
         */
        private const val FRANCE_REGION = "eu-west-1"
        private const val FRANCE_BESTSELLER_LINK =
            "www.amazon.fr/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_books_3&amp;linkCode=ll2&amp;tag=example-fr-21&amp;linkId=YOUR_FR_LINK_ID&amp;language=fr_FR"
        private val FRANCE_SEARCH_INDEX_LIST = arrayListOf(
            "All",
            "Books",
            "DigitalMusic",
            "ForeignBooks",
            "KindleStore",
            "Music",
            "VideoGames"
        )

        private const val INDIA_HOST = "webservices.amazon.in"
        private const val INDIA_ASSOCIATE_TAG = "example-in-21"
        private const val INDIA_REGION = "eu-west-1"
        private const val INDIA_BESTSELLER_LINK =
            "www.amazon.in/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;ref_=sv_ba_3&amp;linkCode=ll2&amp;tag=example-in-21&amp;linkId=YOUR_IN_LINK_ID&amp;language=en_IN"
        private val INDIA_SEARCH_INDEX_LIST = arrayListOf(
            "All",
            "Books",
            "KindleStore",
            "Music",
            "VideoGames"
        )

        private const val GERMANY_HOST = "webservices.amazon.de"
        private const val GERMANY_ASSOCIATE_TAG = "example-de-21"
        private const val GERMANY_REGION = "eu-west-1"
        private const val GERMANY_BESTSELLER_LINK =
            "www.amazon.de/gp/bestsellers/books/?&amp;_encoding=UTF8&amp;tag=example-de-21&amp;linkCode=ur2&amp;linkId=YOUR_DE_LINK_ID"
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

        private const val ITALY_HOST = "webservices.amazon.it"
        private const val ITALY_ASSOCIATE_TAG = "example-it-21"
        private const val ITALY_REGION = "eu-west-1"
        private const val ITALY_BESTSELLER_LINK =
            "www.amazon.it/gp/bestsellers/books/ref=as_li_ss_tl?ie=UTF8&amp;linkCode=ll2&amp;tag=example-it-21&amp;linkId=YOUR_IT_LINK_ID"
        private val ITALY_SEARCH_INDEX_LIST = arrayListOf(
            "All",
            "Books",
            "DigitalMusic",
            "ForeignBooks",
            "KindleStore",
            "Music",
            "VideoGames"
        )

        private const val UK_HOST = "webservices.amazon.co.uk"
        private const val UK_ASSOCIATE_TAG = "example-uk-21"
        private const val UK_REGION = "eu-west-1"
        private const val UK_BESTSELLER_LINK =
            "www.amazon.co.uk/gp/bestsellers/books/?&amp;_encoding=UTF8&amp;tag=example-uk-21&amp;linkCode=ur2&amp;linkId=YOUR_UK_LINK_ID"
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
         * The United Kingdom is listed as "GB", not "UK", matching the selector's branch for the
         * UK constants.
         */
        private val COUNTRIES = arrayOf("US", "FR", "IN", "DE", "IT", "GB")

        /**
         * Starts at the US value, so reads made before any selection still get a complete US
         * setup.
         */
        @JvmField
        var host = US_HOST

        /**
         * For each country, the tag assigned here also appears inside that country's bestseller
         * link. For example, FR gives "example-fr-21" in both places.
         */
        @JvmField
        var associateTag = US_ASSOCIATE_TAG

        @JvmField
        var region = US_REGION

        @JvmField
        var bestsellerLink = US_BESTSELLER_LINK

        @JvmStatic
        fun isSupportedCountry(countryCode: String): Boolean {
            // Matching is exact and case-sensitive, so "gb" or "US " return false. A false result
            // matches the case where initEndpointTagAndRegion would fall back to US.
            return countryCode in COUNTRIES
        }

        /** Any unknown or null locale falls back to the US endpoint. */
        @JvmStatic
        fun initEndpointTagAndRegion(locale: String?) {
            // Matching is exact string equality, so "de" or a full locale such as "de_DE" falls to
            // the US branch. Each branch writes all four fields, so a later call fully replaces
            // the earlier country with no leftover values. Tracing "IN": host becomes
            // webservices.amazon.in, associateTag becomes example-in-21, region becomes eu-west-1,
            // and bestsellerLink becomes the India link.
            when (locale) {
                "DE" -> {
                    host = GERMANY_HOST
                    associateTag = GERMANY_ASSOCIATE_TAG
                    region = GERMANY_REGION
                    bestsellerLink = GERMANY_BESTSELLER_LINK
                }
                "FR" -> {
                    host = FRANCE_HOST
                    associateTag = FRANCE_ASSOCIATE_TAG
                    region = FRANCE_REGION
                    bestsellerLink = FRANCE_BESTSELLER_LINK
                }
                "IT" -> {
                    host = ITALY_HOST
                    associateTag = ITALY_ASSOCIATE_TAG
                    region = ITALY_REGION
                    bestsellerLink = ITALY_BESTSELLER_LINK
                }
                "GB" -> {
                    host = UK_HOST
                    associateTag = UK_ASSOCIATE_TAG
                    region = UK_REGION
                    bestsellerLink = UK_BESTSELLER_LINK
                }
                "IN" -> {
                    host = INDIA_HOST
                    associateTag = INDIA_ASSOCIATE_TAG
                    region = INDIA_REGION
                    bestsellerLink = INDIA_BESTSELLER_LINK
                }
                else -> {
                    host = US_HOST
                    associateTag = US_ASSOCIATE_TAG
                    region = US_REGION
                    bestsellerLink = US_BESTSELLER_LINK
                }
            }
        }
    }
}
