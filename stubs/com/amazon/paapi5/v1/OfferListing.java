// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One offer listing of an item. */
public class OfferListing {
  @SerializedName("Price")
  private OfferPrice price;

  public OfferPrice getPrice() {
    return price;
  }
}
