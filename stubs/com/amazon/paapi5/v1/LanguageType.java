// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One language of an item, such as "English". */
public class LanguageType {
  @SerializedName("DisplayValue")
  private String displayValue;

  public String getDisplayValue() {
    return displayValue;
  }
}
