// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** One size of an image. */
public class ImageSize {
  private String url;

  public String getUrl() {
    return url;
  }
}
