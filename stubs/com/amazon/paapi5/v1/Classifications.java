// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** The binding of an item, such as "Paperback". */
public class Classifications {
  @SerializedName("Binding")
  private SingleStringValuedAttribute binding;

  public SingleStringValuedAttribute getBinding() {
    return binding;
  }
}
