// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The languages of an item. */
public class Languages {
  @SerializedName("DisplayValues")
  private List<LanguageType> displayValues;

  public List<LanguageType> getDisplayValues() {
    return displayValues;
  }
}
