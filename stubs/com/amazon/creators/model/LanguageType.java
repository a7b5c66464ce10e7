// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** One language of an item and its use (published, original...). */
public class LanguageType {
  private String displayValue;
  private String type;

  public String getDisplayValue() {
    return displayValue;
  }

  public String getType() {
    return type;
  }
}
