// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;
import java.util.List;

/** An attribute with several text values, such as ISBNs. */
public class MultiValuedAttribute {
  private List<String> displayValues;

  public List<String> getDisplayValues() {
    return displayValues;
  }

  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
