// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import com.google.gson.JsonElement;
import java.util.List;

/** The offers of an item. */
public class OffersV2 {
  private List<OfferListingV2> listings;

  public List<OfferListingV2> getListings() {
    return listings;
  }

  public static void validateJsonElement(JsonElement jsonElement) {
    jsonElement.getAsJsonObject();
  }
}
