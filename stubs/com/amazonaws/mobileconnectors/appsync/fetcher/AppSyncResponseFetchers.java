// Stand-in for aws-android-sdk-appsync's AppSyncResponseFetchers, which no registry serves: only what the app calls.
package com.amazonaws.mobileconnectors.appsync.fetcher;

import com.apollographql.apollo.fetcher.ResponseFetcher;

public final class AppSyncResponseFetchers {
  /** Answers from the cache first when it holds the query, then always from the network. */
  public static final ResponseFetcher CACHE_AND_NETWORK = new ResponseFetcher() {
  };

  private AppSyncResponseFetchers() {
  }
}
