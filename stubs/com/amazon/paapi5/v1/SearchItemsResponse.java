// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The reply of a SearchItems operation: the result, and errors when some parts failed. */
public class SearchItemsResponse {
  @SerializedName("SearchResult")
  private SearchResult searchResult;
  @SerializedName("Errors")
  private List<ErrorData> errors;

  public SearchResult getSearchResult() {
    return searchResult;
  }

  public List<ErrorData> getErrors() {
    return errors;
  }
}
