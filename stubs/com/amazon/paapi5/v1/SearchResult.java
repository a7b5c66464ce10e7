// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The SearchResult of a SearchItems reply. */
public class SearchResult {
  @SerializedName("Items")
  private List<Item> items;

  public List<Item> getItems() {
    return items;
  }
}
