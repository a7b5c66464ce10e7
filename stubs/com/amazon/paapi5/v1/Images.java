// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** The images of an item. */
public class Images {
  @SerializedName("Primary")
  private ImageType primary;

  public ImageType getPrimary() {
    return primary;
  }
}
