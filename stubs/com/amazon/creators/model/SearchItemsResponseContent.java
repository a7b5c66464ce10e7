// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** The reply of a SearchItems operation. */
public class SearchItemsResponseContent {
  private SearchResult searchResult;

  public SearchResult getSearchResult() {
    return searchResult;
  }
}
