// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

import java.util.List;

/** Contributors and manufacturer of an item. */
public class ByLineInfo {
  private List<Contributor> contributors;
  private SingleStringValuedAttribute manufacturer;

  public List<Contributor> getContributors() {
    return contributors;
  }

  public SingleStringValuedAttribute getManufacturer() {
    return manufacturer;
  }
}
