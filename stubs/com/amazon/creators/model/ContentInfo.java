// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** Languages, page count and publication date of an item. */
public class ContentInfo {
  private Languages languages;
  private SingleIntegerValuedAttribute pagesCount;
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
