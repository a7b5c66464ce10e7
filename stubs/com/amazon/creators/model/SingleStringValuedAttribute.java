// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** An attribute with one text value. */
public class SingleStringValuedAttribute {
  private String displayValue;

  public String getDisplayValue() {
    return displayValue;
  }
}
