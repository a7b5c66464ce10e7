// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;

/** A variation dimension of an item; the app reads none. */
public class VariationAttribute {
  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
