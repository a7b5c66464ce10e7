// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import java.util.List;

/** The languages of an item. */
public class Languages {
  private List<LanguageType> displayValues;

  public List<LanguageType> getDisplayValues() {
    return displayValues;
  }
}
