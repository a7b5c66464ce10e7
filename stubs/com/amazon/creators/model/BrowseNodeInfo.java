// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;
import java.util.List;

/** The browse nodes an item belongs to. */
public class BrowseNodeInfo {
  private List<BrowseNode> browseNodes;

  public List<BrowseNode> getBrowseNodes() {
    return browseNodes;
  }

  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
