// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** An attribute with one string value, such as a title or a binding. */
public class SingleStringValuedAttribute {
  @SerializedName("DisplayValue")
  private String displayValue;

  public String getDisplayValue() {
    return displayValue;
  }
}
