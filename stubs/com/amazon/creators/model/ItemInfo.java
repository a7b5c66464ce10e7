// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;

/** Descriptive data of an item. */
public class ItemInfo {
  private SingleStringValuedAttribute title;
  private ByLineInfo byLineInfo;
  private ExternalIds externalIds;
  private Classifications classifications;
  private ContentInfo contentInfo;

  public SingleStringValuedAttribute getTitle() {
    return title;
  }

  public ByLineInfo getByLineInfo() {
    return byLineInfo;
  }

  public ExternalIds getExternalIds() {
    return externalIds;
  }

  public Classifications getClassifications() {
    return classifications;
  }

  public ContentInfo getContentInfo() {
    return contentInfo;
  }

  /** Only an object passes: the keys are the SDK's, which this stand-in does not all know. */
  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
