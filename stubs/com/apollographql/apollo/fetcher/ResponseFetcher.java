// Stand-in for apollo-runtime's ResponseFetcher (shipped with aws-android-sdk-appsync, which no registry serves).
package com.apollographql.apollo.fetcher;

/** Where a query's answer comes from: the client's cache, the network or both (see AppSyncResponseFetchers). */
public interface ResponseFetcher {
}
