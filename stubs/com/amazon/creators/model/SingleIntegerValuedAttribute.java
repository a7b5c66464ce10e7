// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import java.math.BigDecimal;

/** An attribute with one number value, such as a page count. */
public class SingleIntegerValuedAttribute {
  private BigDecimal displayValue;

  public BigDecimal getDisplayValue() {
    return displayValue;
  }
}
