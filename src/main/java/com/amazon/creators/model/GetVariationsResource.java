/*
 * Lists the fixed set of resource paths a get-variations request may ask for, each constant
 * carrying the dotted string that is sent in JSON. Gson uses the nested Adapter through
 * @JsonAdapter: it writes getValue and reads through fromValue. JSON therefore carries strings
 * such as itemInfo.title rather than constant names, and unknown strings fail with
 * IllegalArgumentException when read.
 */
package com.amazon.creators.model;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Resources to be included in the response.
 */
@JsonAdapter(GetVariationsResource.Adapter.class)
public enum GetVariationsResource {
    /**
     * The constant name and its wire string differ. BROWSE_NODE_INFO_BROWSE_NODES is sent as
     * browseNodeInfo.browseNodes, so Enum.valueOf matches only the name and fromValue matches only
     * the string.
     */
    BROWSE_NODE_INFO_BROWSE_NODES("browseNodeInfo.browseNodes"),

    BROWSE_NODE_INFO_BROWSE_NODES_ANCESTOR("browseNodeInfo.browseNodes.ancestor"),

    BROWSE_NODE_INFO_BROWSE_NODES_SALES_RANK("browseNodeInfo.browseNodes.salesRank"),

    BROWSE_NODE_INFO_WEBSITE_SALES_RANK("browseNodeInfo.websiteSalesRank"),

    CUSTOMER_REVIEWS_COUNT("customerReviews.count"),

    CUSTOMER_REVIEWS_STAR_RATING("customerReviews.starRating"),

    IMAGES_PRIMARY_SMALL("images.primary.small"),

    IMAGES_PRIMARY_MEDIUM("images.primary.medium"),

    IMAGES_PRIMARY_LARGE("images.primary.large"),

    IMAGES_PRIMARY_HIGH_RES("images.primary.highRes"),

    IMAGES_VARIANTS_SMALL("images.variants.small"),

    IMAGES_VARIANTS_MEDIUM("images.variants.medium"),

    IMAGES_VARIANTS_LARGE("images.variants.large"),

    IMAGES_VARIANTS_HIGH_RES("images.variants.highRes"),

    ITEM_INFO_BY_LINE_INFO("itemInfo.byLineInfo"),

    ITEM_INFO_CONTENT_INFO("itemInfo.contentInfo"),

    ITEM_INFO_CONTENT_RATING("itemInfo.contentRating"),

    ITEM_INFO_CLASSIFICATIONS("itemInfo.classifications"),

    ITEM_INFO_EXTERNAL_IDS("itemInfo.externalIds"),

    ITEM_INFO_FEATURES("itemInfo.features"),

    ITEM_INFO_MANUFACTURE_INFO("itemInfo.manufactureInfo"),

    ITEM_INFO_PRODUCT_INFO("itemInfo.productInfo"),

    ITEM_INFO_TECHNICAL_INFO("itemInfo.technicalInfo"),

    ITEM_INFO_TITLE("itemInfo.title"),

    ITEM_INFO_TRADE_IN_INFO("itemInfo.tradeInInfo"),

    PARENT_ASIN("parentASIN"),

    OFFERS_V2_LISTINGS_AVAILABILITY("offersV2.listings.availability"),

    OFFERS_V2_LISTINGS_CONDITION("offersV2.listings.condition"),

    OFFERS_V2_LISTINGS_DEAL_DETAILS("offersV2.listings.dealDetails"),

    OFFERS_V2_LISTINGS_IS_BUY_BOX_WINNER("offersV2.listings.isBuyBoxWinner"),

    OFFERS_V2_LISTINGS_LOYALTY_POINTS("offersV2.listings.loyaltyPoints"),

    OFFERS_V2_LISTINGS_MERCHANT_INFO("offersV2.listings.merchantInfo"),

    OFFERS_V2_LISTINGS_PRICE("offersV2.listings.price"),

    OFFERS_V2_LISTINGS_TYPE("offersV2.listings.type"),

    VARIATION_SUMMARY_PRICE_HIGHEST_PRICE("variationSummary.price.highestPrice"),

    VARIATION_SUMMARY_PRICE_LOWEST_PRICE("variationSummary.price.lowestPrice"),

    VARIATION_SUMMARY_VARIATION_DIMENSION("variationSummary.variationDimension");

    /**
     * Holds the dotted wire string. The constructor sets it once per constant.
     */
    private String value;

    GetVariationsResource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the wire string rather than the constant name, so a printed list of resources
        // shows dotted paths.
        return String.valueOf(value);
    }

    /**
     * Convert the given value to {@link GetVariationsResource}
     * @param value JSON value
     * @return GetVariationsResource
     * @throws IllegalArgumentException if the value is not defined in the enum
     */
    public static GetVariationsResource fromValue(String value) {
        // Scans the constants in declaration order with an exact, case-sensitive match, so
        // "ItemInfo.Title" is rejected. A null value matches nothing and throws with 'null' in the
        // message.
        for (GetVariationsResource resource : GetVariationsResource.values()) {
            if (resource.value.equals(value)) {
                return resource;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Validates the JSON Element and throws an exception if issues found
     *
     * @param jsonElement JSON Element
     * @throws IllegalArgumentException if the JSON is not a valid value defined in the enum
     */
    public static void validateJsonElement(JsonElement jsonElement) {
        // Reuses fromValue purely for its exception. The returned constant is discarded, so this
        // passes only for one of the listed strings.
        String value = jsonElement.getAsString();
        fromValue(value);
    }

    public static class Adapter extends TypeAdapter<GetVariationsResource> {
        @Override
        public void write(final JsonWriter jsonWriter, final GetVariationsResource enumeration) throws IOException {
            // Writes the wire string, for example "parentASIN" for PARENT_ASIN.
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public GetVariationsResource read(final JsonReader jsonReader) throws IOException {
            // Reads the raw string and maps it back through fromValue, so any value not listed
            // above aborts parsing of the enclosing object.
            String value = jsonReader.nextString();
            return GetVariationsResource.fromValue(value);
        }
    }
}
