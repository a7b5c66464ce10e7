// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** The parts of an item a SearchItems request asks for (the ones the app reads). */
public enum SearchItemsResource {
  @SerializedName("BrowseNodeInfo.BrowseNodes")
  BROWSENODEINFO_BROWSENODES,
  @SerializedName("Images.Primary.Small")
  IMAGES_PRIMARY_SMALL,
  @SerializedName("Images.Primary.Large")
  IMAGES_PRIMARY_LARGE,
  @SerializedName("ItemInfo.ByLineInfo")
  ITEMINFO_BYLINEINFO,
  @SerializedName("ItemInfo.Classifications")
  ITEMINFO_CLASSIFICATIONS,
  @SerializedName("ItemInfo.ContentInfo")
  ITEMINFO_CONTENTINFO,
  @SerializedName("ItemInfo.ExternalIds")
  ITEMINFO_EXTERNALIDS,
  @SerializedName("ItemInfo.Title")
  ITEMINFO_TITLE,
  @SerializedName("Offers.Listings.Price")
  OFFERS_LISTINGS_PRICE
}
