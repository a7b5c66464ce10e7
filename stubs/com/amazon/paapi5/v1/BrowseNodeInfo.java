// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The browse nodes (categories) an item sits in. */
public class BrowseNodeInfo {
  @SerializedName("BrowseNodes")
  private List<BrowseNode> browseNodes;

  public List<BrowseNode> getBrowseNodes() {
    return browseNodes;
  }
}
