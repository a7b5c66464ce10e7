// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** An amount as displayed, with its currency. */
public class Money {
  private String displayAmount;
  private String currency;

  public String getDisplayAmount() {
    return displayAmount;
  }

  public String getCurrency() {
    return currency;
  }
}
