// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One product of a SearchItems reply. */
public class Item {
  @SerializedName("ASIN")
  private String asin;
  @SerializedName("DetailPageURL")
  private String detailPageURL;
  @SerializedName("ItemInfo")
  private ItemInfo itemInfo;
  @SerializedName("Images")
  private Images images;
  @SerializedName("Offers")
  private Offers offers;
  @SerializedName("BrowseNodeInfo")
  private BrowseNodeInfo browseNodeInfo;

  public String getASIN() {
    return asin;
  }

  public String getDetailPageURL() {
    return detailPageURL;
  }

  public ItemInfo getItemInfo() {
    return itemInfo;
  }

  public Images getImages() {
    return images;
  }

  public Offers getOffers() {
    return offers;
  }

  public BrowseNodeInfo getBrowseNodeInfo() {
    return browseNodeInfo;
  }
}
