// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** One image in its sizes. */
public class ImageType {
  private ImageSize small;
  private ImageSize large;

  public ImageSize getSmall() {
    return small;
  }

  public ImageSize getLarge() {
    return large;
  }
}
