// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators.model;

/** The binding of an item. */
public class Classifications {
  private SingleStringValuedAttribute binding;

  public SingleStringValuedAttribute getBinding() {
    return binding;
  }
}
