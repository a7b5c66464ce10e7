// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;

/** The images of an item. */
public class Images {
  private ImageType primary;

  public ImageType getPrimary() {
    return primary;
  }

  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
