// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** Languages, page count and publication date of an item. */
public class ContentInfo {
  @SerializedName("Languages")
  private Languages languages;
  @SerializedName("PagesCount")
  private SingleIntegerValuedAttribute pagesCount;
  @SerializedName("PublicationDate")
  private SingleStringValuedAttribute publicationDate;

  public Languages getLanguages() {
    return languages;
  }

  public SingleIntegerValuedAttribute getPagesCount() {
    return pagesCount;
  }

  public SingleStringValuedAttribute getPublicationDate() {
    return publicationDate;
  }
}
