// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** A person who contributed to an item, with the role taken. */
public class Contributor {
  private String name;
  private String role;

  public String getName() {
    return name;
  }

  public String getRole() {
    return role;
  }
}
