// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** The price of an offer listing. */
public class OfferPriceV2 {
  private Money money;

  public Money getMoney() {
    return money;
  }
}
