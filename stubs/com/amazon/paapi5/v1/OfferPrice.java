// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** The price of a listing; displayAmount is formatted for the marketplace, such as "$9.66". */
public class OfferPrice {
  @SerializedName("Currency")
  private String currency;
  @SerializedName("DisplayAmount")
  private String displayAmount;

  public String getCurrency() {
    return currency;
  }

  public String getDisplayAmount() {
    return displayAmount;
  }
}
