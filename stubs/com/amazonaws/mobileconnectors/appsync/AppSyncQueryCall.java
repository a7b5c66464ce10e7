// Stand-in for aws-android-sdk-appsync's AppSyncQueryCall, which no registry serves: only what the app calls.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.fetcher.ResponseFetcher;

public interface AppSyncQueryCall<T> extends GraphQLCall<T> {
  AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher);
}
