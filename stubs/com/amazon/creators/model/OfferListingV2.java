// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** One offer listing of an item. */
public class OfferListingV2 {
  private OfferPriceV2 price;

  public OfferPriceV2 getPrice() {
    return price;
  }
}
