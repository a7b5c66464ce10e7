// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1.api;

import com.amazon.paapi5.v1.ApiCallback;
import com.amazon.paapi5.v1.ApiClient;
import com.amazon.paapi5.v1.ApiException;
import com.amazon.paapi5.v1.SearchItemsRequest;
import com.amazon.paapi5.v1.SearchItemsResponse;
import com.squareup.okhttp.Call;

/** The PA-API 5 operations the app uses, sent through an ApiClient. */
public class DefaultApi {
  private final ApiClient apiClient;

  public DefaultApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Sends SearchItems in the background and reports to callback; the returned Call can cancel it.
   *
   * @throws ApiException when the request has no partner tag or cannot be built
   */
  public Call searchItemsAsync(SearchItemsRequest searchItemsRequest,
      ApiCallback<SearchItemsResponse> callback) throws ApiException {
    if (searchItemsRequest == null || searchItemsRequest.getPartnerTag() == null) {
      throw new ApiException("Missing the required parameter 'searchItemsRequest.partnerTag'", 0,
          null, null);
    }
    Call call = apiClient.buildCall("/paapi5/searchitems",
        "com.amazon.paapi5.v1.ProductAdvertisingAPIv1.SearchItems", searchItemsRequest);
    apiClient.executeAsync(call, SearchItemsResponse.class, callback);
    return call;
  }
}
