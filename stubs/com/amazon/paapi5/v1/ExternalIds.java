// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** EAN, ISBN and UPC numbers of an item; getter names follow the SDK (getEaNs, getIsBNs, getUpCs). */
public class ExternalIds {
  @SerializedName("EANs")
  private MultiValuedAttribute eaNs;
  @SerializedName("ISBNs")
  private MultiValuedAttribute isBNs;
  @SerializedName("UPCs")
  private MultiValuedAttribute upCs;

  public MultiValuedAttribute getEaNs() {
    return eaNs;
  }

  public MultiValuedAttribute getIsBNs() {
    return isBNs;
  }

  public MultiValuedAttribute getUpCs() {
    return upCs;
  }
}
