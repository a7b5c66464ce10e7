// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** Descriptive data of an item. */
public class ItemInfo {
  @SerializedName("Title")
  private SingleStringValuedAttribute title;
  @SerializedName("ByLineInfo")
  private ByLineInfo byLineInfo;
  @SerializedName("ExternalIds")
  private ExternalIds externalIds;
  @SerializedName("Classifications")
  private Classifications classifications;
  @SerializedName("ContentInfo")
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
}
