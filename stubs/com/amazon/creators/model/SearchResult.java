// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import java.util.List;

/** The items found by a search. */
public class SearchResult {
  private List<Item> items;

  public List<Item> getItems() {
    return items;
  }
}
