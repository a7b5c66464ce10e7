package com.zalratia.bookapis.api.amz.amz_sdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.amazon.paapi5.v1.ApiCallback;
import com.amazon.paapi5.v1.ApiClient;
import com.amazon.paapi5.v1.ApiException;
import com.amazon.paapi5.v1.PartnerType;
import com.amazon.paapi5.v1.SearchItemsRequest;
import com.amazon.paapi5.v1.SearchItemsResource;
import com.amazon.paapi5.v1.SearchItemsResponse;
import com.amazon.paapi5.v1.api.DefaultApi;
import com.squareup.okhttp.Call;
import com.zalratia.bookapis.ServiceGenerator;

/**
 * Runs an Amazon PA-API 5 SearchItems request for a keyword or barcode. Each search reads the
 * current settings: host, region, marketplace and partner tag from AmzAffiliateLocalization
 * (set by initEndpointTagAndRegion), access and secret key from AmzAffiliateKey, and the search
 * index last given to setSearchIndex (Books at first). The answer, or the failure, goes to the
 * callback on OkHttp's thread.
 */
public final class SearchItemsAsync {
    public static final String SEARCH_INDEX_BOOKS = "Books";
    public static final String SEARCH_INDEX_ALL = "All";

    /** The item parts data.Converter reads. */
    private static final List<SearchItemsResource> RESOURCES = Collections.unmodifiableList(Arrays.asList(
            SearchItemsResource.ITEMINFO_TITLE,
            SearchItemsResource.ITEMINFO_BYLINEINFO,
            SearchItemsResource.ITEMINFO_EXTERNALIDS,
            SearchItemsResource.ITEMINFO_CLASSIFICATIONS,
            SearchItemsResource.ITEMINFO_CONTENTINFO,
            SearchItemsResource.OFFERS_LISTINGS_PRICE,
            SearchItemsResource.IMAGES_PRIMARY_SMALL,
            SearchItemsResource.IMAGES_PRIMARY_LARGE,
            SearchItemsResource.BROWSENODEINFO_BROWSENODES));

    private static final ApiClient CLIENT = new ApiClient();

    private static volatile String searchIndex = SEARCH_INDEX_BOOKS;

    private SearchItemsAsync() {
    }

    /** SEARCH_INDEX_BOOKS, SEARCH_INDEX_ALL or another index of the marketplace; kept for later searches. */
    public static void setSearchIndex(String index) {
        searchIndex = index;
    }

    /**
     * Sends the search and returns its Call (to cancel it), or null when the request could not
     * be built, in which case callback.onFailure has already been called.
     */
    public static Call search(String text, ApiCallback<SearchItemsResponse> callback) {
        SearchItemsRequest request = new SearchItemsRequest()
                .keywords(text)
                .searchIndex(searchIndex)
                .resources(RESOURCES)
                .partnerTag(AmzAffiliateLocalization.associateTag)
                .partnerType(PartnerType.ASSOCIATES)
                .marketplace(AmzAffiliateLocalization.marketplace);
        try {
            synchronized (CLIENT) {
                CLIENT.setHost(ServiceGenerator.baseUrl(AmzAffiliateLocalization.host))
                        .setRegion(AmzAffiliateLocalization.region)
                        .setAwsAccessKey(AmzAffiliateKey.ACCESS_KEY)
                        .setAwsSecretKey(AmzAffiliateKey.SECRET_KEY);
                return new DefaultApi(CLIENT).searchItemsAsync(request, callback);
            }
        } catch (ApiException e) {
            callback.onFailure(e, e.getCode(), e.getResponseHeaders());
            return null;
        }
    }
}
