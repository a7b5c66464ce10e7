// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One image of an item in its sizes. */
public class ImageType {
  @SerializedName("Small")
  private ImageSize small;
  @SerializedName("Large")
  private ImageSize large;

  public ImageSize getSmall() {
    return small;
  }

  public ImageSize getLarge() {
    return large;
  }
}
