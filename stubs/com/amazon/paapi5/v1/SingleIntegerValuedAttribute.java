// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** An attribute with one integer value, such as a page count. */
public class SingleIntegerValuedAttribute {
  @SerializedName("DisplayValue")
  private Integer displayValue;

  public Integer getDisplayValue() {
    return displayValue;
  }
}
