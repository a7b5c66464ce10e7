// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** Contributors and manufacturer (publisher) of an item. */
public class ByLineInfo {
  @SerializedName("Contributors")
  private List<Contributor> contributors;
  @SerializedName("Manufacturer")
  private SingleStringValuedAttribute manufacturer;

  public List<Contributor> getContributors() {
    return contributors;
  }

  public SingleStringValuedAttribute getManufacturer() {
    return manufacturer;
  }
}
