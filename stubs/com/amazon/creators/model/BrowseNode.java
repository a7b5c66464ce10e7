// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** One browse node (category). */
public class BrowseNode {
  private String displayName;

  public String getDisplayName() {
    return displayName;
  }
}
