// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The offers of an item. */
public class Offers {
  @SerializedName("Listings")
  private List<OfferListing> listings;

  public List<OfferListing> getListings() {
    return listings;
  }
}
