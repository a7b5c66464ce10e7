// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One size of an image. */
public class ImageSize {
  @SerializedName("URL")
  private String url;

  public String getURL() {
    return url;
  }
}
