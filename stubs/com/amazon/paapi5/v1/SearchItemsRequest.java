// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** The body of a SearchItems request, built with the fluent setters; unset members are not sent. */
public class SearchItemsRequest {
  @SerializedName("Keywords")
  private String keywords;
  @SerializedName("Marketplace")
  private String marketplace;
  @SerializedName("PartnerTag")
  private String partnerTag;
  @SerializedName("PartnerType")
  private PartnerType partnerType;
  @SerializedName("Resources")
  private List<SearchItemsResource> resources;
  @SerializedName("SearchIndex")
  private String searchIndex;

  public SearchItemsRequest keywords(String keywords) {
    this.keywords = keywords;
    return this;
  }

  public SearchItemsRequest marketplace(String marketplace) {
    this.marketplace = marketplace;
    return this;
  }

  public SearchItemsRequest partnerTag(String partnerTag) {
    this.partnerTag = partnerTag;
    return this;
  }

  public SearchItemsRequest partnerType(PartnerType partnerType) {
    this.partnerType = partnerType;
    return this;
  }

  public SearchItemsRequest resources(List<SearchItemsResource> resources) {
    this.resources = resources;
    return this;
  }

  public SearchItemsRequest searchIndex(String searchIndex) {
    this.searchIndex = searchIndex;
    return this;
  }

  public String getPartnerTag() {
    return partnerTag;
  }
}
