// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** An attribute with several string values, such as the EANs of an item. */
public class MultiValuedAttribute {
  @SerializedName("DisplayValues")
  private List<String> displayValues;

  public List<String> getDisplayValues() {
    return displayValues;
  }
}
